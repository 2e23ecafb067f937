/*
 * Binds the fragment_robot_network layout to typed references: inflate builds the tree from that
 * layout and hands it to bind, which finds the one child lin_network_web and pairs it with the
 * root.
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

public final class FragmentRobotNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linNetworkWeb;

  private FragmentRobotNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linNetworkWeb) {
    this.rootView = rootView;
    this.linNetworkWeb = linNetworkWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRobotNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false; adding the root happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_robot_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotNetworkBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor, so a missing lin_network_web leads to a
    // NullPointerException whose message ends with that id's package:type/entry name.
    missingId: {
      id = R.id.lin_network_web;
      LinearLayout linNetworkWeb = ViewBindings.findChildViewById(rootView, id);
      if (linNetworkWeb == null) {
        break missingId;
      }

      return new FragmentRobotNetworkBinding((LinearLayout) rootView, linNetworkWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
