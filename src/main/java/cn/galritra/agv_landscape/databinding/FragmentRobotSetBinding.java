/*
 * Binds the fragment_robot_set layout, a LinearLayout root holding eight SetLinearLayoutItemView
 * rows, to one final field per row. Callers get an instance either from inflate, which builds the
 * tree and then calls bind, or from bind directly on an existing tree. bind looks each row up in a
 * fixed order and builds the object only when all eight are found, so every field of a returned
 * instance is non-null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.SetLinearLayoutItemView;

public final class FragmentRobotSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SetLinearLayoutItemView itemRobotAdvancedSet;

  @NonNull
  public final SetLinearLayoutItemView itemRobotArea;

  @NonNull
  public final SetLinearLayoutItemView itemRobotDeploymentRoute;

  @NonNull
  public final SetLinearLayoutItemView itemRobotEmbellishMap;

  @NonNull
  public final SetLinearLayoutItemView itemRobotFirmware;

  @NonNull
  public final SetLinearLayoutItemView itemRobotLogExport;

  @NonNull
  public final SetLinearLayoutItemView itemRobotMap;

  @NonNull
  public final SetLinearLayoutItemView itemRobotMapManagement;

  /**
   * Private so that instances only come from bind, which has already checked every argument.
   */
  private FragmentRobotSetBinding(@NonNull LinearLayout rootView,
      @NonNull SetLinearLayoutItemView itemRobotAdvancedSet,
      @NonNull SetLinearLayoutItemView itemRobotArea,
      @NonNull SetLinearLayoutItemView itemRobotDeploymentRoute,
      @NonNull SetLinearLayoutItemView itemRobotEmbellishMap,
      @NonNull SetLinearLayoutItemView itemRobotFirmware,
      @NonNull SetLinearLayoutItemView itemRobotLogExport,
      @NonNull SetLinearLayoutItemView itemRobotMap,
      @NonNull SetLinearLayoutItemView itemRobotMapManagement) {
    this.rootView = rootView;
    this.itemRobotAdvancedSet = itemRobotAdvancedSet;
    this.itemRobotArea = itemRobotArea;
    this.itemRobotDeploymentRoute = itemRobotDeploymentRoute;
    this.itemRobotEmbellishMap = itemRobotEmbellishMap;
    this.itemRobotFirmware = itemRobotFirmware;
    this.itemRobotLogExport = itemRobotLogExport;
    this.itemRobotMap = itemRobotMap;
    this.itemRobotMapManagement = itemRobotMapManagement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but passing false keeps the inflater from adding the
    // view, so one path serves both cases; when attachToParent is true a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_robot_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotSetBinding bind(@NonNull View rootView) {
    // id is written just before each lookup, so after a break it still names the row that failed;
    // e.g. if item_robot_firmware is absent, the four earlier rows were found and the message
    // reports item_robot_firmware, never the later rows even if they are also absent.
    int id;
    // Leaving this labeled block by break skips the constructor and falls through to the exception
    // below; reaching its end means all eight lookups succeeded.
    missingId: {
      id = R.id.item_robot_advanced_set;
      SetLinearLayoutItemView itemRobotAdvancedSet = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotAdvancedSet == null) {
        break missingId;
      }

      id = R.id.item_robot_area;
      SetLinearLayoutItemView itemRobotArea = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotArea == null) {
        break missingId;
      }

      id = R.id.item_robot_deployment_route;
      SetLinearLayoutItemView itemRobotDeploymentRoute = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotDeploymentRoute == null) {
        break missingId;
      }

      id = R.id.item_robot_embellish_map;
      SetLinearLayoutItemView itemRobotEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotEmbellishMap == null) {
        break missingId;
      }

      id = R.id.item_robot_firmware;
      SetLinearLayoutItemView itemRobotFirmware = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotFirmware == null) {
        break missingId;
      }

      id = R.id.item_robot_log_export;
      SetLinearLayoutItemView itemRobotLogExport = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotLogExport == null) {
        break missingId;
      }

      id = R.id.item_robot_map;
      SetLinearLayoutItemView itemRobotMap = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotMap == null) {
        break missingId;
      }

      id = R.id.item_robot_map_management;
      SetLinearLayoutItemView itemRobotMapManagement = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotMapManagement == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so a root that is not a LinearLayout ends in a
      // ClassCastException rather than the missing-view message.
      return new FragmentRobotSetBinding((LinearLayout) rootView, itemRobotAdvancedSet,
          itemRobotArea, itemRobotDeploymentRoute, itemRobotEmbellishMap, itemRobotFirmware,
          itemRobotLogExport, itemRobotMap, itemRobotMapManagement);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
