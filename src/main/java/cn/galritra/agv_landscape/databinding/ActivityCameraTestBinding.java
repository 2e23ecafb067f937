/*
 * Binds the camera test layout to typed references: three ImageViews, two LinearLayouts, a status
 * bar view, a button, two TextViews, and the ConstraintLayout root, which is exposed both through
 * getRoot and as main. inflate builds the view tree and passes its root to bind. bind looks up the
 * nine children by ID in order, then either builds the binding with all of them or throws an
 * exception naming the first one absent.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusBarView;

import com.google.android.material.button.MaterialButton;

/**
 * @noinspection ALL
 */
public final class ActivityCameraTestBinding implements ViewBinding {
  /**
   * Backs getRoot; the public main field points at this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmTakePhoto;

  @NonNull
  public final ImageView ivBackCamera;

  @NonNull
  public final ImageView ivEndCamera;

  @NonNull
  public final ImageView ivFrontCamera;

  @NonNull
  public final LinearLayout linBottom;

  @NonNull
  public final LinearLayout linCameraImage;

  /**
   * Set in bind by casting the root, not by an ID search, so it never triggers the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RobotInfoStatusBarView robotInfoStatusBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvCameraCalibrationBack;

  private ActivityCameraTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmTakePhoto, @NonNull ImageView ivBackCamera,
      @NonNull ImageView ivEndCamera, @NonNull ImageView ivFrontCamera,
      @NonNull LinearLayout linBottom, @NonNull LinearLayout linCameraImage,
      @NonNull ConstraintLayout main, @NonNull RobotInfoStatusBarView robotInfoStatusBar,
      @NonNull TextView textView2, @NonNull TextView tvCameraCalibrationBack) {
    this.rootView = rootView;
    this.btnConfirmTakePhoto = btnConfirmTakePhoto;
    this.ivBackCamera = ivBackCamera;
    this.ivEndCamera = ivEndCamera;
    this.ivFrontCamera = ivFrontCamera;
    this.linBottom = linBottom;
    this.linCameraImage = linCameraImage;
    this.main = main;
    this.robotInfoStatusBar = robotInfoStatusBar;
    this.textView2 = textView2;
    this.tvCameraCalibrationBack = tvCameraCalibrationBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the caller must attach getRoot() itself, for example through
   * setContentView.
   */
  @NonNull
  public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately below, so the layout
    // root rather than parent comes back.
    View root = inflater.inflate(R.layout.activity_camera_test, parent, false);
    // A non-null parent is required when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and the first null stops the search; if both iv_back_camera and
   * lin_bottom are absent, only iv_back_camera is reported.
   */
  @NonNull
  public static ActivityCameraTestBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block early and skips the constructor; a full pass ends in the return,
    // so it never falls through to the throw.
    missingId: {
      id = R.id.btn_confirm_take_photo;
      MaterialButton btnConfirmTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmTakePhoto == null) {
        break missingId;
      }

      id = R.id.iv_back_camera;
      ImageView ivBackCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivBackCamera == null) {
        break missingId;
      }

      id = R.id.iv_end_camera;
      ImageView ivEndCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivEndCamera == null) {
        break missingId;
      }

      id = R.id.iv_front_camera;
      ImageView ivFrontCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivFrontCamera == null) {
        break missingId;
      }

      id = R.id.lin_bottom;
      LinearLayout linBottom = ViewBindings.findChildViewById(rootView, id);
      if (linBottom == null) {
        break missingId;
      }

      id = R.id.lin_camera_image;
      LinearLayout linCameraImage = ViewBindings.findChildViewById(rootView, id);
      if (linCameraImage == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException instead
      // of the missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.robotInfoStatusBar;
      RobotInfoStatusBarView robotInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (robotInfoStatusBar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_camera_calibration_back;
      TextView tvCameraCalibrationBack = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraCalibrationBack == null) {
        break missingId;
      }

      // Every argument is non-null here, matching the constructor's @NonNull parameters.
      return new ActivityCameraTestBinding((ConstraintLayout) rootView, btnConfirmTakePhoto,
          ivBackCamera, ivEndCamera, ivFrontCamera, linBottom, linCameraImage, main,
          robotInfoStatusBar, textView2, tvCameraCalibrationBack);
    }
    // id still holds the ID whose lookup failed, so the message names exactly that view by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
