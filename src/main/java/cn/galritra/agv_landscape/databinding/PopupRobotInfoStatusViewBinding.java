/*
 * Holds typed references to the views of the robot info/status popup layout, so callers reach them
 * as fields instead of by id. Both inflate overloads build the view tree from that layout and hand
 * it to bind. bind finds each of twelve required children by id in a fixed order, and throws a
 * NullPointerException naming the first one that is absent. Every field is final and set once in
 * the private constructor, so bind is the only way to get an instance, and a layout that lacks a
 * view fails at bind time rather than later as a null field.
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
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;

import com.kyleduo.switchbutton.SwitchButton;

public final class PopupRobotInfoStatusViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it from the view it was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the layout's root itself, not a child: bind casts rootView into it instead of looking
   * it up, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clRobotInfoStatusRootView;

  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final ImageView ivBatteryCharge;

  @NonNull
  public final ImageView ivBatteryLevel;

  @NonNull
  public final LinearLayout linRobotStatusPowerOn;

  @NonNull
  public final SwitchButton switchInfoStatusButton;

  @NonNull
  public final TextView tvAgvLocationScore;

  @NonNull
  public final TextView tvAgvNavStatus;

  @NonNull
  public final TextView tvDisconnectRobot;

  @NonNull
  public final TextView tvRobotMainBatteryLevel;

  @NonNull
  public final TextView tvRobotMainName;

  @NonNull
  public final TextView tvRoboticsRobotMode;

  @NonNull
  public final TextView tvRoboticsSafetyMode;

  /**
   * Private, so instances come only from bind, which has already checked that every child argument
   * is non-null.
   */
  private PopupRobotInfoStatusViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRobotInfoStatusRootView,
      @NonNull DirectionControllerRightView dirRihgt, @NonNull ImageView ivBatteryCharge,
      @NonNull ImageView ivBatteryLevel, @NonNull LinearLayout linRobotStatusPowerOn,
      @NonNull SwitchButton switchInfoStatusButton, @NonNull TextView tvAgvLocationScore,
      @NonNull TextView tvAgvNavStatus, @NonNull TextView tvDisconnectRobot,
      @NonNull TextView tvRobotMainBatteryLevel, @NonNull TextView tvRobotMainName,
      @NonNull TextView tvRoboticsRobotMode, @NonNull TextView tvRoboticsSafetyMode) {
    this.rootView = rootView;
    this.clRobotInfoStatusRootView = clRobotInfoStatusRootView;
    this.dirRihgt = dirRihgt;
    this.ivBatteryCharge = ivBatteryCharge;
    this.ivBatteryLevel = ivBatteryLevel;
    this.linRobotStatusPowerOn = linRobotStatusPowerOn;
    this.switchInfoStatusButton = switchInfoStatusButton;
    this.tvAgvLocationScore = tvAgvLocationScore;
    this.tvAgvNavStatus = tvAgvNavStatus;
    this.tvDisconnectRobot = tvDisconnectRobot;
    this.tvRobotMainBatteryLevel = tvRobotMainBatteryLevel;
    this.tvRobotMainName = tvRobotMainName;
    this.tvRoboticsRobotMode = tvRoboticsRobotMode;
    this.tvRoboticsSafetyMode = tvRoboticsSafetyMode;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached;
   * the caller must add getRoot() to a container.
   */
  @NonNull
  public static PopupRobotInfoStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attaching, so parent only supplies layout params.
   * addView then attaches the tree, which keeps the returned root as the layout's own root rather
   * than parent. With attachToParent true, parent must be non-null, because addView is called on
   * it directly.
   */
  @NonNull
  public static PopupRobotInfoStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_robot_info_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ConstraintLayout cast runs first, so a root of another type throws ClassCastException
   * before any id lookup. The twelve ids are then checked in declaration order, and the first miss
   * leaves the block. For example, if both iv_battery_level and tv_agv_nav_status are absent, the
   * error names iv_battery_level.
   */
  @NonNull
  public static PopupRobotInfoStatusViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      ConstraintLayout clRobotInfoStatusRootView = (ConstraintLayout) rootView;

      // id is reassigned before each lookup so that, after a break, it still holds the id whose
      // lookup failed.
      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.iv_battery_charge;
      ImageView ivBatteryCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryCharge == null) {
        break missingId;
      }

      id = R.id.iv_battery_level;
      ImageView ivBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryLevel == null) {
        break missingId;
      }

      id = R.id.lin_robot_status_power_on;
      LinearLayout linRobotStatusPowerOn = ViewBindings.findChildViewById(rootView, id);
      if (linRobotStatusPowerOn == null) {
        break missingId;
      }

      id = R.id.switch_info_status_button;
      SwitchButton switchInfoStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (switchInfoStatusButton == null) {
        break missingId;
      }

      id = R.id.tv_agv_locationScore;
      TextView tvAgvLocationScore = ViewBindings.findChildViewById(rootView, id);
      if (tvAgvLocationScore == null) {
        break missingId;
      }

      id = R.id.tv_agv_nav_status;
      TextView tvAgvNavStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAgvNavStatus == null) {
        break missingId;
      }

      id = R.id.tv_disconnect_robot;
      TextView tvDisconnectRobot = ViewBindings.findChildViewById(rootView, id);
      if (tvDisconnectRobot == null) {
        break missingId;
      }

      id = R.id.tv_robot_main_batteryLevel;
      TextView tvRobotMainBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMainBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tv_robot_main_name;
      TextView tvRobotMainName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMainName == null) {
        break missingId;
      }

      id = R.id.tv_robotics_robot_mode;
      TextView tvRoboticsRobotMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticsRobotMode == null) {
        break missingId;
      }

      id = R.id.tv_robotics_safety_mode;
      TextView tvRoboticsSafetyMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticsSafetyMode == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; rootView is cast again for the root field,
      // and the earlier cast is reused for clRobotInfoStatusRootView.
      return new PopupRobotInfoStatusViewBinding((ConstraintLayout) rootView,
          clRobotInfoStatusRootView, dirRihgt, ivBatteryCharge, ivBatteryLevel,
          linRobotStatusPowerOn, switchInfoStatusButton, tvAgvLocationScore, tvAgvNavStatus,
          tvDisconnectRobot, tvRobotMainBatteryLevel, tvRobotMainName, tvRoboticsRobotMode,
          tvRoboticsSafetyMode);
    }
    // Runs only after a break; getResourceName turns the int id into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
