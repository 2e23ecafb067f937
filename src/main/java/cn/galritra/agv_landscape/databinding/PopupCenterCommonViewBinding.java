/*
 * Binds the layout popup_center_common_view to an object that holds its LinearLayout root, one
 * ImageView and four TextViews as final fields, so callers reach them without repeated id lookups.
 * Each inflate overload builds the view tree and hands its root to bind. bind finds every child by
 * id and only then calls the private constructor. bind can also be called directly on a tree
 * inflated elsewhere, and each instance stays tied to the one tree it was bound with.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCenterCommonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCenterInputTitleIcon;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterCommonViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCenterInputTitleIcon, @NonNull TextView tvCenterInputCancel,
      @NonNull TextView tvCenterInputConfirm, @NonNull TextView tvCenterInputTips,
      @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.ivCenterInputTitleIcon = ivCenterInputTitleIcon;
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
  public static PopupCenterCommonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterCommonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here, because attachToRoot is kept false and
    // the root is added below instead; passing attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.popup_center_common_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in a fixed order, and a binding is returned only when all five are
   * found. For example, with no tv_center_input_cancel in the tree the exception names that id,
   * and the three later lookups never run.
   */
  @NonNull
  public static PopupCenterCommonViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.iv_center_input_title_icon;
      ImageView ivCenterInputTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterInputTitleIcon == null) {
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

      return new PopupCenterCommonViewBinding((LinearLayout) rootView, ivCenterInputTitleIcon,
          tvCenterInputCancel, tvCenterInputConfirm, tvCenterInputTips, tvCenterInputTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
