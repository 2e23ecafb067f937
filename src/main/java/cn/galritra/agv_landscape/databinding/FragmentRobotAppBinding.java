/*
 * Binds R.layout.fragment_robot_app and exposes six MaterialCardView children under a LinearLayout
 * root. inflate creates the tree and bind looks up the six cards by id in declaration order. bind
 * constructs the binding only when all six are found; otherwise it throws a NullPointerException
 * naming the first missing id. The fields are final and set once in the private constructor, so a
 * binding keeps referring to the same views for its whole lifetime.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

public final class FragmentRobotAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView macvAmrArea;

  @NonNull
  public final MaterialCardView macvAmrBuildMap;

  @NonNull
  public final MaterialCardView macvAmrDeployRoute;

  @NonNull
  public final MaterialCardView macvAmrEmbellishMap;

  @NonNull
  public final MaterialCardView macvAmrMapManagement;

  @NonNull
  public final MaterialCardView macvAmrRobotConfig;

  /**
   * Called only from bind once all six lookups are non-null; it stores the references and does no
   * checking of its own.
   */
  private FragmentRobotAppBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView macvAmrArea, @NonNull MaterialCardView macvAmrBuildMap,
      @NonNull MaterialCardView macvAmrDeployRoute, @NonNull MaterialCardView macvAmrEmbellishMap,
      @NonNull MaterialCardView macvAmrMapManagement,
      @NonNull MaterialCardView macvAmrRobotConfig) {
    this.rootView = rootView;
    this.macvAmrArea = macvAmrArea;
    this.macvAmrBuildMap = macvAmrBuildMap;
    this.macvAmrDeployRoute = macvAmrDeployRoute;
    this.macvAmrEmbellishMap = macvAmrEmbellishMap;
    this.macvAmrMapManagement = macvAmrMapManagement;
    this.macvAmrRobotConfig = macvAmrRobotConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root's layout params are not resolved against any
    // container and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is set, the explicit addView below does the
    // attaching, which keeps root as the inflated view and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_robot_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotAppBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block with one exit per lookup; only the return at its end leaves the method
    // normally.
    missingId: {
      id = R.id.macv_amr_area;
      // The lookup's generic result is cast to MaterialCardView on assignment, so a view with this
      // id of another class throws ClassCastException rather than being reported as missing.
      MaterialCardView macvAmrArea = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrArea == null) {
        break missingId;
      }

      id = R.id.macv_amr_build_map;
      MaterialCardView macvAmrBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrBuildMap == null) {
        break missingId;
      }

      // Order matters for the message: if both macv_amr_deploy_route and macv_amr_robot_config
      // were absent, only macv_amr_deploy_route would be named.
      id = R.id.macv_amr_deploy_route;
      MaterialCardView macvAmrDeployRoute = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrDeployRoute == null) {
        break missingId;
      }

      id = R.id.macv_amr_embellish_map;
      MaterialCardView macvAmrEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrEmbellishMap == null) {
        break missingId;
      }

      id = R.id.macv_amr_map_management;
      MaterialCardView macvAmrMapManagement = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrMapManagement == null) {
        break missingId;
      }

      id = R.id.macv_amr_robot_config;
      MaterialCardView macvAmrRobotConfig = ViewBindings.findChildViewById(rootView, id);
      if (macvAmrRobotConfig == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other top-level type in the layout fails here after
      // all cards were found.
      return new FragmentRobotAppBinding((LinearLayout) rootView, macvAmrArea, macvAmrBuildMap,
          macvAmrDeployRoute, macvAmrEmbellishMap, macvAmrMapManagement, macvAmrRobotConfig);
    }
    // Maps the id left in the variable to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
