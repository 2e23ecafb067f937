/*
 * Gives typed access to a loading popup: a ConstraintLayout root holding a Lottie animation view
 * and a tip TextView. Either inflate overload feeds the inflated root into bind, which looks up
 * both children by id in a fixed order. bind returns a binding only when both are found; otherwise
 * it throws a NullPointerException naming the first id it could not find.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.airbnb.lottie.LottieAnimationView;

public final class PopupCustomLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieReconnectLoading;

  @NonNull
  public final TextView tvCustomLoadingTip;

  private PopupCustomLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieReconnectLoading, @NonNull TextView tvCustomLoadingTip) {
    this.rootView = rootView;
    this.lottieReconnectLoading = lottieReconnectLoading;
    this.tvCustomLoadingTip = tvCustomLoadingTip;
  }

  /**
   * The covariant return narrows ViewBinding's View to the concrete ConstraintLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCustomLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCustomLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters; addView below does the attaching, so a null
    // parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.popup_custom_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCustomLoadingViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Both lookups must succeed before the constructor runs. A break from either one leaves id
    // holding the id that failed; for example, if the Lottie view exists but the tip text does
    // not, id is R.id.tv_custom_loading_tip when the message is built.
    missingId: {
      id = R.id.lottie_reconnect_loading;
      LottieAnimationView lottieReconnectLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieReconnectLoading == null) {
        break missingId;
      }

      id = R.id.tv_custom_loading_tip;
      TextView tvCustomLoadingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomLoadingTip == null) {
        break missingId;
      }

      return new PopupCustomLoadingViewBinding((ConstraintLayout) rootView,
          lottieReconnectLoading, tvCustomLoadingTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
