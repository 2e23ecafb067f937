/*
 * Binds the map-view screen. Its LinearLayout root holds floating cancel and done actions with
 * their cards, two ViewAnimator panel switchers, a car-position ImageView, a status-bar view and
 * four included sub-layouts. inflate produces the root and hands it to bind, which walks the
 * required ids in order. Plain views are stored as found, while each included sub-layout's view is
 * passed to that layout's own binding class, so callers reach its children through a nested
 * binding field. The first missing id ends the walk with a NullPointerException naming it, so an
 * instance exists only when all fourteen lookups succeeded.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.ui.widget.RobotInfoStatusBarView;

import com.google.android.material.card.MaterialCardView;

public final class ActivityRobotMapViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so callers receive a container view here, not a Button.
     */
    @NonNull
    public final LinearLayout btnMapEditFloatingCancel;

    @NonNull
    public final LinearLayout btnMapEditFloatingDone;

    @NonNull
    public final MaterialCardView cardMapEditFloatingCancel;

    @NonNull
    public final MaterialCardView cardMapEditFloatingDone;

    /**
     * Holds a nested binding rather than a view, built by passing the view found under
     * include_map_view_navigation to MapViewNavigationBinding.bind. The two include fields below
     * are built the same way.
     */
    @NonNull
    public final MapViewNavigationBinding includeMapViewNavigation;

    @NonNull
    public final PanelMapTopGuideBinding includePanelMapTopGuide;

    @NonNull
    public final PanelMapTopRelocationBinding includePanelMapTopRelocation;

    @NonNull
    public final ImageView ivEditMapCarPosition;

    @NonNull
    public final LinearLayout linMapEditFloatingActions;

    @NonNull
    public final LinearLayout linRobotWeb;

    /**
     * Also a nested binding: the view found under the mapEditNav id, bound through
     * LayoutItemRobotMapViewNavBinding.
     */
    @NonNull
    public final LayoutItemRobotMapViewNavBinding mapEditNav;

    @NonNull
    public final ViewAnimator mapEditPanelSwitcher;

    @NonNull
    public final ViewAnimator mapEditTopPanelSwitcher;

    @NonNull
    public final RobotInfoStatusBarView robotInfoStatusBar;

    private ActivityRobotMapViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnMapEditFloatingCancel,
            @NonNull LinearLayout btnMapEditFloatingDone, @NonNull MaterialCardView cardMapEditFloatingCancel,
            @NonNull MaterialCardView cardMapEditFloatingDone, @NonNull MapViewNavigationBinding includeMapViewNavigation,
            @NonNull PanelMapTopGuideBinding includePanelMapTopGuide,
            @NonNull PanelMapTopRelocationBinding includePanelMapTopRelocation,
            @NonNull ImageView ivEditMapCarPosition, @NonNull LinearLayout linMapEditFloatingActions,
            @NonNull LinearLayout linRobotWeb, @NonNull LayoutItemRobotMapViewNavBinding mapEditNav,
            @NonNull ViewAnimator mapEditPanelSwitcher, @NonNull ViewAnimator mapEditTopPanelSwitcher,
            @NonNull RobotInfoStatusBarView robotInfoStatusBar) {
        this.rootView = rootView;
        this.btnMapEditFloatingCancel = btnMapEditFloatingCancel;
        this.btnMapEditFloatingDone = btnMapEditFloatingDone;
        this.cardMapEditFloatingCancel = cardMapEditFloatingCancel;
        this.cardMapEditFloatingDone = cardMapEditFloatingDone;
        this.includeMapViewNavigation = includeMapViewNavigation;
        this.includePanelMapTopGuide = includePanelMapTopGuide;
        this.includePanelMapTopRelocation = includePanelMapTopRelocation;
        this.ivEditMapCarPosition = ivEditMapCarPosition;
        this.linMapEditFloatingActions = linMapEditFloatingActions;
        this.linRobotWeb = linRobotWeb;
        this.mapEditNav = mapEditNav;
        this.mapEditPanelSwitcher = mapEditPanelSwitcher;
        this.mapEditTopPanelSwitcher = mapEditTopPanelSwitcher;
        this.robotInfoStatusBar = robotInfoStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRobotMapViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * As in the single-argument overload, the root ends up in bind. When attachToParent is true,
     * parent must be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static ActivityRobotMapViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_robot_map_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves plain views directly and included layouts in two steps. A null from
     * findChildViewById at any step breaks out with id naming that view.
     */
    @NonNull
    public static ActivityRobotMapViewBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_map_edit_floating_cancel;
            LinearLayout btnMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnMapEditFloatingCancel == null) {
                break missingId;
            }

            id = R.id.btn_map_edit_floating_done;
            LinearLayout btnMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
            if (btnMapEditFloatingDone == null) {
                break missingId;
            }

            id = R.id.card_map_edit_floating_cancel;
            MaterialCardView cardMapEditFloatingCancel = ViewBindings.findChildViewById(rootView, id);
            if (cardMapEditFloatingCancel == null) {
                break missingId;
            }

            id = R.id.card_map_edit_floating_done;
            MaterialCardView cardMapEditFloatingDone = ViewBindings.findChildViewById(rootView, id);
            if (cardMapEditFloatingDone == null) {
                break missingId;
            }

            // For an included layout, the lookup yields a plain View. The null check runs before
            // the nested bind, so a missing include is reported under its own id.
            id = R.id.include_map_view_navigation;
            View navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }
            // An exception thrown inside the nested bind is not caught by this block's break path;
            // it propagates straight out of this method.
            MapViewNavigationBinding navigationBinding = MapViewNavigationBinding.bind(navigationView);

            id = R.id.include_panel_map_top_guide;
            View guideView = ViewBindings.findChildViewById(rootView, id);
            if (guideView == null) {
                break missingId;
            }
            PanelMapTopGuideBinding guideBinding = PanelMapTopGuideBinding.bind(guideView);

            id = R.id.include_panel_map_top_relocation;
            View relocationView = ViewBindings.findChildViewById(rootView, id);
            if (relocationView == null) {
                break missingId;
            }
            PanelMapTopRelocationBinding relocationBinding = PanelMapTopRelocationBinding.bind(relocationView);

            id = R.id.iv_edit_map_car_position;
            ImageView ivEditMapCarPosition = ViewBindings.findChildViewById(rootView, id);
            if (ivEditMapCarPosition == null) {
                break missingId;
            }

            id = R.id.lin_map_edit_floating_actions;
            LinearLayout linMapEditFloatingActions = ViewBindings.findChildViewById(rootView, id);
            if (linMapEditFloatingActions == null) {
                break missingId;
            }

            id = R.id.lin_robot_web;
            LinearLayout linRobotWeb = ViewBindings.findChildViewById(rootView, id);
            if (linRobotWeb == null) {
                break missingId;
            }

            // The same two-step pattern as the three include lookups above: check that the view
            // exists, then bind its nested layout.
            id = R.id.mapEditNav;
            View mapEditNavView = ViewBindings.findChildViewById(rootView, id);
            if (mapEditNavView == null) {
                break missingId;
            }
            LayoutItemRobotMapViewNavBinding mapEditNavBinding = LayoutItemRobotMapViewNavBinding.bind(mapEditNavView);

            id = R.id.mapEditPanelSwitcher;
            ViewAnimator mapEditPanelSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (mapEditPanelSwitcher == null) {
                break missingId;
            }

            id = R.id.mapEditTopPanelSwitcher;
            ViewAnimator mapEditTopPanelSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (mapEditTopPanelSwitcher == null) {
                break missingId;
            }

            id = R.id.robotInfoStatusBar;
            RobotInfoStatusBarView robotInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (robotInfoStatusBar == null) {
                break missingId;
            }

            // The root is cast only after all fourteen lookups pass. If the layout's top element
            // is not a LinearLayout, this line throws ClassCastException.
            return new ActivityRobotMapViewBinding((LinearLayout) rootView, btnMapEditFloatingCancel,
                    btnMapEditFloatingDone, cardMapEditFloatingCancel, cardMapEditFloatingDone,
                    navigationBinding, guideBinding, relocationBinding, ivEditMapCarPosition,
                    linMapEditFloatingActions, linRobotWeb, mapEditNavBinding, mapEditPanelSwitcher,
                    mapEditTopPanelSwitcher, robotInfoStatusBar);
        }
        // Example: if lin_robot_web were absent, the nine lookups before it would have passed, and
        // the message would end in package:id/lin_robot_web.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
