/*
 * Binds the item_center_select_station_on_map layout, a FrameLayout root with five children, to
 * typed final fields for a station row: two TextViews, an ImageView, a LinearLayout and a plain
 * View. Callers use inflate, which builds the tree and delegates to bind, or call bind on a tree
 * they already have. bind searches the children in a fixed order and returns an instance only when
 * all five exist, so no field of a returned instance is null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemCenterSelectStationOnMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStationMore;

  @NonNull
  public final LinearLayout layoutStationRow;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvStationName;

  /**
   * Typed as plain View, so any widget with this id passes the lookup and callers get only the
   * base View API.
   */
  @NonNull
  public final View viewStationIndicator;

  private ItemCenterSelectStationOnMapBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivStationMore, @NonNull LinearLayout layoutStationRow,
      @NonNull TextView tvPlaceholder, @NonNull TextView tvStationName,
      @NonNull View viewStationIndicator) {
    this.rootView = rootView;
    this.ivStationMore = ivStationMore;
    this.layoutStationRow = layoutStationRow;
    this.tvPlaceholder = tvPlaceholder;
    this.tvStationName = tvStationName;
    this.viewStationIndicator = viewStationIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCenterSelectStationOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCenterSelectStationOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attachToParent false the caller adds the
    // root later, and true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_center_select_station_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCenterSelectStationOnMapBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup exits here with id set to the view that was not found; for example,
    // missing tv_station_name after the three earlier views succeed reports tv_station_name.
    missingId: {
      id = R.id.iv_station_more;
      ImageView ivStationMore = ViewBindings.findChildViewById(rootView, id);
      if (ivStationMore == null) {
        break missingId;
      }

      id = R.id.layout_station_row;
      LinearLayout layoutStationRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutStationRow == null) {
        break missingId;
      }

      id = R.id.tv_placeholder;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_station_name;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      id = R.id.view_station_indicator;
      View viewStationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStationIndicator == null) {
        break missingId;
      }

      return new ItemCenterSelectStationOnMapBinding((FrameLayout) rootView, ivStationMore,
          layoutStationRow, tvPlaceholder, tvStationName, viewStationIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
