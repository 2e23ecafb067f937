/*
 * Wraps the popup_bottom_buildmap layout: a LinearLayout root with two required TextViews. inflate
 * builds the tree and calls bind. bind finds both views by id, returning a binding or throwing
 * with the name of the missing id.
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

public final class PopupBottomBuildmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPopupBuildmapCancel;

  @NonNull
  public final TextView tvPopupBuildmapConfirm;

  /**
   * Private; bind calls it only after both TextViews have been found.
   */
  private PopupBottomBuildmapBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPopupBuildmapCancel, @NonNull TextView tvPopupBuildmapConfirm) {
    this.rootView = rootView;
    this.tvPopupBuildmapCancel = tvPopupBuildmapCancel;
    this.tvPopupBuildmapConfirm = tvPopupBuildmapConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomBuildmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomBuildmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the view passed to bind is always this layout's
    // root.
    View root = inflater.inflate(R.layout.popup_bottom_buildmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomBuildmapBinding bind(@NonNull View rootView) {
    int id;
    // Cancel is checked before confirm, so when both are missing the message names
    // tv_popup_buildmap_cancel.
    missingId: {
      id = R.id.tv_popup_buildmap_cancel;
      TextView tvPopupBuildmapCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupBuildmapCancel == null) {
        break missingId;
      }

      id = R.id.tv_popup_buildmap_confirm;
      TextView tvPopupBuildmapConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupBuildmapConfirm == null) {
        break missingId;
      }

      return new PopupBottomBuildmapBinding((LinearLayout) rootView, tvPopupBuildmapCancel,
          tvPopupBuildmapConfirm);
    }
    // id still holds the lookup that broke out of the block, and getResourceName turns it into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
