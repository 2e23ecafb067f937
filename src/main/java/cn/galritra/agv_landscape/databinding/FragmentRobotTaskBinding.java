/*
 * Binds the fragment_robot_task layout, whose ConstraintLayout root contains a FrameLayout, an
 * ImageView and a LinearLayout, to typed fields. inflate creates the tree and passes it to bind;
 * bind checks the three children in order and throws a NullPointerException naming the first one
 * absent.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentRobotTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSplashView;

  @NonNull
  public final ImageView ivSplashView;

  @NonNull
  public final LinearLayout linMainWeb;

  /**
   * Same object as rootView: bind fills it by casting the root instead of searching, so the two
   * fields always refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private FragmentRobotTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSplashView, @NonNull ImageView ivSplashView,
      @NonNull LinearLayout linMainWeb, @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.flSplashView = flSplashView;
    this.ivSplashView = ivSplashView;
    this.linMainWeb = linMainWeb;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; adding to the parent happens in the
    // next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_robot_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup so a break leaves id on the missing view; a tree with
    // fl_splash_view but no iv_splash_view reports iv_splash_view.
    missingId: {
      id = R.id.fl_splash_view;
      FrameLayout flSplashView = ViewBindings.findChildViewById(rootView, id);
      if (flSplashView == null) {
        break missingId;
      }

      id = R.id.iv_splash_view;
      ImageView ivSplashView = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashView == null) {
        break missingId;
      }

      id = R.id.lin_main_web;
      LinearLayout linMainWeb = ViewBindings.findChildViewById(rootView, id);
      if (linMainWeb == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; the cast throws ClassCastException if
      // the root is another type.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new FragmentRobotTaskBinding((ConstraintLayout) rootView, flSplashView, ivSplashView,
          linMainWeb, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
