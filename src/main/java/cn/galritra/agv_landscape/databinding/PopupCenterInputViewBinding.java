/*
 * Binds the layout popup_center_input_view: a LinearLayout root with an EditText, an ImageView and
 * four TextViews. Both inflate overloads inflate the layout detached and pass its root to bind.
 * bind checks each child by id and builds the binding only when all six exist. The fields are
 * final and public, so callers read the views directly, and one instance always refers to the tree
 * it was bound with.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterInputViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain EditText, so whichever EditText subclass the layout uses is reachable only
   * through the EditText API unless the caller casts.
   */
  @NonNull
  public final EditText editCenterInput;

  @NonNull
  public final ImageView ivCenterInputClear;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterInputViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCenterInput, @NonNull ImageView ivCenterInputClear,
      @NonNull TextView tvCenterInputCancel, @NonNull TextView tvCenterInputConfirm,
      @NonNull TextView tvCenterInputTips, @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.editCenterInput = editCenterInput;
    this.ivCenterInputClear = ivCenterInputClear;
    this.tvCenterInputCancel = tvCenterInputCancel;
    this.tvCenterInputConfirm = tvCenterInputConfirm;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root without parent layout params and unattached, so the
    // caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching happens only through the branch below; asking for
    // it with a null parent throws there.
    View root = inflater.inflate(R.layout.popup_center_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run edit_center_input, clear icon, cancel, confirm, tips, title, and stop at the first
   * view that is not found. For example, a tree lacking tv_center_input_tips fails naming that id
   * after four successful lookups, and the title is never searched.
   */
  @NonNull
  public static PopupCenterInputViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.edit_center_input;
      EditText editCenterInput = ViewBindings.findChildViewById(rootView, id);
      if (editCenterInput == null) {
        break missingId;
      }

      id = R.id.iv_center_input_clear;
      ImageView ivCenterInputClear = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterInputClear == null) {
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

      id = R.id.tv_center_input_tips;
      TextView tvCenterInputTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputTips == null) {
        break missingId;
      }

      id = R.id.tv_center_input_title;
      TextView tvCenterInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterInputTitle == null) {
        break missingId;
      }

      // The root is cast only after all six children were found; a root of another class fails
      // with a ClassCastException here.
      return new PopupCenterInputViewBinding((LinearLayout) rootView, editCenterInput,
          ivCenterInputClear, tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTips,
          tvCenterInputTitle);
    }
    // The kept id becomes a package:type/entry name for the message, and getResourceName throws if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
