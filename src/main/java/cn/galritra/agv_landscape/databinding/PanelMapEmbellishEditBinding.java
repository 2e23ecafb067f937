/*
 * Binds the map embellishment panel: three brush image views, three FrameLayout containers, a
 * LinearLayout, a Material Slider and two text labels, each as a typed field. Both inflate
 * overloads hand the fresh root to bind, which looks up all ten children in declaration order and
 * only then calls the private constructor, so a returned binding never holds a null field. The
 * first absent child aborts with a NullPointerException naming its resource, and a root that is
 * not a LinearLayout fails at the final cast.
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

import com.google.android.material.slider.Slider;

// 地图装饰
public final class PanelMapEmbellishEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brush1;

  @NonNull
  public final ImageView brush2;

  @NonNull
  public final ImageView brush3;

  @NonNull
  public final FrameLayout brushContainer1;

  @NonNull
  public final FrameLayout brushContainer2;

  @NonNull
  public final FrameLayout brushContainer3;

  @NonNull
  public final LinearLayout brushLayout;

  @NonNull
  public final Slider sliderLaserSpeed;

  @NonNull
  public final TextView tvBrushPx;

  @NonNull
  public final TextView tvBrushType;

  private PanelMapEmbellishEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView brush1,
      @NonNull ImageView brush2, @NonNull ImageView brush3,
      @NonNull FrameLayout brushContainer1, @NonNull FrameLayout brushContainer2,
      @NonNull FrameLayout brushContainer3, @NonNull LinearLayout brushLayout,
      @NonNull Slider sliderLaserSpeed, @NonNull TextView tvBrushPx, @NonNull TextView tvBrushType) {
    this.rootView = rootView;
    this.brush1 = brush1;
    this.brush2 = brush2;
    this.brush3 = brush3;
    this.brushContainer1 = brushContainer1;
    this.brushContainer2 = brushContainer2;
    this.brushContainer3 = brushContainer3;
    this.brushLayout = brushLayout;
    this.sliderLaserSpeed = sliderLaserSpeed;
    this.tvBrushPx = tvBrushPx;
    this.tvBrushType = tvBrushType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapEmbellishEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapEmbellishEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout params because attach is false here; attachToParent
    // true then adds the root once, and requires parent to be non-null.
    View root = inflater.inflate(R.layout.panel_map_embellish_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapEmbellishEditBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks to the error path after this block, with id left at the ID just
    // tried, so the message always names the first missing child in this order.
    missingId: {
      id = R.id.brush1;
      ImageView brush1 = ViewBindings.findChildViewById(rootView, id);
      if (brush1 == null) {
        break missingId;
      }

      id = R.id.brush2;
      ImageView brush2 = ViewBindings.findChildViewById(rootView, id);
      if (brush2 == null) {
        break missingId;
      }

      id = R.id.brush3;
      ImageView brush3 = ViewBindings.findChildViewById(rootView, id);
      if (brush3 == null) {
        break missingId;
      }

      id = R.id.brushContainer1;
      FrameLayout brushContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer1 == null) {
        break missingId;
      }

      id = R.id.brushContainer2;
      FrameLayout brushContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer2 == null) {
        break missingId;
      }

      id = R.id.brushContainer3;
      FrameLayout brushContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (brushContainer3 == null) {
        break missingId;
      }

      id = R.id.brushLayout;
      LinearLayout brushLayout = ViewBindings.findChildViewById(rootView, id);
      if (brushLayout == null) {
        break missingId;
      }

      // findChildViewById is generic, so the type is fixed by this assignment: a view under
      // slider_laser_speed that is not a Slider throws ClassCastException here instead of taking
      // the missing-view path.
      id = R.id.slider_laser_speed;
      Slider sliderLaserSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderLaserSpeed == null) {
        break missingId;
      }

      id = R.id.tv_brush_px;
      TextView tvBrushPx = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushPx == null) {
        break missingId;
      }

      id = R.id.tv_brush_type;
      TextView tvBrushType = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushType == null) {
        break missingId;
      }

      return new PanelMapEmbellishEditBinding((LinearLayout) rootView, brush1, brush2, brush3,
          brushContainer1, brushContainer2, brushContainer3, brushLayout, sliderLaserSpeed,
          tvBrushPx, tvBrushType);
    }
    // Example: if brush1 through brushLayout are found but slider_laser_speed is not, id equals
    // R.id.slider_laser_speed and the message ends in its resource name of the form
    // package:id/slider_laser_speed; tv_brush_px and tv_brush_type are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
