/*
 * Binds the activity_snentry layout: a LinearLayout root holding the btn_confirm_sn
 * MaterialButton, the et_entry_sn EditText and the tv_sn_entry_back TextView. Instances come only
 * from bind, which both inflate overloads call after inflating the layout detached. Each reference
 * is found once by id and then kept in a final field for the binding's lifetime.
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

import com.google.android.material.button.MaterialButton;

public final class ActivitySnentryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmSn;

  @NonNull
  public final EditText etEntrySn;

  @NonNull
  public final TextView tvSnEntryBack;

  private ActivitySnentryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConfirmSn, @NonNull EditText etEntrySn,
      @NonNull TextView tvSnEntryBack) {
    this.rootView = rootView;
    this.btnConfirmSn = btnConfirmSn;
    this.etEntrySn = etEntrySn;
    this.tvSnEntryBack = tvSnEntryBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnentryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySnentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the view handed to bind is always the layout
    // root. If attachToParent is true and parent is null, the call throws at addView.
    View root = inflater.inflate(R.layout.activity_snentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySnentryBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in this order and stop at the first absent view, whose id is left in
    // id for the error message. If both btn_confirm_sn and et_entry_sn are missing, only
    // btn_confirm_sn is reported.
    missingId: {
      id = R.id.btn_confirm_sn;
      MaterialButton btnConfirmSn = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSn == null) {
        break missingId;
      }

      id = R.id.et_entry_sn;
      EditText etEntrySn = ViewBindings.findChildViewById(rootView, id);
      if (etEntrySn == null) {
        break missingId;
      }

      id = R.id.tv_sn_entry_back;
      TextView tvSnEntryBack = ViewBindings.findChildViewById(rootView, id);
      if (tvSnEntryBack == null) {
        break missingId;
      }

      return new ActivitySnentryBinding((LinearLayout) rootView, btnConfirmSn, etEntrySn,
          tvSnEntryBack);
    }
    // This is reached only through a break. The message is built from the resource name of the
    // failed id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
