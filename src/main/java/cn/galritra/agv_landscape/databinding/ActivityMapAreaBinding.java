/*
 * Binds the activity_map_area layout, a LinearLayout root with seven required children: a speed
 * EditText, back and confirm ImageViews, and four LinearLayouts. Either inflate overload inflates
 * the layout detached and passes its root to bind. bind looks up all seven by id in a fixed order
 * and throws on the first one missing, so the public final fields are set once and are never null.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityMapAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editAreaSpeed;

  @NonNull
  public final ImageView ivMapAreaBack;

  @NonNull
  public final ImageView ivMapAreaConfirm;

  @NonNull
  public final LinearLayout linDecelerationArea;

  @NonNull
  public final LinearLayout linMapAreaWeb;

  @NonNull
  public final LinearLayout linWallArea;

  @NonNull
  public final LinearLayout lineEditSpeed;

  /**
   * The constructor is private so that bind is the only way in, and callers never see a partly
   * filled binding.
   */
  private ActivityMapAreaBinding(@NonNull LinearLayout rootView, @NonNull EditText editAreaSpeed,
      @NonNull ImageView ivMapAreaBack, @NonNull ImageView ivMapAreaConfirm,
      @NonNull LinearLayout linDecelerationArea, @NonNull LinearLayout linMapAreaWeb,
      @NonNull LinearLayout linWallArea, @NonNull LinearLayout lineEditSpeed) {
    this.rootView = rootView;
    this.editAreaSpeed = editAreaSpeed;
    this.ivMapAreaBack = ivMapAreaBack;
    this.ivMapAreaConfirm = ivMapAreaConfirm;
    this.linDecelerationArea = linDecelerationArea;
    this.linMapAreaWeb = linMapAreaWeb;
    this.linWallArea = linWallArea;
    this.lineEditSpeed = lineEditSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from it while still
    // returning the LinearLayout root rather than parent. If attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.activity_map_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapAreaBinding bind(@NonNull View rootView) {
    int id;
    // Example: if lin_map_area_web is absent, the first four lookups succeed and id is left at
    // R.id.lin_map_area_web. The break skips the constructor and the exception names that view, so
    // lin_wall_area and line_edit_speed are never checked.
    missingId: {
      id = R.id.edit_area_speed;
      EditText editAreaSpeed = ViewBindings.findChildViewById(rootView, id);
      if (editAreaSpeed == null) {
        break missingId;
      }

      id = R.id.iv_map_area_back;
      ImageView ivMapAreaBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMapAreaBack == null) {
        break missingId;
      }

      id = R.id.iv_map_area_confirm;
      ImageView ivMapAreaConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivMapAreaConfirm == null) {
        break missingId;
      }

      id = R.id.lin_deceleration_area;
      LinearLayout linDecelerationArea = ViewBindings.findChildViewById(rootView, id);
      if (linDecelerationArea == null) {
        break missingId;
      }

      id = R.id.lin_map_area_web;
      LinearLayout linMapAreaWeb = ViewBindings.findChildViewById(rootView, id);
      if (linMapAreaWeb == null) {
        break missingId;
      }

      id = R.id.lin_wall_area;
      LinearLayout linWallArea = ViewBindings.findChildViewById(rootView, id);
      if (linWallArea == null) {
        break missingId;
      }

      id = R.id.line_edit_speed;
      LinearLayout lineEditSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lineEditSpeed == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new ActivityMapAreaBinding((LinearLayout) rootView, editAreaSpeed, ivMapAreaBack,
          ivMapAreaConfirm, linDecelerationArea, linMapAreaWeb, linWallArea, lineEditSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
