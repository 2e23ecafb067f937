/*
 * Binds the robot main screen: the ConstraintLayout root, three MaterialButtons, the bottom
 * LinearLayout and divider View, a status-bar view, a custom navigation view and a ViewPager2.
 * inflate builds the layout and passes its root to bind, which checks each child id in turn and
 * throws naming the first one absent. Only a full pass reaches the private constructor. One field,
 * linRobotMainRoot, is not a lookup at all but the root itself.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.CustomNavView;
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusBarView;

import com.google.android.material.button.MaterialButton;

public final class ActivityRobotMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final LinearLayout linMainBottom;

  /**
   * Refers to the same object as rootView, so code may use either field to reach the top
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout linRobotMainRoot;

  @NonNull
  public final RobotInfoStatusBarView robotInfoStatusBar;

  @NonNull
  public final CustomNavView robotMainNavigation;

  @NonNull
  public final ViewPager2 robotMainViewPager;

  @NonNull
  public final View viewBottomLine;

  private ActivityRobotMainBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnNext,
      @NonNull MaterialButton btnPlay, @NonNull MaterialButton btnStop,
      @NonNull LinearLayout linMainBottom, @NonNull ConstraintLayout linRobotMainRoot,
      @NonNull RobotInfoStatusBarView robotInfoStatusBar, @NonNull CustomNavView robotMainNavigation,
      @NonNull ViewPager2 robotMainViewPager, @NonNull View viewBottomLine) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
    this.linMainBottom = linMainBottom;
    this.linRobotMainRoot = linRobotMainRoot;
    this.robotInfoStatusBar = robotInfoStatusBar;
    this.robotMainNavigation = robotMainNavigation;
    this.robotMainViewPager = robotMainViewPager;
    this.viewBottomLine = viewBottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRobotMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; addView does that when attachToParent is true,
   * which requires a non-null parent.
   */
  @NonNull
  public static ActivityRobotMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_robot_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id through findChildViewById in field order. A null result breaks out of
   * the labeled block with id still holding the id of the view that failed.
   */
  @NonNull
  public static ActivityRobotMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnStop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.lin_main_bottom;
      LinearLayout linMainBottom = ViewBindings.findChildViewById(rootView, id);
      if (linMainBottom == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById only looks below
      // rootView. id is not updated here because this step cannot find anything missing. A root
      // that is not a ConstraintLayout throws ClassCastException at this cast, before the later
      // lookups run.
      ConstraintLayout linRobotMainRoot = (ConstraintLayout) rootView;

      id = R.id.robotInfoStatusBar;
      RobotInfoStatusBarView robotInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (robotInfoStatusBar == null) {
        break missingId;
      }

      id = R.id.robotMainNavigation;
      CustomNavView robotMainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (robotMainNavigation == null) {
        break missingId;
      }

      id = R.id.robotMainViewPager;
      ViewPager2 robotMainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (robotMainViewPager == null) {
        break missingId;
      }

      id = R.id.view_bottom_line;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      // The root is cast a second time. Both casts yield the same object, so the rootView and
      // linRobotMainRoot fields are identical.
      return new ActivityRobotMainBinding((ConstraintLayout) rootView, btnNext, btnPlay, btnStop,
          linMainBottom, linRobotMainRoot, robotInfoStatusBar, robotMainNavigation, robotMainViewPager,
          viewBottomLine);
    }
    // Reached only through break. The message names the failing view, for example
    // package:id/btnPlay when only the play button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
