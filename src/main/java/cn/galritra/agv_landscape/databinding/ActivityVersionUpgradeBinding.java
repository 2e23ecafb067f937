/*
 * Binds the activity_version_upgrade layout and exposes its root and the nav_host_config
 * FragmentContainerView. bind is the single place an instance is built, and both inflate overloads
 * route to it after inflating.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * View binding for activity_version_upgrade: a LinearLayout root holding the NavHostFragment
 * container nav_host_config.
 */
public final class ActivityVersionUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView navHostConfig;

  private ActivityVersionUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView navHostConfig) {
    this.rootView = rootView;
    this.navHostConfig = navHostConfig;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the placement of the root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so that the LinearLayout root, not parent, is what gets bound.
    // Attaching happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_version_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If nav_host_config is not found, the block is left early and getResourceName reports it. A
      // root that is not a LinearLayout fails at the cast instead.
      id = R.id.nav_host_config;
      FragmentContainerView navHostConfig = ViewBindings.findChildViewById(rootView, id);
      if (navHostConfig == null) {
        break missingId;
      }

      return new ActivityVersionUpgradeBinding((LinearLayout) rootView, navHostConfig);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
