/*
 * Gives typed access to the views of the panel_map_top_rotate_map layout: a LinearLayout root with
 * cancel and done MaterialButtons, redo and undo AppCompatImageButtons and a back ImageView. An
 * instance comes either from one of the two inflate overloads or from calling bind directly on an
 * inflated view. Both inflate overloads end in bind, which finds all five children before the
 * private constructor runs, so every public field is non-null.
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

public final class PanelMapTopRotateMapBinding implements ViewBinding {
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
   * Private, so instances are built only by bind with references it has already checked.
   */
  private PanelMapTopRotateMapBinding(@NonNull LinearLayout rootView,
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
  public static PanelMapTopRotateMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopRotateMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, which keeps root as the LinearLayout of this layout
    // while parent supplies layout params; with attachToParent true and a null parent, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.panel_map_top_rotate_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapTopRotateMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is set just before each lookup, breaking out leaves it on the first view that is
    // missing. Example: if btn_cancel is absent, id stays R.id.btn_cancel and none of the later
    // four lookups run.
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

      // Any root that is not a LinearLayout makes this cast throw ClassCastException.
      return new PanelMapTopRotateMapBinding((LinearLayout) rootView, btnCancel, btnDone,
          btnEditRedo, btnEditUndo, ivBack);
    }
    // Looks up the package:type/entry name for the id left by the failed lookup so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
