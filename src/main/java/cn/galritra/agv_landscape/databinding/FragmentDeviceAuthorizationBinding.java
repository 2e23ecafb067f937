/*
 * Gives typed access to the fragment_device_authorization layout: three TextViews, for copying and
 * showing a MAC value and for uploading a file, under a LinearLayout root. The inflate overloads
 * build the tree and then call bind, which resolves each id and builds the binding only when all
 * three exist. Reading the MAC or reacting to taps belongs to the code that holds the binding.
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

public final class FragmentDeviceAuthorizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCopyMac;

  @NonNull
  public final TextView tvDeviceAuthorMac;

  @NonNull
  public final TextView tvUploadFile;

  private FragmentDeviceAuthorizationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCopyMac, @NonNull TextView tvDeviceAuthorMac,
      @NonNull TextView tvUploadFile) {
    this.rootView = rootView;
    this.tvCopyMac = tvCopyMac;
    this.tvDeviceAuthorMac = tvDeviceAuthorMac;
    this.tvUploadFile = tvUploadFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast.
    return rootView;
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is inflated without container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root and not the parent. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_device_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceAuthorizationBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned ahead of each lookup, so the first absent view is the one named. If only
    // tv_upload_file is missing, two checks pass and the third reports it.
    missingId: {
      id = R.id.tv_copy_mac;
      TextView tvCopyMac = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyMac == null) {
        break missingId;
      }

      id = R.id.tv_device_author_mac;
      TextView tvDeviceAuthorMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAuthorMac == null) {
        break missingId;
      }

      id = R.id.tv_upload_file;
      TextView tvUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadFile == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root has another type.
      return new FragmentDeviceAuthorizationBinding((LinearLayout) rootView, tvCopyMac,
          tvDeviceAuthorMac, tvUploadFile);
    }
    // Turns the int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
