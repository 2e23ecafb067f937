/*
 * Binds the activity_protected_function layout: a back image and three LinearLayout rows found by
 * id, plus the root itself, exposed both through getRoot and the main field. bind checks the four
 * ids in order and throws naming the first missing one; inflate builds the layout and passes its
 * root to bind.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityProtectedFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout linDisablePoweroff;

  @NonNull
  public final LinearLayout linProtectAuthor;

  @NonNull
  public final LinearLayout linProtectSnEntry;

  /**
   * Refers to the same LinearLayout object as rootView.
   */
  @NonNull
  public final LinearLayout main;

  private ActivityProtectedFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull LinearLayout linDisablePoweroff,
      @NonNull LinearLayout linProtectAuthor, @NonNull LinearLayout linProtectSnEntry,
      @NonNull LinearLayout main) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.linDisablePoweroff = linDisablePoweroff;
    this.linProtectAuthor = linProtectAuthor;
    this.linProtectSnEntry = linProtectSnEntry;
    this.main = main;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProtectedFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout attributes are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProtectedFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_protected_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProtectedFunctionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break leaves id set to the failed lookup and skips to the throw.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lin_disable_poweroff;
      LinearLayout linDisablePoweroff = ViewBindings.findChildViewById(rootView, id);
      if (linDisablePoweroff == null) {
        break missingId;
      }

      id = R.id.lin_protect_author;
      LinearLayout linProtectAuthor = ViewBindings.findChildViewById(rootView, id);
      if (linProtectAuthor == null) {
        break missingId;
      }

      id = R.id.lin_protect_sn_entry;
      LinearLayout linProtectSnEntry = ViewBindings.findChildViewById(rootView, id);
      if (linProtectSnEntry == null) {
        break missingId;
      }

      // main is the root view itself, so it is taken by a cast rather than looked up; the child
      // search does not match the root.
      LinearLayout main = (LinearLayout) rootView;

      // rootView and main receive the same object.
      return new ActivityProtectedFunctionBinding((LinearLayout) rootView, ivBack,
          linDisablePoweroff, linProtectAuthor, linProtectSnEntry, main);
    }
    // Converts the failed id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
