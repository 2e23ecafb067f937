/*
 * Holds references into the tree inflated from R.layout.fragment_log_export_usb_list: a
 * LinearLayout, a RecyclerView, a SmartRefreshLayout from the SmartRefresh library and two
 * TextViews. Both inflate overloads end in bind, which resolves the five children by id in
 * declaration order. The binding is built only when every child is present. A missing child raises
 * a NullPointerException carrying its resource name.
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

public final class FragmentLogExportUsbListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linUsbDriveLogNotDetected;

  @NonNull
  public final RecyclerView recyclerViewLogExportUsbList;

  @NonNull
  public final SmartRefreshLayout smartRefreshLogUsbList;

  @NonNull
  public final TextView tvLogListBack;

  @NonNull
  public final TextView tvLogListTitle;

  private FragmentLogExportUsbListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linUsbDriveLogNotDetected,
      @NonNull RecyclerView recyclerViewLogExportUsbList,
      @NonNull SmartRefreshLayout smartRefreshLogUsbList, @NonNull TextView tvLogListBack,
      @NonNull TextView tvLogListTitle) {
    this.rootView = rootView;
    this.linUsbDriveLogNotDetected = linUsbDriveLogNotDetected;
    this.recyclerViewLogExportUsbList = recyclerViewLogExportUsbList;
    this.smartRefreshLogUsbList = smartRefreshLogUsbList;
    this.tvLogListBack = tvLogListBack;
    this.tvLogListTitle = tvLogListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogExportUsbListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and false, so the result is
    // detached and its root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogExportUsbListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_log_export_usb_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or addView throws
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogExportUsbListBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here to one shared error path, and the id variable tells that
    // path which view was missing.
    missingId: {
      id = R.id.lin_usb_drive_log_not_detected;
      LinearLayout linUsbDriveLogNotDetected = ViewBindings.findChildViewById(rootView, id);
      if (linUsbDriveLogNotDetected == null) {
        break missingId;
      }

      id = R.id.recycler_view_log_export_usb_list;
      RecyclerView recyclerViewLogExportUsbList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLogExportUsbList == null) {
        break missingId;
      }

      id = R.id.smart_refresh_log_usb_list;
      // The variable is typed as the library's SmartRefreshLayout, so a view with this id of
      // another class throws ClassCastException here rather than reaching the missing-id report.
      SmartRefreshLayout smartRefreshLogUsbList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLogUsbList == null) {
        break missingId;
      }

      id = R.id.tv_log_list_back;
      TextView tvLogListBack = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListBack == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root is cast to LinearLayout, which fails
      // for any other top-level type.
      return new FragmentLogExportUsbListBinding((LinearLayout) rootView, linUsbDriveLogNotDetected,
          recyclerViewLogExportUsbList, smartRefreshLogUsbList, tvLogListBack, tvLogListTitle);
    }
    // Turns the failing id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
