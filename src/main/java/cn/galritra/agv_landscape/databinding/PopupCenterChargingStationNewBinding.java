/*
 * Inflates the popup_center_charging_station_new layout and holds its root LinearLayout plus nine
 * named children, which are the fields of PopupCenterChargingStationBinding without
 * tietChargingDistance and tilChargingInput. Both inflate overloads end in bind, which finds each
 * child by id before constructing, so no public field is ever null. A missing child makes bind
 * throw a NullPointerException naming the first id it could not find.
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

public final class PopupCenterChargingStationNewBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its LinearLayout type; bind casts the root to this type only
   * after all children are found.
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

  /**
   * The same R.id.focusGuard constant is looked up by the other charging station binding and the
   * build map binding, so the error message alone does not say which layout lacks it.
   */
  @NonNull
  public final View focusGuard;

  /**
   * Since this class and PopupCenterChargingStationBinding share no common type beyond
   * ViewBinding, code that handles both must read fields such as this from each class separately.
   */
  @NonNull
  public final LinearLayout linChargingConfirmCancel;

  @NonNull
  public final LinearLayout linChargingMove;

  @NonNull
  public final TextView tvChargingTips;

  @NonNull
  public final TextView tvChargingTitle;

  private PopupCenterChargingStationNewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChargingCancel, @NonNull MaterialButton btnChargingConfirm,
      @NonNull MaterialButton btnChargingMove, @NonNull MaterialButton btnChargingMoveCancel,
      @NonNull View focusGuard, @NonNull LinearLayout linChargingConfirmCancel,
      @NonNull LinearLayout linChargingMove, @NonNull TextView tvChargingTips,
      @NonNull TextView tvChargingTitle) {
    this.rootView = rootView;
    this.btnChargingCancel = btnChargingCancel;
    this.btnChargingConfirm = btnChargingConfirm;
    this.btnChargingMove = btnChargingMove;
    this.btnChargingMoveCancel = btnChargingMoveCancel;
    this.focusGuard = focusGuard;
    this.linChargingConfirmCancel = linChargingConfirmCancel;
    this.linChargingMove = linChargingMove;
    this.tvChargingTips = tvChargingTips;
    this.tvChargingTitle = tvChargingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterChargingStationNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false leave the root detached and without parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterChargingStationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only provides layout params, and addView
    // below attaches when asked.
    View root = inflater.inflate(R.layout.popup_center_charging_station_new, parent, false);
    // Needs a non-null parent when true; the one-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterChargingStationNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks to the error path after the block, where id still holds the constant
    // that was being searched for.
    missingId: {
      // The fixed lookup order means the earliest absent child in this list is the one named, for
      // example btn_charging_cancel ahead of tv_charging_tips.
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

      // Runs only after all nine lookups succeeded; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new PopupCenterChargingStationNewBinding((LinearLayout) rootView, btnChargingCancel,
          btnChargingConfirm, btnChargingMove, btnChargingMoveCancel, focusGuard,
          linChargingConfirmCancel, linChargingMove, tvChargingTips, tvChargingTitle);
    }
    // Yields the package:type/entry name, so an absent btn_charging_move_cancel produces a message
    // ending in id/btn_charging_move_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
