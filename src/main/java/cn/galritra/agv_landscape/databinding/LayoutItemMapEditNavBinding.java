/*
 * Holds typed references to the navigation entries of the layout_item_map_edit_nav layout: five
 * child LinearLayouts inside a LinearLayout root that is also exposed as sideNav. inflate creates
 * the view tree and passes it to bind. bind requires all five children, checked in a fixed order,
 * and throws naming the first one that is absent.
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

public final class LayoutItemMapEditNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navArea;

  @NonNull
  public final LinearLayout navDecor;

  @NonNull
  public final LinearLayout navPositioning;

  @NonNull
  public final LinearLayout navSite;

  @NonNull
  public final LinearLayout navView;

  /**
   * Same object as rootView; bind takes it from the root by cast rather than by id lookup.
   */
  @NonNull
  public final LinearLayout sideNav;

  private LayoutItemMapEditNavBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navArea,
      @NonNull LinearLayout navDecor, @NonNull LinearLayout navPositioning,
      @NonNull LinearLayout navSite, @NonNull LinearLayout navView, @NonNull LinearLayout sideNav) {
    this.rootView = rootView;
    this.navArea = navArea;
    this.navDecor = navDecor;
    this.navPositioning = navPositioning;
    this.navSite = navSite;
    this.navView = navView;
    this.sideNav = sideNav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMapEditNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemMapEditNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is handled after inflation, so bind always receives the item root, and a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_map_edit_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMapEditNavBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The order of the lookups decides which id is reported: with navArea and navView both
      // absent, the first break happens at navArea and only that id appears in the message.
      id = R.id.navArea;
      LinearLayout navArea = ViewBindings.findChildViewById(rootView, id);
      if (navArea == null) {
        break missingId;
      }

      id = R.id.navDecor;
      LinearLayout navDecor = ViewBindings.findChildViewById(rootView, id);
      if (navDecor == null) {
        break missingId;
      }

      id = R.id.navPositioning;
      LinearLayout navPositioning = ViewBindings.findChildViewById(rootView, id);
      if (navPositioning == null) {
        break missingId;
      }

      id = R.id.navSite;
      LinearLayout navSite = ViewBindings.findChildViewById(rootView, id);
      if (navSite == null) {
        break missingId;
      }

      id = R.id.navView;
      LinearLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root of the wrong type is reported
      // as ClassCastException and not as a missing view.
      LinearLayout sideNav = (LinearLayout) rootView;

      return new LayoutItemMapEditNavBinding((LinearLayout) rootView, navArea, navDecor,
          navPositioning, navSite, navView, sideNav);
    }
    // getResourceName gives the full name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
