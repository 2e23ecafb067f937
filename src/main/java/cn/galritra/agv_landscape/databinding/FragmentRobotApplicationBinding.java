/*
 * Binds the tree from R.layout.fragment_robot_application and exposes fifteen of its children: two
 * NavAnchorButtons, three LinearLayouts, a FrameLayout, eight MaterialCardViews and a ScrollView.
 * Either inflate overload hands the new tree to bind, the only caller of the private constructor.
 * bind searches for each child by id in the order the fields are declared. The instance is created
 * only when all fifteen lookups succeed; the first miss stops the search and ends in a
 * NullPointerException carrying that view's resource name. The root itself is not looked up but
 * cast to LinearLayout.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.NavAnchorButton;

import com.google.android.material.card.MaterialCardView;

public final class FragmentRobotApplicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind casts the view found at R.id.btn_arm to the app's NavAnchorButton class, so the layout
   * must declare that class or a subclass at this id.
   */
  @NonNull
  public final NavAnchorButton btnArm;

  @NonNull
  public final NavAnchorButton btnChassis;

  @NonNull
  public final LinearLayout linApplication;

  /**
   * Typed FrameLayout, unlike the other containers here; bind assigns the view found under
   * R.id.lin_application_route to this type.
   */
  @NonNull
  public final FrameLayout linApplicationRoute;

  @NonNull
  public final MaterialCardView mcAppBuildMap;

  @NonNull
  public final MaterialCardView mcAppMapEditCurrent;

  @NonNull
  public final MaterialCardView mcAppMapManagement;

  @NonNull
  public final MaterialCardView mcAppOrigin;

  @NonNull
  public final MaterialCardView mcAppTcpLoad;

  @NonNull
  public final MaterialCardView mcArmAdvanced;

  @NonNull
  public final MaterialCardView mcArmCollisionProtection;

  @NonNull
  public final MaterialCardView mcArmDragTeach;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout sectionArm;

  @NonNull
  public final LinearLayout sectionChassis;

  /**
   * Private and reached only from bind after every lookup is non-null; the fifteen child arguments
   * are stored in the same order bind finds them.
   */
  private FragmentRobotApplicationBinding(@NonNull LinearLayout rootView,
      @NonNull NavAnchorButton btnArm, @NonNull NavAnchorButton btnChassis,
      @NonNull LinearLayout linApplication, @NonNull FrameLayout linApplicationRoute,
      @NonNull MaterialCardView mcAppBuildMap, @NonNull MaterialCardView mcAppMapEditCurrent,
      @NonNull MaterialCardView mcAppMapManagement, @NonNull MaterialCardView mcAppOrigin,
      @NonNull MaterialCardView mcAppTcpLoad, @NonNull MaterialCardView mcArmAdvanced,
      @NonNull MaterialCardView mcArmCollisionProtection, @NonNull MaterialCardView mcArmDragTeach,
      @NonNull ScrollView scrollContent, @NonNull LinearLayout sectionArm,
      @NonNull LinearLayout sectionChassis) {
    this.rootView = rootView;
    this.btnArm = btnArm;
    this.btnChassis = btnChassis;
    this.linApplication = linApplication;
    this.linApplicationRoute = linApplicationRoute;
    this.mcAppBuildMap = mcAppBuildMap;
    this.mcAppMapEditCurrent = mcAppMapEditCurrent;
    this.mcAppMapManagement = mcAppMapManagement;
    this.mcAppOrigin = mcAppOrigin;
    this.mcAppTcpLoad = mcAppTcpLoad;
    this.mcArmAdvanced = mcArmAdvanced;
    this.mcArmCollisionProtection = mcArmCollisionProtection;
    this.mcArmDragTeach = mcArmDragTeach;
    this.scrollContent = scrollContent;
    this.sectionArm = sectionArm;
    this.sectionChassis = sectionChassis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, so repeated calls give the same object.
    return rootView;
  }

  @NonNull
  public static FragmentRobotApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller adds getRoot() to a hierarchy
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies LayoutParams for the root; attaching is done by the
    // explicit addView below, so root remains the inflated layout root.
    View root = inflater.inflate(R.layout.fragment_robot_application, parent, false);
    // attachToParent set with a null parent throws from addView before bind is reached.
    if (attachToParent) {
      // The view is attached before bind runs, so it stays in parent even if bind then throws for
      // a missing child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotApplicationBinding bind(@NonNull View rootView) {
    // Written before every lookup so that the code after the block knows which id failed.
    int id;
    // Each break jumps past the constructor call to the error path; falling off the end of the
    // block is impossible because the block ends in a return.
    missingId: {
      id = R.id.btn_arm;
      // The generic lookup result is cast on assignment, so a view with this id of another class
      // throws ClassCastException instead of taking the missing-id path.
      NavAnchorButton btnArm = ViewBindings.findChildViewById(rootView, id);
      if (btnArm == null) {
        break missingId;
      }

      id = R.id.btn_chassis;
      NavAnchorButton btnChassis = ViewBindings.findChildViewById(rootView, id);
      if (btnChassis == null) {
        break missingId;
      }

      id = R.id.lin_application;
      LinearLayout linApplication = ViewBindings.findChildViewById(rootView, id);
      if (linApplication == null) {
        break missingId;
      }

      id = R.id.lin_application_route;
      FrameLayout linApplicationRoute = ViewBindings.findChildViewById(rootView, id);
      if (linApplicationRoute == null) {
        break missingId;
      }

      id = R.id.mc_app_build_map;
      MaterialCardView mcAppBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (mcAppBuildMap == null) {
        break missingId;
      }

      id = R.id.mc_app_map_edit_current;
      MaterialCardView mcAppMapEditCurrent = ViewBindings.findChildViewById(rootView, id);
      if (mcAppMapEditCurrent == null) {
        break missingId;
      }

      id = R.id.mc_app_map_management;
      MaterialCardView mcAppMapManagement = ViewBindings.findChildViewById(rootView, id);
      if (mcAppMapManagement == null) {
        break missingId;
      }

      id = R.id.mc_app_origin;
      MaterialCardView mcAppOrigin = ViewBindings.findChildViewById(rootView, id);
      if (mcAppOrigin == null) {
        break missingId;
      }

      id = R.id.mc_app_tcp_load;
      MaterialCardView mcAppTcpLoad = ViewBindings.findChildViewById(rootView, id);
      if (mcAppTcpLoad == null) {
        break missingId;
      }

      id = R.id.mc_arm_advanced;
      MaterialCardView mcArmAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (mcArmAdvanced == null) {
        break missingId;
      }

      id = R.id.mc_arm_collision_protection;
      MaterialCardView mcArmCollisionProtection = ViewBindings.findChildViewById(rootView, id);
      if (mcArmCollisionProtection == null) {
        break missingId;
      }

      id = R.id.mc_arm_drag_teach;
      MaterialCardView mcArmDragTeach = ViewBindings.findChildViewById(rootView, id);
      if (mcArmDragTeach == null) {
        break missingId;
      }

      // The scroll view and the two section containers are checked last, so a layout missing both
      // mc_arm_drag_teach and section_arm reports mc_arm_drag_teach.
      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.section_arm;
      LinearLayout sectionArm = ViewBindings.findChildViewById(rootView, id);
      if (sectionArm == null) {
        break missingId;
      }

      id = R.id.section_chassis;
      LinearLayout sectionChassis = ViewBindings.findChildViewById(rootView, id);
      if (sectionChassis == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all fifteen children were found; any
      // other root type throws ClassCastException.
      return new FragmentRobotApplicationBinding((LinearLayout) rootView, btnArm, btnChassis,
          linApplication, linApplicationRoute, mcAppBuildMap, mcAppMapEditCurrent,
          mcAppMapManagement, mcAppOrigin, mcAppTcpLoad, mcArmAdvanced, mcArmCollisionProtection,
          mcArmDragTeach, scrollContent, sectionArm, sectionChassis);
    }
    // Converts the failing id into a full resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads surface this exception unchanged, since they return bind's result
    // directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
