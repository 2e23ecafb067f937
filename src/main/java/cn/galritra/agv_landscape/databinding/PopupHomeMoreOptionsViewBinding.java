/*
 * Gives typed access to a popup options layout whose root is a MaterialCardView containing two
 * TextViews. Both inflate overloads hand the new root to bind. bind fetches
 * tv_home_more_keyboard_ip first and then tv_home_more_qrcode_scan, and returns a binding holding
 * both, or throws a NullPointerException naming the first missing one.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

public final class PopupHomeMoreOptionsViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvHomeMoreKeyboardIp;

  @NonNull
  public final TextView tvHomeMoreQrcodeScan;

  private PopupHomeMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvHomeMoreKeyboardIp, @NonNull TextView tvHomeMoreQrcodeScan) {
    this.rootView = rootView;
    this.tvHomeMoreKeyboardIp = tvHomeMoreKeyboardIp;
    this.tvHomeMoreQrcodeScan = tvHomeMoreQrcodeScan;
  }

  /**
   * The covariant return gives callers the MaterialCardView root directly, without a cast from
   * View.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHomeMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHomeMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done by hand afterwards, so a
    // null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.popup_home_more_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHomeMoreOptionsViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_home_more_keyboard_ip;
      TextView tvHomeMoreKeyboardIp = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMoreKeyboardIp == null) {
        break missingId;
      }

      id = R.id.tv_home_more_qrcode_scan;
      TextView tvHomeMoreQrcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeMoreQrcodeScan == null) {
        break missingId;
      }

      // If the root is not a MaterialCardView this cast throws ClassCastException, but only after
      // both lookups have succeeded.
      return new PopupHomeMoreOptionsViewBinding((MaterialCardView) rootView, tvHomeMoreKeyboardIp,
          tvHomeMoreQrcodeScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
