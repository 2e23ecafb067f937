/*
 * Gives typed access to the six views of the activity_map_management layout, found by id under a
 * LinearLayout root. inflate builds the layout and delegates to bind, which checks each id in turn
 * and creates the binding only when all are present; otherwise it throws with the first missing
 * id's name. The ids recycler_view_map_list and smart_refresh_map_list also occur in the map list
 * layout, and lin_realtime_status_robot and tv_realtime_status_name in the realtime status layout,
 * but lookups search only below the given root, so the shared names do not clash.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Immutable after construction: all public fields are final and non-null.
 */
public final class ActivityMapManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMapManagementBack;

  @NonNull
  public final ConstraintLayout linRealtimeStatusRobot;

  @NonNull
  public final RecyclerView recyclerViewMapList;

  @NonNull
  public final SmartRefreshLayout smartRefreshMapList;

  @NonNull
  public final TextView tvImportMap;

  @NonNull
  public final TextView tvRealtimeStatusName;

  /**
   * Reached only from bind, once every lookup has returned a view.
   */
  private ActivityMapManagementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMapManagementBack, @NonNull ConstraintLayout linRealtimeStatusRobot,
      @NonNull RecyclerView recyclerViewMapList, @NonNull SmartRefreshLayout smartRefreshMapList,
      @NonNull TextView tvImportMap, @NonNull TextView tvRealtimeStatusName) {
    this.rootView = rootView;
    this.ivMapManagementBack = ivMapManagementBack;
    this.linRealtimeStatusRobot = linRealtimeStatusRobot;
    this.recyclerViewMapList = recyclerViewMapList;
    this.smartRefreshMapList = smartRefreshMapList;
    this.tvImportMap = tvImportMap;
    this.tvRealtimeStatusName = tvRealtimeStatusName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned View is the layout root; the parent only supplies layout
    // params. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_map_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapManagementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null from any lookup leaves id holding that view's id and jumps past the return to the
    // throw.
    missingId: {
      id = R.id.iv_map_management_back;
      ImageView ivMapManagementBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMapManagementBack == null) {
        break missingId;
      }

      id = R.id.lin_realtime_status_robot;
      ConstraintLayout linRealtimeStatusRobot = ViewBindings.findChildViewById(rootView, id);
      if (linRealtimeStatusRobot == null) {
        break missingId;
      }

      id = R.id.recycler_view_map_list;
      RecyclerView recyclerViewMapList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMapList == null) {
        break missingId;
      }

      id = R.id.smart_refresh_map_list;
      SmartRefreshLayout smartRefreshMapList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshMapList == null) {
        break missingId;
      }

      id = R.id.tv_import_map;
      TextView tvImportMap = ViewBindings.findChildViewById(rootView, id);
      if (tvImportMap == null) {
        break missingId;
      }

      // This is the last lookup: if only tv_realtime_status_name were missing, the five earlier
      // lookups pass and the error names it.
      id = R.id.tv_realtime_status_name;
      TextView tvRealtimeStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvRealtimeStatusName == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout.
      return new ActivityMapManagementBinding((LinearLayout) rootView, ivMapManagementBack,
          linRealtimeStatusRobot, recyclerViewMapList, smartRefreshMapList, tvImportMap,
          tvRealtimeStatusName);
    }
    // Only reached after a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
