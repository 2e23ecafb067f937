/*
 * Gathers the views of the activity_deployment_route layout under a FrameLayout root: six
 * LinearLayouts, a TextView, and a nested binding for an included layout. bind walks the ids in
 * field order, builds the included binding from the view it finds, and stops with an exception at
 * the first absent id. The root is exposed twice, as getRoot() and as layoutDeploymentRoot, which
 * is the same object.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityDeploymentRouteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding for the included layout, built from the include's root view; its own fields reach the
   * views inside it.
   */
  @NonNull
  public final PopupBottomAddstationBinding includeBottomAddstation;

  @NonNull
  public final LinearLayout layoutBottomAddStation;

  @NonNull
  public final LinearLayout layoutBottomMoveRobot;

  @NonNull
  public final LinearLayout layoutBottomSelectPoint;

  /**
   * Same object as rootView, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout layoutDeploymentRoot;

  @NonNull
  public final LinearLayout linAdddStationTop;

  @NonNull
  public final LinearLayout linDeploymentRouteGuide;

  @NonNull
  public final LinearLayout linDeploymentRouteWeb;

  @NonNull
  public final TextView tvDeploymentSelectPointY;

  /**
   * Takes the nested binding rather than the include's view, so callers get typed access to the
   * included layout's children.
   */
  private ActivityDeploymentRouteBinding(@NonNull FrameLayout rootView,
      @NonNull PopupBottomAddstationBinding includeBottomAddstation,
      @NonNull LinearLayout layoutBottomAddStation,
      @NonNull LinearLayout layoutBottomMoveRobot,
      @NonNull LinearLayout layoutBottomSelectPoint,
      @NonNull FrameLayout layoutDeploymentRoot,
      @NonNull LinearLayout linAdddStationTop,
      @NonNull LinearLayout linDeploymentRouteGuide,
      @NonNull LinearLayout linDeploymentRouteWeb,
      @NonNull TextView tvDeploymentSelectPointY) {
    this.rootView = rootView;
    this.includeBottomAddstation = includeBottomAddstation;
    this.layoutBottomAddStation = layoutBottomAddStation;
    this.layoutBottomMoveRobot = layoutBottomMoveRobot;
    this.layoutBottomSelectPoint = layoutBottomSelectPoint;
    this.layoutDeploymentRoot = layoutDeploymentRoot;
    this.linAdddStationTop = linAdddStationTop;
    this.linDeploymentRouteGuide = linDeploymentRouteGuide;
    this.linDeploymentRouteWeb = linDeploymentRouteWeb;
    this.tvDeploymentSelectPointY = tvDeploymentSelectPointY;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that is also stored in layoutDeploymentRoot.
    return rootView;
  }

  @NonNull
  public static ActivityDeploymentRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeploymentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; with attachToParent true the root is added to parent
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_deployment_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeploymentRouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_bottom_addstation;
      // Kept as a plain View because only the included binding's bind uses it; that bind runs its
      // own id checks and throws from there if the included layout lacks a required view.
      View includeBottomAddstation = ViewBindings.findChildViewById(rootView, id);
      if (includeBottomAddstation == null) {
        break missingId;
      }
      PopupBottomAddstationBinding binding_includeBottomAddstation = PopupBottomAddstationBinding.bind(includeBottomAddstation);

      id = R.id.layout_bottom_add_station;
      LinearLayout layoutBottomAddStation = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAddStation == null) {
        break missingId;
      }

      id = R.id.layout_bottom_move_robot;
      LinearLayout layoutBottomMoveRobot = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomMoveRobot == null) {
        break missingId;
      }

      id = R.id.layout_bottom_select_point;
      LinearLayout layoutBottomSelectPoint = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSelectPoint == null) {
        break missingId;
      }

      id = R.id.lin_addd_station_top;
      LinearLayout linAdddStationTop = ViewBindings.findChildViewById(rootView, id);
      if (linAdddStationTop == null) {
        break missingId;
      }

      id = R.id.lin_deployment_route_guide;
      LinearLayout linDeploymentRouteGuide = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentRouteGuide == null) {
        break missingId;
      }

      id = R.id.lin_deployment_route_web;
      LinearLayout linDeploymentRouteWeb = ViewBindings.findChildViewById(rootView, id);
      if (linDeploymentRouteWeb == null) {
        break missingId;
      }

      id = R.id.tv_deployment_select_point_y;
      TextView tvDeploymentSelectPointY = ViewBindings.findChildViewById(rootView, id);
      if (tvDeploymentSelectPointY == null) {
        break missingId;
      }

      // findChildViewById looks only below the root, so a view carrying the root's own id could
      // never be found by lookup; the root is taken directly instead.
      FrameLayout layoutDeploymentRoot = (FrameLayout) rootView;

      return new ActivityDeploymentRouteBinding((FrameLayout) rootView, binding_includeBottomAddstation,
          layoutBottomAddStation,
          layoutBottomMoveRobot,
          layoutBottomSelectPoint,
          layoutDeploymentRoot,
          linAdddStationTop,
          linDeploymentRouteGuide,
          linDeploymentRouteWeb,
          tvDeploymentSelectPointY);
    }
    // Reached only through a break, with id naming the first view not found; for example,
    // R.id.lin_deployment_route_web when lin_deployment_route_guide exists but
    // lin_deployment_route_web does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
