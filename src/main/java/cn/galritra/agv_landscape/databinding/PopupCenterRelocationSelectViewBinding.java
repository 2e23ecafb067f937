/*
 * Gives typed access to the popup_center_relocation_select_view layout: its LinearLayout root and
 * six children, namely two radio buttons, a radio group and three text views. A caller either
 * inflates through inflate, optionally into a parent, or binds an existing root. Both routes meet
 * in bind, which must find every child before the constructor runs. A missing child stops binding
 * with a NullPointerException carrying its resource name.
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

public final class PopupCenterRelocationSelectViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbAllPosition;

  @NonNull
  public final RadioButton rbSelectPosition;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvCenterTitle;

  private PopupCenterRelocationSelectViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbAllPosition, @NonNull RadioButton rbSelectPosition,
      @NonNull RadioGroup rgOptions, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.rbAllPosition = rbAllPosition;
    this.rbSelectPosition = rbSelectPosition;
    this.rgOptions = rgOptions;
    this.tvCenterCancel = tvCenterCancel;
    this.tvCenterConfirm = tvCenterConfirm;
    this.tvCenterTitle = tvCenterTitle;
  }

  /**
   * Returns the same root instance on every call; the binding never replaces it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterRelocationSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so this form cannot fail on addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterRelocationSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's LayoutParams for it, while attach
    // stays false so inflate returns the root itself for bind.
    View root = inflater.inflate(R.layout.popup_center_relocation_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterRelocationSelectViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom, so only the first missing id is reported even if several are
    // absent.
    missingId: {
      // For example, if only rb_select_position is missing, rbAllPosition is found, id is
      // reassigned to rb_select_position, the null check breaks out, and that name ends the
      // message.
      id = R.id.rb_all_position;
      RadioButton rbAllPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbAllPosition == null) {
        break missingId;
      }

      id = R.id.rb_select_position;
      RadioButton rbSelectPosition = ViewBindings.findChildViewById(rootView, id);
      if (rbSelectPosition == null) {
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

      return new PopupCenterRelocationSelectViewBinding((LinearLayout) rootView, rbAllPosition,
          rbSelectPosition, rgOptions, tvCenterCancel, tvCenterConfirm, tvCenterTitle);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
