/*
 * Gives typed access to the popup_bottom_confirm_view layout: a LinearLayout root, two
 * MaterialButtons, a nested LinearLayout and three TextViews. Either inflate overload creates the
 * tree and hands it to bind. bind resolves the six ids in order, so the first one missing is the
 * one reported in the NullPointerException. Only a complete set reaches the private constructor,
 * which stores the views in final fields.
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

public final class PopupBottomConfirmViewBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so the layout's top view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * A LinearLayout found below the root by its own id; it is a separate view from rootView,
   * although both have the same type.
   */
  @NonNull
  public final LinearLayout linConfirmCancel;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  @NonNull
  public final TextView tvCenterOnlyBottomConfirm;

  private PopupBottomConfirmViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull LinearLayout linConfirmCancel, @NonNull TextView tvCenterInputTips,
      @NonNull TextView tvCenterInputTitle, @NonNull TextView tvCenterOnlyBottomConfirm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.linConfirmCancel = linConfirmCancel;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
    this.tvCenterOnlyBottomConfirm = tvCenterOnlyBottomConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the layout root; if attachToParent is true, the root
    // is added to the parent right after.
    View root = inflater.inflate(R.layout.popup_bottom_confirm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomConfirmViewBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups in the order the fields are declared; each one sets id first so that the error
    // path can name it.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.lin_confirm_cancel;
      LinearLayout linConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (linConfirmCancel == null) {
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

      id = R.id.tv_center_only_bottom_confirm;
      TextView tvCenterOnlyBottomConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterOnlyBottomConfirm == null) {
        break missingId;
      }

      // Reached only when all six views were found, so no null ever goes into the constructor.
      return new PopupBottomConfirmViewBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          linConfirmCancel, tvCenterInputTips, tvCenterInputTitle, tvCenterOnlyBottomConfirm);
    }
    // For example, a layout without tv_center_input_title passes four lookups and reports that id
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
