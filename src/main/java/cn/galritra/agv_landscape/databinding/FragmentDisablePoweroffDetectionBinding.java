/*
 * Binds the fragment_disable_poweroff_detection layout, whose only required view is one TextView
 * under a LinearLayout root. inflate builds the tree and calls bind, which looks up that single id
 * and either throws or returns the binding.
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

public final class FragmentDisablePoweroffDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDisablePoweroff;

  private FragmentDisablePoweroffDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDisablePoweroff) {
    this.rootView = rootView;
    this.tvDisablePoweroff = tvDisablePoweroff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisablePoweroffDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root has no container LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisablePoweroffDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so the layout root comes back rather than the parent.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_disable_poweroff_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisablePoweroffDetectionBinding bind(@NonNull View rootView) {
    // With a single view there is no chain of lookups, so the missing-id check is done inline
    // without a labeled block.
    int id = R.id.tv_disable_poweroff;
    TextView tvDisablePoweroff = ViewBindings.findChildViewById(rootView, id);
    if (tvDisablePoweroff == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new FragmentDisablePoweroffDetectionBinding((LinearLayout) rootView, tvDisablePoweroff);
  }
}
