/*
 * Wraps the activity_how_to_discover_robots layout and exposes only its root, which must be a
 * LinearLayout; no child views are looked up. Callers either inflate the layout through one of the
 * two inflate overloads, both of which end in bind, or call bind directly on a view they already
 * hold.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.galritra.agv_landscape.R;

public final class ActivityHowToDiscoverRobotsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityHowToDiscoverRobotsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHowToDiscoverRobotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHowToDiscoverRobotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_how_to_discover_robots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHowToDiscoverRobotsBinding bind(@NonNull View rootView) {
    // No child lookups would touch rootView here, so this explicit check is the only thing that
    // rejects a null root. Without it, a null would pass the LinearLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityHowToDiscoverRobotsBinding((LinearLayout) rootView);
  }
}
