/*
 * Binds the layout popup_center_positionview, a LinearLayout root holding four TextViews, to an
 * object with one final field per view. Each inflate overload inflates the layout without
 * attaching it, adds it to the parent only when asked, and then calls bind. bind locates the four
 * children by id and builds the binding only when none is missing. After that the instance holds
 * no other state.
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

public final class PopupCenterPositionviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCenterPopupContent;

  @NonNull
  public final TextView tvCenterPopupTitle;

  @NonNull
  public final TextView tvPopupRobotviewLeft;

  @NonNull
  public final TextView tvPopupRobotviewRight;

  private PopupCenterPositionviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCenterPopupContent, @NonNull TextView tvCenterPopupTitle,
      @NonNull TextView tvPopupRobotviewLeft, @NonNull TextView tvPopupRobotviewRight) {
    this.rootView = rootView;
    this.tvCenterPopupContent = tvCenterPopupContent;
    this.tvCenterPopupTitle = tvCenterPopupTitle;
    this.tvPopupRobotviewLeft = tvPopupRobotviewLeft;
    this.tvPopupRobotviewRight = tvPopupRobotviewRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterPositionviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent, so the root has no parent layout params and
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterPositionviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params because attachToRoot is false;
    // attachToParent true requires that parent be non-null.
    View root = inflater.inflate(R.layout.popup_center_positionview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked as content, title, left, right. The first absent id is the only one
   * reported: a tree missing both tv_popup_robotview_left and tv_popup_robotview_right fails
   * naming the left one.
   */
  @NonNull
  public static PopupCenterPositionviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.tv_center_popup_content;
      TextView tvCenterPopupContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterPopupContent == null) {
        break missingId;
      }

      id = R.id.tv_center_popup_title;
      TextView tvCenterPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterPopupTitle == null) {
        break missingId;
      }

      id = R.id.tv_popup_robotview_left;
      TextView tvPopupRobotviewLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRobotviewLeft == null) {
        break missingId;
      }

      id = R.id.tv_popup_robotview_right;
      TextView tvPopupRobotviewRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRobotviewRight == null) {
        break missingId;
      }

      // The cast follows the four successful lookups, so a root that is not a LinearLayout fails
      // with a ClassCastException rather than the missing-view error.
      return new PopupCenterPositionviewBinding((LinearLayout) rootView, tvCenterPopupContent,
          tvCenterPopupTitle, tvPopupRobotviewLeft, tvPopupRobotviewRight);
    }
    // getResourceName gives the package:type/entry form of the kept id for the message, and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
