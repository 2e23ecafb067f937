/*
 * Gives typed access to the views of the fragment_config_robot_param_two layout: one RecyclerView
 * and two TextViews under a LinearLayout root. Both inflate overloads build the view tree and end
 * in bind, and callers that already hold an inflated view can call bind directly. bind looks up
 * each child by id and reaches the private constructor only after all three are found, so every
 * public field is non-null once a binding exists. The binding keeps no state beyond these final
 * references.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigRobotParamTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleRobotConfiguration;

  @NonNull
  public final TextView tvRobotParamTwoBack;

  @NonNull
  public final TextView tvRobotParamTwoBackTitle;

  private FragmentConfigRobotParamTwoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleRobotConfiguration, @NonNull TextView tvRobotParamTwoBack,
      @NonNull TextView tvRobotParamTwoBackTitle) {
    this.rootView = rootView;
    this.recycleRobotConfiguration = recycleRobotConfiguration;
    this.tvRobotParamTwoBack = tvRobotParamTwoBack;
    this.tvRobotParamTwoBackTitle = tvRobotParamTwoBackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast the root view to.
    return rootView;
  }

  @NonNull
  public static FragmentConfigRobotParamTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is built without LayoutParams from any container, so its
    // layout_ attributes take effect only once it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigRobotParamTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, because LayoutInflater would then return the parent rather
    // than the layout root, and bind needs the root. parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_config_robot_param_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigRobotParamTwoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still holds the id that was not
    // found. For example, if tv_robot_param_two_back is absent, the exception message names that
    // id and not the RecyclerView's.
    missingId: {
      id = R.id.recycle_robot_configuration;
      RecyclerView recycleRobotConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotConfiguration == null) {
        break missingId;
      }

      id = R.id.tv_robot_param_two_back;
      TextView tvRobotParamTwoBack = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotParamTwoBack == null) {
        break missingId;
      }

      id = R.id.tv_robot_param_two_back_title;
      TextView tvRobotParamTwoBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotParamTwoBackTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a LinearLayout.
      return new FragmentConfigRobotParamTwoBinding((LinearLayout) rootView,
          recycleRobotConfiguration, tvRobotParamTwoBack, tvRobotParamTwoBackTitle);
    }
    // getResourceName turns the integer id into its readable package:type/entry form for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
