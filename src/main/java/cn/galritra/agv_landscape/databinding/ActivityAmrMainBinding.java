/*
 * Binds the activity_amr_main layout, a LinearLayout holding a BottomNavigationView and a
 * ViewPager2. inflate turns the layout into views and passes the root to bind. bind finds both
 * children by id and then wraps them together with the cast root, so a binding exists only when
 * both children are present.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.galritra.agv_landscape.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityAmrMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView amrMainNavigation;

  @NonNull
  public final ViewPager2 amrMainViewPager;

  private ActivityAmrMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView amrMainNavigation, @NonNull ViewPager2 amrMainViewPager) {
    this.rootView = rootView;
    this.amrMainNavigation = amrMainNavigation;
    this.amrMainViewPager = amrMainViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmrMainBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: there is no parent and nothing is attached, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_amr_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmrMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.amr_main_navigation;
      // findChildViewById searches only the root's descendants, child by child, and returns null
      // when nothing matches; the result is cast to the variable's type, so a view of another
      // class under this id throws ClassCastException here.
      BottomNavigationView amrMainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (amrMainNavigation == null) {
        break missingId;
      }

      id = R.id.amr_main_view_pager;
      ViewPager2 amrMainViewPager = ViewBindings.findChildViewById(rootView, id);
      if (amrMainViewPager == null) {
        break missingId;
      }

      return new ActivityAmrMainBinding((LinearLayout) rootView, amrMainNavigation,
          amrMainViewPager);
    }
    // getResourceName gives the full package:type/name form, which goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
