/*
 * Binds the four-entry edit list layout so callers reach each entry row as a typed LinearLayout
 * field instead of looking views up by ID. Both inflate overloads end in bind, and a caller
 * holding an already inflated root can call bind directly. bind resolves every child ID in a fixed
 * order and only then calls the private constructor, so a returned binding has every field set.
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

// 添加充电站 添加线路 添加站点 连续添加线路 列表
public final class PanelMapEditStationAndRouteEditListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linEditListAddChargingSation;

  @NonNull
  public final LinearLayout linEditListAddRoute;

  @NonNull
  public final LinearLayout linEditListAddStation;

  @NonNull
  public final LinearLayout linMapEditContinuousDeploymentRoute;

  private PanelMapEditStationAndRouteEditListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linEditListAddChargingSation,
      @NonNull LinearLayout linEditListAddRoute,
      @NonNull LinearLayout linEditListAddStation,
      @NonNull LinearLayout linMapEditContinuousDeploymentRoute) {
    this.rootView = rootView;
    this.linEditListAddChargingSation = linEditListAddChargingSation;
    this.linEditListAddRoute = linEditListAddRoute;
    this.linEditListAddStation = linEditListAddStation;
    this.linMapEditContinuousDeploymentRoute = linMapEditContinuousDeploymentRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapEditStationAndRouteEditListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapEditStationAndRouteEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here and
    // the root is added at most once, by addView below. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.panel_map_edit_station_and_route_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapEditStationAndRouteEditListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it. id always
    // holds the ID tried last, so the message names the first missing view in this order, and
    // later IDs are never checked.
    missingId: {
      id = R.id.lin_edit_list_add_charging_sation;
      LinearLayout linEditListAddChargingSation = ViewBindings.findChildViewById(rootView, id);
      if (linEditListAddChargingSation == null) {
        break missingId;
      }

      id = R.id.lin_edit_list_add_route;
      LinearLayout linEditListAddRoute = ViewBindings.findChildViewById(rootView, id);
      if (linEditListAddRoute == null) {
        break missingId;
      }

      id = R.id.lin_edit_list_add_station;
      LinearLayout linEditListAddStation = ViewBindings.findChildViewById(rootView, id);
      if (linEditListAddStation == null) {
        break missingId;
      }

      id = R.id.lin_map_edit_continuous_deployment_route;
      LinearLayout linMapEditContinuousDeploymentRoute = ViewBindings.findChildViewById(rootView, id);
      if (linMapEditContinuousDeploymentRoute == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here, and only after all four lookups have succeeded.
      return new PanelMapEditStationAndRouteEditListBinding((LinearLayout) rootView,
          linEditListAddChargingSation, linEditListAddRoute, linEditListAddStation,
          linMapEditContinuousDeploymentRoute);
    }
    // Example: if the first two rows exist but lin_edit_list_add_station does not, id still equals
    // R.id.lin_edit_list_add_station and the message ends in its full resource name of the form
    // package:id/lin_edit_list_add_station.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
