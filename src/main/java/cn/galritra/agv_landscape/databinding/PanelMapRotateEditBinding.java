/*
 * Binds the map rotation edit panel: a minus and a plus TextView, a TextInputEditText for the
 * angle and its TextInputLayout. Both inflate overloads end in bind, which looks up the four
 * children in declaration order and builds the holder through the private constructor only if all
 * exist. A missing child raises a NullPointerException naming its resource, so a returned binding
 * never has a null field.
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

// 修改地图旋转角度
public final class PanelMapRotateEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnMapRotateMinus;

  @NonNull
  public final TextView btnMapRotatePlus;

  @NonNull
  public final TextInputEditText etMapRotateAngle;

  @NonNull
  public final TextInputLayout tilMapRotateAngle;

  private PanelMapRotateEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnMapRotateMinus, @NonNull TextView btnMapRotatePlus,
      @NonNull TextInputEditText etMapRotateAngle, @NonNull TextInputLayout tilMapRotateAngle) {
    this.rootView = rootView;
    this.btnMapRotateMinus = btnMapRotateMinus;
    this.btnMapRotatePlus = btnMapRotatePlus;
    this.etMapRotateAngle = etMapRotateAngle;
    this.tilMapRotateAngle = tilMapRotateAngle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapRotateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapRotateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the root once below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.panel_map_rotate_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapRotateEditBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks past the return with id left at the ID just tried, so the error names
    // the first missing child; e.g. if both buttons exist but et_map_rotate_angle does not,
    // til_map_rotate_angle is never checked.
    missingId: {
      id = R.id.btn_map_rotate_minus;
      TextView btnMapRotateMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMapRotateMinus == null) {
        break missingId;
      }

      id = R.id.btn_map_rotate_plus;
      TextView btnMapRotatePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnMapRotatePlus == null) {
        break missingId;
      }

      id = R.id.et_map_rotate_angle;
      TextInputEditText etMapRotateAngle = ViewBindings.findChildViewById(rootView, id);
      if (etMapRotateAngle == null) {
        break missingId;
      }

      id = R.id.til_map_rotate_angle;
      TextInputLayout tilMapRotateAngle = ViewBindings.findChildViewById(rootView, id);
      if (tilMapRotateAngle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PanelMapRotateEditBinding((LinearLayout) rootView, btnMapRotateMinus,
          btnMapRotatePlus, etMapRotateAngle, tilMapRotateAngle);
    }
    // The message ends in the full resource name of the form package:id/entry, e.g.
    // package:id/btn_map_rotate_plus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
