/*
 * Holds typed references to the views of the item_upgrade_usb layout: the name, size and
 * install-button text views inside a LinearLayout root. inflate builds the tree and passes it to
 * bind. bind checks the three text views in order and throws on the first one that is absent, and
 * the root also fills linDiscoverRobotItem.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ItemUpgradeUsbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is taken from the root by cast and is never looked up by id.
   */
  @NonNull
  public final LinearLayout linDiscoverRobotItem;

  @NonNull
  public final TextView tvInstallItemButton;

  @NonNull
  public final TextView tvUsbName;

  @NonNull
  public final TextView tvUsbSize;

  private ItemUpgradeUsbBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linDiscoverRobotItem, @NonNull TextView tvInstallItemButton,
      @NonNull TextView tvUsbName, @NonNull TextView tvUsbSize) {
    this.rootView = rootView;
    this.linDiscoverRobotItem = linDiscoverRobotItem;
    this.tvInstallItemButton = tvInstallItemButton;
    this.tvUsbName = tvUsbName;
    this.tvUsbSize = tvUsbSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeUsbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeUsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so the view passed to bind is always the item root and
    // not the parent.
    View root = inflater.inflate(R.layout.item_upgrade_usb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeUsbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The root is cast before any lookup and with no null check, because findChildViewById
      // searches only below the root and cannot return it.
      LinearLayout linDiscoverRobotItem = (LinearLayout) rootView;

      // The lookups run in this order, so with both tv_install_item_button and tv_usb_size absent
      // only tv_install_item_button is reported.
      id = R.id.tv_install_item_button;
      TextView tvInstallItemButton = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallItemButton == null) {
        break missingId;
      }

      id = R.id.tv_usb_name;
      TextView tvUsbName = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbName == null) {
        break missingId;
      }

      id = R.id.tv_usb_size;
      TextView tvUsbSize = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbSize == null) {
        break missingId;
      }

      return new ItemUpgradeUsbBinding((LinearLayout) rootView, linDiscoverRobotItem,
          tvInstallItemButton, tvUsbName, tvUsbSize);
    }
    // id still holds the id of the lookup that broke out, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
