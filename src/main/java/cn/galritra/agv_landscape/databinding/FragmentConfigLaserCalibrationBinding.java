/*
 * Inflates the fragment_config_laser_calibration layout and keeps fourteen descendant views in
 * final fields: one LinearLayout and thirteen TextViews, twelve of them in a pre group and a rear
 * group of six each. The inflate overloads create the view tree and pass it to bind, and bind is
 * also usable alone on a tree that was already inflated. bind checks the ids one after another and
 * builds the object only when every one is found; the first miss ends the search and throws with
 * that id's resource name. getRoot returns the same root view that bind received.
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

public final class FragmentConfigLaserCalibrationBinding implements ViewBinding {
  /**
   * Set once from bind's argument; bind casts it to LinearLayout, so the layout's top element must
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first view bind looks up; if it is missing, no later id is checked.
   */
  @NonNull
  public final LinearLayout linLaserStartCalibration;

  @NonNull
  public final TextView tvPreLaserRx;

  @NonNull
  public final TextView tvPreLaserRy;

  @NonNull
  public final TextView tvPreLaserRz;

  @NonNull
  public final TextView tvPreLaserX;

  @NonNull
  public final TextView tvPreLaserY;

  @NonNull
  public final TextView tvPreLaserZ;

  @NonNull
  public final TextView tvRearLaserRx;

  @NonNull
  public final TextView tvRearLaserRy;

  @NonNull
  public final TextView tvRearLaserRz;

  @NonNull
  public final TextView tvRearLaserX;

  @NonNull
  public final TextView tvRearLaserY;

  @NonNull
  public final TextView tvRearLaserZ;

  @NonNull
  public final TextView tvTextX;

  /**
   * Private so the only way to build one is through bind, which passes a view in every slot after
   * confirming each lookup succeeded.
   */
  private FragmentConfigLaserCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linLaserStartCalibration, @NonNull TextView tvPreLaserRx,
      @NonNull TextView tvPreLaserRy, @NonNull TextView tvPreLaserRz,
      @NonNull TextView tvPreLaserX, @NonNull TextView tvPreLaserY,
      @NonNull TextView tvPreLaserZ, @NonNull TextView tvRearLaserRx,
      @NonNull TextView tvRearLaserRy, @NonNull TextView tvRearLaserRz,
      @NonNull TextView tvRearLaserX, @NonNull TextView tvRearLaserY,
      @NonNull TextView tvRearLaserZ, @NonNull TextView tvTextX) {
    this.rootView = rootView;
    this.linLaserStartCalibration = linLaserStartCalibration;
    this.tvPreLaserRx = tvPreLaserRx;
    this.tvPreLaserRy = tvPreLaserRy;
    this.tvPreLaserRz = tvPreLaserRz;
    this.tvPreLaserX = tvPreLaserX;
    this.tvPreLaserY = tvPreLaserY;
    this.tvPreLaserZ = tvPreLaserZ;
    this.tvRearLaserRx = tvRearLaserRx;
    this.tvRearLaserRy = tvRearLaserRy;
    this.tvRearLaserRz = tvRearLaserRz;
    this.tvRearLaserX = tvRearLaserX;
    this.tvRearLaserY = tvRearLaserY;
    this.tvRearLaserZ = tvRearLaserZ;
    this.tvTextX = tvTextX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left detached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentConfigLaserCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigLaserCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater create layout params suited to
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_config_laser_calibration, parent, false);
    // Attaching happens here instead of in the inflater; parent must then be non-null, or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigLaserCalibrationBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out with id still naming that view. The order decides what is reported: if
    // tv_pre_laser_z and tv_rear_laser_x are both absent, the error names tv_pre_laser_z, the
    // seventh lookup, since tv_rear_laser_x comes eleventh and is never reached.
    missingId: {
      id = R.id.lin_laser_start_calibration;
      LinearLayout linLaserStartCalibration = ViewBindings.findChildViewById(rootView, id);
      if (linLaserStartCalibration == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_rx;
      TextView tvPreLaserRx = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserRx == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_ry;
      TextView tvPreLaserRy = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserRy == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_rz;
      TextView tvPreLaserRz = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserRz == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_x;
      TextView tvPreLaserX = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserX == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_y;
      TextView tvPreLaserY = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserY == null) {
        break missingId;
      }

      id = R.id.tv_pre_laser_z;
      TextView tvPreLaserZ = ViewBindings.findChildViewById(rootView, id);
      if (tvPreLaserZ == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_rx;
      TextView tvRearLaserRx = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserRx == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_ry;
      TextView tvRearLaserRy = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserRy == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_rz;
      TextView tvRearLaserRz = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserRz == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_x;
      TextView tvRearLaserX = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserX == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_y;
      TextView tvRearLaserY = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserY == null) {
        break missingId;
      }

      id = R.id.tv_rear_laser_z;
      TextView tvRearLaserZ = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLaserZ == null) {
        break missingId;
      }

      // The last of the fourteen lookups; getting here means the thirteen before it all succeeded.
      id = R.id.tv_text_x;
      TextView tvTextX = ViewBindings.findChildViewById(rootView, id);
      if (tvTextX == null) {
        break missingId;
      }

      // Only reached when every lookup found its view.
      return new FragmentConfigLaserCalibrationBinding((LinearLayout) rootView,
          linLaserStartCalibration, tvPreLaserRx, tvPreLaserRy, tvPreLaserRz, tvPreLaserX,
          tvPreLaserY, tvPreLaserZ, tvRearLaserRx, tvRearLaserRy, tvRearLaserRz, tvRearLaserX,
          tvRearLaserY, tvRearLaserZ, tvTextX);
    }
    // The resource name is the full id name, so a missing tv_text_x gives a message ending in
    // "id/tv_text_x".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
