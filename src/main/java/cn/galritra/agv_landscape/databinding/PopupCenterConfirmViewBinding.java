/*
 * Binds the layout popup_center_confirm_view: a LinearLayout root holding a MaterialButton and two
 * TextViews, each kept in a final field. Callers get an instance from either inflate overload or
 * from bind on an existing tree. Both overloads end in bind, which resolves every child before the
 * private constructor runs. Because the fields never change, a binding always points at the tree
 * it was made from.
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

public final class PopupCenterConfirmViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextView tvCenterInputTips;

  @NonNull
  public final TextView tvCenterInputTitle;

  private PopupCenterConfirmViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirm, @NonNull TextView tvCenterInputTips,
      @NonNull TextView tvCenterInputTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvCenterInputTips = tvCenterInputTips;
    this.tvCenterInputTitle = tvCenterInputTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no parent layout params and stays detached; the
    // caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the decision to attach rests on attachToParent alone; when it
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.popup_center_confirm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go btn_confirm, then tips, then title, and the first one missing stops the search and
   * is the one reported. If btn_confirm is absent, the exception names it even when the two
   * TextViews are also missing.
   */
  @NonNull
  public static PopupCenterConfirmViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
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

      // The cast runs only after all three children were found, so a root that is not a
      // LinearLayout fails here with a ClassCastException rather than the missing-view error.
      return new PopupCenterConfirmViewBinding((LinearLayout) rootView, btnConfirm, tvCenterInputTips,
          tvCenterInputTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
