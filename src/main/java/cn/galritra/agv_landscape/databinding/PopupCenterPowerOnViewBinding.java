/*
 * Inflates or wraps the popup_center_power_on_view layout and exposes its LinearLayout root plus
 * nine child views as final typed fields. Both inflate overloads end in bind, and bind can also be
 * called directly on a root that was inflated elsewhere. bind resolves every child in a fixed
 * order and builds the object only when all nine are present. Otherwise the first absent id aborts
 * binding and is reported by resource name in a NullPointerException.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PopupCenterPowerOnViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the passed view to LinearLayout, so a layout whose top
   * element is any other view type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPowerOn;

  @NonNull
  public final MaterialButton btnRoboticsPowerOff;

  /**
   * Declared as a LinearLayout, so click handling on it goes through the generic View API rather
   * than a button class.
   */
  @NonNull
  public final LinearLayout btnRoboticsStatusIdle;

  @NonNull
  public final MaterialButton btnRoboticsUnlock;

  @NonNull
  public final View focusGuard;

  @NonNull
  public final TextInputEditText itPayloadValue;

  @NonNull
  public final TextInputLayout tiPayload;

  @NonNull
  public final TextView tvRoboticStatus;

  @NonNull
  public final TextView tvRoboticsTips;

  /**
   * Private, so bind is the only way to get an instance, and every field is non-null once one
   * exists.
   */
  private PopupCenterPowerOnViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPowerOn, @NonNull MaterialButton btnRoboticsPowerOff,
      @NonNull LinearLayout btnRoboticsStatusIdle, @NonNull MaterialButton btnRoboticsUnlock,
      @NonNull View focusGuard, @NonNull TextInputEditText itPayloadValue,
      @NonNull TextInputLayout tiPayload, @NonNull TextView tvRoboticStatus,
      @NonNull TextView tvRoboticsTips) {
    this.rootView = rootView;
    this.btnPowerOn = btnPowerOn;
    this.btnRoboticsPowerOff = btnRoboticsPowerOff;
    this.btnRoboticsStatusIdle = btnRoboticsStatusIdle;
    this.btnRoboticsUnlock = btnRoboticsUnlock;
    this.focusGuard = focusGuard;
    this.itPayloadValue = itPayloadValue;
    this.tiPayload = tiPayload;
    this.tvRoboticStatus = tvRoboticStatus;
    this.tvRoboticsTips = tvRoboticsTips;
  }

  /**
   * Narrows the interface's View return type to LinearLayout so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterPowerOnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterPowerOnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams that match it. Attach stays false
    // because inflate would otherwise return the parent instead of the layout's root, which bind
    // needs.
    View root = inflater.inflate(R.layout.popup_center_power_on_view, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterPowerOnViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_power_on;
      MaterialButton btnPowerOn = ViewBindings.findChildViewById(rootView, id);
      if (btnPowerOn == null) {
        break missingId;
      }

      id = R.id.btn_robotics_power_off;
      MaterialButton btnRoboticsPowerOff = ViewBindings.findChildViewById(rootView, id);
      if (btnRoboticsPowerOff == null) {
        break missingId;
      }

      id = R.id.btn_robotics_status_idle;
      LinearLayout btnRoboticsStatusIdle = ViewBindings.findChildViewById(rootView, id);
      if (btnRoboticsStatusIdle == null) {
        break missingId;
      }

      id = R.id.btn_robotics_unlock;
      MaterialButton btnRoboticsUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnRoboticsUnlock == null) {
        break missingId;
      }

      id = R.id.focusGuard;
      View focusGuard = ViewBindings.findChildViewById(rootView, id);
      if (focusGuard == null) {
        break missingId;
      }

      id = R.id.it_payload_value;
      TextInputEditText itPayloadValue = ViewBindings.findChildViewById(rootView, id);
      if (itPayloadValue == null) {
        break missingId;
      }

      id = R.id.ti_payload;
      TextInputLayout tiPayload = ViewBindings.findChildViewById(rootView, id);
      if (tiPayload == null) {
        break missingId;
      }

      id = R.id.tv_robotic_status;
      TextView tvRoboticStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticStatus == null) {
        break missingId;
      }

      id = R.id.tv_robotics_tips;
      TextView tvRoboticsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRoboticsTips == null) {
        break missingId;
      }

      return new PopupCenterPowerOnViewBinding((LinearLayout) rootView, btnPowerOn,
          btnRoboticsPowerOff, btnRoboticsStatusIdle, btnRoboticsUnlock, focusGuard, itPayloadValue,
          tiPayload, tvRoboticStatus, tvRoboticsTips);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // btn_robotics_unlock is absent, the first three views were found and its package:id/entry
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
