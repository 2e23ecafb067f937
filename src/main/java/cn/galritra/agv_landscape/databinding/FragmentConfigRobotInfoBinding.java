/*
 * Wraps the view tree inflated from R.layout.fragment_config_robot_info and exposes twelve of its
 * children as public final fields: three LinearLayout rows and nine TextViews. Both inflate
 * overloads create the tree and pass it to bind. bind looks up each child by id in a fixed order
 * and calls the private constructor only after all twelve are found, so a binding never exists
 * with a child missing. The root itself is not looked up but cast to LinearLayout. The first
 * absent id aborts binding with a NullPointerException that names it.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * Implementing ViewBinding lets code that holds only the interface type still reach the root
 * through getRoot.
 */
public final class FragmentConfigRobotInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, readable only through getRoot, whose LinearLayout return type
   * spares callers a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linGoSetRobotName;

  @NonNull
  public final LinearLayout linRobotPowerOff;

  @NonNull
  public final LinearLayout linRobotRestart;

  @NonNull
  public final TextView tvRobotinfoAppVersion;

  @NonNull
  public final TextView tvRobotinfoBatteryVersion;

  @NonNull
  public final TextView tvRobotinfoLeftMotorFirmwareVersion;

  @NonNull
  public final TextView tvRobotinfoMasterBoardFirmwareVersion;

  @NonNull
  public final TextView tvRobotinfoMaxSpeed;

  @NonNull
  public final TextView tvRobotinfoName;

  @NonNull
  public final TextView tvRobotinfoRightMotorFirmwareVersion;

  @NonNull
  public final TextView tvRobotinfoSn;

  @NonNull
  public final TextView tvRobotinfoVersion;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind calls it only
   * after every lookup returned non-null; the constructor itself stores the references without
   * checking them.
   */
  private FragmentConfigRobotInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linGoSetRobotName, @NonNull LinearLayout linRobotPowerOff,
      @NonNull LinearLayout linRobotRestart, @NonNull TextView tvRobotinfoAppVersion,
      @NonNull TextView tvRobotinfoBatteryVersion,
      @NonNull TextView tvRobotinfoLeftMotorFirmwareVersion,
      @NonNull TextView tvRobotinfoMasterBoardFirmwareVersion,
      @NonNull TextView tvRobotinfoMaxSpeed, @NonNull TextView tvRobotinfoName,
      @NonNull TextView tvRobotinfoRightMotorFirmwareVersion, @NonNull TextView tvRobotinfoSn,
      @NonNull TextView tvRobotinfoVersion) {
    this.rootView = rootView;
    this.linGoSetRobotName = linGoSetRobotName;
    this.linRobotPowerOff = linRobotPowerOff;
    this.linRobotRestart = linRobotRestart;
    this.tvRobotinfoAppVersion = tvRobotinfoAppVersion;
    this.tvRobotinfoBatteryVersion = tvRobotinfoBatteryVersion;
    this.tvRobotinfoLeftMotorFirmwareVersion = tvRobotinfoLeftMotorFirmwareVersion;
    this.tvRobotinfoMasterBoardFirmwareVersion = tvRobotinfoMasterBoardFirmwareVersion;
    this.tvRobotinfoMaxSpeed = tvRobotinfoMaxSpeed;
    this.tvRobotinfoName = tvRobotinfoName;
    this.tvRobotinfoRightMotorFirmwareVersion = tvRobotinfoRightMotorFirmwareVersion;
    this.tvRobotinfoSn = tvRobotinfoSn;
    this.tvRobotinfoVersion = tvRobotinfoVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes are not resolved against any container and the
   * view is attached nowhere, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentConfigRobotInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigRobotInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build LayoutParams for the root, but attach is
    // always false here; attaching by hand below keeps root pointing at the inflated layout rather
    // than at the parent, which an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_config_robot_info, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the exception is thrown with the
    // view already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRobotInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on an early exit from the labeled block it holds exactly the id
    // that was not found.
    int id;
    // The labeled block is the single failure exit: each break skips the constructor call and
    // lands on the error reporting after the block, and the return inside it is the only success
    // path.
    missingId: {
      id = R.id.lin_go_set_robot_name;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with a ClassCastException instead of taking the missing-id path.
      LinearLayout linGoSetRobotName = ViewBindings.findChildViewById(rootView, id);
      if (linGoSetRobotName == null) {
        break missingId;
      }

      id = R.id.lin_robot_power_off;
      LinearLayout linRobotPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (linRobotPowerOff == null) {
        break missingId;
      }

      id = R.id.lin_robot_restart;
      LinearLayout linRobotRestart = ViewBindings.findChildViewById(rootView, id);
      if (linRobotRestart == null) {
        break missingId;
      }

      // Lookups run in field order, so if both tv_robotinfo_app_version and tv_robotinfo_sn were
      // absent, only tv_robotinfo_app_version would be reported.
      id = R.id.tv_robotinfo_app_version;
      TextView tvRobotinfoAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_battery_version;
      TextView tvRobotinfoBatteryVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoBatteryVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_left_motor_firmware_version;
      TextView tvRobotinfoLeftMotorFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoLeftMotorFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_master_board_firmware_version;
      TextView tvRobotinfoMasterBoardFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoMasterBoardFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_max_speed;
      TextView tvRobotinfoMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_name;
      TextView tvRobotinfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoName == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_right_motor_firmware_version;
      TextView tvRobotinfoRightMotorFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoRightMotorFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_sn;
      TextView tvRobotinfoSn = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoSn == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_version;
      TextView tvRobotinfoVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoVersion == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentConfigRobotInfoBinding((LinearLayout) rootView, linGoSetRobotName,
          linRobotPowerOff, linRobotRestart, tvRobotinfoAppVersion, tvRobotinfoBatteryVersion,
          tvRobotinfoLeftMotorFirmwareVersion, tvRobotinfoMasterBoardFirmwareVersion,
          tvRobotinfoMaxSpeed, tvRobotinfoName, tvRobotinfoRightMotorFirmwareVersion, tvRobotinfoSn,
          tvRobotinfoVersion);
    }
    // getResourceName turns the numeric id into its full name, such as package:id/tv_robotinfo_sn
    // when that lookup failed, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads end in bind, so they fail with this same exception when the layout
    // lacks a required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
