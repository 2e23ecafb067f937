/*
 * Binds the activity_amrsplash layout: four TextViews inside a ConstraintLayout root. inflate
 * produces the views and bind collects them by id, so a finished binding always has all four text
 * fields. bind can also be called on its own to wrap a tree that was inflated elsewhere.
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

public final class ActivityAmrsplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView splashAppTitle;

  @NonNull
  public final TextView splashCopyright;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvSplashRobotText;

  /**
   * Stores references only; the checks were already done in bind.
   */
  private ActivityAmrsplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView splashAppTitle, @NonNull TextView splashCopyright,
      @NonNull TextView textView, @NonNull TextView tvSplashRobotText) {
    this.rootView = rootView;
    this.splashAppTitle = splashAppTitle;
    this.splashCopyright = splashCopyright;
    this.textView = textView;
    this.tvSplashRobotText = tvSplashRobotText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmrsplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes have no container to turn them into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmrsplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_amrsplash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmrsplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are tried in the same order as the fields; for a layout lacking both splash_app_title
      // and text_view, the message names splash_app_title.
      id = R.id.splash_app_title;
      TextView splashAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (splashAppTitle == null) {
        break missingId;
      }

      id = R.id.splash_copyright;
      TextView splashCopyright = ViewBindings.findChildViewById(rootView, id);
      if (splashCopyright == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_splash_robot_text;
      TextView tvSplashRobotText = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashRobotText == null) {
        break missingId;
      }

      // The root is cast rather than searched, because findChildViewById looks only among its
      // descendants.
      return new ActivityAmrsplashBinding((ConstraintLayout) rootView, splashAppTitle,
          splashCopyright, textView, tvSplashRobotText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown whichever view is missing; the message carries the resource
    // name, so callers can tell which id failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
