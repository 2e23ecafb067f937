/*
 * Inflates the fragment_config_log_export layout and keeps six of its descendant views, two
 * ConstraintLayouts and four TextViews, in final fields alongside the LinearLayout root. The
 * inflate overloads create the view tree and pass it to bind, which finds each id in a fixed order
 * and builds the object only when all are present, otherwise throwing with the first missing id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigLogExportBinding implements ViewBinding {
  /**
   * The root given to bind, cast to LinearLayout there; any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLogExportApp;

  @NonNull
  public final ConstraintLayout clLogExportBackend;

  @NonNull
  public final TextView tvFirmwareVersionBack;

  @NonNull
  public final TextView tvLog1;

  @NonNull
  public final TextView tvLog2;

  @NonNull
  public final TextView tvLogListTitle;

  /**
   * Reached only from bind after all six lookups returned non-null, so each field holds a found
   * view.
   */
  private FragmentConfigLogExportBinding(@NonNull LinearLayout rootView,
      @Nullable ConstraintLayout clLogExportApp, @Nullable ConstraintLayout clLogExportBackend,
      @Nullable TextView tvFirmwareVersionBack, @Nullable TextView tvLog1, @Nullable TextView tvLog2,
      @Nullable TextView tvLogListTitle) {
    this.rootView = rootView;
    this.clLogExportApp = clLogExportApp;
    this.clLogExportBackend = clLogExportBackend;
    this.tvFirmwareVersionBack = tvFirmwareVersionBack;
    this.tvLog1 = tvLog1;
    this.tvLog2 = tvLog2;
    this.tvLogListTitle = tvLogListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigLogExportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigLogExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent but not attaching lets the inflater fit the root's layout params to parent;
    // the add is done by hand below.
    View root = inflater.inflate(R.layout.fragment_config_log_export, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigLogExportBinding bind(@NonNull View rootView) {
    int id;
    // A break keeps id on the first view not found, in the order written: with tv_log_1 and
    // tv_log_2 both missing, only tv_log_1 is reported.
    missingId: {
      id = R.id.cl_log_export_app;
      ConstraintLayout clLogExportApp = ViewBindings.findChildViewById(rootView, id);
      if (clLogExportApp == null) {
        break missingId;
      }

      id = R.id.cl_log_export_backend;
      ConstraintLayout clLogExportBackend = ViewBindings.findChildViewById(rootView, id);
      if (clLogExportBackend == null) {
        break missingId;
      }

      id = R.id.tv_firmware_version_back;
      TextView tvFirmwareVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareVersionBack == null) {
        break missingId;
      }

      id = R.id.tv_log_1;
      TextView tvLog1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog1 == null) {
        break missingId;
      }

      id = R.id.tv_log_2;
      TextView tvLog2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLog2 == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      // Only reached when every lookup above found its view.
      return new FragmentConfigLogExportBinding((LinearLayout) rootView, clLogExportApp,
          clLogExportBackend, tvFirmwareVersionBack, tvLog1, tvLog2, tvLogListTitle);
    }
    // getResourceName gives the full id name, so a missing cl_log_export_app yields a message
    // ending in "id/cl_log_export_app".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
