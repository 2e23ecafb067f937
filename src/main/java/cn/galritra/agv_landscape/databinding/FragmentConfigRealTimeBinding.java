/*
 * Binds the fragment_config_real_time layout, collecting 23 required child views under a
 * LinearLayout root. These are a battery ProgressBar; four numbered safety-edge LinearLayouts,
 * each matched by a status TextView and a status-name TextView of the same number; the
 * tv_dump_energy TextView; and nine tvRealtime TextViews. Both inflate overloads inflate the
 * layout detached and hand the root to bind. bind resolves every id in a fixed order and either
 * builds the binding with all 23 views or throws, naming the first one absent. The fields are
 * public and final, so code holding the binding reads and updates these views directly.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigRealTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every field below, this is assigned only after all 23 lookups in bind succeed, so none is
   * ever null on a constructed binding.
   */
  @NonNull
  public final ProgressBar batteryProgress;

  /**
   * The safety-edge views come in four numbered sets: linSafetyEdgeStatusN, tvSafetyEdgeStatusN
   * and tvSafetyEdgeStatusNameN share a suffix N from 1 to 4. That suffix is the only link between
   * them in this class.
   */
  @NonNull
  public final LinearLayout linSafetyEdgeStatus1;

  @NonNull
  public final LinearLayout linSafetyEdgeStatus2;

  @NonNull
  public final LinearLayout linSafetyEdgeStatus3;

  @NonNull
  public final LinearLayout linSafetyEdgeStatus4;

  @NonNull
  public final TextView tvDumpEnergy;

  /**
   * Nine TextViews with the tvRealtime prefix follow. bind checks their ids in the order declared
   * here, right after tv_dump_energy.
   */
  @NonNull
  public final TextView tvRealtimeAngularVelocity;

  @NonNull
  public final TextView tvRealtimeMapCurrent;

  @NonNull
  public final TextView tvRealtimeMapName;

  @NonNull
  public final TextView tvRealtimeMapVoltage;

  @NonNull
  public final TextView tvRealtimePositioningConfidence;

  @NonNull
  public final TextView tvRealtimeSpeed;

  @NonNull
  public final TextView tvRealtimeX;

  @NonNull
  public final TextView tvRealtimeY;

  @NonNull
  public final TextView tvRealtimeYaw;

  @NonNull
  public final TextView tvSafetyEdgeStatus1;

  @NonNull
  public final TextView tvSafetyEdgeStatus2;

  @NonNull
  public final TextView tvSafetyEdgeStatus3;

  @NonNull
  public final TextView tvSafetyEdgeStatus4;

  @NonNull
  public final TextView tvSafetyEdgeStatusName1;

  @NonNull
  public final TextView tvSafetyEdgeStatusName2;

  @NonNull
  public final TextView tvSafetyEdgeStatusName3;

  @NonNull
  public final TextView tvSafetyEdgeStatusName4;

  /**
   * Many parameters share the TextView type, so the compiler cannot catch two swapped arguments.
   * The argument order in bind's constructor call must stay aligned with this parameter list, or a
   * field will point at the wrong view.
   */
  private FragmentConfigRealTimeBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar batteryProgress, @NonNull LinearLayout linSafetyEdgeStatus1,
      @NonNull LinearLayout linSafetyEdgeStatus2, @NonNull LinearLayout linSafetyEdgeStatus3,
      @NonNull LinearLayout linSafetyEdgeStatus4, @NonNull TextView tvDumpEnergy,
      @NonNull TextView tvRealtimeAngularVelocity, @NonNull TextView tvRealtimeMapCurrent,
      @NonNull TextView tvRealtimeMapName, @NonNull TextView tvRealtimeMapVoltage,
      @NonNull TextView tvRealtimePositioningConfidence, @NonNull TextView tvRealtimeSpeed,
      @NonNull TextView tvRealtimeX, @NonNull TextView tvRealtimeY, @NonNull TextView tvRealtimeYaw,
      @NonNull TextView tvSafetyEdgeStatus1, @NonNull TextView tvSafetyEdgeStatus2,
      @NonNull TextView tvSafetyEdgeStatus3, @NonNull TextView tvSafetyEdgeStatus4,
      @NonNull TextView tvSafetyEdgeStatusName1, @NonNull TextView tvSafetyEdgeStatusName2,
      @NonNull TextView tvSafetyEdgeStatusName3, @NonNull TextView tvSafetyEdgeStatusName4) {
    this.rootView = rootView;
    this.batteryProgress = batteryProgress;
    this.linSafetyEdgeStatus1 = linSafetyEdgeStatus1;
    this.linSafetyEdgeStatus2 = linSafetyEdgeStatus2;
    this.linSafetyEdgeStatus3 = linSafetyEdgeStatus3;
    this.linSafetyEdgeStatus4 = linSafetyEdgeStatus4;
    this.tvDumpEnergy = tvDumpEnergy;
    this.tvRealtimeAngularVelocity = tvRealtimeAngularVelocity;
    this.tvRealtimeMapCurrent = tvRealtimeMapCurrent;
    this.tvRealtimeMapName = tvRealtimeMapName;
    this.tvRealtimeMapVoltage = tvRealtimeMapVoltage;
    this.tvRealtimePositioningConfidence = tvRealtimePositioningConfidence;
    this.tvRealtimeSpeed = tvRealtimeSpeed;
    this.tvRealtimeX = tvRealtimeX;
    this.tvRealtimeY = tvRealtimeY;
    this.tvRealtimeYaw = tvRealtimeYaw;
    this.tvSafetyEdgeStatus1 = tvSafetyEdgeStatus1;
    this.tvSafetyEdgeStatus2 = tvSafetyEdgeStatus2;
    this.tvSafetyEdgeStatus3 = tvSafetyEdgeStatus3;
    this.tvSafetyEdgeStatus4 = tvSafetyEdgeStatus4;
    this.tvSafetyEdgeStatusName1 = tvSafetyEdgeStatusName1;
    this.tvSafetyEdgeStatusName2 = tvSafetyEdgeStatusName2;
    this.tvSafetyEdgeStatusName3 = tvSafetyEdgeStatusName3;
    this.tvSafetyEdgeStatusName4 = tvSafetyEdgeStatusName4;
  }

  /**
   * Returns the same LinearLayout passed to bind, narrowed from View so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the inflater returns the LinearLayout root. With true it would
    // return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_config_real_time, parent, false);
    // Attaching is manual and happens after inflation. If attachToParent is true and parent is
    // null, the call throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRealTimeBinding bind(@NonNull View rootView) {
    int id;
    // Every step first stores its id in id, so when a break leaves this block, the id of the view
    // that was not found is still available for the error message.
    missingId: {
      // Example of the order: suppose tv_realtime_x and tv_safety_edge_status4 are both absent.
      // The twelve lookups before tv_realtime_x succeed, the thirteenth fails and breaks, and the
      // exception names only tv_realtime_x; the remaining lookups never run.
      id = R.id.battery_progress;
      ProgressBar batteryProgress = ViewBindings.findChildViewById(rootView, id);
      if (batteryProgress == null) {
        break missingId;
      }

      id = R.id.lin_safety_edge_status1;
      LinearLayout linSafetyEdgeStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (linSafetyEdgeStatus1 == null) {
        break missingId;
      }

      id = R.id.lin_safety_edge_status2;
      LinearLayout linSafetyEdgeStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (linSafetyEdgeStatus2 == null) {
        break missingId;
      }

      id = R.id.lin_safety_edge_status3;
      LinearLayout linSafetyEdgeStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (linSafetyEdgeStatus3 == null) {
        break missingId;
      }

      id = R.id.lin_safety_edge_status4;
      LinearLayout linSafetyEdgeStatus4 = ViewBindings.findChildViewById(rootView, id);
      if (linSafetyEdgeStatus4 == null) {
        break missingId;
      }

      id = R.id.tv_dump_energy;
      TextView tvDumpEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvDumpEnergy == null) {
        break missingId;
      }

      id = R.id.tv_realtime_angular_velocity;
      TextView tvRealtimeAngularVelocity = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeAngularVelocity == null) {
        break missingId;
      }

      id = R.id.tv_realtime_map_current;
      TextView tvRealtimeMapCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeMapCurrent == null) {
        break missingId;
      }

      id = R.id.tv_realtime_map_name;
      TextView tvRealtimeMapName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeMapName == null) {
        break missingId;
      }

      id = R.id.tv_realtime_map_voltage;
      TextView tvRealtimeMapVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeMapVoltage == null) {
        break missingId;
      }

      id = R.id.tv_realtime_positioning_confidence;
      TextView tvRealtimePositioningConfidence = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimePositioningConfidence == null) {
        break missingId;
      }

      id = R.id.tv_realtime_speed;
      TextView tvRealtimeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeSpeed == null) {
        break missingId;
      }

      id = R.id.tv_realtime_x;
      TextView tvRealtimeX = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeX == null) {
        break missingId;
      }

      id = R.id.tv_realtime_y;
      TextView tvRealtimeY = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeY == null) {
        break missingId;
      }

      id = R.id.tv_realtime_yaw;
      TextView tvRealtimeYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeYaw == null) {
        break missingId;
      }

      // Status TextViews 1 to 4 are all checked before the four status-name TextViews. A missing
      // status view is therefore reported ahead of a missing name view, even when the name has the
      // lower number.
      id = R.id.tv_safety_edge_status1;
      TextView tvSafetyEdgeStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatus1 == null) {
        break missingId;
      }

      id = R.id.tv_safety_edge_status2;
      TextView tvSafetyEdgeStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatus2 == null) {
        break missingId;
      }

      id = R.id.tv_safety_edge_status3;
      TextView tvSafetyEdgeStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatus3 == null) {
        break missingId;
      }

      id = R.id.tv_safety_edge_status4;
      TextView tvSafetyEdgeStatus4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatus4 == null) {
        break missingId;
      }

      id = R.id.tv_safety_edge_status_name1;
      TextView tvSafetyEdgeStatusName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatusName1 == null) {
        break missingId;
      }

      id = R.id.tv_safety_edge_status_name2;
      TextView tvSafetyEdgeStatusName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatusName2 == null) {
        break missingId;
      }

      id = R.id.tv_safety_edge_status_name3;
      TextView tvSafetyEdgeStatusName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatusName3 == null) {
        break missingId;
      }

      id = R.id.tv_safety_edge_status_name4;
      TextView tvSafetyEdgeStatusName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyEdgeStatusName4 == null) {
        break missingId;
      }

      // Arguments are listed in constructor parameter order. The cast requires the layout root to
      // be a LinearLayout and throws ClassCastException otherwise.
      return new FragmentConfigRealTimeBinding((LinearLayout) rootView, batteryProgress,
          linSafetyEdgeStatus1, linSafetyEdgeStatus2, linSafetyEdgeStatus3, linSafetyEdgeStatus4,
          tvDumpEnergy, tvRealtimeAngularVelocity, tvRealtimeMapCurrent, tvRealtimeMapName,
          tvRealtimeMapVoltage, tvRealtimePositioningConfidence, tvRealtimeSpeed, tvRealtimeX,
          tvRealtimeY, tvRealtimeYaw, tvSafetyEdgeStatus1, tvSafetyEdgeStatus2, tvSafetyEdgeStatus3,
          tvSafetyEdgeStatus4, tvSafetyEdgeStatusName1, tvSafetyEdgeStatusName2,
          tvSafetyEdgeStatusName3, tvSafetyEdgeStatusName4);
    }
    // This is reached only by a break. getResourceName yields the package-qualified name, so the
    // message ends in something like id/tv_realtime_x instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
