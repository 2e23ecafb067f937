/*
 * Binds the fragment_config_running_statistic layout to five TextViews held under a LinearLayout
 * root: a title and four value fields for cumulative and current mileage and runtime. A caller
 * either inflates the layout through inflate, which hands the new tree to bind, or passes an
 * existing view straight to bind. bind fills the fields in a fixed order and throws on the first
 * id it cannot find, so a binding is never built with only some of its views. Values are not set
 * here; the fields are only references for other code to write into.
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

public final class FragmentConfigRunningStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConfigRunningStatisticTitle;

  @NonNull
  public final TextView tvRobotInfoCumulativeMileage;

  @NonNull
  public final TextView tvRobotInfoCumulativeRuntime;

  @NonNull
  public final TextView tvRobotInfoCurrentMileage;

  /**
   * The field name follows its id as written, tv_robotinfo_current_runtime, so it differs in case
   * from its three sibling fields.
   */
  @NonNull
  public final TextView tvRobotinfoCurrentRuntime;

  private FragmentConfigRunningStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvConfigRunningStatisticTitle,
      @NonNull TextView tvRobotInfoCumulativeMileage,
      @NonNull TextView tvRobotInfoCumulativeRuntime,
      @NonNull TextView tvRobotInfoCurrentMileage,
      @NonNull TextView tvRobotinfoCurrentRuntime) {
    this.rootView = rootView;
    this.tvConfigRunningStatisticTitle = tvConfigRunningStatisticTitle;
    this.tvRobotInfoCumulativeMileage = tvRobotInfoCumulativeMileage;
    this.tvRobotInfoCumulativeRuntime = tvRobotInfoCumulativeRuntime;
    this.tvRobotInfoCurrentMileage = tvRobotInfoCurrentMileage;
    this.tvRobotinfoCurrentRuntime = tvRobotinfoCurrentRuntime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received and cast.
    return rootView;
  }

  @NonNull
  public static FragmentConfigRunningStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigRunningStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with attaching it returns the parent instead of the
    // inflated root. addView below does that step, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_config_running_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRunningStatisticBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id pointing at the missing view. The
    // checks run in field order: a layout lacking both mileage views is reported for
    // tv_robot_info_cumulative_mileage, the first one checked.
    missingId: {
      id = R.id.tv_config_running_statistic_title;
      // findChildViewById searches below rootView, so an id that belongs only to another layout is
      // not found here.
      TextView tvConfigRunningStatisticTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigRunningStatisticTitle == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_cumulative_mileage;
      TextView tvRobotInfoCumulativeMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoCumulativeMileage == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_cumulative_runtime;
      TextView tvRobotInfoCumulativeRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoCumulativeRuntime == null) {
        break missingId;
      }

      id = R.id.tv_robot_info_current_mileage;
      TextView tvRobotInfoCurrentMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotInfoCurrentMileage == null) {
        break missingId;
      }

      id = R.id.tv_robotinfo_current_runtime;
      TextView tvRobotinfoCurrentRuntime = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotinfoCurrentRuntime == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast fails with ClassCastException if
      // the bound root is not a LinearLayout.
      return new FragmentConfigRunningStatisticBinding((LinearLayout) rootView,
          tvConfigRunningStatisticTitle, tvRobotInfoCumulativeMileage,
          tvRobotInfoCumulativeRuntime, tvRobotInfoCurrentMileage, tvRobotinfoCurrentRuntime);
    }
    // Converts the int id into its resource name so the NullPointerException says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
