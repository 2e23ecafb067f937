/*
 * Binds the popup_bottom_addstation layout: a LinearLayout root that holds an ImageView, a
 * PowerSpinnerView from the powerspinner library and two TextViews. inflate creates the tree and
 * forwards it to bind. bind finds each child by id in declaration order and builds the binding
 * only when all four exist; otherwise it throws a NullPointerException that names the first
 * missing id.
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

import com.skydoves.powerspinner.PowerSpinnerView;

public final class PopupBottomAddstationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddStationName;

  /**
   * A view class from an outside library, so the layout must put exactly that class under
   * my_power_spinner, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PowerSpinnerView myPowerSpinner;

  @NonNull
  public final TextView tvAddStationName;

  @NonNull
  public final TextView tvBottomAddstationYaw;

  private PopupBottomAddstationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAddStationName, @NonNull PowerSpinnerView myPowerSpinner,
      @NonNull TextView tvAddStationName, @NonNull TextView tvBottomAddstationYaw) {
    this.rootView = rootView;
    this.ivAddStationName = ivAddStationName;
    this.myPowerSpinner = myPowerSpinner;
    this.tvAddStationName = tvAddStationName;
    this.tvBottomAddstationYaw = tvBottomAddstationYaw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomAddstationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomAddstationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind receives this layout's root even when the caller asks
    // for attachment.
    View root = inflater.inflate(R.layout.popup_bottom_addstation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomAddstationBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this block skips the constructor, so a partly found set of views is never
    // wrapped.
    missingId: {
      id = R.id.iv_add_station_name;
      ImageView ivAddStationName = ViewBindings.findChildViewById(rootView, id);
      if (ivAddStationName == null) {
        break missingId;
      }

      id = R.id.my_power_spinner;
      PowerSpinnerView myPowerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (myPowerSpinner == null) {
        break missingId;
      }

      id = R.id.tv_add_station_name;
      TextView tvAddStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvAddStationName == null) {
        break missingId;
      }

      id = R.id.tv_bottom_addstation_yaw;
      TextView tvBottomAddstationYaw = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomAddstationYaw == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the root cast is the last step here that can
      // still fail.
      return new PopupBottomAddstationBinding((LinearLayout) rootView, ivAddStationName,
          myPowerSpinner, tvAddStationName, tvBottomAddstationYaw);
    }
    // For example, if only tv_bottom_addstation_yaw is missing, three lookups pass and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
