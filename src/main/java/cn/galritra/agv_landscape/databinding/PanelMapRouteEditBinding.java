/*
 * Binds the route add and edit panel: start and end station pickers as
 * MaterialAutoCompleteTextView with their TextInputLayouts, two SegmentedSelectorView selectors, a
 * LinearLayout and a TextView. Both inflate overloads pass the new root to bind, which looks up
 * all eight children in declaration order and only then calls the private constructor, so a
 * returned binding has every field set. A missing child stops binding with a NullPointerException
 * naming its resource, and the root must be a LinearLayout for the final cast.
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
import cn.galritra.agv_landscape.ui.widget.SegmentedSelectorView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

// 添加、编辑线路 面板
public final class PanelMapRouteEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actvEndStation;

  @NonNull
  public final MaterialAutoCompleteTextView actvStartStation;

  @NonNull
  public final LinearLayout linEditRouteTop;

  @NonNull
  public final SegmentedSelectorView segRouteDirection;

  @NonNull
  public final SegmentedSelectorView segRouteType;

  @NonNull
  public final TextInputLayout tilEndStation;

  @NonNull
  public final TextInputLayout tilStartStation;

  @NonNull
  public final TextView tvAgainSelectStation;

  private PanelMapRouteEditBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialAutoCompleteTextView actvEndStation,
      @NonNull MaterialAutoCompleteTextView actvStartStation,
      @NonNull LinearLayout linEditRouteTop, @NonNull SegmentedSelectorView segRouteDirection,
      @NonNull SegmentedSelectorView segRouteType, @NonNull TextInputLayout tilEndStation,
      @NonNull TextInputLayout tilStartStation, @NonNull TextView tvAgainSelectStation) {
    this.rootView = rootView;
    this.actvEndStation = actvEndStation;
    this.actvStartStation = actvStartStation;
    this.linEditRouteTop = linEditRouteTop;
    this.segRouteDirection = segRouteDirection;
    this.segRouteType = segRouteType;
    this.tilEndStation = tilEndStation;
    this.tilStartStation = tilStartStation;
    this.tvAgainSelectStation = tvAgainSelectStation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapRouteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapRouteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout params; attachToParent true then adds
    // the root once and requires a non-null parent.
    View root = inflater.inflate(R.layout.panel_map_route_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapRouteEditBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the error path after this block; id keeps the ID just tried,
    // so only the first missing child in this order is reported.
    missingId: {
      id = R.id.actvEndStation;
      MaterialAutoCompleteTextView actvEndStation = ViewBindings.findChildViewById(rootView, id);
      if (actvEndStation == null) {
        break missingId;
      }

      id = R.id.actvStartStation;
      MaterialAutoCompleteTextView actvStartStation = ViewBindings.findChildViewById(rootView, id);
      if (actvStartStation == null) {
        break missingId;
      }

      id = R.id.lin_edit_route_top;
      LinearLayout linEditRouteTop = ViewBindings.findChildViewById(rootView, id);
      if (linEditRouteTop == null) {
        break missingId;
      }

      // segRouteDirection and segRouteType must be SegmentedSelectorView instances;
      // findChildViewById is generic, so another view class under these IDs throws
      // ClassCastException at the assignment.
      id = R.id.segRouteDirection;
      SegmentedSelectorView segRouteDirection = ViewBindings.findChildViewById(rootView, id);
      if (segRouteDirection == null) {
        break missingId;
      }

      id = R.id.segRouteType;
      SegmentedSelectorView segRouteType = ViewBindings.findChildViewById(rootView, id);
      if (segRouteType == null) {
        break missingId;
      }

      id = R.id.tilEndStation;
      TextInputLayout tilEndStation = ViewBindings.findChildViewById(rootView, id);
      if (tilEndStation == null) {
        break missingId;
      }

      id = R.id.tilStartStation;
      TextInputLayout tilStartStation = ViewBindings.findChildViewById(rootView, id);
      if (tilStartStation == null) {
        break missingId;
      }

      id = R.id.tv_again_select_station;
      TextView tvAgainSelectStation = ViewBindings.findChildViewById(rootView, id);
      if (tvAgainSelectStation == null) {
        break missingId;
      }

      // All eight lookups succeeded by now; a root that is not a LinearLayout still throws
      // ClassCastException here.
      return new PanelMapRouteEditBinding((LinearLayout) rootView, actvEndStation, actvStartStation,
          linEditRouteTop, segRouteDirection, segRouteType, tilEndStation, tilStartStation,
          tvAgainSelectStation);
    }
    // The IDs mix camelCase and snake_case names, and getResourceName reports whichever form was
    // declared. Example: if the first seven views exist but tv_again_select_station does not, the
    // message ends in package:id/tv_again_select_station.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
