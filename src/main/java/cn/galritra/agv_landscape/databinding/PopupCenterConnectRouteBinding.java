/*
 * Binds the layout popup_center_connect_route, whose LinearLayout root holds a RadioGroup, three
 * RadioButtons, two PowerSpinnerView widgets and two TextViews. Each inflate overload inflates the
 * layout detached and passes the root to bind. bind looks up all eight children by id and calls
 * the private constructor only when none is missing. The RadioGroup and the buttons are stored as
 * separate fields, so callers can read the group's checked id or address a single button directly.
 * The fields are final, so an instance always refers to the tree it was bound with.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.skydoves.powerspinner.PowerSpinnerView;

public final class PopupCenterConnectRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first in bind, so if it is absent the exception names radioGroup and none of the
   * buttons or spinners are searched for.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbConnectRoute1;

  @NonNull
  public final RadioButton rbConnectRoute2;

  @NonNull
  public final RadioButton rbConnectRoute3;

  /**
   * spinner_connect_route_end is looked up before spinner_connect_route_start, so when both are
   * missing the error reports the end spinner.
   */
  @NonNull
  public final PowerSpinnerView spinnerConnectRouteEnd;

  @NonNull
  public final PowerSpinnerView spinnerConnectRouteStart;

  @NonNull
  public final TextView tvPopupRouteCancel;

  @NonNull
  public final TextView tvPopupRouteConfirm;

  private PopupCenterConnectRouteBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbConnectRoute1,
      @NonNull RadioButton rbConnectRoute2, @NonNull RadioButton rbConnectRoute3,
      @NonNull PowerSpinnerView spinnerConnectRouteEnd,
      @NonNull PowerSpinnerView spinnerConnectRouteStart, @NonNull TextView tvPopupRouteCancel,
      @NonNull TextView tvPopupRouteConfirm) {
    this.rootView = rootView;
    this.radioGroup = radioGroup;
    this.rbConnectRoute1 = rbConnectRoute1;
    this.rbConnectRoute2 = rbConnectRoute2;
    this.rbConnectRoute3 = rbConnectRoute3;
    this.spinnerConnectRouteEnd = spinnerConnectRouteEnd;
    this.spinnerConnectRouteStart = spinnerConnectRouteStart;
    this.tvPopupRouteCancel = tvPopupRouteCancel;
    this.tvPopupRouteConfirm = tvPopupRouteConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterConnectRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a root with no parent layout params that is not attached
    // anywhere; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterConnectRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params because attachToRoot is false here. The root
    // is attached below only on request, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_center_connect_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search runs in a fixed order: group, buttons 1 to 3, end spinner, start spinner, cancel,
   * confirm. The first id that finds no view is kept and reported, and every later lookup is
   * skipped. For example, a tree without rb_connect_route_2 fails with that name after only two
   * successful lookups.
   */
  @NonNull
  public static PopupCenterConnectRouteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_connect_route_1;
      RadioButton rbConnectRoute1 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnectRoute1 == null) {
        break missingId;
      }

      id = R.id.rb_connect_route_2;
      RadioButton rbConnectRoute2 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnectRoute2 == null) {
        break missingId;
      }

      id = R.id.rb_connect_route_3;
      RadioButton rbConnectRoute3 = ViewBindings.findChildViewById(rootView, id);
      if (rbConnectRoute3 == null) {
        break missingId;
      }

      id = R.id.spinner_connect_route_end;
      PowerSpinnerView spinnerConnectRouteEnd = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConnectRouteEnd == null) {
        break missingId;
      }

      id = R.id.spinner_connect_route_start;
      PowerSpinnerView spinnerConnectRouteStart = ViewBindings.findChildViewById(rootView, id);
      if (spinnerConnectRouteStart == null) {
        break missingId;
      }

      id = R.id.tv_popup_route_cancel;
      TextView tvPopupRouteCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRouteCancel == null) {
        break missingId;
      }

      id = R.id.tv_popup_route_confirm;
      TextView tvPopupRouteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupRouteConfirm == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all eight children were found, so a root of another
      // class fails here with a ClassCastException.
      return new PopupCenterConnectRouteBinding((LinearLayout) rootView, radioGroup, rbConnectRoute1,
          rbConnectRoute2, rbConnectRoute3, spinnerConnectRouteEnd, spinnerConnectRouteStart,
          tvPopupRouteCancel, tvPopupRouteConfirm);
    }
    // The numeric id is turned into its package:type/entry name for the message; an id unknown to
    // these resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
