/*
 * Inflates the fragment_config_password_manager layout and keeps its LinearLayout root plus two
 * descendant views, a LinearLayout and a TextView. The inflate overloads pass the new tree to
 * bind, which builds the object only when both ids are found and otherwise throws naming the
 * missing one.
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

public final class FragmentConfigPasswordManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linRoboticSafetyPassword;

  @NonNull
  public final TextView tvHasPassword;

  /**
   * Private; bind calls it only after both lookups succeeded.
   */
  private FragmentConfigPasswordManagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linRoboticSafetyPassword, @NonNull TextView tvHasPassword) {
    this.rootView = rootView;
    this.linRoboticSafetyPassword = linRoboticSafetyPassword;
    this.tvHasPassword = tvHasPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigPasswordManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigPasswordManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params for parent; the add follows by
    // hand.
    View root = inflater.inflate(R.layout.fragment_config_password_manager, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigPasswordManagerBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order and a miss breaks out with id on that view; if both are absent,
    // only lin_robotic_safety_password is reported.
    missingId: {
      id = R.id.lin_robotic_safety_password;
      LinearLayout linRoboticSafetyPassword = ViewBindings.findChildViewById(rootView, id);
      if (linRoboticSafetyPassword == null) {
        break missingId;
      }

      id = R.id.tv_has_password;
      TextView tvHasPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvHasPassword == null) {
        break missingId;
      }

      return new FragmentConfigPasswordManagerBinding((LinearLayout) rootView,
          linRoboticSafetyPassword, tvHasPassword);
    }
    // getResourceName turns the numeric id into a name such as one ending in "id/tv_has_password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
