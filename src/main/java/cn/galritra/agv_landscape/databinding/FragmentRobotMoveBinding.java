/*
 * Binds one inflated robot-move screen layout to typed references for each of its 53 identified
 * child views, so callers avoid repeated ID lookups. The path is inflate, which inflates the
 * layout and optionally attaches it, then bind, which resolves every child by ID and hands them to
 * the private constructor. bind checks children in a fixed order and throws as soon as any is
 * absent, so a returned instance never holds a null reference. Instances share no state with each
 * other; each one only wraps the views it was built from, and getRoot hands back the layout root.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.AngleStepperView;
import cn.galritra.agv_landscape.ui.widget.DirectionControllerRightView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the root and one final reference per child view, all set once in the constructor and never
 * reassigned. Every public field keeps its declared widget type, so a layout that gives an ID a
 * different widget class fails inside bind, not later at the point of use.
 */
public final class FragmentRobotMoveBinding implements ViewBinding {

  /**
   * The root is kept as a LinearLayout because bind casts the view it receives to that type. A
   * layout whose outermost element is some other view group fails that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText actCoordinate;

  /**
   * asvJ1 through asvJ6 are six AngleStepperView children, each found under its own ID in bind.
   * The field names follow the IDs directly, so asvJ1 comes from R.id.asvJ1.
   */
  @NonNull
  public final AngleStepperView asvJ1;

  @NonNull
  public final AngleStepperView asvJ2;

  @NonNull
  public final AngleStepperView asvJ3;

  @NonNull
  public final AngleStepperView asvJ4;

  @NonNull
  public final AngleStepperView asvJ5;

  @NonNull
  public final AngleStepperView asvJ6;

  /**
   * The twelve ImageView fields from btnRxAdd to btnZPlus come from snake_case IDs. For example,
   * btn_rx_add becomes btnRxAdd and btn_z_plus becomes btnZPlus, with each underscore dropped and
   * the next letter capitalised.
   */
  @NonNull
  public final ImageView btnRxAdd;

  @NonNull
  public final ImageView btnRxSup;

  @NonNull
  public final ImageView btnRyMinus;

  @NonNull
  public final ImageView btnRyPlus;

  @NonNull
  public final ImageView btnRzMinus;

  @NonNull
  public final ImageView btnRzPlus;

  @NonNull
  public final ImageView btnXMinus;

  @NonNull
  public final ImageView btnXPlus;

  @NonNull
  public final ImageView btnYMinus;

  @NonNull
  public final ImageView btnYPlus;

  @NonNull
  public final ImageView btnZMinus;

  @NonNull
  public final ImageView btnZPlus;

  @NonNull
  public final MaterialCheckBox cbStepMode;

  @NonNull
  public final ConstraintLayout clMainMoveLeft;

  @NonNull
  public final ConstraintLayout clMainMoveRight;

  /**
   * The name keeps the spelling of its ID dir_rihgt as it stands. Any code that uses this field
   * must use that same spelling.
   */
  @NonNull
  public final DirectionControllerRightView dirRihgt;

  @NonNull
  public final TextInputEditText etJointDistance;

  @NonNull
  public final TextInputEditText etLineRXYZDistance;

  @NonNull
  public final TextInputEditText etLineXYZDistance;

  @NonNull
  public final FrameLayout flRobotMoveSpeedBar;

  @NonNull
  public final ImageView ivRobotMoveLocationCar;

  @NonNull
  public final LinearLayout linMoveBottom;

  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final LinearLayout llExternalAxisTab;

  @NonNull
  public final LinearLayout llStepModeBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatSeekBar seekRobotMoveSpeed;

  /**
   * The six tietTcpPose fields appear in name order, Rx, Ry, Rz, X, Y, Z, not in axis order. The
   * constructor parameters and the argument list in bind follow that same order.
   */
  @NonNull
  public final TextInputEditText tietTcpPoseRx;

  @NonNull
  public final TextInputEditText tietTcpPoseRy;

  @NonNull
  public final TextInputEditText tietTcpPoseRz;

  @NonNull
  public final TextInputEditText tietTcpPoseX;

  @NonNull
  public final TextInputEditText tietTcpPoseY;

  @NonNull
  public final TextInputEditText tietTcpPoseZ;

  @NonNull
  public final TextInputLayout tilCoordinate;

  @NonNull
  public final TextInputLayout tilJointDistance;

  @NonNull
  public final TextInputLayout tilLineRXYZDistance;

  @NonNull
  public final TextInputLayout tilLineXYZDistance;

  @NonNull
  public final TextInputLayout tilStepField;

  @NonNull
  public final TextView tvExternalAxisTab;

  @NonNull
  public final TextView tvRobotMoveGoMap;

  @NonNull
  public final TextView tvRobotMoveSpeed;

  @NonNull
  public final TextView tvRobotTab;

  /**
   * Although its name starts with tv like the TextView fields, this field is a MaterialButton. The
   * view under tv_set_speed must therefore be a MaterialButton, or the typed assignment in bind
   * fails.
   */
  @NonNull
  public final MaterialButton tvSetSpeed;

  @NonNull
  public final LinearLayout viewBar;

  /**
   * This field and viewRobotTabIndicator are typed as plain View, so their IDs may belong to any
   * widget class without breaking the cast in bind.
   */
  @NonNull
  public final View viewExternalAxisTabIndicator;

  @NonNull
  public final View viewRobotTabIndicator;

  /**
   * The constructor is private and only bind calls it, after every argument has been checked for
   * null. Its 54 parameters are matched by position, so reordering them without also reordering
   * the call in bind would silently swap views of the same type.
   */
  private FragmentRobotMoveBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText actCoordinate, @NonNull AngleStepperView asvJ1,
      @NonNull AngleStepperView asvJ2, @NonNull AngleStepperView asvJ3,
      @NonNull AngleStepperView asvJ4, @NonNull AngleStepperView asvJ5,
      @NonNull AngleStepperView asvJ6, @NonNull ImageView btnRxAdd, @NonNull ImageView btnRxSup,
      @NonNull ImageView btnRyMinus, @NonNull ImageView btnRyPlus, @NonNull ImageView btnRzMinus,
      @NonNull ImageView btnRzPlus, @NonNull ImageView btnXMinus, @NonNull ImageView btnXPlus,
      @NonNull ImageView btnYMinus, @NonNull ImageView btnYPlus, @NonNull ImageView btnZMinus,
      @NonNull ImageView btnZPlus, @NonNull MaterialCheckBox cbStepMode,
      @NonNull ConstraintLayout clMainMoveLeft, @NonNull ConstraintLayout clMainMoveRight,
      @NonNull DirectionControllerRightView dirRihgt, @NonNull TextInputEditText etJointDistance,
      @NonNull TextInputEditText etLineRXYZDistance,
      @NonNull TextInputEditText etLineXYZDistance,
      @NonNull FrameLayout flRobotMoveSpeedBar,
      @NonNull ImageView ivRobotMoveLocationCar, @NonNull LinearLayout linMoveBottom,
      @NonNull LinearLayout linRobotWeb, @NonNull LinearLayout llExternalAxisTab,
      @NonNull LinearLayout llStepModeBar, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatSeekBar seekRobotMoveSpeed, @NonNull TextInputEditText tietTcpPoseRx,
      @NonNull TextInputEditText tietTcpPoseRy, @NonNull TextInputEditText tietTcpPoseRz,
      @NonNull TextInputEditText tietTcpPoseX, @NonNull TextInputEditText tietTcpPoseY,
      @NonNull TextInputEditText tietTcpPoseZ, @NonNull TextInputLayout tilCoordinate,
      @NonNull TextInputLayout tilJointDistance,
      @NonNull TextInputLayout tilLineRXYZDistance,
      @NonNull TextInputLayout tilLineXYZDistance, @NonNull TextInputLayout tilStepField,
      @NonNull TextView tvExternalAxisTab, @NonNull TextView tvRobotMoveGoMap,
      @NonNull TextView tvRobotMoveSpeed, @NonNull TextView tvRobotTab,
      @NonNull MaterialButton tvSetSpeed, @NonNull LinearLayout viewBar,
      @NonNull View viewExternalAxisTabIndicator, @NonNull View viewRobotTabIndicator) {
    // The assignments have no checks of their own because the non-null guarantee comes entirely
    // from bind. Building an instance any other way would lose that guarantee.
    this.rootView = rootView;
    this.actCoordinate = actCoordinate;
    this.asvJ1 = asvJ1;
    this.asvJ2 = asvJ2;
    this.asvJ3 = asvJ3;
    this.asvJ4 = asvJ4;
    this.asvJ5 = asvJ5;
    this.asvJ6 = asvJ6;
    this.btnRxAdd = btnRxAdd;
    this.btnRxSup = btnRxSup;
    this.btnRyMinus = btnRyMinus;
    this.btnRyPlus = btnRyPlus;
    this.btnRzMinus = btnRzMinus;
    this.btnRzPlus = btnRzPlus;
    this.btnXMinus = btnXMinus;
    this.btnXPlus = btnXPlus;
    this.btnYMinus = btnYMinus;
    this.btnYPlus = btnYPlus;
    this.btnZMinus = btnZMinus;
    this.btnZPlus = btnZPlus;
    this.cbStepMode = cbStepMode;
    this.clMainMoveLeft = clMainMoveLeft;
    this.clMainMoveRight = clMainMoveRight;
    this.dirRihgt = dirRihgt;
    this.etJointDistance = etJointDistance;
    this.etLineRXYZDistance = etLineRXYZDistance;
    this.etLineXYZDistance = etLineXYZDistance;
    this.flRobotMoveSpeedBar = flRobotMoveSpeedBar;
    this.ivRobotMoveLocationCar = ivRobotMoveLocationCar;
    this.linMoveBottom = linMoveBottom;
    this.linRobotWeb = linRobotWeb;
    this.llExternalAxisTab = llExternalAxisTab;
    this.llStepModeBar = llStepModeBar;
    this.scrollView = scrollView;
    this.seekRobotMoveSpeed = seekRobotMoveSpeed;
    this.tietTcpPoseRx = tietTcpPoseRx;
    this.tietTcpPoseRy = tietTcpPoseRy;
    this.tietTcpPoseRz = tietTcpPoseRz;
    this.tietTcpPoseX = tietTcpPoseX;
    this.tietTcpPoseY = tietTcpPoseY;
    this.tietTcpPoseZ = tietTcpPoseZ;
    this.tilCoordinate = tilCoordinate;
    this.tilJointDistance = tilJointDistance;
    this.tilLineRXYZDistance = tilLineRXYZDistance;
    this.tilLineXYZDistance = tilLineXYZDistance;
    this.tilStepField = tilStepField;
    this.tvExternalAxisTab = tvExternalAxisTab;
    this.tvRobotMoveGoMap = tvRobotMoveGoMap;
    this.tvRobotMoveSpeed = tvRobotMoveSpeed;
    this.tvRobotTab = tvRobotTab;
    this.tvSetSpeed = tvSetSpeed;
    this.viewBar = viewBar;
    this.viewExternalAxisTabIndicator = viewExternalAxisTabIndicator;
    this.viewRobotTabIndicator = viewRobotTabIndicator;
  }

  /**
   * Returns the same LinearLayout that bind received, which a fragment would hand back as its
   * content view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root therefore gets no layout parameters from a
   * container, and the caller must add it to the hierarchy itself.
   */
  @NonNull
  public static FragmentRobotMoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. If the flag is true, parent.addView
   * is called on it, and a null parent throws a NullPointerException there.
   */
  @NonNull
  public static FragmentRobotMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for attachment. The
    // parent is used only to build the root's layout parameters, and the attachment is done
    // afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_robot_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child lookup fails, the root has already been added
    // to the parent.
    return bind(root);
  }

  /**
   * Accepts any view, whether inflated here or elsewhere. Its root must be a LinearLayout and must
   * contain every one of the 53 required IDs. On success the result wraps that view, and on the
   * first absent ID it throws.
   */
  @NonNull
  public static FragmentRobotMoveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block is left only by a break, which skips the return and falls through to the
    // error code below. The variable id always holds the ID of the lookup that just failed.
    missingId: {
      id = R.id.actCoordinate;
      // findChildViewById searches the root's descendants for the ID. The result is cast to the
      // declared type when it is assigned, so a view of the wrong class raises a
      // ClassCastException here rather than producing null.
      TextInputEditText actCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (actCoordinate == null) {
        break missingId;
      }

      // The lookups run in the alphabetical order of the field names. That order decides which ID
      // is reported: if both asvJ3 and tilStepField are absent, the error names asvJ3, because
      // asvJ3 is checked first.
      id = R.id.asvJ1;
      AngleStepperView asvJ1 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ1 == null) {
        break missingId;
      }

      id = R.id.asvJ2;
      AngleStepperView asvJ2 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ2 == null) {
        break missingId;
      }

      id = R.id.asvJ3;
      AngleStepperView asvJ3 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ3 == null) {
        break missingId;
      }

      id = R.id.asvJ4;
      AngleStepperView asvJ4 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ4 == null) {
        break missingId;
      }

      id = R.id.asvJ5;
      AngleStepperView asvJ5 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ5 == null) {
        break missingId;
      }

      id = R.id.asvJ6;
      AngleStepperView asvJ6 = ViewBindings.findChildViewById(rootView, id);
      if (asvJ6 == null) {
        break missingId;
      }

      // From here the resource IDs are snake_case while the local and field names are camelCase.
      // When searching the layout, use the ID spelling shown in each R.id reference.
      id = R.id.btn_rx_add;
      ImageView btnRxAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnRxAdd == null) {
        break missingId;
      }

      id = R.id.btn_rx_sup;
      ImageView btnRxSup = ViewBindings.findChildViewById(rootView, id);
      if (btnRxSup == null) {
        break missingId;
      }

      id = R.id.btn_ry_minus;
      ImageView btnRyMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnRyMinus == null) {
        break missingId;
      }

      id = R.id.btn_ry_plus;
      ImageView btnRyPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnRyPlus == null) {
        break missingId;
      }

      id = R.id.btn_rz_minus;
      ImageView btnRzMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnRzMinus == null) {
        break missingId;
      }

      id = R.id.btn_rz_plus;
      ImageView btnRzPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnRzPlus == null) {
        break missingId;
      }

      id = R.id.btn_x_minus;
      ImageView btnXMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnXMinus == null) {
        break missingId;
      }

      id = R.id.btn_x_plus;
      ImageView btnXPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnXPlus == null) {
        break missingId;
      }

      id = R.id.btn_y_minus;
      ImageView btnYMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnYMinus == null) {
        break missingId;
      }

      id = R.id.btn_y_plus;
      ImageView btnYPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnYPlus == null) {
        break missingId;
      }

      id = R.id.btn_z_minus;
      ImageView btnZMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnZMinus == null) {
        break missingId;
      }

      id = R.id.btn_z_plus;
      ImageView btnZPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnZPlus == null) {
        break missingId;
      }

      // cbStepMode, like the other camelCase IDs, keeps the same spelling in the resource and in
      // the field.
      id = R.id.cbStepMode;
      MaterialCheckBox cbStepMode = ViewBindings.findChildViewById(rootView, id);
      if (cbStepMode == null) {
        break missingId;
      }

      id = R.id.cl_main_move_left;
      ConstraintLayout clMainMoveLeft = ViewBindings.findChildViewById(rootView, id);
      if (clMainMoveLeft == null) {
        break missingId;
      }

      id = R.id.cl_main_move_right;
      ConstraintLayout clMainMoveRight = ViewBindings.findChildViewById(rootView, id);
      if (clMainMoveRight == null) {
        break missingId;
      }

      // The ID spelling dir_rihgt must match the layout exactly; any other spelling is not found
      // and ends binding with the error below.
      id = R.id.dir_rihgt;
      DirectionControllerRightView dirRihgt = ViewBindings.findChildViewById(rootView, id);
      if (dirRihgt == null) {
        break missingId;
      }

      id = R.id.etJointDistance;
      TextInputEditText etJointDistance = ViewBindings.findChildViewById(rootView, id);
      if (etJointDistance == null) {
        break missingId;
      }

      id = R.id.etLineRXYZDistance;
      TextInputEditText etLineRXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (etLineRXYZDistance == null) {
        break missingId;
      }

      id = R.id.etLineXYZDistance;
      TextInputEditText etLineXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (etLineXYZDistance == null) {
        break missingId;
      }

      id = R.id.fl_robot_move_speed_bar;
      FrameLayout flRobotMoveSpeedBar = ViewBindings.findChildViewById(rootView, id);
      if (flRobotMoveSpeedBar == null) {
        break missingId;
      }

      id = R.id.iv_robot_move_location_car;
      ImageView ivRobotMoveLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotMoveLocationCar == null) {
        break missingId;
      }

      id = R.id.lin_move_bottom;
      LinearLayout linMoveBottom = ViewBindings.findChildViewById(rootView, id);
      if (linMoveBottom == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.ll_external_axis_tab;
      LinearLayout llExternalAxisTab = ViewBindings.findChildViewById(rootView, id);
      if (llExternalAxisTab == null) {
        break missingId;
      }

      id = R.id.ll_step_mode_bar;
      LinearLayout llStepModeBar = ViewBindings.findChildViewById(rootView, id);
      if (llStepModeBar == null) {
        break missingId;
      }

      // The root itself is not checked by these lookups; only descendants carrying these IDs are
      // resolved.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seek_robot_move_speed;
      AppCompatSeekBar seekRobotMoveSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekRobotMoveSpeed == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_rx;
      TextInputEditText tietTcpPoseRx = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseRx == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_ry;
      TextInputEditText tietTcpPoseRy = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseRy == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_rz;
      TextInputEditText tietTcpPoseRz = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseRz == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_x;
      TextInputEditText tietTcpPoseX = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseX == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_y;
      TextInputEditText tietTcpPoseY = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseY == null) {
        break missingId;
      }

      id = R.id.tiet_tcp_pose_z;
      TextInputEditText tietTcpPoseZ = ViewBindings.findChildViewById(rootView, id);
      if (tietTcpPoseZ == null) {
        break missingId;
      }

      id = R.id.tilCoordinate;
      TextInputLayout tilCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (tilCoordinate == null) {
        break missingId;
      }

      id = R.id.tilJointDistance;
      TextInputLayout tilJointDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilJointDistance == null) {
        break missingId;
      }

      id = R.id.tilLineRXYZDistance;
      TextInputLayout tilLineRXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilLineRXYZDistance == null) {
        break missingId;
      }

      id = R.id.tilLineXYZDistance;
      TextInputLayout tilLineXYZDistance = ViewBindings.findChildViewById(rootView, id);
      if (tilLineXYZDistance == null) {
        break missingId;
      }

      id = R.id.tilStepField;
      TextInputLayout tilStepField = ViewBindings.findChildViewById(rootView, id);
      if (tilStepField == null) {
        break missingId;
      }

      id = R.id.tv_external_axis_tab;
      TextView tvExternalAxisTab = ViewBindings.findChildViewById(rootView, id);
      if (tvExternalAxisTab == null) {
        break missingId;
      }

      id = R.id.tv_robot_move_go_map;
      TextView tvRobotMoveGoMap = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMoveGoMap == null) {
        break missingId;
      }

      id = R.id.tv_robot_move_speed;
      TextView tvRobotMoveSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotMoveSpeed == null) {
        break missingId;
      }

      id = R.id.tv_robot_tab;
      TextView tvRobotTab = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotTab == null) {
        break missingId;
      }

      // The cast target is MaterialButton, which follows from the field type and not from the tv
      // prefix in the ID.
      id = R.id.tv_set_speed;
      MaterialButton tvSetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSetSpeed == null) {
        break missingId;
      }

      id = R.id.view_bar;
      LinearLayout viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      id = R.id.view_external_axis_tab_indicator;
      View viewExternalAxisTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewExternalAxisTabIndicator == null) {
        break missingId;
      }

      // This is the last of the 53 lookups. Reaching the return means each reference has been
      // found and is non-null.
      id = R.id.view_robot_tab_indicator;
      View viewRobotTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewRobotTabIndicator == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after all children are found. A layout
      // with a different root type therefore gets past every lookup and fails here with a
      // ClassCastException.
      return new FragmentRobotMoveBinding((LinearLayout) rootView, actCoordinate, asvJ1, asvJ2,
          asvJ3, asvJ4, asvJ5, asvJ6, btnRxAdd, btnRxSup, btnRyMinus, btnRyPlus, btnRzMinus,
          btnRzPlus, btnXMinus, btnXPlus, btnYMinus, btnYPlus, btnZMinus, btnZPlus, cbStepMode,
          clMainMoveLeft, clMainMoveRight, dirRihgt, etJointDistance, etLineRXYZDistance,
          etLineXYZDistance, flRobotMoveSpeedBar, ivRobotMoveLocationCar, linMoveBottom,
          linRobotWeb, llExternalAxisTab, llStepModeBar, scrollView, seekRobotMoveSpeed,
          tietTcpPoseRx, tietTcpPoseRy, tietTcpPoseRz, tietTcpPoseX, tietTcpPoseY, tietTcpPoseZ,
          tilCoordinate, tilJointDistance, tilLineRXYZDistance, tilLineXYZDistance, tilStepField,
          tvExternalAxisTab, tvRobotMoveGoMap, tvRobotMoveSpeed, tvRobotTab, tvSetSpeed, viewBar,
          viewExternalAxisTabIndicator, viewRobotTabIndicator);
    }
    // This point is reached only through a break. getResourceName turns the failing integer ID
    // into its full resource name, in the form package:type/entry, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a partial binding. This keeps every
    // public field non-null for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
