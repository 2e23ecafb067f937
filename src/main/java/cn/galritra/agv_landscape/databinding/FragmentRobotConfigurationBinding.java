/*
 * Binds the tree from R.layout.fragment_robot_configuration and exposes twelve LinearLayout rows,
 * a FragmentContainerView and a TextView as public final fields. The inflate overloads produce the
 * tree and pass it to bind, which resolves all fourteen children by id in a fixed order. Only a
 * complete set reaches the private constructor. The first absent id ends the search with a
 * NullPointerException that names it. No listeners or content are attached here, so callers wire
 * up behaviour through the fields after binding.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * getRoot is covariant, so callers of this class get the root as a LinearLayout while ViewBinding
 * users see a plain View.
 */
public final class FragmentRobotConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linConfigCameraCalibration;

  @NonNull
  public final LinearLayout linConfigDeviceConfiguration;

  @NonNull
  public final LinearLayout linConfigExportLogs;

  @NonNull
  public final LinearLayout linConfigLaserCalibration;

  @NonNull
  public final LinearLayout linConfigNetworkSettings;

  @NonNull
  public final LinearLayout linConfigPasswordManager;

  @NonNull
  public final LinearLayout linConfigPreferencesSettings;

  @NonNull
  public final LinearLayout linConfigRealTimeStatus;

  @NonNull
  public final LinearLayout linConfigRobotConfiguration;

  @NonNull
  public final LinearLayout linConfigRobotInformation;

  @NonNull
  public final LinearLayout linConfigRunningStatistics;

  @NonNull
  public final LinearLayout linConfigVersionUpgrade;

  /**
   * The container is only located here; nothing in this class puts a fragment into it.
   */
  @NonNull
  public final FragmentContainerView navHostConfig;

  @NonNull
  public final TextView tvGoHide;

  /**
   * Private so instances come only from bind, which passes fourteen non-null children plus the
   * cast root; the constructor does no checking itself.
   */
  private FragmentRobotConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linConfigCameraCalibration,
      @NonNull LinearLayout linConfigDeviceConfiguration, @NonNull LinearLayout linConfigExportLogs,
      @NonNull LinearLayout linConfigLaserCalibration,
      @NonNull LinearLayout linConfigNetworkSettings,
      @NonNull LinearLayout linConfigPasswordManager,
      @NonNull LinearLayout linConfigPreferencesSettings,
      @NonNull LinearLayout linConfigRealTimeStatus,
      @NonNull LinearLayout linConfigRobotConfiguration,
      @NonNull LinearLayout linConfigRobotInformation,
      @NonNull LinearLayout linConfigRunningStatistics,
      @NonNull LinearLayout linConfigVersionUpgrade, @NonNull FragmentContainerView navHostConfig,
      @NonNull TextView tvGoHide) {
    this.rootView = rootView;
    this.linConfigCameraCalibration = linConfigCameraCalibration;
    this.linConfigDeviceConfiguration = linConfigDeviceConfiguration;
    this.linConfigExportLogs = linConfigExportLogs;
    this.linConfigLaserCalibration = linConfigLaserCalibration;
    this.linConfigNetworkSettings = linConfigNetworkSettings;
    this.linConfigPasswordManager = linConfigPasswordManager;
    this.linConfigPreferencesSettings = linConfigPreferencesSettings;
    this.linConfigRealTimeStatus = linConfigRealTimeStatus;
    this.linConfigRobotConfiguration = linConfigRobotConfiguration;
    this.linConfigRobotInformation = linConfigRobotInformation;
    this.linConfigRunningStatistics = linConfigRunningStatistics;
    this.linConfigVersionUpgrade = linConfigVersionUpgrade;
    this.navHostConfig = navHostConfig;
    this.tvGoHide = tvGoHide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, not a new inflation, so every call yields the same object.
    return rootView;
  }

  @NonNull
  public static FragmentRobotConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root's layout attributes get no container to resolve
    // against, and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent only provides LayoutParams,
    // and attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_robot_configuration, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attachment, so a failed bind leaves the inflated view already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRobotConfigurationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the id reported in the
    // exception.
    int id;
    // Labeled block whose breaks all lead to the single error path below it; the return at its end
    // is the only successful exit.
    missingId: {
      id = R.id.lin_config_camera_calibration;
      // The generic result is cast to LinearLayout on assignment, so a view with this id of
      // another class throws ClassCastException rather than being reported missing.
      LinearLayout linConfigCameraCalibration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigCameraCalibration == null) {
        break missingId;
      }

      id = R.id.lin_config_device_configuration;
      LinearLayout linConfigDeviceConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigDeviceConfiguration == null) {
        break missingId;
      }

      id = R.id.lin_config_export_logs;
      LinearLayout linConfigExportLogs = ViewBindings.findChildViewById(rootView, id);
      if (linConfigExportLogs == null) {
        break missingId;
      }

      id = R.id.lin_config_laser_calibration;
      LinearLayout linConfigLaserCalibration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigLaserCalibration == null) {
        break missingId;
      }

      id = R.id.lin_config_network_settings;
      LinearLayout linConfigNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (linConfigNetworkSettings == null) {
        break missingId;
      }

      id = R.id.lin_config_password_manager;
      LinearLayout linConfigPasswordManager = ViewBindings.findChildViewById(rootView, id);
      if (linConfigPasswordManager == null) {
        break missingId;
      }

      id = R.id.lin_config_preferences_settings;
      LinearLayout linConfigPreferencesSettings = ViewBindings.findChildViewById(rootView, id);
      if (linConfigPreferencesSettings == null) {
        break missingId;
      }

      id = R.id.lin_config_real_time_status;
      LinearLayout linConfigRealTimeStatus = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRealTimeStatus == null) {
        break missingId;
      }

      id = R.id.lin_config_robot_configuration;
      LinearLayout linConfigRobotConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRobotConfiguration == null) {
        break missingId;
      }

      id = R.id.lin_config_robot_information;
      LinearLayout linConfigRobotInformation = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRobotInformation == null) {
        break missingId;
      }

      id = R.id.lin_config_running_statistics;
      LinearLayout linConfigRunningStatistics = ViewBindings.findChildViewById(rootView, id);
      if (linConfigRunningStatistics == null) {
        break missingId;
      }

      id = R.id.lin_config_version_upgrade;
      LinearLayout linConfigVersionUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (linConfigVersionUpgrade == null) {
        break missingId;
      }

      // Order decides the report: if both nav_host_config and tv_go_hide were absent, the message
      // would name nav_host_config because it is checked first.
      id = R.id.nav_host_config;
      FragmentContainerView navHostConfig = ViewBindings.findChildViewById(rootView, id);
      if (navHostConfig == null) {
        break missingId;
      }

      id = R.id.tv_go_hide;
      TextView tvGoHide = ViewBindings.findChildViewById(rootView, id);
      if (tvGoHide == null) {
        break missingId;
      }

      // All fourteen lookups succeeded; the root is cast to LinearLayout, which fails for any
      // other top-level type.
      return new FragmentRobotConfigurationBinding((LinearLayout) rootView,
          linConfigCameraCalibration, linConfigDeviceConfiguration, linConfigExportLogs,
          linConfigLaserCalibration, linConfigNetworkSettings, linConfigPasswordManager,
          linConfigPreferencesSettings, linConfigRealTimeStatus, linConfigRobotConfiguration,
          linConfigRobotInformation, linConfigRunningStatistics, linConfigVersionUpgrade,
          navHostConfig, tvGoHide);
    }
    // getResourceName maps the id left in the variable to a name such as package:id/tv_go_hide,
    // making the failure readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException, the same type whichever of the
    // fourteen lookups failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
