/*
 * Wraps the popup_center_select_station_on_map_view layout: a FrameLayout root with nine required
 * children, among them a RecyclerView, an image view, a progress bar, linear layouts and text
 * views. inflate builds the tree and calls bind, and bind can also wrap a root inflated elsewhere.
 * bind finds the children in alphabetical field order and returns only when all nine are found.
 * Otherwise it throws a NullPointerException naming the first missing id. The binding holds
 * references only and leaves adapters, listeners and visibility to the caller.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterSelectStationOnMapViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRobotHomeLocationCar;

  @NonNull
  public final LinearLayout layoutAddPlanningStation;

  @NonNull
  public final LinearLayout layoutStationContent;

  /**
   * A LinearLayout here, unlike the FrameLayout of the same name in
   * PopupCenterSelectSingleStationOnMapViewBinding.
   */
  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final ProgressBar progressStationLoading;

  /**
   * No adapter is set in this class; the caller must supply one.
   */
  @NonNull
  public final RecyclerView rvStationItems;

  @NonNull
  public final TextView tvAddPlanningStation;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  /**
   * Takes the nine views in the order bind finds them; only bind calls it.
   */
  private PopupCenterSelectStationOnMapViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivRobotHomeLocationCar, @NonNull LinearLayout layoutAddPlanningStation,
      @NonNull LinearLayout layoutStationContent, @NonNull LinearLayout linRobotWeb,
      @NonNull ProgressBar progressStationLoading, @NonNull RecyclerView rvStationItems,
      @NonNull TextView tvAddPlanningStation, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm) {
    this.rootView = rootView;
    this.ivRobotHomeLocationCar = ivRobotHomeLocationCar;
    this.layoutAddPlanningStation = layoutAddPlanningStation;
    this.layoutStationContent = layoutStationContent;
    this.linRobotWeb = linRobotWeb;
    this.progressStationLoading = progressStationLoading;
    this.rvStationItems = rvStationItems;
    this.tvAddPlanningStation = tvAddPlanningStation;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterSelectStationOnMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams, so add it to a container with explicit params
    // where they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterSelectStationOnMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even with a parent, so inflate returns the layout root for bind; the parent
    // still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.popup_center_select_station_on_map_view, parent, false);
    // With true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterSelectStationOnMapViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each null check jumps past the constructor to the throw, so a partly bound instance is never
    // created.
    missingId: {
      id = R.id.iv_robot_home_location_car;
      ImageView ivRobotHomeLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeLocationCar == null) {
        break missingId;
      }

      id = R.id.layout_add_planning_station;
      LinearLayout layoutAddPlanningStation = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPlanningStation == null) {
        break missingId;
      }

      id = R.id.layout_station_content;
      LinearLayout layoutStationContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutStationContent == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.progress_station_loading;
      ProgressBar progressStationLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressStationLoading == null) {
        break missingId;
      }

      // If rv_station_items is absent, the five earlier lookups succeed, id now holds
      // rv_station_items, and the exception names it even if later views are also missing.
      id = R.id.rv_station_items;
      RecyclerView rvStationItems = ViewBindings.findChildViewById(rootView, id);
      if (rvStationItems == null) {
        break missingId;
      }

      id = R.id.tv_add_planning_station;
      TextView tvAddPlanningStation = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPlanningStation == null) {
        break missingId;
      }

      id = R.id.tv_center_cancel;
      TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_confirm;
      TextView tvCenterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterConfirm == null) {
        break missingId;
      }

      return new PopupCenterSelectStationOnMapViewBinding((FrameLayout) rootView,
          ivRobotHomeLocationCar, layoutAddPlanningStation, layoutStationContent, linRobotWeb,
          progressStationLoading, rvStationItems, tvAddPlanningStation, tvCenterCancel,
          tvCenterConfirm);
    }
    // id holds the failed lookup here; getResourceName gives its package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
