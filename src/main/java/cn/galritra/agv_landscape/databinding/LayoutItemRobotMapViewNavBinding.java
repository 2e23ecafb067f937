/*
 * Holds typed references to the navPositioning and navView entries of the
 * layout_item_robot_map_view_nav layout, inside a LinearLayout root that is also exposed as
 * sideNav. inflate builds the tree and passes it to bind, which requires both children and throws
 * naming the first one that is absent.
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

public final class LayoutItemRobotMapViewNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navPositioning;

  @NonNull
  public final LinearLayout navView;

  /**
   * Same object as rootView; it is taken from the root by cast because findChildViewById does not
   * search the root itself.
   */
  @NonNull
  public final LinearLayout sideNav;

  private LayoutItemRobotMapViewNavBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout navPositioning, @NonNull LinearLayout navView,
      @NonNull LinearLayout sideNav) {
    this.rootView = rootView;
    this.navPositioning = navPositioning;
    this.navView = navView;
    this.sideNav = sideNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRobotMapViewNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRobotMapViewNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item root is what bind receives, because attaching, when attachToParent is true, is done
    // by hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_robot_map_view_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRobotMapViewNavBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // navPositioning is checked first, so if both children are absent the message names
      // navPositioning.
      id = R.id.navPositioning;
      LinearLayout navPositioning = ViewBindings.findChildViewById(rootView, id);
      if (navPositioning == null) {
        break missingId;
      }

      id = R.id.navView;
      LinearLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      LinearLayout sideNav = (LinearLayout) rootView;

      // sideNav is passed twice, as root and as field, so getRoot() and sideNav return the same
      // view.
      return new LayoutItemRobotMapViewNavBinding(sideNav, navPositioning, navView, sideNav);
    }
    // id holds the id of the lookup that broke out; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
