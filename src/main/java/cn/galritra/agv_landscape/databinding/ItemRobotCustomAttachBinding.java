/*
 * Holds typed references to the image and text of the item_robot_custom_attach layout, both of
 * them required children of a LinearLayout root. inflate creates the view tree and passes it to
 * bind, which looks up the two children and throws if either one is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemRobotCustomAttachBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRobotAttachValue;

  @NonNull
  public final TextView tvRobotAttachValue;

  private ItemRobotCustomAttachBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRobotAttachValue, @NonNull TextView tvRobotAttachValue) {
    this.rootView = rootView;
    this.ivRobotAttachValue = ivRobotAttachValue;
    this.tvRobotAttachValue = tvRobotAttachValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRobotCustomAttachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRobotCustomAttachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the item root; the parent
    // is added to only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_robot_custom_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRobotCustomAttachBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The image is checked first, so when both children are absent the error names
      // iv_robot_attach_value.
      id = R.id.iv_robot_attach_value;
      ImageView ivRobotAttachValue = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotAttachValue == null) {
        break missingId;
      }

      id = R.id.tv_robot_attach_value;
      TextView tvRobotAttachValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotAttachValue == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a LinearLayout throws ClassCastException
      // here instead of the missing-view error.
      return new ItemRobotCustomAttachBinding((LinearLayout) rootView, ivRobotAttachValue,
          tvRobotAttachValue);
    }
    // id still holds whichever lookup broke out, so the message names that child's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
