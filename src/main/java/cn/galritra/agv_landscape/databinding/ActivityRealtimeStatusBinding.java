/*
 * Gives typed access to twelve views of the activity_realtime_status layout: an ImageView, a
 * ConstraintLayout and ten TextViews under a LinearLayout root. bind looks them up in a fixed
 * order and builds the binding only when all twelve exist; otherwise it throws with the resource
 * name of the first absent id. inflate creates the layout and hands its root to bind. The ids
 * lin_realtime_status_robot and tv_realtime_status_name are shared with the map management layout,
 * but they resolve only within this root.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * Every field is final and is set once by the private constructor, so a binding's view references
 * never change.
 */
public final class ActivityRealtimeStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRealtimeStatusBack;

  @NonNull
  public final ConstraintLayout linRealtimeStatusRobot;

  @NonNull
  public final TextView tvRealtimeStatusName;

  @NonNull
  public final TextView tvRobotRealtimeAngularVelocity;

  @NonNull
  public final TextView tvRobotRealtimeMapCurrent;

  @NonNull
  public final TextView tvRobotRealtimeMapId;

  @NonNull
  public final TextView tvRobotRealtimeMapVoltage;

  @NonNull
  public final TextView tvRobotRealtimePositioningConfidence;

  @NonNull
  public final TextView tvRobotRealtimeSpeed;

  @NonNull
  public final TextView tvRobotRealtimeX;

  @NonNull
  public final TextView tvRobotRealtimeY;

  @NonNull
  public final TextView tvRobotRealtimeYaw;

  /**
   * The parameter order must match the argument order in bind's return; ten parameters share the
   * TextView type, so a swapped pair would still compile and bind the wrong views.
   */
  private ActivityRealtimeStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRealtimeStatusBack, @NonNull ConstraintLayout linRealtimeStatusRobot,
      @NonNull TextView tvRealtimeStatusName, @NonNull TextView tvRobotRealtimeAngularVelocity,
      @NonNull TextView tvRobotRealtimeMapCurrent, @NonNull TextView tvRobotRealtimeMapId,
      @NonNull TextView tvRobotRealtimeMapVoltage,
      @NonNull TextView tvRobotRealtimePositioningConfidence,
      @NonNull TextView tvRobotRealtimeSpeed, @NonNull TextView tvRobotRealtimeX,
      @NonNull TextView tvRobotRealtimeY, @NonNull TextView tvRobotRealtimeYaw) {
    this.rootView = rootView;
    this.ivRealtimeStatusBack = ivRealtimeStatusBack;
    this.linRealtimeStatusRobot = linRealtimeStatusRobot;
    this.tvRealtimeStatusName = tvRealtimeStatusName;
    this.tvRobotRealtimeAngularVelocity = tvRobotRealtimeAngularVelocity;
    this.tvRobotRealtimeMapCurrent = tvRobotRealtimeMapCurrent;
    this.tvRobotRealtimeMapId = tvRobotRealtimeMapId;
    this.tvRobotRealtimeMapVoltage = tvRobotRealtimeMapVoltage;
    this.tvRobotRealtimePositioningConfidence = tvRobotRealtimePositioningConfidence;
    this.tvRobotRealtimeSpeed = tvRobotRealtimeSpeed;
    this.tvRobotRealtimeX = tvRobotRealtimeX;
    this.tvRobotRealtimeY = tvRobotRealtimeY;
    this.tvRobotRealtimeYaw = tvRobotRealtimeYaw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealtimeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealtimeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned View is the layout root itself; the parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.activity_realtime_status, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealtimeStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null from any lookup breaks out here with id left at that view's id, skipping the return.
    missingId: {
      id = R.id.iv_realtime_status_back;
      ImageView ivRealtimeStatusBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRealtimeStatusBack == null) {
        break missingId;
      }

      id = R.id.lin_realtime_status_robot;
      ConstraintLayout linRealtimeStatusRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRealtimeStatusRobot == null) {
        break missingId;
      }

      id = R.id.tv_realtime_status_name;
      TextView tvRealtimeStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeStatusName == null) {
        break missingId;
      }

      // The nine tv_robot_realtime lookups follow the same pattern. For example, if
      // tv_robot_realtime_speed were absent, the first eight lookups succeed, id is left at
      // R.id.tv_robot_realtime_speed, and the message ends in id/tv_robot_realtime_speed.
      id = R.id.tv_robot_realtime_angular_velocity;
      TextView tvRobotRealtimeAngularVelocity = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeAngularVelocity == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_map_current;
      TextView tvRobotRealtimeMapCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeMapCurrent == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_map_id;
      TextView tvRobotRealtimeMapId = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeMapId == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_map_voltage;
      TextView tvRobotRealtimeMapVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeMapVoltage == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_positioning_confidence;
      TextView tvRobotRealtimePositioningConfidence = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimePositioningConfidence == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_speed;
      TextView tvRobotRealtimeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeSpeed == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_x;
      TextView tvRobotRealtimeX = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeX == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_y;
      TextView tvRobotRealtimeY = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeY == null) {
        break missingId;
      }

      id = R.id.tv_robot_realtime_yaw;
      TextView tvRobotRealtimeYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotRealtimeYaw == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires a LinearLayout root.
      return new ActivityRealtimeStatusBinding((LinearLayout) rootView, ivRealtimeStatusBack,
          linRealtimeStatusRobot, tvRealtimeStatusName, tvRobotRealtimeAngularVelocity,
          tvRobotRealtimeMapCurrent, tvRobotRealtimeMapId, tvRobotRealtimeMapVoltage,
          tvRobotRealtimePositioningConfidence, tvRobotRealtimeSpeed, tvRobotRealtimeX,
          tvRobotRealtimeY, tvRobotRealtimeYaw);
    }
    // id here is always the lookup that returned null, resolved into package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
