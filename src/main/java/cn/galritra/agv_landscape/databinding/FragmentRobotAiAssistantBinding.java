/*
 * Binds the tree from R.layout.fragment_robot_ai_assistant, exposing its single required
 * LinearLayout child and throwing a NullPointerException with that child's resource name if it is
 * absent.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentRobotAiAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linRobotAiWeb;

  private FragmentRobotAiAssistantBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linRobotAiWeb) {
    this.rootView = rootView;
    this.linRobotAiWeb = linRobotAiWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotAiAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotAiAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added below when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_robot_ai_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotAiAssistantBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup there is one break, so on the error path id can only be
    // R.id.lin_robot_ai_web.
    missingId: {
      id = R.id.lin_robot_ai_web;
      LinearLayout linRobotAiWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotAiWeb == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must be a
      // LinearLayout.
      return new FragmentRobotAiAssistantBinding((LinearLayout) rootView, linRobotAiWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
