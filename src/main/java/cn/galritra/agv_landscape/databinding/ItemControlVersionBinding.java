/*
 * Binds the item_control_version layout, a LinearLayout root with two TextViews, to final fields.
 * inflate creates the tree and calls bind, which finds both TextViews in order and throws a
 * NullPointerException naming the first missing id.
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

public final class ItemControlVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvControlVersion;

  @NonNull
  public final TextView tvControlVersionUninstall;

  private ItemControlVersionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvControlVersion, @NonNull TextView tvControlVersionUninstall) {
    this.rootView = rootView;
    this.tvControlVersion = tvControlVersion;
    this.tvControlVersionUninstall = tvControlVersionUninstall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemControlVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemControlVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_control_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemControlVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_control_version is checked before tv_control_version_uninstall, so when both are absent
      // only tv_control_version appears in the message.
      id = R.id.tv_control_version;
      TextView tvControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersion == null) {
        break missingId;
      }

      id = R.id.tv_control_version_uninstall;
      TextView tvControlVersionUninstall = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersionUninstall == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root cast assumes a LinearLayout and
      // otherwise throws ClassCastException.
      return new ItemControlVersionBinding((LinearLayout) rootView, tvControlVersion,
          tvControlVersionUninstall);
    }
    // getResourceName gives the package:type/entry form of the failing id, appended to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
