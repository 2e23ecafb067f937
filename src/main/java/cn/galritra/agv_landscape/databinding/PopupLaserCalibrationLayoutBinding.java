/*
 * Gives typed access to a laser calibration popup: a ConstraintLayout root holding sixteen child
 * views, made up of two direction controller widgets, a FrameLayout, four LinearLayouts, a Lottie
 * animation, a Slider and seven TextViews. inflate builds the root and hands it to bind, and
 * callers may also pass bind a root they inflated themselves. bind looks up every child by id in
 * declaration order, so the first id missing from the layout is the one named in the thrown
 * NullPointerException. The class only stores the references; wiring the controllers, the slider
 * and the text views is left to callers.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerLeftView;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.slider.Slider;

public final class PopupLaserCalibrationLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DirectionControllerLeftView dirLeft;

  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final FrameLayout framelayoutLaserSpeed;

  @NonNull
  public final LinearLayout linCollect1;

  @NonNull
  public final LinearLayout linCollect2;

  @NonNull
  public final LinearLayout linLaserCollect;

  @NonNull
  public final LinearLayout linLaserCollectLoading;

  @NonNull
  public final LottieAnimationView lottieLaserLoading;

  @NonNull
  public final Slider sliderLaserSpeed;

  @NonNull
  public final TextView tvCancelCollect;

  @NonNull
  public final TextView tvCancelCollect1;

  @NonNull
  public final TextView tvLaserContent;

  @NonNull
  public final TextView tvLaserData;

  @NonNull
  public final TextView tvSpeedConfig;

  @NonNull
  public final TextView tvStartCollect;

  @NonNull
  public final TextView tvStartCollect1;

  /**
   * The constructor takes the root plus sixteen children by position, and seven of them share the
   * type TextView. A view added to or moved in the field list must therefore take the same
   * position here and in the call at the end of bind; a swap between two TextViews would still
   * compile.
   */
  private PopupLaserCalibrationLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull DirectionControllerLeftView dirLeft,
      @NonNull DirectionControllerRightView dirRihgt,
      @NonNull FrameLayout framelayoutLaserSpeed, @NonNull LinearLayout linCollect1,
      @NonNull LinearLayout linCollect2, @NonNull LinearLayout linLaserCollect,
      @NonNull LinearLayout linLaserCollectLoading, @NonNull LottieAnimationView lottieLaserLoading,
      @NonNull Slider sliderLaserSpeed, @NonNull TextView tvCancelCollect,
      @NonNull TextView tvCancelCollect1, @NonNull TextView tvLaserContent,
      @NonNull TextView tvLaserData, @NonNull TextView tvSpeedConfig,
      @NonNull TextView tvStartCollect, @NonNull TextView tvStartCollect1) {
    this.rootView = rootView;
    this.dirLeft = dirLeft;
    this.dirRihgt = dirRihgt;
    this.framelayoutLaserSpeed = framelayoutLaserSpeed;
    this.linCollect1 = linCollect1;
    this.linCollect2 = linCollect2;
    this.linLaserCollect = linLaserCollect;
    this.linLaserCollectLoading = linLaserCollectLoading;
    this.lottieLaserLoading = lottieLaserLoading;
    this.sliderLaserSpeed = sliderLaserSpeed;
    this.tvCancelCollect = tvCancelCollect;
    this.tvCancelCollect1 = tvCancelCollect1;
    this.tvLaserContent = tvLaserContent;
    this.tvLaserData = tvLaserData;
    this.tvSpeedConfig = tvSpeedConfig;
    this.tvStartCollect = tvStartCollect;
    this.tvStartCollect1 = tvStartCollect1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLaserCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLaserCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done by addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_laser_calibration_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLaserCalibrationLayoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // There are sixteen lookups in a row, and the block is left at the first null. For example, if
    // the layout lacked both lin_collect_2 and slider_laser_speed, the block would exit just after
    // linCollect1 was found, with id equal to R.id.lin_collect_2, so only that id would appear in
    // the message.
    missingId: {
      id = R.id.dir_left;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view of another class carrying this id throws ClassCastException instead of being
      // reported as missing.
      DirectionControllerLeftView dirLeft = ViewBindings.findChildViewById(rootView, id);
      if (dirLeft == null) {
        break missingId;
      }

      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.framelayout_laser_speed;
      FrameLayout framelayoutLaserSpeed = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutLaserSpeed == null) {
        break missingId;
      }

      id = R.id.lin_collect_1;
      LinearLayout linCollect1 = ViewBindings.findChildViewById(rootView, id);
      if (linCollect1 == null) {
        break missingId;
      }

      id = R.id.lin_collect_2;
      LinearLayout linCollect2 = ViewBindings.findChildViewById(rootView, id);
      if (linCollect2 == null) {
        break missingId;
      }

      id = R.id.lin_laser_collect;
      LinearLayout linLaserCollect = ViewBindings.findChildViewById(rootView, id);
      if (linLaserCollect == null) {
        break missingId;
      }

      id = R.id.lin_laser_collect_loading;
      LinearLayout linLaserCollectLoading = ViewBindings.findChildViewById(rootView, id);
      if (linLaserCollectLoading == null) {
        break missingId;
      }

      id = R.id.lottie_laser_loading;
      LottieAnimationView lottieLaserLoading = ViewBindings.findChildViewById(rootView, id);
      if (lottieLaserLoading == null) {
        break missingId;
      }

      id = R.id.slider_laser_speed;
      // The Slider lookup follows the same rule: a different widget class under slider_laser_speed
      // fails with a cast error, not with the missing-id message.
      Slider sliderLaserSpeed = ViewBindings.findChildViewById(rootView, id);
      if (sliderLaserSpeed == null) {
        break missingId;
      }

      // tv_cancel_collect and tv_cancel_collect_1 are distinct ids, each looked up on its own, so
      // the layout must contain both; the same holds for tv_start_collect and tv_start_collect_1
      // below.
      id = R.id.tv_cancel_collect;
      TextView tvCancelCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelCollect == null) {
        break missingId;
      }

      id = R.id.tv_cancel_collect_1;
      TextView tvCancelCollect1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelCollect1 == null) {
        break missingId;
      }

      id = R.id.tv_laser_content;
      TextView tvLaserContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLaserContent == null) {
        break missingId;
      }

      id = R.id.tv_laser_data;
      TextView tvLaserData = ViewBindings.findChildViewById(rootView, id);
      if (tvLaserData == null) {
        break missingId;
      }

      id = R.id.tv_speed_config;
      TextView tvSpeedConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedConfig == null) {
        break missingId;
      }

      id = R.id.tv_start_collect;
      TextView tvStartCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCollect == null) {
        break missingId;
      }

      id = R.id.tv_start_collect_1;
      TextView tvStartCollect1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStartCollect1 == null) {
        break missingId;
      }

      // These arguments are positional and must mirror the constructor's parameter list exactly,
      // above all in the run of seven TextViews at the end, where a reordering would compile and
      // bind views to the wrong fields.
      return new PopupLaserCalibrationLayoutBinding((ConstraintLayout) rootView, dirLeft, dirRihgt,
          framelayoutLaserSpeed, linCollect1, linCollect2, linLaserCollect, linLaserCollectLoading,
          lottieLaserLoading, sliderLaserSpeed, tvCancelCollect, tvCancelCollect1, tvLaserContent,
          tvLaserData, tvSpeedConfig, tvStartCollect, tvStartCollect1);
    }
    // getResourceName turns the id left behind by the failed lookup into its full
    // package:type/entry name, so the message names the exact view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
