/*
 * Binds the layout popup_center_input_password_view: a LinearLayout root with a TextInputEditText,
 * a TextInputLayout and three TextViews. Either inflate overload inflates the layout and hands the
 * root to bind. bind resolves every child by id before the private constructor stores them in
 * final fields. An instance therefore refers to one tree only, and getRoot returns the same
 * LinearLayout each time.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PopupCenterInputPasswordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The edit text and the TextInputLayout are found by their own ids and kept as two fields, so
   * callers can set text through one and error or hint state through the other without casting.
   */
  @NonNull
  public final TextInputEditText editCenterInput;

  @NonNull
  public final TextInputLayout tilCenterInput;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterInputPasswordViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editCenterInput, @NonNull TextInputLayout tilCenterInput,
      @NonNull TextView tvCenterInputCancel, @NonNull TextView tvCenterInputConfirm,
      @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.editCenterInput = editCenterInput;
    this.tilCenterInput = tilCenterInput;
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
  public static PopupCenterInputPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterInputPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params, because attachToRoot is false here; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.popup_center_input_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * edit_center_input is searched before til_center_input, so a tree missing both reports the edit
   * text. The first missing id ends the search, and no binding is returned unless all five
   * children were found.
   */
  @NonNull
  public static PopupCenterInputPasswordViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.edit_center_input;
      TextInputEditText editCenterInput = ViewBindings.findChildViewById(rootView, id);
      if (editCenterInput == null) {
        break missingId;
      }

      id = R.id.til_center_input;
      TextInputLayout tilCenterInput = ViewBindings.findChildViewById(rootView, id);
      if (tilCenterInput == null) {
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

      // This cast runs only after every lookup succeeded, so a non-LinearLayout root fails here
      // with a ClassCastException.
      return new PopupCenterInputPasswordViewBinding((LinearLayout) rootView, editCenterInput,
          tilCenterInput, tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
