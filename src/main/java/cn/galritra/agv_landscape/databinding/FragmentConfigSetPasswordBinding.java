/*
 * Gives typed access to the fragment_config_set_password layout: an EditText for the entry and two
 * ImageViews, named back and confirm, under a LinearLayout root. inflate builds the tree and
 * passes it to bind, and bind finds each view by id, throws if any is absent and only then calls
 * the private constructor. Reading or checking the entered text is left to the code that holds
 * this binding.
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

public final class FragmentConfigSetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEntryPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirm;

  private FragmentConfigSetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEntryPassword, @NonNull ImageView ivBack, @NonNull ImageView ivConfirm) {
    this.rootView = rootView;
    this.etEntryPassword = etEntryPassword;
    this.ivBack = ivBack;
    this.ivConfirm = ivConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without a container's LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root, which bind needs. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_config_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigSetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup, so a break reports the first missing view,
    // e.g. R.id.iv_back when the EditText exists but the back image does not.
    missingId: {
      id = R.id.et_entry_password;
      EditText etEntryPassword = ViewBindings.findChildViewById(rootView, id);
      if (etEntryPassword == null) {
        break missingId;
      }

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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentConfigSetPasswordBinding((LinearLayout) rootView, etEntryPassword, ivBack,
          ivConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName, not the raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
