/*
 * Binds the tree from R.layout.fragment_config_robot_param_three and exposes two ImageViews, a
 * RecyclerView and a TextView as final fields. The inflate overloads create the tree and pass it
 * to bind, which must find all four children by id before the private constructor runs. Otherwise
 * bind throws a NullPointerException naming the first missing id in lookup order.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigRobotParamThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivParamCancel;

  @NonNull
  public final ImageView ivParamSave;

  /**
   * Only the widget reference is kept; nothing in this class sets an adapter or a layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView recycleRobotConfiguration;

  @NonNull
  public final TextView tvTitle;

  private FragmentConfigRobotParamThreeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivParamCancel, @NonNull ImageView ivParamSave,
      @NonNull RecyclerView recycleRobotConfiguration, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivParamCancel = ivParamCancel;
    this.ivParamSave = ivParamSave;
    this.recycleRobotConfiguration = recycleRobotConfiguration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigRobotParamThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigRobotParamThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the parent only supplies layout params, and the root is
    // added by hand below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_config_robot_param_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRobotParamThreeBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the code after this block, with id still holding that view's id.
    missingId: {
      id = R.id.iv_param_cancel;
      ImageView ivParamCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivParamCancel == null) {
        break missingId;
      }

      id = R.id.iv_param_save;
      ImageView ivParamSave = ViewBindings.findChildViewById(rootView, id);
      if (ivParamSave == null) {
        break missingId;
      }

      id = R.id.recycle_robot_configuration;
      RecyclerView recycleRobotConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotConfiguration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type fails
      // here.
      return new FragmentConfigRobotParamThreeBinding((LinearLayout) rootView, ivParamCancel,
          ivParamSave, recycleRobotConfiguration, tvTitle);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
