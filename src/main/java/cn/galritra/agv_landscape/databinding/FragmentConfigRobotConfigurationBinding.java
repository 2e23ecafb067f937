/*
 * Resolves the four required children of fragment_config_robot_configuration under a LinearLayout
 * root and keeps them in final fields. Both inflate overloads inflate the layout detached and pass
 * its root to bind. bind either returns a complete binding or throws, naming the first missing id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * Holds typed references to the views in fragment_config_robot_configuration: the first-level
 * parameter list and the export, factory reset and import buttons.
 */
public final class FragmentConfigRobotConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleRobotConfiguration;

  @NonNull
  public final TextView tvConfigExport;

  @NonNull
  public final TextView tvConfigFactoryReset;

  @NonNull
  public final TextView tvConfigImport;

  /**
   * Three parameters are TextViews, so a swapped argument in bind's constructor call would still
   * compile. Keep this parameter order and the call's argument order aligned.
   */
  private FragmentConfigRobotConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleRobotConfiguration, @NonNull TextView tvConfigExport,
      @NonNull TextView tvConfigFactoryReset, @NonNull TextView tvConfigImport) {
    this.rootView = rootView;
    this.recycleRobotConfiguration = recycleRobotConfiguration;
    this.tvConfigExport = tvConfigExport;
    this.tvConfigFactoryReset = tvConfigFactoryReset;
    this.tvConfigImport = tvConfigImport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigRobotConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigRobotConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the root itself. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_config_robot_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRobotConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: the RecyclerView, then export, factory reset and import. The
    // labeled break leaves id on the failed lookup; for example, a missing tv_config_factory_reset
    // stops the search after two successes, and tv_config_import is never checked.
    missingId: {
      id = R.id.recycle_robot_configuration;
      RecyclerView recycleRobotConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotConfiguration == null) {
        break missingId;
      }

      id = R.id.tv_config_export;
      TextView tvConfigExport = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigExport == null) {
        break missingId;
      }

      id = R.id.tv_config_factory_reset;
      TextView tvConfigFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigFactoryReset == null) {
        break missingId;
      }

      id = R.id.tv_config_import;
      TextView tvConfigImport = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigImport == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException after all four lookups have passed.
      return new FragmentConfigRobotConfigurationBinding((LinearLayout) rootView,
          recycleRobotConfiguration, tvConfigExport, tvConfigFactoryReset, tvConfigImport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
