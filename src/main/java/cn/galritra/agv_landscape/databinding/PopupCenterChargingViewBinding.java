/*
 * Inflates the popup_center_charging_view layout and holds its root LinearLayout, a RadioGroup
 * with two RadioButtons, and three TextViews. Both inflate overloads end in bind, which resolves
 * all six children before construction, so every public field is non-null. If any child is
 * missing, bind throws a NullPointerException naming the first absent id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterChargingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up from the root, not through rgOptions, so bind does not depend on where this button
   * sits in the tree under the root.
   */
  @NonNull
  public final RadioButton rbGenerateChargingStations;

  @NonNull
  public final RadioButton rbUpdateChargingPosition;

  /**
   * Held separately from its buttons, so callers can read the checked choice from the group or set
   * a button directly.
   */
  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvCenterTitle;

  private PopupCenterChargingViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbGenerateChargingStations,
      @NonNull RadioButton rbUpdateChargingPosition, @NonNull RadioGroup rgOptions,
      @NonNull TextView tvCenterCancel, @NonNull TextView tvCenterConfirm,
      @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.rbGenerateChargingStations = rbGenerateChargingStations;
    this.rbUpdateChargingPosition = rbUpdateChargingPosition;
    this.rgOptions = rgOptions;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
    this.tvCenterTitle = tvCenterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterChargingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterChargingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent, if given, only supplies layout params, and
    // addView below attaches on request.
    View root = inflater.inflate(R.layout.popup_center_charging_view, parent, false);
    // A true flag needs a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterChargingViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup assigns id first, so a break leaves id on the child that was not found.
    missingId: {
      // Buttons are checked before the group, so if both a button and rg_options are absent, the
      // button is the one reported.
      id = R.id.rb_generate_charging_stations;
      RadioButton rbGenerateChargingStations = ViewBindings.findChildViewById(rootView, id);
      if (rbGenerateChargingStations == null) {
        break missingId;
      }

      id = R.id.rb_update_charging_position;
      RadioButton rbUpdateChargingPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbUpdateChargingPosition == null) {
        break missingId;
      }

      id = R.id.rg_options;
      RadioGroup rgOptions = ViewBindings.findChildViewById(rootView, id);
      if (rgOptions == null) {
        break missingId;
      }

      id = R.id.tv_center_cancel;
      TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_confirm;
      TextView tvCenterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterConfirm == null) {
        break missingId;
      }

      id = R.id.tv_center_title;
      TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      // All six children were found; the cast still throws ClassCastException if the root is not a
      // LinearLayout.
      return new PopupCenterChargingViewBinding((LinearLayout) rootView, rbGenerateChargingStations,
          rbUpdateChargingPosition, rgOptions, tvCenterCancel, tvCenterConfirm, tvCenterTitle);
    }
    // The resource name has the package:type/entry form, e.g. ending in id/tv_center_confirm when
    // only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
