/*
 * Keeps the seven child views of the activity_amrhome layout under a ConstraintLayout root: a
 * no-data panel, an extended floating action button, two ImageViews, a RecyclerView, a
 * SmartRefreshLayout and a TextView. Both inflate overloads feed the inflated tree to bind. bind
 * resolves every id in turn and stops at the first one it cannot find. Each public field is final
 * and non-null once a binding exists, so callers need no null checks on them.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityAmrhomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consNoData;

  @NonNull
  public final ExtendedFloatingActionButton fabQuestion;

  @NonNull
  public final ImageView ivHomeAddMore;

  @NonNull
  public final ImageView ivHomeSetting;

  @NonNull
  public final RecyclerView recyclerViewAmrDiscoverRobot;

  @NonNull
  public final SmartRefreshLayout smartRefreshAmrDiscoverRobot;

  @NonNull
  public final TextView tvHomeSearchEmpty;

  /**
   * Called only from bind, after each view has been found; the argument order matches the lookups
   * there.
   */
  private ActivityAmrhomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consNoData, @NonNull ExtendedFloatingActionButton fabQuestion,
      @NonNull ImageView ivHomeAddMore, @NonNull ImageView ivHomeSetting,
      @NonNull RecyclerView recyclerViewAmrDiscoverRobot,
      @NonNull SmartRefreshLayout smartRefreshAmrDiscoverRobot,
      @NonNull TextView tvHomeSearchEmpty) {
    this.rootView = rootView;
    this.consNoData = consNoData;
    this.fabQuestion = fabQuestion;
    this.ivHomeAddMore = ivHomeAddMore;
    this.ivHomeSetting = ivHomeSetting;
    this.recyclerViewAmrDiscoverRobot = recyclerViewAmrDiscoverRobot;
    this.smartRefreshAmrDiscoverRobot = smartRefreshAmrDiscoverRobot;
    this.tvHomeSearchEmpty = tvHomeSearchEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the ConstraintLayout passed to the constructor.
    return rootView;
  }

  @NonNull
  public static ActivityAmrhomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmrhomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView yields the same tree as attaching
    // directly, while still letting parent supply layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_amrhome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmrhomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Labelled block: a break jumps past the return to the throw below, with id holding the
      // missing view's id.
      id = R.id.cons_no_data;
      ConstraintLayout consNoData = ViewBindings.findChildViewById(rootView, id);
      if (consNoData == null) {
        break missingId;
      }

      id = R.id.fab_question;
      ExtendedFloatingActionButton fabQuestion = ViewBindings.findChildViewById(rootView, id);
      if (fabQuestion == null) {
        break missingId;
      }

      id = R.id.iv_home_add_more;
      ImageView ivHomeAddMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAddMore == null) {
        break missingId;
      }

      id = R.id.iv_home_setting;
      ImageView ivHomeSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeSetting == null) {
        break missingId;
      }

      id = R.id.recycler_view_amr_discover_robot;
      // If two views share an id, the first match in child order wins, since the search stops at
      // the first child subtree that contains the id.
      RecyclerView recyclerViewAmrDiscoverRobot = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAmrDiscoverRobot == null) {
        break missingId;
      }

      id = R.id.smart_refresh_amr_discover_robot;
      SmartRefreshLayout smartRefreshAmrDiscoverRobot = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshAmrDiscoverRobot == null) {
        break missingId;
      }

      id = R.id.tv_home_search_empty;
      TextView tvHomeSearchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeSearchEmpty == null) {
        break missingId;
      }

      // The root itself is cast, not looked up; a root of any class other than ConstraintLayout
      // throws ClassCastException.
      return new ActivityAmrhomeBinding((ConstraintLayout) rootView, consNoData, fabQuestion,
          ivHomeAddMore, ivHomeSetting, recyclerViewAmrDiscoverRobot, smartRefreshAmrDiscoverRobot,
          tvHomeSearchEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
