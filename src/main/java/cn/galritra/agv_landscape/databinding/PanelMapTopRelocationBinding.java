/*
 * Gives typed access to the views of the panel_map_top_relocation layout: a LinearLayout root with
 * cancel and done MaterialButtons, redo and undo AppCompatImageButtons, a back ImageView and a
 * title TextView. Callers obtain an instance from one of the two inflate overloads or by calling
 * bind on an existing view. Both inflate overloads hand the inflated root to bind. bind resolves
 * all six children before calling the private constructor, so a returned binding holds no null
 * fields and a layout lacking any id fails at once.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class PanelMapTopRelocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final AppCompatImageButton btnEditRedo;

  @NonNull
  public final AppCompatImageButton btnEditUndo;

  @NonNull
  public final ImageView ivBack;

  /**
   * Unlike the other fields, this one is a plain TextView; bind still requires it, so a layout
   * without tv_relocation_title cannot be bound.
   */
  @NonNull
  public final TextView tvRelocationTitle;

  /**
   * Private: bind alone creates instances, and only once all six views are found.
   */
  private PanelMapTopRelocationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnDone,
      @NonNull AppCompatImageButton btnEditRedo, @NonNull AppCompatImageButton btnEditUndo,
      @NonNull ImageView ivBack, @NonNull TextView tvRelocationTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnEditRedo = btnEditRedo;
    this.btnEditUndo = btnEditUndo;
    this.ivBack = ivBack;
    this.tvRelocationTitle = tvRelocationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapTopRelocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopRelocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is this layout's LinearLayout and parent only supplies
    // layout params. When attachToParent is true, the add is done below, and a null parent then
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.panel_map_top_relocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapTopRelocationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup and keeps its value on a break, so it names the first
    // missing view. Example: if only tv_relocation_title is absent, the first five lookups
    // succeed, id stays R.id.tv_relocation_title, and the message names that entry.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_edit_redo;
      AppCompatImageButton btnEditRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditRedo == null) {
        break missingId;
      }

      id = R.id.btn_edit_undo;
      AppCompatImageButton btnEditUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnEditUndo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_relocation_title;
      TextView tvRelocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRelocationTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a LinearLayout.
      return new PanelMapTopRelocationBinding((LinearLayout) rootView, btnCancel, btnDone,
          btnEditRedo, btnEditUndo, ivBack, tvRelocationTitle);
    }
    // Converts the id held at the break into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
