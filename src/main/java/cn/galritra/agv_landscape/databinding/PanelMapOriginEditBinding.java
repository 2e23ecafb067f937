/*
 * Binds the map origin edit panel: for each of X and Y a minus and a plus TextView, a
 * TextInputEditText and a TextInputLayout, plus one coordinate label. Both inflate overloads feed
 * the new root to bind, which looks up all nine children in declaration order and calls the
 * private constructor only when every one is found. A missing child ends binding with a
 * NullPointerException naming its resource; the final cast also requires the root to be a
 * LinearLayout.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

// 修改地图原点
public final class PanelMapOriginEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMapOriginXMinus;

  @NonNull
  public final TextView btnMapOriginXPlus;

  @NonNull
  public final TextView btnMapOriginYMinus;

  @NonNull
  public final TextView btnMapOriginYPlus;

  @NonNull
  public final TextInputEditText etMapOriginX;

  @NonNull
  public final TextInputEditText etMapOriginY;

  @NonNull
  public final TextInputLayout tilMapOriginX;

  @NonNull
  public final TextInputLayout tilMapOriginY;

  @NonNull
  public final TextView tvMapOriginCoordinate;

  private PanelMapOriginEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMapOriginXMinus, @NonNull TextView btnMapOriginXPlus,
      @NonNull TextView btnMapOriginYMinus, @NonNull TextView btnMapOriginYPlus,
      @NonNull TextInputEditText etMapOriginX, @NonNull TextInputEditText etMapOriginY,
      @NonNull TextInputLayout tilMapOriginX, @NonNull TextInputLayout tilMapOriginY,
      @NonNull TextView tvMapOriginCoordinate) {
    this.rootView = rootView;
    this.btnMapOriginXMinus = btnMapOriginXMinus;
    this.btnMapOriginXPlus = btnMapOriginXPlus;
    this.btnMapOriginYMinus = btnMapOriginYMinus;
    this.btnMapOriginYPlus = btnMapOriginYPlus;
    this.etMapOriginX = etMapOriginX;
    this.etMapOriginY = etMapOriginY;
    this.tilMapOriginX = tilMapOriginX;
    this.tilMapOriginY = tilMapOriginY;
    this.tvMapOriginCoordinate = tvMapOriginCoordinate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapOriginEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapOriginEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent's only role there is layout params; with
    // attachToParent true, parent must be non-null and receives the root once.
    View root = inflater.inflate(R.layout.panel_map_origin_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapOriginEditBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just tried, so
    // exactly one ID, the first missing in this order, reaches the message.
    missingId: {
      id = R.id.btn_map_origin_x_minus;
      TextView btnMapOriginXMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMapOriginXMinus == null) {
        break missingId;
      }

      id = R.id.btn_map_origin_x_plus;
      TextView btnMapOriginXPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnMapOriginXPlus == null) {
        break missingId;
      }

      id = R.id.btn_map_origin_y_minus;
      TextView btnMapOriginYMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMapOriginYMinus == null) {
        break missingId;
      }

      id = R.id.btn_map_origin_y_plus;
      TextView btnMapOriginYPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnMapOriginYPlus == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast happens at this assignment: a view under
      // et_map_origin_x of another class throws ClassCastException rather than taking the
      // missing-view path.
      id = R.id.et_map_origin_x;
      TextInputEditText etMapOriginX = ViewBindings.findChildViewById(rootView, id);
      if (etMapOriginX == null) {
        break missingId;
      }

      id = R.id.et_map_origin_y;
      TextInputEditText etMapOriginY = ViewBindings.findChildViewById(rootView, id);
      if (etMapOriginY == null) {
        break missingId;
      }

      id = R.id.til_map_origin_x;
      TextInputLayout tilMapOriginX = ViewBindings.findChildViewById(rootView, id);
      if (tilMapOriginX == null) {
        break missingId;
      }

      id = R.id.til_map_origin_y;
      TextInputLayout tilMapOriginY = ViewBindings.findChildViewById(rootView, id);
      if (tilMapOriginY == null) {
        break missingId;
      }

      id = R.id.tv_map_origin_coordinate;
      TextView tvMapOriginCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (tvMapOriginCoordinate == null) {
        break missingId;
      }

      // All nine lookups succeeded by this point; the root itself must still be a LinearLayout for
      // the cast.
      return new PanelMapOriginEditBinding((LinearLayout) rootView, btnMapOriginXMinus,
          btnMapOriginXPlus, btnMapOriginYMinus, btnMapOriginYPlus, etMapOriginX, etMapOriginY,
          tilMapOriginX, tilMapOriginY, tvMapOriginCoordinate);
    }
    // Example: if the four buttons and both edit texts are found but til_map_origin_x is not, id
    // equals R.id.til_map_origin_x and the message ends in a resource name of the form
    // package:id/til_map_origin_x.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
