/*
 * Exposes the four controls of the panel_map_top_station_edit layout as final fields on a
 * LinearLayout root. The no-parent inflate forwards to the three-argument overload, which inflates
 * the layout, attaches it if asked, and calls bind. bind resolves each id in turn and either
 * builds the binding or throws with the name of the missing id. The class keeps no other state.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

/**
 * Its ids match those of the route-edit panel, but each binding searches only its own root, so
 * both panels can be bound at the same time without mixing up their buttons.
 */
public final class PanelMapTopStationEditBinding implements ViewBinding {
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

  private PanelMapTopStationEditBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnDone,
      @NonNull AppCompatImageButton btnEditRedo, @NonNull AppCompatImageButton btnEditUndo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnEditRedo = btnEditRedo;
    this.btnEditUndo = btnEditUndo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapTopStationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root in the XML yield no layout params until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopStationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.panel_map_top_station_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapTopStationEditBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup is still available after
    // the break.
    int id;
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

      return new PanelMapTopStationEditBinding((LinearLayout) rootView, btnCancel, btnDone,
          btnEditRedo, btnEditUndo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer; for example, it ends in
    // id/btn_edit_redo when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
