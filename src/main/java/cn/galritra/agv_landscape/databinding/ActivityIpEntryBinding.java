/*
 * Inflates or binds the activity_ip_entry layout and holds final references to its LinearLayout
 * root and five children: a connect MaterialButton, an address EditText, a HorizontalScrollView, a
 * LinearLayout and a back TextView. Both inflate overloads funnel into bind, which resolves every
 * child by id before the private constructor runs. A binding therefore either has all five views
 * or is never created.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityIpEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnIpConnect;

  @NonNull
  public final EditText etEntryIpAddress;

  @NonNull
  public final HorizontalScrollView hsHistory;

  @NonNull
  public final LinearLayout llHistoryContainer;

  @NonNull
  public final TextView tvIpEntryBack;

  private ActivityIpEntryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnIpConnect, @NonNull EditText etEntryIpAddress,
      @NonNull HorizontalScrollView hsHistory, @NonNull LinearLayout llHistoryContainer,
      @NonNull TextView tvIpEntryBack) {
    this.rootView = rootView;
    this.btnIpConnect = btnIpConnect;
    this.etEntryIpAddress = etEntryIpAddress;
    this.hsHistory = hsHistory;
    this.llHistoryContainer = llHistoryContainer;
    this.tvIpEntryBack = tvIpEntryBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns the layout root rather than parent, and that
    // root is what bind receives. When parent is given, it only supplies layout params.
    View root = inflater.inflate(R.layout.activity_ip_entry, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException, so callers
    // must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves the id of the absent view for
    // the message below. Lookups run in field order and only the first missing view is reported.
    missingId: {
      id = R.id.btn_ip_connect;
      MaterialButton btnIpConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnIpConnect == null) {
        break missingId;
      }

      id = R.id.et_entry_ip_address;
      EditText etEntryIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (etEntryIpAddress == null) {
        break missingId;
      }

      id = R.id.hs_history;
      HorizontalScrollView hsHistory = ViewBindings.findChildViewById(rootView, id);
      if (hsHistory == null) {
        break missingId;
      }

      id = R.id.ll_history_container;
      LinearLayout llHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryContainer == null) {
        break missingId;
      }

      id = R.id.tv_ip_entry_back;
      TextView tvIpEntryBack = ViewBindings.findChildViewById(rootView, id);
      if (tvIpEntryBack == null) {
        break missingId;
      }

      return new ActivityIpEntryBinding((LinearLayout) rootView, btnIpConnect, etEntryIpAddress,
          hsHistory, llHistoryContainer, tvIpEntryBack);
    }
    // getResourceName turns the numeric id into its package-qualified name, so a missing
    // et_entry_ip_address gives a message ending in id/et_entry_ip_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
