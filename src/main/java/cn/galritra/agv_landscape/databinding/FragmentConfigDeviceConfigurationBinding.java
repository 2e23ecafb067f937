/*
 * Binds the fragment_config_device_configuration layout to six typed child views under a
 * LinearLayout root, among them a SwitchButton and a FrameLayout. inflate creates the tree and
 * hands it to bind. bind looks up each id in order inside a labelled block, then either returns
 * the complete binding or breaks out on the first null and throws a NullPointerException naming
 * that id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Every view field is public and final, and each is non-null because the only constructor call
 * comes after every lookup has passed.
 */
public final class FragmentConfigDeviceConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutRisingPoleConfig;

  @NonNull
  public final FrameLayout layoutSwitchHitArea;

  /**
   * The layout must use com.kyleduo.switchbutton.SwitchButton under switch_config_button; a view
   * of another class under that id fails in bind with ClassCastException.
   */
  @NonNull
  public final SwitchButton switchConfigButton;

  /**
   * The field name follows the layout id tv_cofig_name. Changing that id in the layout also means
   * changing the R.id reference in bind.
   */
  @NonNull
  public final TextView tvCofigName;

  @NonNull
  public final TextView tvConfigDeviceTips;

  @NonNull
  public final TextView tvConfigurationUnit;

  /**
   * Private, so instances come only from bind. Argument order must match, since three TextView
   * parameters sit side by side and a swap would still compile.
   */
  private FragmentConfigDeviceConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutRisingPoleConfig, @NonNull FrameLayout layoutSwitchHitArea,
      @NonNull SwitchButton switchConfigButton, @NonNull TextView tvCofigName,
      @NonNull TextView tvConfigDeviceTips, @NonNull TextView tvConfigurationUnit) {
    this.rootView = rootView;
    this.layoutRisingPoleConfig = layoutRisingPoleConfig;
    this.layoutSwitchHitArea = layoutSwitchHitArea;
    this.switchConfigButton = switchConfigButton;
    this.tvCofigName = tvCofigName;
    this.tvConfigDeviceTips = tvConfigDeviceTips;
    this.tvConfigurationUnit = tvConfigurationUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigDeviceConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentConfigDeviceConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_config_device_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigDeviceConfigurationBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw after it can read the failing id. For example, if
    // switch_config_button is missing, the first two lookups pass, the third breaks out with id
    // set to R.id.switch_config_button, and the last three are never tried.
    int id;
    missingId: {
      id = R.id.layout_rising_pole_config;
      LinearLayout layoutRisingPoleConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutRisingPoleConfig == null) {
        break missingId;
      }

      id = R.id.layout_switch_hit_area;
      FrameLayout layoutSwitchHitArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwitchHitArea == null) {
        break missingId;
      }

      id = R.id.switch_config_button;
      SwitchButton switchConfigButton = ViewBindings.findChildViewById(rootView, id);
      if (switchConfigButton == null) {
        break missingId;
      }

      id = R.id.tv_cofig_name;
      TextView tvCofigName = ViewBindings.findChildViewById(rootView, id);
      if (tvCofigName == null) {
        break missingId;
      }

      id = R.id.tv_config_device_tips;
      TextView tvConfigDeviceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigDeviceTips == null) {
        break missingId;
      }

      id = R.id.tv_configuration_unit;
      TextView tvConfigurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigurationUnit == null) {
        break missingId;
      }

      // Reached only when all six lookups found views; the root cast to LinearLayout comes last.
      return new FragmentConfigDeviceConfigurationBinding((LinearLayout) rootView,
          layoutRisingPoleConfig, layoutSwitchHitArea, switchConfigButton, tvCofigName,
          tvConfigDeviceTips, tvConfigurationUnit);
    }
    // getResourceName turns the failing int id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
