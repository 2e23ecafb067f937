/*
 * Binds the activity_appsettings layout, whose only required child is one TextView under a
 * LinearLayout root. Together, inflate and bind make sure that tvAppSettingsCheckUpdate is present
 * before a binding is returned.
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

public final class ActivityAppsettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppSettingsCheckUpdate;

  private ActivityAppsettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAppSettingsCheckUpdate) {
    this.rootView = rootView;
    this.tvAppSettingsCheckUpdate = tvAppSettingsCheckUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Always the LinearLayout given to the constructor.
    return rootView;
  }

  @NonNull
  public static ActivityAppsettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppsettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attaching, when asked for, is done by the addView call
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_appsettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppsettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup the block has one exit: either the binding is returned, or id still
      // holds tv_app_settings_check_update for the message.
      id = R.id.tv_app_settings_check_update;
      TextView tvAppSettingsCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSettingsCheckUpdate == null) {
        break missingId;
      }

      return new ActivityAppsettingsBinding((LinearLayout) rootView, tvAppSettingsCheckUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
