/*
 * Binds the camera extrinsic-parameter calibration layout, whose root is a ConstraintLayout, to
 * typed fields for seven child views and the root. inflate inflates the layout and hands its root
 * to bind. bind resolves each child by ID and calls the private constructor only when all are
 * found; otherwise it throws an exception naming the first one missing. The public field main and
 * getRoot both return the same root object.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * @noinspection ALL
 */
public final class ActivityCameraExtrinsicParameterCalibrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmSatrtCamera;

  @NonNull
  public final MaterialButton btnConfirmTakePhoto;

  @NonNull
  public final ImageView ivCameraCalibration;

  /**
   * Same object as rootView: bind takes the root itself by cast instead of searching for it among
   * the children.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvCameraCalibrationBack;

  private ActivityCameraExtrinsicParameterCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmSatrtCamera, @NonNull MaterialButton btnConfirmTakePhoto,
      @NonNull ImageView ivCameraCalibration, @NonNull ConstraintLayout main,
      @NonNull MaterialCardView materialCardView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView tvCameraCalibrationBack) {
    this.rootView = rootView;
    this.btnConfirmSatrtCamera = btnConfirmSatrtCamera;
    this.btnConfirmTakePhoto = btnConfirmTakePhoto;
    this.ivCameraCalibration = ivCameraCalibration;
    this.main = main;
    this.materialCardView = materialCardView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvCameraCalibrationBack = tvCameraCalibrationBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraExtrinsicParameterCalibrationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraExtrinsicParameterCalibrationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the layout params fit parent but bind receives
    // the layout root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camera_extrinsic_parameter_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast for main comes after the first three lookups, so
   * a root of the wrong type throws ClassCastException only once those three views are found.
   */
  @NonNull
  public static ActivityCameraExtrinsicParameterCalibrationBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the missing view's ID.
    missingId: {
      id = R.id.btn_confirm_satrt_camera;
      MaterialButton btnConfirmSatrtCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSatrtCamera == null) {
        break missingId;
      }

      id = R.id.btn_confirm_take_photo;
      MaterialButton btnConfirmTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_camera_calibration;
      ImageView ivCameraCalibration = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraCalibration == null) {
        break missingId;
      }

      // No lookup is done here: the root is taken directly by cast, so it can never cause a
      // missing-ID error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_camera_calibration_back;
      TextView tvCameraCalibrationBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraCalibrationBack == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; rootView and main are passed as the
      // same object.
      return new ActivityCameraExtrinsicParameterCalibrationBinding((ConstraintLayout) rootView,
          btnConfirmSatrtCamera, btnConfirmTakePhoto, ivCameraCalibration, main,
          materialCardView, textView2, textView3, tvCameraCalibrationBack);
    }
    // Turns the failing ID into its resource name, so the thrown message identifies the absent
    // view, for example one ending in id/textView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
