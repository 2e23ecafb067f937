/*
 * Binds the popup_center_select_single_station_on_map_view layout, whose root is a FrameLayout, to
 * six typed child fields: a LinearLayout, a FrameLayout, a progress bar and three text views.
 * inflate creates the hierarchy and defers to bind. bind resolves the children by id in a fixed
 * order and throws on the first one absent, so a returned binding always holds every view.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterSelectSingleStationOnMapViewBinding implements ViewBinding {
  /**
   * Typed as FrameLayout here and in getRoot; bind casts the passed view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutStationContent;

  /**
   * Held as a FrameLayout here, while the same-named field in
   * PopupCenterSelectStationOnMapViewBinding is a LinearLayout, so code shared between the two can
   * only treat it as a ViewGroup.
   */
  @NonNull
  public final FrameLayout linRobotWeb;

  @NonNull
  public final ProgressBar progressStationLoading;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvTitle;

  private PopupCenterSelectSingleStationOnMapViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutStationContent, @NonNull FrameLayout linRobotWeb,
      @NonNull ProgressBar progressStationLoading, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutStationContent = layoutStationContent;
    this.linRobotWeb = linRobotWeb;
    this.progressStationLoading = progressStationLoading;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterSelectSingleStationOnMapViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates a detached tree; with no parent, the root's own layout attributes are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterSelectSingleStationOnMapViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the inflated root, which bind expects, rather than
    // the parent.
    View root = inflater.inflate(R.layout.popup_center_select_single_station_on_map_view, parent, false);
    // Requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterSelectSingleStationOnMapViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The block either returns a complete binding or exits by break with id naming the lookup that
    // failed.
    missingId: {
      id = R.id.layout_station_content;
      LinearLayout layoutStationContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutStationContent == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      FrameLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.progress_station_loading;
      ProgressBar progressStationLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressStationLoading == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast is unchecked; a root that is not a FrameLayout throws ClassCastException here,
      // after all six children were found.
      return new PopupCenterSelectSingleStationOnMapViewBinding((FrameLayout) rootView,
          layoutStationContent, linRobotWeb, progressStationLoading, tvCenterCancel,
          tvCenterConfirm, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
