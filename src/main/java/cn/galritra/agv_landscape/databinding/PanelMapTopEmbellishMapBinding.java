/*
 * Gives typed access to the views of the panel_map_top_embellish_map layout: a LinearLayout root
 * with cancel and done MaterialButtons, redo and undo AppCompatImageButtons and a back ImageView.
 * Callers get an instance either by inflating through one of the two inflate overloads or by
 * passing an existing view to bind. Both inflate overloads finish in bind, and it builds the
 * object only after finding all five children, so every public field is non-null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class PanelMapTopEmbellishMapBinding implements ViewBinding {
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
   * Private: bind is the only caller, and it passes only references it has already checked for
   * null.
   */
  private PanelMapTopEmbellishMapBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnDone,
      @NonNull AppCompatImageButton btnEditRedo, @NonNull AppCompatImageButton btnEditUndo,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnEditRedo = btnEditRedo;
    this.btnEditUndo = btnEditUndo;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapTopEmbellishMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopEmbellishMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so the returned view is
    // this layout's LinearLayout and not the parent; with a null parent and true, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.panel_map_top_embellish_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapTopEmbellishMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup and left untouched on a break, so it records the first absent
    // view. Example: if btn_cancel resolves but btn_done does not, id stays R.id.btn_done, the
    // three remaining lookups are skipped, and the message names btn_done.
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

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new PanelMapTopEmbellishMapBinding((LinearLayout) rootView, btnCancel, btnDone,
          btnEditRedo, btnEditUndo, ivBack);
    }
    // Turns the failing numeric id into its package:type/entry name so the exception shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
