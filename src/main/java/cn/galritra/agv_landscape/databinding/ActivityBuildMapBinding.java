/*
 * Wraps the build-map screen's view tree and gives typed access to its root LinearLayout and
 * nineteen named child views. Callers either call inflate, which inflates the layout and hands the
 * result to bind, or call bind on a view they already inflated. bind resolves every child by ID
 * once and passes them all to the private constructor, so every public field is set before any
 * caller sees the object. If any required child is absent, no binding is built and bind throws
 * instead.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;
import cn.galritra.agv_landscape.ui.widget.DirectionKeyView;
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * @noinspection ALL
 */
public final class ActivityBuildMapBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; kept private so callers reach it only
   * through the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnMapEditFloatingCancel;

  @NonNull
  public final LinearLayout btnMapEditFloatingDone;

  @NonNull
  public final MaterialCardView cardMapEditFloatingCancel;

  @NonNull
  public final MaterialCardView cardMapEditFloatingDone;

  /**
   * Filled from R.id.dir_rihgt; the field name mirrors that ID as written.
   */
  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final DirectionKeyView directionKeyBuildMapView;

  @NonNull
  public final ImageView ivBuildMapBack;

  @NonNull
  public final ImageView ivBuildMapLocationCar;

  @NonNull
  public final LinearLayout linBuildMapTop;

  @NonNull
  public final LinearLayout linBuildMapWeb;

  @NonNull
  public final LinearLayout linBuildingMap;

  @NonNull
  public final LinearLayout linMapEditFloatingActions;

  /**
   * Declared as a FrameLayout, so the view carrying the ID linearLayout2 must be a FrameLayout in
   * the layout, whatever its name suggests.
   */
  @NonNull
  public final FrameLayout linearLayout2;

  @NonNull
  public final RobotInfoStatusBarView robotInfoStatusBar;

  @NonNull
  public final TextView tvBuildMapCancel;

  @NonNull
  public final TextView tvBuildMapComplete;

  @NonNull
  public final TextView tvBuildMapStatus;

  @NonNull
  public final MaterialButton tvSetSpeed;

  @NonNull
  public final MaterialButton tvStartBuildMap;

  /**
   * Only bind calls this, after it has checked that each argument is non-null and found under
   * rootView.
   */
  private ActivityBuildMapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnMapEditFloatingCancel, @NonNull LinearLayout btnMapEditFloatingDone,
      @NonNull MaterialCardView cardMapEditFloatingCancel,
      @NonNull MaterialCardView cardMapEditFloatingDone,
      @NonNull DirectionControllerRightView dirRihgt,
      @NonNull DirectionKeyView directionKeyBuildMapView, @NonNull ImageView ivBuildMapBack,
      @NonNull ImageView ivBuildMapLocationCar, @NonNull LinearLayout linBuildMapTop,
      @NonNull LinearLayout linBuildMapWeb, @NonNull LinearLayout linBuildingMap,
      @NonNull LinearLayout linMapEditFloatingActions, @NonNull FrameLayout linearLayout2,
      @NonNull RobotInfoStatusBarView robotInfoStatusBar, @NonNull TextView tvBuildMapCancel,
      @NonNull TextView tvBuildMapComplete, @NonNull TextView tvBuildMapStatus,
      @NonNull MaterialButton tvSetSpeed, @NonNull MaterialButton tvStartBuildMap) {
    // All fields are final, so these references stay fixed for the binding's lifetime; if the view
    // tree is replaced, a new bind call is needed to get references to the new views.
    this.rootView = rootView;
    this.btnMapEditFloatingCancel = btnMapEditFloatingCancel;
    this.btnMapEditFloatingDone = btnMapEditFloatingDone;
    this.cardMapEditFloatingCancel = cardMapEditFloatingCancel;
    this.cardMapEditFloatingDone = cardMapEditFloatingDone;
    this.dirRihgt = dirRihgt;
    this.directionKeyBuildMapView = directionKeyBuildMapView;
    this.ivBuildMapBack = ivBuildMapBack;
    this.ivBuildMapLocationCar = ivBuildMapLocationCar;
    this.linBuildMapTop = linBuildMapTop;
    this.linBuildMapWeb = linBuildMapWeb;
    this.linBuildingMap = linBuildingMap;
    this.linMapEditFloatingActions = linMapEditFloatingActions;
    this.linearLayout2 = linearLayout2;
    this.robotInfoStatusBar = robotInfoStatusBar;
    this.tvBuildMapCancel = tvBuildMapCancel;
    this.tvBuildMapComplete = tvBuildMapComplete;
    this.tvBuildMapStatus = tvBuildMapStatus;
    this.tvSetSpeed = tvSetSpeed;
    this.tvStartBuildMap = tvStartBuildMap;
  }

  /**
   * Returns the same LinearLayout that bind was given, so callers can pass it to setContentView or
   * add it to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a top-level screen: inflates with no parent and no attachment, so the root gets
   * no parent-derived layout params.
   */
  @NonNull
  public static ActivityBuildMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityBuildMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent while still returning the layout's own root, which is the view bind must search.
    View root = inflater.inflate(R.layout.activity_build_map, parent, false);
    // Attaching after inflation keeps the returned view the layout root; with attachToParent false
    // the caller must add getRoot() itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order and stops at the first one not found; rootView
   * must also be a LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityBuildMapBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the error path; only a full pass of all nineteen lookups reaches the return.
    missingId: {
      // Each step sets id first, then searches rootView's descendants for that ID; a null result
      // means the layout has no such view.
      id = R.id.btn_map_edit_floating_cancel;
      LinearLayout btnMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMapEditFloatingCancel == null) {
        break missingId;
      }

      id = R.id.btn_map_edit_floating_done;
      LinearLayout btnMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
      if (btnMapEditFloatingDone == null) {
        break missingId;
      }

      id = R.id.card_map_edit_floating_cancel;
      MaterialCardView cardMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
      if (cardMapEditFloatingCancel == null) {
        break missingId;
      }

      id = R.id.card_map_edit_floating_done;
      MaterialCardView cardMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
      if (cardMapEditFloatingDone == null) {
        break missingId;
      }

      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.direction_key_build_map_view;
      DirectionKeyView directionKeyBuildMapView = ViewBindings.findChildViewById(rootView, id);
      if (directionKeyBuildMapView == null) {
        break missingId;
      }

      id = R.id.iv_build_map_back;
      ImageView ivBuildMapBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBuildMapBack == null) {
        break missingId;
      }

      id = R.id.iv_build_map_location_car;
      ImageView ivBuildMapLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivBuildMapLocationCar == null) {
        break missingId;
      }

      id = R.id.lin_build_map_top;
      LinearLayout linBuildMapTop = ViewBindings.findChildViewById(rootView, id);
      if (linBuildMapTop == null) {
        break missingId;
      }

      id = R.id.lin_build_map_web;
      LinearLayout linBuildMapWeb = ViewBindings.findChildViewById(rootView, id);
      if (linBuildMapWeb == null) {
        break missingId;
      }

      id = R.id.lin_building_map;
      LinearLayout linBuildingMap = ViewBindings.findChildViewById(rootView, id);
      if (linBuildingMap == null) {
        break missingId;
      }

      id = R.id.lin_map_edit_floating_actions;
      LinearLayout linMapEditFloatingActions = ViewBindings.findChildViewById(rootView, id);
      if (linMapEditFloatingActions == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      FrameLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.robotInfoStatusBar;
      RobotInfoStatusBarView robotInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (robotInfoStatusBar == null) {
        break missingId;
      }

      id = R.id.tv_build_map_cancel;
      TextView tvBuildMapCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildMapCancel == null) {
        break missingId;
      }

      id = R.id.tv_build_map_complete;
      TextView tvBuildMapComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildMapComplete == null) {
        break missingId;
      }

      id = R.id.tv_build_map_status;
      TextView tvBuildMapStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildMapStatus == null) {
        break missingId;
      }

      id = R.id.tv_set_speed;
      MaterialButton tvSetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSetSpeed == null) {
        break missingId;
      }

      id = R.id.tv_start_build_map;
      MaterialButton tvStartBuildMap = ViewBindings.findChildViewById(rootView, id);
      if (tvStartBuildMap == null) {
        break missingId;
      }

      // All nineteen lookups returned views, so every constructor argument is non-null.
      return new ActivityBuildMapBinding((LinearLayout) rootView, btnMapEditFloatingCancel,
          btnMapEditFloatingDone, cardMapEditFloatingCancel, cardMapEditFloatingDone, dirRihgt,
          directionKeyBuildMapView, ivBuildMapBack, ivBuildMapLocationCar, linBuildMapTop,
          linBuildMapWeb, linBuildingMap, linMapEditFloatingActions, linearLayout2,
          robotInfoStatusBar, tvBuildMapCancel, tvBuildMapComplete, tvBuildMapStatus, tvSetSpeed,
          tvStartBuildMap);
    }
    // Turns the numeric ID into its resource name of the form package:id/name, for example ending
    // in id/tv_set_speed when that button is missing, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, since the search stops there; views missing further
    // down the list surface only once the earlier ones are present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
