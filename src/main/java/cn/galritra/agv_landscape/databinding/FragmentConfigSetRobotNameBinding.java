/*
 * Binds the fragment_config_set_robot_name layout: an EditText for the name plus back and confirm
 * ImageViews inside a LinearLayout root. The inflate overloads produce the view tree and end in
 * bind, which resolves all three ids and builds the binding only when each is present. Otherwise
 * it throws, naming the first id it could not find. The binding only holds the view references and
 * adds no listeners or state.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class FragmentConfigSetRobotNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEntryName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirm;

  private FragmentConfigSetRobotNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEntryName, @NonNull ImageView ivBack, @NonNull ImageView ivConfirm) {
    this.rootView = rootView;
    this.etEntryName = etEntryName;
    this.ivBack = ivBack;
    this.ivConfirm = ivConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigSetRobotNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the root without container LayoutParams until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigSetRobotNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, since attaching would make inflate return the parent. The manual
    // addView then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_config_set_robot_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigSetRobotNameBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so it names the first view not found when the block is
    // left by break.
    missingId: {
      id = R.id.et_entry_name;
      EditText etEntryName = ViewBindings.findChildViewById(rootView, id);
      if (etEntryName == null) {
        break missingId;
      }

      // The iv_back and iv_confirm ids also appear in the password binding, and that is fine:
      // findChildViewById searches only below this rootView.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, and throws ClassCastException if the layout root has
      // another type.
      return new FragmentConfigSetRobotNameBinding((LinearLayout) rootView, etEntryName, ivBack,
          ivConfirm);
    }
    // getResourceName yields the package:type/entry name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
