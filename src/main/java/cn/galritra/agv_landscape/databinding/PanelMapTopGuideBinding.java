/*
 * Gives typed access to the views of the panel_map_top_guide layout: a LinearLayout root with
 * delete, guide-redo and guide-undo AppCompatImageButtons, a back ImageView and a TextView for the
 * map name. Both inflate overloads end by passing the inflated root to bind, which callers may
 * also use on a view they inflated themselves. bind finds all five children before the private
 * constructor runs, so a returned binding has no null fields.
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

public final class PanelMapTopGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final AppCompatImageButton btnGuideRedo;

  @NonNull
  public final AppCompatImageButton btnGuideUndo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvMapName;

  /**
   * Private, so an instance exists only after bind has resolved every child view.
   */
  private PanelMapTopGuideBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnDelete, @NonNull AppCompatImageButton btnGuideRedo,
      @NonNull AppCompatImageButton btnGuideUndo, @NonNull ImageView ivBack,
      @NonNull TextView tvMapName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnGuideRedo = btnGuideRedo;
    this.btnGuideUndo = btnGuideUndo;
    this.ivBack = ivBack;
    this.tvMapName = tvMapName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapTopGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapTopGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is withheld from the inflater so parent only shapes the layout params and
    // root stays the LinearLayout; attaching happens next, and a true flag with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.panel_map_top_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapTopGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id first, so a break leaves it on the first missing view. Example: if
    // btn_delete, btn_guide_redo and btn_guide_undo resolve but iv_back does not, the message
    // names iv_back and tv_map_name is never checked.
    missingId: {
      id = R.id.btn_delete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_guide_redo;
      AppCompatImageButton btnGuideRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideRedo == null) {
        break missingId;
      }

      id = R.id.btn_guide_undo;
      AppCompatImageButton btnGuideUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideUndo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_map_name;
      TextView tvMapName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new PanelMapTopGuideBinding((LinearLayout) rootView, btnDelete, btnGuideRedo,
          btnGuideUndo, ivBack, tvMapName);
    }
    // Resolves the id left by the failed lookup to its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
