/*
 * Wraps the popup_center_radiobutton_view layout: inflate builds the views and hands the root to
 * bind, which finds six required children and stores them with the LinearLayout root in final
 * fields. bind checks the children in declaration order and, at the first one not found, throws a
 * NullPointerException naming that id instead of returning a partly filled object.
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

public final class PopupCenterRadiobuttonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbMapSave;

  @NonNull
  public final RadioButton rbMapSaveAs;

  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final TextView tvCenterCancel;

  @NonNull
  public final TextView tvCenterConfirm;

  @NonNull
  public final TextView tvCenterTitle;

  /**
   * Stores references only; no listeners or state are set up, so callers wire behaviour after bind
   * returns.
   */
  private PopupCenterRadiobuttonViewBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbMapSave, @NonNull RadioButton rbMapSaveAs,
      @NonNull RadioGroup rgOptions, @NonNull TextView tvCenterCancel,
      @NonNull TextView tvCenterConfirm, @NonNull TextView tvCenterTitle) {
    this.rootView = rootView;
    this.rbMapSave = rbMapSave;
    this.rbMapSaveAs = rbMapSaveAs;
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
  public static PopupCenterRadiobuttonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent and nothing attached, so the caller must
    // add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterRadiobuttonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so the returned view is the layout
    // root and not the parent; the addView below does the attaching.
    View root = inflater.inflate(R.layout.popup_center_radiobutton_view, parent, false);
    // A true flag with a null parent fails here on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterRadiobuttonViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any break out of this block skips the constructor and falls through to the exception below.
    missingId: {
      id = R.id.rb_map_save;
      RadioButton rbMapSave = ViewBindings.findChildViewById(rootView, id);
      if (rbMapSave == null) {
        break missingId;
      }

      id = R.id.rb_map_save_as;
      RadioButton rbMapSaveAs = ViewBindings.findChildViewById(rootView, id);
      if (rbMapSaveAs == null) {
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

      // The root is cast unchecked; a layout whose top element is not a LinearLayout fails here,
      // after all children were found.
      return new PopupCenterRadiobuttonViewBinding((LinearLayout) rootView, rbMapSave, rbMapSaveAs,
          rgOptions, tvCenterCancel, tvCenterConfirm, tvCenterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
