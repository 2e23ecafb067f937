/*
 * Inflates the popup_center_charging_station layout and holds its root LinearLayout together with
 * eleven named children: four buttons, two LinearLayout groups, a text input with its layout, and
 * two labels. Both inflate overloads funnel into bind, which resolves every child before building
 * the object, so all public fields are non-null for the life of the binding. A missing child makes
 * bind throw a NullPointerException naming the first id that could not be found.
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

public final class PopupCenterChargingStationBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete LinearLayout type, which is the view a caller places or
   * shows.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChargingCancel;

  @NonNull
  public final MaterialButton btnChargingConfirm;

  @NonNull
  public final MaterialButton btnChargingMove;

  @NonNull
  public final MaterialButton btnChargingMoveCancel;

  @NonNull
  public final View focusGuard;

  /**
   * Held as LinearLayout, so callers can treat the whole group of views inside it as one unit, for
   * example to change the visibility of the group at once.
   */
  @NonNull
  public final LinearLayout linChargingConfirmCancel;

  /**
   * Also a LinearLayout; it and linChargingConfirmCancel are separate fields, so callers can
   * switch between the two groups independently.
   */
  @NonNull
  public final LinearLayout linChargingMove;

  /**
   * Its id is distinct from tiet_map_name in PopupCenterBuildMapBinding, while til_charging_input,
   * tv_charging_tips and tv_charging_title are shared with that binding.
   */
  @NonNull
  public final TextInputEditText tietChargingDistance;

  @NonNull
  public final TextInputLayout tilChargingInput;

  @NonNull
  public final TextView tvChargingTips;

  @NonNull
  public final TextView tvChargingTitle;

  private PopupCenterChargingStationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChargingCancel, @NonNull MaterialButton btnChargingConfirm,
      @NonNull MaterialButton btnChargingMove, @NonNull MaterialButton btnChargingMoveCancel,
      @NonNull View focusGuard, @NonNull LinearLayout linChargingConfirmCancel,
      @NonNull LinearLayout linChargingMove, @NonNull TextInputEditText tietChargingDistance,
      @NonNull TextInputLayout tilChargingInput, @NonNull TextView tvChargingTips,
      @NonNull TextView tvChargingTitle) {
    this.rootView = rootView;
    this.btnChargingCancel = btnChargingCancel;
    this.btnChargingConfirm = btnChargingConfirm;
    this.btnChargingMove = btnChargingMove;
    this.btnChargingMoveCancel = btnChargingMoveCancel;
    this.focusGuard = focusGuard;
    this.linChargingConfirmCancel = linChargingConfirmCancel;
    this.linChargingMove = linChargingMove;
    this.tietChargingDistance = tietChargingDistance;
    this.tilChargingInput = tilChargingInput;
    this.tvChargingTips = tvChargingTips;
    this.tvChargingTitle = tvChargingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterChargingStationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterChargingStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent only supplies layout params here,
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.popup_center_charging_station, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root after any attaching, so a missing child still throws even though the
    // root may already sit in parent.
    return bind(root);
  }

  @NonNull
  public static PopupCenterChargingStationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is set before each search and left unchanged on break, so the code after the block always
    // reports the lookup that failed.
    missingId: {
      // Order decides what is reported: with both btn_charging_cancel and tv_charging_title
      // absent, only btn_charging_cancel appears in the message.
      id = R.id.btn_charging_cancel;
      MaterialButton btnChargingCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingCancel == null) {
        break missingId;
      }

      id = R.id.btn_charging_confirm;
      MaterialButton btnChargingConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingConfirm == null) {
        break missingId;
      }

      id = R.id.btn_charging_move;
      MaterialButton btnChargingMove = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingMove == null) {
        break missingId;
      }

      id = R.id.btn_charging_move_cancel;
      MaterialButton btnChargingMoveCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnChargingMoveCancel == null) {
        break missingId;
      }

      id = R.id.focusGuard;
      View focusGuard = ViewBindings.findChildViewById(rootView, id);
      if (focusGuard == null) {
        break missingId;
      }

      id = R.id.lin_charging_confirm_cancel;
      LinearLayout linChargingConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (linChargingConfirmCancel == null) {
        break missingId;
      }

      id = R.id.lin_charging_move;
      LinearLayout linChargingMove = ViewBindings.findChildViewById(rootView, id);
      if (linChargingMove == null) {
        break missingId;
      }

      id = R.id.tiet_charging_distance;
      TextInputEditText tietChargingDistance = ViewBindings.findChildViewById(rootView, id);
      if (tietChargingDistance == null) {
        break missingId;
      }

      id = R.id.til_charging_input;
      TextInputLayout tilChargingInput = ViewBindings.findChildViewById(rootView, id);
      if (tilChargingInput == null) {
        break missingId;
      }

      id = R.id.tv_charging_tips;
      TextView tvChargingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingTips == null) {
        break missingId;
      }

      id = R.id.tv_charging_title;
      TextView tvChargingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChargingTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new PopupCenterChargingStationBinding((LinearLayout) rootView, btnChargingCancel,
          btnChargingConfirm, btnChargingMove, btnChargingMoveCancel, focusGuard,
          linChargingConfirmCancel, linChargingMove, tietChargingDistance, tilChargingInput,
          tvChargingTips, tvChargingTitle);
    }
    // Resolves the failing constant to its package:type/entry form, such as one ending in
    // id/lin_charging_move when that group is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as an unchecked NullPointerException, so inflate and bind
    // declare no exceptions to callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
