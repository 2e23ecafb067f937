/*
 * Gives typed access to a discovery guide popup. Its ConstraintLayout root is exposed twice,
 * through getRoot() and as clDiscoverGuideRootView, alongside five child views. inflate passes the
 * inflated root to bind. bind casts the root first, then looks up the five children by id in
 * declaration order, stopping at the first one that is absent and turning its id into the
 * exception message.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class PopupDiscoverRobotGuideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root. bind takes it from the root cast rather than from a
   * lookup, so it can never be the id reported as missing.
   */
  @NonNull
  public final ConstraintLayout clDiscoverGuideRootView;

  @NonNull
  public final FloatingActionButton fabClose;

  /**
   * Typed only as View, so a widget of any class carrying this id satisfies the lookup; callers
   * that need a specific type must cast it themselves.
   */
  @NonNull
  public final View ivHomeAddMore;

  @NonNull
  public final TextView tvDiscoverRobotEmpty;

  @NonNull
  public final TextView tvTooltip;

  /**
   * Also typed as plain View, with the same consequence as ivHomeAddMore: any widget class with
   * the id is accepted.
   */
  @NonNull
  public final View viewHomeSetting;

  private PopupDiscoverRobotGuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDiscoverGuideRootView,
      @NonNull FloatingActionButton fabClose, @NonNull View ivHomeAddMore,
      @NonNull TextView tvDiscoverRobotEmpty, @NonNull TextView tvTooltip,
      @NonNull View viewHomeSetting) {
    this.rootView = rootView;
    this.clDiscoverGuideRootView = clDiscoverGuideRootView;
    this.fabClose = fabClose;
    this.ivHomeAddMore = ivHomeAddMore;
    this.tvDiscoverRobotEmpty = tvDiscoverRobotEmpty;
    this.tvTooltip = tvTooltip;
    this.viewHomeSetting = viewHomeSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDiscoverRobotGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDiscoverRobotGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root. Attaching is done by addView below,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_discover_robot_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDiscoverRobotGuideViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists.
      ConstraintLayout clDiscoverGuideRootView = (ConstraintLayout) rootView;

      // Lookups run in field order. If both tv_discover_robot_empty and view_home_setting were
      // absent, only tv_discover_robot_empty would be named, because the block is left at the
      // first failure.
      id = R.id.fab_close;
      FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.iv_home_add_more;
      View ivHomeAddMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAddMore == null) {
        break missingId;
      }

      id = R.id.tv_discover_robot_empty;
      TextView tvDiscoverRobotEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscoverRobotEmpty == null) {
        break missingId;
      }

      id = R.id.tvTooltip;
      TextView tvTooltip = ViewBindings.findChildViewById(rootView, id);
      if (tvTooltip == null) {
        break missingId;
      }

      id = R.id.view_home_setting;
      View viewHomeSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewHomeSetting == null) {
        break missingId;
      }

      return new PopupDiscoverRobotGuideViewBinding((ConstraintLayout) rootView,
          clDiscoverGuideRootView, fabClose, ivHomeAddMore, tvDiscoverRobotEmpty, tvTooltip,
          viewHomeSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
