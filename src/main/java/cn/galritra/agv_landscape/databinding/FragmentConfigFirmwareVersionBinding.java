/*
 * Inflates the fragment_config_firmware_version layout and keeps six of its descendant views, one
 * LinearLayout and five TextViews, in final fields so callers reach them without repeated lookups.
 * Both inflate overloads end in bind, which looks the ids up in a fixed order and builds the
 * object only when all six are found, otherwise throwing. The layout root is kept as well and
 * returned by getRoot, for use as a fragment's content view.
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

public final class FragmentConfigFirmwareVersionBinding implements ViewBinding {
  /**
   * The view handed to bind; bind casts it to LinearLayout, so a root of any other type fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linConfigUsbInstall;

  @NonNull
  public final TextView tvFirmwareVersionBack;

  @NonNull
  public final TextView tvLeftMotorVersion;

  @NonNull
  public final TextView tvLogListTitle;

  @NonNull
  public final TextView tvMasterBoardVersion;

  @NonNull
  public final TextView tvRightMotorVersion;

  /**
   * Only bind calls this private constructor, and only after every lookup came back non-null, so
   * each field refers to a view that was found.
   */
  private FragmentConfigFirmwareVersionBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout linConfigUsbInstall, @Nullable TextView tvFirmwareVersionBack,
      @Nullable TextView tvLeftMotorVersion, @Nullable TextView tvLogListTitle,
      @Nullable TextView tvMasterBoardVersion, @Nullable TextView tvRightMotorVersion) {
    this.rootView = rootView;
    this.linConfigUsbInstall = linConfigUsbInstall;
    this.tvFirmwareVersionBack = tvFirmwareVersionBack;
    this.tvLeftMotorVersion = tvLeftMotorVersion;
    this.tvLogListTitle = tvLogListTitle;
    this.tvMasterBoardVersion = tvMasterBoardVersion;
    this.tvRightMotorVersion = tvRightMotorVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is not attached anywhere.
   */
  @NonNull
  public static FragmentConfigFirmwareVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigFirmwareVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater size the root for
    // parent without adding it; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_config_firmware_version, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigFirmwareVersionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and stop at the first miss, so if both
    // tv_left_motor_version and tv_log_list_title are absent, only tv_left_motor_version is
    // reported.
    missingId: {
      id = R.id.lin_config_usb_install;
      LinearLayout linConfigUsbInstall = ViewBindings.findChildViewById(rootView, id);
      if (linConfigUsbInstall == null) {
        break missingId;
      }

      id = R.id.tv_firmware_version_back;
      TextView tvFirmwareVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionBack == null) {
        break missingId;
      }

      id = R.id.tv_left_motor_version;
      TextView tvLeftMotorVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftMotorVersion == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      id = R.id.tv_master_board_version;
      TextView tvMasterBoardVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterBoardVersion == null) {
        break missingId;
      }

      id = R.id.tv_right_motor_version;
      TextView tvRightMotorVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvRightMotorVersion == null) {
        break missingId;
      }

      return new FragmentConfigFirmwareVersionBinding((LinearLayout) rootView, linConfigUsbInstall,
          tvFirmwareVersionBack, tvLeftMotorVersion, tvLogListTitle, tvMasterBoardVersion,
          tvRightMotorVersion);
    }
    // Turns the numeric id into its resource name, so a missing tv_log_list_title gives a message
    // ending in "id/tv_log_list_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
