/*
 * Binds the fragment_config_control_version layout to nine typed child views under a LinearLayout
 * root: four LinearLayouts, one RecyclerView and four TextViews. inflate creates the tree,
 * optionally attaches it, and passes it to bind. bind finds each view by id inside a labelled
 * block, and each successful lookup falls through to the next. The block ends only by returning
 * the finished binding or by a break on the first null, so the code after it runs only for a
 * missing view and turns the current id into a NullPointerException message.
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

/**
 * Every field is final and set once by the private constructor. Views are read from the public
 * fields, and the root is read through getRoot.
 */
public final class FragmentConfigControlVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linConfigControlNowUse;

  @NonNull
  public final LinearLayout linConfigControlUpdate;

  @NonNull
  public final LinearLayout linConfigControlVersionList;

  @NonNull
  public final LinearLayout linConfigUsbInstall;

  /**
   * The only RecyclerView here; bind just finds it and sets nothing on it.
   */
  @NonNull
  public final RecyclerView recycleConfigControlVersionList;

  @NonNull
  public final TextView tvConfigControlNowVersion;

  @NonNull
  public final TextView tvConfigControlVersionListHint;

  @NonNull
  public final TextView tvControlVersionBack;

  @NonNull
  public final TextView tvLogListTitle;

  /**
   * Parameter order must match the call in bind, since adjacent parameters of the same type, such
   * as the four TextViews, would still compile if swapped.
   */
  private FragmentConfigControlVersionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linConfigControlNowUse, @NonNull LinearLayout linConfigControlUpdate,
      @NonNull LinearLayout linConfigControlVersionList, @NonNull LinearLayout linConfigUsbInstall,
      @NonNull RecyclerView recycleConfigControlVersionList,
      @NonNull TextView tvConfigControlNowVersion,
      @NonNull TextView tvConfigControlVersionListHint, @NonNull TextView tvControlVersionBack,
      @NonNull TextView tvLogListTitle) {
    this.rootView = rootView;
    this.linConfigControlNowUse = linConfigControlNowUse;
    this.linConfigControlUpdate = linConfigControlUpdate;
    this.linConfigControlVersionList = linConfigControlVersionList;
    this.linConfigUsbInstall = linConfigUsbInstall;
    this.recycleConfigControlVersionList = recycleConfigControlVersionList;
    this.tvConfigControlNowVersion = tvConfigControlNowVersion;
    this.tvConfigControlVersionListHint = tvConfigControlVersionListHint;
    this.tvControlVersionBack = tvControlVersionBack;
    this.tvLogListTitle = tvLogListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigControlVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView is called on
   * it directly.
   */
  @NonNull
  public static FragmentConfigControlVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root; a non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_config_control_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing view throws with the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentConfigControlVersionBinding bind(@NonNull View rootView) {
    // Declared outside the block so the code after it can still read the id of the lookup that
    // failed.
    int id;
    // Each null breaks out with id still set to the failed lookup. For example, if
    // lin_config_usb_install is missing, the first three lookups succeed, id becomes
    // R.id.lin_config_usb_install, and the break skips the remaining five lookups and the return,
    // so the message names that id.
    missingId: {
      id = R.id.lin_config_control_now_use;
      // findChildViewById searches only below the root and returns null when nothing matches. A
      // match of a different class fails the typed assignment with ClassCastException instead of
      // reaching the break.
      LinearLayout linConfigControlNowUse = ViewBindings.findChildViewById(rootView, id);
      if (linConfigControlNowUse == null) {
        break missingId;
      }

      id = R.id.lin_config_control_update;
      LinearLayout linConfigControlUpdate = ViewBindings.findChildViewById(rootView, id);
      if (linConfigControlUpdate == null) {
        break missingId;
      }

      id = R.id.lin_config_control_version_list;
      LinearLayout linConfigControlVersionList = ViewBindings.findChildViewById(rootView, id);
      if (linConfigControlVersionList == null) {
        break missingId;
      }

      id = R.id.lin_config_usb_install;
      LinearLayout linConfigUsbInstall = ViewBindings.findChildViewById(rootView, id);
      if (linConfigUsbInstall == null) {
        break missingId;
      }

      id = R.id.recycle_config_control_version_list;
      RecyclerView recycleConfigControlVersionList = ViewBindings.findChildViewById(rootView, id);
      if (recycleConfigControlVersionList == null) {
        break missingId;
      }

      id = R.id.tv_config_control_now_version;
      TextView tvConfigControlNowVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigControlNowVersion == null) {
        break missingId;
      }

      id = R.id.tv_config_control_version_list_hint;
      TextView tvConfigControlVersionListHint = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigControlVersionListHint == null) {
        break missingId;
      }

      id = R.id.tv_control_version_back;
      TextView tvControlVersionBack = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersionBack == null) {
        break missingId;
      }

      id = R.id.tv_log_list_title;
      TextView tvLogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogListTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast to LinearLayout comes last, so
      // a wrong root type surfaces only with every child present.
      return new FragmentConfigControlVersionBinding((LinearLayout) rootView,
          linConfigControlNowUse, linConfigControlUpdate, linConfigControlVersionList,
          linConfigUsbInstall, recycleConfigControlVersionList, tvConfigControlNowVersion,
          tvConfigControlVersionListHint, tvControlVersionBack, tvLogListTitle);
    }
    // Reachable only through a break, so id holds the first missing view. getResourceName gives
    // its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
