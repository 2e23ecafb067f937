/*
 * Holds final references to the popup_center_task_view layout: a LinearLayout root, four text
 * views and one plain View. inflate creates the layout and passes its root to bind. bind looks up
 * the five children in order and throws a NullPointerException naming the first one not found.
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

public final class PopupCenterTaskViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCenterInputCancel;

  @NonNull
  public final TextView tvCenterInputConfirm;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  /**
   * Typed as a plain View, so only the generic View API is available on it.
   */
  @NonNull
  public final View viewCenterInputDivider;

  /**
   * Private; instances come only from bind, after all five lookups succeed.
   */
  private PopupCenterTaskViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCenterInputCancel, @NonNull TextView tvCenterInputConfirm,
      @NonNull TextView tvCenterInputTips, @NonNull TextView tvCenterInputTitle,
      @NonNull View viewCenterInputDivider) {
    this.rootView = rootView;
    this.tvCenterInputCancel = tvCenterInputCancel;
    this.tvCenterInputConfirm = tvCenterInputConfirm;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
    this.viewCenterInputDivider = viewCenterInputDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterTaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent: nothing is attached and the root gets no
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterTaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for LayoutParams only; attaching is done separately so that inflate
    // returns the root, not the parent.
    View root = inflater.inflate(R.layout.popup_center_task_view, parent, false);
    // Calling with true and a null parent fails on this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterTaskViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The label lets each failed check leave the block with a single break, carrying the failing
    // id to the throw.
    missingId: {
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

      // This is the last lookup, so reaching the constructor means none of the five views was
      // missing.
      id = R.id.view_center_input_divider;
      View viewCenterInputDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterInputDivider == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's top element to be a LinearLayout.
      return new PopupCenterTaskViewBinding((LinearLayout) rootView, tvCenterInputCancel,
          tvCenterInputConfirm, tvCenterInputTips, tvCenterInputTitle, viewCenterInputDivider);
    }
    // For example, a missing tv_center_input_tips leaves its id here, and the message ends with
    // its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
