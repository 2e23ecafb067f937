/*
 * Wraps an item_map_list view tree in an object that holds its ConstraintLayout root and five
 * required children: one ImageView and four TextViews. inflate builds the tree and passes it to
 * bind. bind looks up each child by id and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. All fields are final and set once in
 * the private constructor, so a binding stays tied to the single tree it was built from.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemMapListBinding implements ViewBinding {
  /**
   * The view handed to bind is cast to ConstraintLayout, so only a root of that type can be bound.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView although its id shares the tv prefix with the text views; if a view of
   * another type sits under that id, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView tvMapListCheckState;

  @NonNull
  public final TextView tvMapListMore;

  @NonNull
  public final TextView tvMapListName;

  @NonNull
  public final TextView tvMapListUpdateTime;

  @NonNull
  public final TextView tvMapListUse;

  private ItemMapListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tvMapListCheckState, @NonNull TextView tvMapListMore,
      @NonNull TextView tvMapListName, @NonNull TextView tvMapListUpdateTime,
      @NonNull TextView tvMapListUse) {
    this.rootView = rootView;
    this.tvMapListCheckState = tvMapListCheckState;
    this.tvMapListMore = tvMapListMore;
    this.tvMapListName = tvMapListName;
    this.tvMapListUpdateTime = tvMapListUpdateTime;
    this.tvMapListUse = tvMapListUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, while
    // the returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.item_map_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null jumps past the return, so ids after it are
    // never searched.
    missingId: {
      id = R.id.tv_map_list_check_state;
      ImageView tvMapListCheckState = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListCheckState == null) {
        break missingId;
      }

      id = R.id.tv_map_list_more;
      TextView tvMapListMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListMore == null) {
        break missingId;
      }

      id = R.id.tv_map_list_name;
      TextView tvMapListName = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListName == null) {
        break missingId;
      }

      id = R.id.tv_map_list_update_time;
      TextView tvMapListUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_map_list_use;
      TextView tvMapListUse = ViewBindings.findChildViewById(rootView, id);
      if (tvMapListUse == null) {
        break missingId;
      }

      return new ItemMapListBinding((ConstraintLayout) rootView, tvMapListCheckState, tvMapListMore,
          tvMapListName, tvMapListUpdateTime, tvMapListUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
