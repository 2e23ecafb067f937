/*
 * Gives typed access to the fragment_config_usb_version_list layout under a LinearLayout root. The
 * fields are two LinearLayout panels, one for an empty drive and one for a drive not detected, a
 * RecyclerView, a SmartRefreshLayout and back and title TextViews. inflate creates the tree and
 * passes it to bind, which resolves all six ids in order before calling the private constructor.
 * If any lookup fails it throws naming that id, so a binding always holds all six views. Choosing
 * which panel or the list to show is left to the caller.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentConfigUsbVersionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linUsbDriveIsEmpty;

  @NonNull
  public final LinearLayout linUsbDriveNotDetected;

  @NonNull
  public final RecyclerView recyclerViewUsbList;

  @NonNull
  public final SmartRefreshLayout smartRefreshUsbList;

  @NonNull
  public final TextView tvUsbVersionListBack;

  @NonNull
  public final TextView tvUsbVersionListTitle;

  private FragmentConfigUsbVersionListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linUsbDriveIsEmpty, @NonNull LinearLayout linUsbDriveNotDetected,
      @NonNull RecyclerView recyclerViewUsbList,
      @NonNull SmartRefreshLayout smartRefreshUsbList, @NonNull TextView tvUsbVersionListBack,
      @NonNull TextView tvUsbVersionListTitle) {
    this.rootView = rootView;
    this.linUsbDriveIsEmpty = linUsbDriveIsEmpty;
    this.linUsbDriveNotDetected = linUsbDriveNotDetected;
    this.recyclerViewUsbList = recyclerViewUsbList;
    this.smartRefreshUsbList = smartRefreshUsbList;
    this.tvUsbVersionListBack = tvUsbVersionListBack;
    this.tvUsbVersionListTitle = tvUsbVersionListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout cast in bind.
    return rootView;
  }

  @NonNull
  public static FragmentConfigUsbVersionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigUsbVersionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at inflation, so the result is the layout root rather than
    // the parent. When the flag is true, addView attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_config_usb_version_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigUsbVersionListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is set before each one. A layout missing both panels
    // therefore reports lin_usb_drive_is_empty, the first one checked.
    missingId: {
      id = R.id.lin_usb_drive_is_empty;
      // findViewById-based lookups ignore visibility, so a panel marked gone or invisible in the
      // layout still counts as present.
      LinearLayout linUsbDriveIsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (linUsbDriveIsEmpty == null) {
        break missingId;
      }

      id = R.id.lin_usb_drive_not_detected;
      LinearLayout linUsbDriveNotDetected = ViewBindings.findChildViewById(rootView, id);
      if (linUsbDriveNotDetected == null) {
        break missingId;
      }

      id = R.id.recycler_view_usb_list;
      RecyclerView recyclerViewUsbList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUsbList == null) {
        break missingId;
      }

      id = R.id.smart_refresh_usb_list;
      // ViewBindings.findChildViewById is generic, so a view with this id that is not a
      // SmartRefreshLayout fails with ClassCastException rather than returning null.
      SmartRefreshLayout smartRefreshUsbList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshUsbList == null) {
        break missingId;
      }

      id = R.id.tv_usb_version_list_back;
      TextView tvUsbVersionListBack = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbVersionListBack == null) {
        break missingId;
      }

      id = R.id.tv_usb_version_list_title;
      TextView tvUsbVersionListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUsbVersionListTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root cast throws if the layout root is not
      // a LinearLayout.
      return new FragmentConfigUsbVersionListBinding((LinearLayout) rootView, linUsbDriveIsEmpty,
          linUsbDriveNotDetected, recyclerViewUsbList, smartRefreshUsbList, tvUsbVersionListBack,
          tvUsbVersionListTitle);
    }
    // The integer id is turned into its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
