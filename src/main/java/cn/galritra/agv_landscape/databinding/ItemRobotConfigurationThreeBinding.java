/*
 * Holds typed references to the views of the item_robot_configuration_three layout, so callers can
 * reach the value field, the switch, the labels and the string-select row without looking them up
 * again. The inflate overloads create the view tree and hand it to bind. bind resolves each
 * required child by id, fails on the first one that is absent, and only then calls the private
 * constructor, so every field of a built instance is set.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.kyleduo.switchbutton.SwitchButton;

public final class ItemRobotConfigurationThreeBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind casts the view it receives to LinearLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etConfigutationValue;

  @NonNull
  public final LinearLayout linConfigStringSelect;

  @NonNull
  public final LinearLayout linConfigutationRight;

  /**
   * Same object as rootView: bind fills it by casting the root, because findChildViewById searches
   * only below the root and would not find the root's own id.
   */
  @NonNull
  public final LinearLayout linItemRobotConfig;

  @NonNull
  public final SwitchButton switchConfigButton;

  @NonNull
  public final TextView tvCofigName;

  @NonNull
  public final TextView tvConfigStringSelect;

  @NonNull
  public final TextView tvConfigurationUnit;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private ItemRobotConfigurationThreeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etConfigutationValue, @NonNull LinearLayout linConfigStringSelect,
      @NonNull LinearLayout linConfigutationRight, @NonNull LinearLayout linItemRobotConfig,
      @NonNull SwitchButton switchConfigButton, @NonNull TextView tvCofigName,
      @NonNull TextView tvConfigStringSelect, @NonNull TextView tvConfigurationUnit) {
    this.rootView = rootView;
    this.etConfigutationValue = etConfigutationValue;
    this.linConfigStringSelect = linConfigStringSelect;
    this.linConfigutationRight = linConfigutationRight;
    this.linItemRobotConfig = linItemRobotConfig;
    this.switchConfigButton = switchConfigButton;
    this.tvCofigName = tvCofigName;
    this.tvConfigStringSelect = tvConfigStringSelect;
    this.tvConfigurationUnit = tvConfigurationUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRobotConfigurationThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the root tag have nothing to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRobotConfigurationThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than passed to inflate, so inflate always returns the item
    // root and not the parent; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_robot_configuration_three, parent, false);
    // Passing attachToParent as true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRobotConfigurationThreeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it holds the id that failed; if
      // tv_cofig_name and tv_configuration_unit are both absent, the break at tv_cofig_name stops
      // the later lookups and only tv_cofig_name is reported.
      id = R.id.et_configutation_value;
      EditText etConfigutationValue = ViewBindings.findChildViewById(rootView, id);
      if (etConfigutationValue == null) {
        break missingId;
      }

      id = R.id.lin_config_string_select;
      LinearLayout linConfigStringSelect = ViewBindings.findChildViewById(rootView, id);
      if (linConfigStringSelect == null) {
        break missingId;
      }

      id = R.id.lin_configutation_right;
      LinearLayout linConfigutationRight = ViewBindings.findChildViewById(rootView, id);
      if (linConfigutationRight == null) {
        break missingId;
      }

      LinearLayout linItemRobotConfig = (LinearLayout) rootView;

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

      id = R.id.tv_config_string_select;
      TextView tvConfigStringSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigStringSelect == null) {
        break missingId;
      }

      id = R.id.tv_configuration_unit;
      TextView tvConfigurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigurationUnit == null) {
        break missingId;
      }

      return new ItemRobotConfigurationThreeBinding((LinearLayout) rootView, etConfigutationValue,
          linConfigStringSelect, linConfigutationRight, linItemRobotConfig, switchConfigButton,
          tvCofigName, tvConfigStringSelect, tvConfigurationUnit);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message names
    // the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
