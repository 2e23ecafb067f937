/*
 * Inflates the popup_center_checkbox_view layout and keeps its root LinearLayout, three
 * MaterialCheckBox views and three TextViews as typed fields. Both inflate overloads end in bind,
 * which finds every child by id before construction, so no public field can be null. A missing
 * child makes bind throw a NullPointerException naming the first absent id.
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

import com.google.android.material.checkbox.MaterialCheckBox;

public final class PopupCenterCheckboxViewBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts the root to this type after all six lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three check boxes are separate fields with no grouping object, so any rule linking their
   * checked states has to be applied by the caller.
   */
  @NonNull
  public final MaterialCheckBox cbLeftMotor;

  @NonNull
  public final MaterialCheckBox cbMasterBoard;

  @NonNull
  public final MaterialCheckBox cbRightMotor;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterCheckboxViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox cbLeftMotor, @NonNull MaterialCheckBox cbMasterBoard,
      @NonNull MaterialCheckBox cbRightMotor, @NonNull TextView tvCenterInputCancel,
      @NonNull TextView tvCenterInputConfirm, @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.cbLeftMotor = cbLeftMotor;
    this.cbMasterBoard = cbMasterBoard;
    this.cbRightMotor = cbRightMotor;
    this.tvCenterInputCancel = tvCenterInputCancel;
    this.tvCenterInputConfirm = tvCenterInputConfirm;
    this.tvCenterInputTitle = tvCenterInputTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterCheckboxViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false inflate the root detached, without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterCheckboxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; parent only shapes layout params, and the addView
    // below attaches when requested.
    View root = inflater.inflate(R.layout.popup_center_checkbox_view, parent, false);
    // Needs a non-null parent when true; the one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterCheckboxViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each search and untouched on break, so it names the failed lookup
    // when control reaches the error path.
    missingId: {
      // Lookups follow this order, so if cb_left_motor and tv_center_input_title are both absent,
      // cb_left_motor is reported.
      id = R.id.cb_left_motor;
      MaterialCheckBox cbLeftMotor = ViewBindings.findChildViewById(rootView, id);
      if (cbLeftMotor == null) {
        break missingId;
      }

      id = R.id.cb_master_board;
      MaterialCheckBox cbMasterBoard = ViewBindings.findChildViewById(rootView, id);
      if (cbMasterBoard == null) {
        break missingId;
      }

      id = R.id.cb_right_motor;
      MaterialCheckBox cbRightMotor = ViewBindings.findChildViewById(rootView, id);
      if (cbRightMotor == null) {
        break missingId;
      }

      id = R.id.tv_center_input_cancel;
      TextView tvCenterInputCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputCancel == null) {
        break missingId;
      }

      id = R.id.tv_center_input_confirm;
      TextView tvCenterInputConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputConfirm == null) {
        break missingId;
      }

      id = R.id.tv_center_input_title;
      TextView tvCenterInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputTitle == null) {
        break missingId;
      }

      // Reached only once every child was found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new PopupCenterCheckboxViewBinding((LinearLayout) rootView, cbLeftMotor, cbMasterBoard,
          cbRightMotor, tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTitle);
    }
    // Gives package:type/entry, so an absent cb_right_motor yields a message ending in
    // id/cb_right_motor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
