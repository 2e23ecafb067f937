/*
 * Holds typed references to the views of the activity_advanced_set layout: a LinearLayout root,
 * one ImageView and two LinearLayouts. inflate builds the view tree from the layout and hands the
 * root to bind. bind looks up each child by id and either returns a binding with every field set
 * or throws, naming the first id it could not find. Callers then reach the views through the
 * public fields and put getRoot() on screen.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityAdvancedSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdvancedSetBack;

  @NonNull
  public final LinearLayout linRealtimeStatus;

  @NonNull
  public final LinearLayout linRobotInfo;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private ActivityAdvancedSetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAdvancedSetBack, @NonNull LinearLayout linRealtimeStatus,
      @NonNull LinearLayout linRobotInfo) {
    this.rootView = rootView;
    this.ivAdvancedSetBack = ivAdvancedSetBack;
    this.linRealtimeStatus = linRealtimeStatus;
    this.linRobotInfo = linRobotInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvancedSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvancedSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout params and the view
    // is added below by hand; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_advanced_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvancedSetBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was not found;
    // the checks run in field order, so the first missing one is reported.
    missingId: {
      id = R.id.iv_advanced_set_back;
      ImageView ivAdvancedSetBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAdvancedSetBack == null) {
        break missingId;
      }

      id = R.id.lin_realtime_status;
      LinearLayout linRealtimeStatus = ViewBindings.findChildViewById(rootView, id);
      if (linRealtimeStatus == null) {
        break missingId;
      }

      id = R.id.lin_robot_info;
      LinearLayout linRobotInfo = ViewBindings.findChildViewById(rootView, id);
      if (linRobotInfo == null) {
        break missingId;
      }

      // The root is cast, not searched; a root of another class throws ClassCastException here.
      return new ActivityAdvancedSetBinding((LinearLayout) rootView, ivAdvancedSetBack,
          linRealtimeStatus, linRobotInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
