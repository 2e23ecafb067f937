/*
 * Holds typed references to the views of the activity_map_list layout, so callers reach them
 * without repeated id lookups. A binding comes either from inflate, which builds the layout and
 * hands its root to bind, or from bind on a root that is already inflated. bind looks up thirteen
 * child views by id and constructs the binding only when all are found; otherwise it throws naming
 * the first missing id. Every field is final and set once in the private constructor.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusBarView;

import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances exist only through bind, so every public view field is non-null once a binding is
 * returned.
 */
public final class ActivityMapListBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a root of any other type fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSelectComplete;

  @NonNull
  public final MaterialButton btnSelectDelete;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMapThumbnail;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout linDelete;

  @NonNull
  public final RecyclerView recyclerViewMapList;

  @NonNull
  public final RobotInfoStatusBarView robotInfoStatusBar;

  @NonNull
  public final ConstraintLayout searchBox;

  @NonNull
  public final SmartRefreshLayout smartRefreshMapList;

  @NonNull
  public final TextView tvEditMap;

  /**
   * Private so that only bind can create a binding, and only after every lookup has succeeded.
   */
  private ActivityMapListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSelectComplete, @NonNull MaterialButton btnSelectDelete,
      @NonNull AppCompatEditText etSearch, @NonNull ImageView ivAdd, @NonNull ImageView ivBack,
      @NonNull ImageView ivMapThumbnail, @NonNull ImageView ivSearch,
      @NonNull LinearLayout linDelete, @NonNull RecyclerView recyclerViewMapList,
      @NonNull RobotInfoStatusBarView robotInfoStatusBar, @NonNull ConstraintLayout searchBox,
      @NonNull SmartRefreshLayout smartRefreshMapList, @NonNull TextView tvEditMap) {
    this.rootView = rootView;
    this.btnSelectComplete = btnSelectComplete;
    this.btnSelectDelete = btnSelectDelete;
    this.etSearch = etSearch;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivMapThumbnail = ivMapThumbnail;
    this.ivSearch = ivSearch;
    this.linDelete = linDelete;
    this.recyclerViewMapList = recyclerViewMapList;
    this.robotInfoStatusBar = robotInfoStatusBar;
    this.searchBox = searchBox;
    this.smartRefreshMapList = smartRefreshMapList;
    this.tvEditMap = tvEditMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMapListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes have no parent to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root gets layout params suited to it, but attach is always
    // false here, so inflate returns the layout root itself rather than the parent; attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.activity_map_list, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null from any lookup breaks out of this labeled block to the throw below, so the return
    // inside is reached only when all thirteen views were found.
    missingId: {
      id = R.id.btn_select_complete;
      // findChildViewById searches beneath rootView, not the root itself, and yields null when the
      // id is absent.
      MaterialButton btnSelectComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectComplete == null) {
        break missingId;
      }

      id = R.id.btn_select_delete;
      MaterialButton btnSelectDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDelete == null) {
        break missingId;
      }

      // The order of lookups only decides which id is reported: if both etSearch and tv_edit_map
      // were absent, id holds R.id.etSearch at the break and the message names etSearch.
      id = R.id.etSearch;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_map_thumbnail;
      ImageView ivMapThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivMapThumbnail == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.lin_delete;
      LinearLayout linDelete = ViewBindings.findChildViewById(rootView, id);
      if (linDelete == null) {
        break missingId;
      }

      id = R.id.recycler_view_map_list;
      RecyclerView recyclerViewMapList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMapList == null) {
        break missingId;
      }

      id = R.id.robotInfoStatusBar;
      RobotInfoStatusBarView robotInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (robotInfoStatusBar == null) {
        break missingId;
      }

      id = R.id.searchBox;
      ConstraintLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.smart_refresh_map_list;
      SmartRefreshLayout smartRefreshMapList = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshMapList == null) {
        break missingId;
      }

      id = R.id.tv_edit_map;
      TextView tvEditMap = ViewBindings.findChildViewById(rootView, id);
      if (tvEditMap == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast assumes the layout root is a
      // LinearLayout.
      return new ActivityMapListBinding((LinearLayout) rootView, btnSelectComplete,
          btnSelectDelete, etSearch, ivAdd, ivBack, ivMapThumbnail, ivSearch, linDelete,
          recyclerViewMapList, robotInfoStatusBar, searchBox, smartRefreshMapList, tvEditMap);
    }
    // Reached only after a break, so id is the lookup that failed; getResourceName turns it into
    // the form package:id/entry, for example ending in id/tv_edit_map when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
