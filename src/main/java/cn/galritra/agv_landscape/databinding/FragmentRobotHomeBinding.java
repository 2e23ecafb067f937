/*
 * Gives typed access to the views of the fragment_robot_home layout so callers need no id lookups
 * of their own. Either inflate overload builds the view tree and passes it to bind, or a caller
 * hands bind a tree that is already inflated. bind looks up seven required children by id in a
 * fixed order and calls the private constructor only when every one is found. Because the
 * constructor is private and only bind calls it, no instance holds a null view.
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

import com.google.android.material.button.MaterialButton;

public final class FragmentRobotHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to LinearLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRobotHomeLocationCar;

  @NonNull
  public final ImageView ivRobotHomeModel;

  @NonNull
  public final LinearLayout linRobotWeb;

  @NonNull
  public final MaterialButton mbtRobotHomeCharge;

  @NonNull
  public final MaterialButton mbtRobotHomePlay;

  @NonNull
  public final RecyclerView recycleRobotHome;

  @NonNull
  public final TextView tvRobotHomeGoMap;

  private FragmentRobotHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRobotHomeLocationCar, @NonNull ImageView ivRobotHomeModel,
      @NonNull LinearLayout linRobotWeb, @NonNull MaterialButton mbtRobotHomeCharge,
      @NonNull MaterialButton mbtRobotHomePlay, @NonNull RecyclerView recycleRobotHome,
      @NonNull TextView tvRobotHomeGoMap) {
    this.rootView = rootView;
    this.ivRobotHomeLocationCar = ivRobotHomeLocationCar;
    this.ivRobotHomeModel = ivRobotHomeModel;
    this.linRobotWeb = linRobotWeb;
    this.mbtRobotHomeCharge = mbtRobotHomeCharge;
    this.mbtRobotHomePlay = mbtRobotHomePlay;
    this.recycleRobotHome = recycleRobotHome;
    this.tvRobotHomeGoMap = tvRobotHomeGoMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentRobotHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRobotHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached and attached by hand below, because inflate returns
    // the parent rather than the layout root when asked to attach, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_robot_home, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRobotHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so after a break id holds exactly the id of the
    // missing child for the error below.
    missingId: {
      id = R.id.iv_robot_home_location_car;
      ImageView ivRobotHomeLocationCar = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeLocationCar == null) {
        break missingId;
      }

      id = R.id.iv_robot_home_model;
      ImageView ivRobotHomeModel = ViewBindings.findChildViewById(rootView, id);
      if (ivRobotHomeModel == null) {
        break missingId;
      }

      id = R.id.lin_robot_web;
      LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
      if (linRobotWeb == null) {
        break missingId;
      }

      id = R.id.mbt_robot_home_charge;
      MaterialButton mbtRobotHomeCharge = ViewBindings.findChildViewById(rootView, id);
      if (mbtRobotHomeCharge == null) {
        break missingId;
      }

      id = R.id.mbt_robot_home_play;
      MaterialButton mbtRobotHomePlay = ViewBindings.findChildViewById(rootView, id);
      if (mbtRobotHomePlay == null) {
        break missingId;
      }

      id = R.id.recycle_robot_home;
      RecyclerView recycleRobotHome = ViewBindings.findChildViewById(rootView, id);
      if (recycleRobotHome == null) {
        break missingId;
      }

      id = R.id.tv_robot_home_go_map;
      TextView tvRobotHomeGoMap = ViewBindings.findChildViewById(rootView, id);
      if (tvRobotHomeGoMap == null) {
        break missingId;
      }

      return new FragmentRobotHomeBinding((LinearLayout) rootView, ivRobotHomeLocationCar,
          ivRobotHomeModel, linRobotWeb, mbtRobotHomeCharge, mbtRobotHomePlay, recycleRobotHome,
          tvRobotHomeGoMap);
    }
    // Turns the numeric id into its resource name for the message; for example, a layout lacking
    // only tv_robot_home_go_map passes six lookups and reports a name ending in
    // id/tv_robot_home_go_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
