/*
 * Wraps the popup_center_audio_web_view layout: a LinearLayout root with a nested LinearLayout and
 * a TextView. inflate builds the tree and passes it to bind. bind finds both children by id and
 * either constructs the binding or throws naming the missing one.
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

public final class PopupCenterAudioWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the same lin_robot_web id as the fragment binding, but each binding searches only
   * under its own root.
   */
  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final TextView tvCenterCancel;

  private PopupCenterAudioWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linRobotWeb, @NonNull TextView tvCenterCancel) {
    this.rootView = rootView;
    this.linRobotWeb = linRobotWeb;
    this.tvCenterCancel = tvCenterCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterAudioWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterAudioWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_center_audio_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterAudioWebViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // linRobotWeb is checked first, so if both views are missing the error names lin_robot_web.
      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.tv_center_cancel;
      TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCancel == null) {
        break missingId;
      }

      return new PopupCenterAudioWebViewBinding((LinearLayout) rootView, linRobotWeb,
          tvCenterCancel);
    }
    // id still holds the failed lookup from inside the labeled block and is resolved to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
