/*
 * Binds the fragment_config_version_management layout under a LinearLayout root. It holds two
 * ConstraintLayout rows, for control and firmware version, and four TextViews: two version labels
 * and two named tvLog1 and tvLog2. inflate hands a freshly built tree to bind, and bind looks up
 * the six ids in a fixed order. It constructs the binding only if all six are found and otherwise
 * throws with the name of the first missing id. The fields are final references, and filling in
 * version text or handling row clicks happens elsewhere.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigVersionManagementBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clControlVersion;

  @NonNull
  public final ConstraintLayout clFirmwareVersion;

  @NonNull
  public final TextView tvConfigControlVersion;

  @NonNull
  public final TextView tvFirmwareVersion;

  @NonNull
  public final TextView tvLog1;

  @NonNull
  public final TextView tvLog2;

  private FragmentConfigVersionManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clControlVersion,
      @NonNull ConstraintLayout clFirmwareVersion,
      @NonNull TextView tvConfigControlVersion, @NonNull TextView tvFirmwareVersion,
      @NonNull TextView tvLog1, @NonNull TextView tvLog2) {
    this.rootView = rootView;
    this.clControlVersion = clControlVersion;
    this.clFirmwareVersion = clFirmwareVersion;
    this.tvConfigControlVersion = tvConfigControlVersion;
    this.tvFirmwareVersion = tvFirmwareVersion;
    this.tvLog1 = tvLog1;
    this.tvLog2 = tvLog2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as cast in bind.
    return rootView;
  }

  @NonNull
  public static FragmentConfigVersionManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root receives no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigVersionManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, because LayoutInflater would then return the parent and
    // bind would search the wrong view. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_config_version_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigVersionManagementBinding bind(@NonNull View rootView) {
    int id;
    // id records each lookup before it happens, so leaving the block by break keeps the missing
    // id. For example, a layout that has every view except tv_log_2 gets past five checks and
    // reports R.id.tv_log_2.
    missingId: {
      id = R.id.cl_control_version;
      ConstraintLayout clControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (clControlVersion == null) {
        break missingId;
      }

      id = R.id.cl_firmware_version;
      ConstraintLayout clFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (clFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_config_control_version;
      TextView tvConfigControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigControlVersion == null) {
        break missingId;
      }

      id = R.id.tv_firmware_version;
      TextView tvFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.tv_log_1;
      TextView tvLog1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog1 == null) {
        break missingId;
      }

      id = R.id.tv_log_2;
      TextView tvLog2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog2 == null) {
        break missingId;
      }

      // All six views were found. The LinearLayout cast throws if the layout root is of another
      // type.
      return new FragmentConfigVersionManagementBinding((LinearLayout) rootView, clControlVersion,
          clFirmwareVersion, tvConfigControlVersion, tvFirmwareVersion, tvLog1, tvLog2);
    }
    // getResourceName produces the readable name of the missing id for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
