/*
 * Inflates the popup_center_build_map layout and keeps typed references to its root LinearLayout
 * and eight named children, so callers reach the views through fields instead of repeated lookups.
 * Both inflate overloads end in bind, which finds every child by id before the private constructor
 * runs, so a returned instance never holds a null field. If a child is absent, bind throws a
 * NullPointerException naming the first missing id rather than returning a partial object.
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

public final class PopupCenterBuildMapBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its LinearLayout type instead
   * of plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRenameCancel;

  @NonNull
  public final MaterialButton btnRenameConfirm;

  @NonNull
  public final MaterialButton btnRenameConfirmAndApply;

  /**
   * Typed as plain View because bind needs no subclass of it; the same R.id.focusGuard constant is
   * also looked up by both charging station bindings.
   */
  @NonNull
  public final View focusGuard;

  @NonNull
  public final TextInputEditText tietMapName;

  /**
   * Shares its id constant, like the two TextView ids below it, with
   * PopupCenterChargingStationBinding, so an error naming til_charging_input does not by itself
   * tell which layout failed.
   */
  @NonNull
  public final TextInputLayout tilChargingInput;

  @NonNull
  public final TextView tvChargingTips;

  @NonNull
  public final TextView tvChargingTitle;

  private PopupCenterBuildMapBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnRenameCancel, @NonNull MaterialButton btnRenameConfirm,
      @NonNull MaterialButton btnRenameConfirmAndApply, @NonNull View focusGuard,
      @NonNull TextInputEditText tietMapName, @NonNull TextInputLayout tilChargingInput,
      @NonNull TextView tvChargingTips, @NonNull TextView tvChargingTitle) {
    this.rootView = rootView;
    this.btnRenameCancel = btnRenameCancel;
    this.btnRenameConfirm = btnRenameConfirm;
    this.btnRenameConfirmAndApply = btnRenameConfirmAndApply;
    this.focusGuard = focusGuard;
    this.tietMapName = tietMapName;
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
  public static PopupCenterBuildMapBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build layout params from, and false keeps
    // the root detached, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterBuildMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent is only used to build layout params;
    // attaching happens in the next step, and bind sees the same root either way.
    View root = inflater.inflate(R.layout.popup_center_build_map, parent, false);
    // A true flag requires a non-null parent; the one-argument overload passes false, so it never
    // reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterBuildMapBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path; id always holds the
    // constant of the lookup that failed, because it is assigned before each search.
    missingId: {
      // Lookups run in this fixed order, so if both btn_rename_cancel and tiet_map_name were
      // absent, the message would name btn_rename_cancel.
      id = R.id.btn_rename_cancel;
      MaterialButton btnRenameCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameCancel == null) {
        break missingId;
      }

      id = R.id.btn_rename_confirm;
      MaterialButton btnRenameConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameConfirm == null) {
        break missingId;
      }

      id = R.id.btn_rename_confirm_and_apply;
      MaterialButton btnRenameConfirmAndApply = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameConfirmAndApply == null) {
        break missingId;
      }

      id = R.id.focusGuard;
      View focusGuard = ViewBindings.findChildViewById(rootView, id);
      if (focusGuard == null) {
        break missingId;
      }

      id = R.id.tiet_map_name;
      TextInputEditText tietMapName = ViewBindings.findChildViewById(rootView, id);
      if (tietMapName == null) {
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

      // Reached only after all eight children were found; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new PopupCenterBuildMapBinding((LinearLayout) rootView, btnRenameCancel,
          btnRenameConfirm, btnRenameConfirmAndApply, focusGuard, tietMapName, tilChargingInput,
          tvChargingTips, tvChargingTitle);
    }
    // Gives the full package:type/entry name, so if only btn_rename_confirm is absent the message
    // ends in id/btn_rename_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked exception, so callers of inflate or bind need no try block and a
    // layout mismatch shows up at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
