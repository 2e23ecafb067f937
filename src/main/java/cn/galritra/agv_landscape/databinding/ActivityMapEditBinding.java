/*
 * Holds typed references to the views that the map-edit activity layout requires, so callers use
 * fields instead of repeated ID lookups. Callers get an instance from inflate, which inflates
 * R.layout.activity_map_edit and hands the root to bind, or call bind directly on a root that is
 * already inflated. bind resolves each ID under the root in a fixed order and wraps each included
 * sub-layout in its own binding object. It calls the private constructor only after every lookup
 * succeeds, so a built instance has no null field. If any required view is absent, bind throws a
 * NullPointerException naming the first missing ID rather than returning a partial binding.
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
import cn.galritra.agv_landscape.ui.widget.StatePillButton;

import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every field is final
 * and assigned once in the constructor, so the binding is a fixed snapshot of the views found at
 * bind time. It does not follow later changes to the hierarchy; a view removed afterwards is still
 * referenced here.
 */
public final class ActivityMapEditBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; bind casts the supplied root to LinearLayout, so the layout's
     * top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each cancel and done view, both the LinearLayout and the MaterialCardView fields, is found
     * by its own ID; the binding does not record how these containers nest in the layout.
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
     * Included sub-layouts are stored as their own binding objects rather than raw views. Reach
     * their inner views through those objects, for example includePanelMapAreaEditList.getRoot()
     * for the included root view.
     */
    @NonNull
    public final PanelMapAreaEditListBinding includePanelMapAreaEditList;

    @NonNull
    public final PanelMapEditStationAndRouteEditListBinding includePanelMapEditStationAndRouteEditList;

    @NonNull
    public final PanelMapEditViewEmptyBinding includePanelMapEditViewEmpty;

    @NonNull
    public final PanelMapEmbellishEditBinding includePanelMapEmbellishEdit;

    @NonNull
    public final PanelMapMoreEditListBinding includePanelMapMoreEditList;

    @NonNull
    public final PanelMapOriginEditBinding includePanelMapOriginEdit;

    @NonNull
    public final PanelMapRotateEditBinding includePanelMapRotateEdit;

    @NonNull
    public final PanelMapRouteEditBinding includePanelMapRouteEdit;

    @NonNull
    public final PanelMapStationEditBinding includePanelMapStationEdit;

    @NonNull
    public final PanelMapTopAreaMapBinding includePanelMapTopAreaMap;

    @NonNull
    public final PanelMapTopEmbellishMapBinding includePanelMapTopEmbellishMap;

    @NonNull
    public final PanelMapTopGuideBinding includePanelMapTopGuide;

    @NonNull
    public final PanelMapTopModifyOriginBinding includePanelMapTopModifyOrigin;

    @NonNull
    public final PanelMapTopRelocationBinding includePanelMapTopRelocation;

    @NonNull
    public final PanelMapTopRotateMapBinding includePanelMapTopRotateMap;

    @NonNull
    public final PanelMapTopRouteEditBinding includePanelMapTopRouteEdit;

    @NonNull
    public final PanelMapTopStationEditBinding includePanelMapTopStationEdit;

    @NonNull
    public final ImageView ivEditMapCarPosition;

    @NonNull
    public final LinearLayout linMapEditFloatingActions;

    @NonNull
    public final LinearLayout linRobotWeb;

    /**
     * Also an included layout, wrapped in its own binding like the panel includes, even though its
     * ID is written in camel case rather than with underscores.
     */
    @NonNull
    public final LayoutItemMapEditNavBinding mapEditNav;

    /**
     * ViewAnimator shows one child at a time; which child is displayed is left to callers (for
     * example through setDisplayedChild), since the binding only finds the view.
     */
    @NonNull
    public final ViewAnimator mapEditPanelSwitcher;

    @NonNull
    public final ViewAnimator mapEditTopPanelSwitcher;

    @NonNull
    public final RobotInfoStatusBarView robotInfoStatusBar;

    @NonNull
    public final StatePillButton spbtEditCharging;

    @NonNull
    public final StatePillButton spbtEditRoute;

    @NonNull
    public final StatePillButton spbtEditStation;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null. The parameter order must match the argument order in bind's return, because
     * several parameters share a type (the LinearLayouts, the StatePillButtons) and a swap would
     * still compile while silently mixing up views.
     */
    private ActivityMapEditBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout btnMapEditFloatingCancel, @NonNull LinearLayout btnMapEditFloatingDone,
            @NonNull MaterialCardView cardMapEditFloatingCancel,
            @NonNull MaterialCardView cardMapEditFloatingDone,
            @NonNull PanelMapAreaEditListBinding includePanelMapAreaEditList,
            @NonNull PanelMapEditStationAndRouteEditListBinding includePanelMapEditStationAndRouteEditList,
            @NonNull PanelMapEditViewEmptyBinding includePanelMapEditViewEmpty,
            @NonNull PanelMapEmbellishEditBinding includePanelMapEmbellishEdit,
            @NonNull PanelMapMoreEditListBinding includePanelMapMoreEditList,
            @NonNull PanelMapOriginEditBinding includePanelMapOriginEdit,
            @NonNull PanelMapRotateEditBinding includePanelMapRotateEdit,
            @NonNull PanelMapRouteEditBinding includePanelMapRouteEdit,
            @NonNull PanelMapStationEditBinding includePanelMapStationEdit,
            @NonNull PanelMapTopAreaMapBinding includePanelMapTopAreaMap,
            @NonNull PanelMapTopEmbellishMapBinding includePanelMapTopEmbellishMap,
            @NonNull PanelMapTopGuideBinding includePanelMapTopGuide,
            @NonNull PanelMapTopModifyOriginBinding includePanelMapTopModifyOrigin,
            @NonNull PanelMapTopRelocationBinding includePanelMapTopRelocation,
            @NonNull PanelMapTopRotateMapBinding includePanelMapTopRotateMap,
            @NonNull PanelMapTopRouteEditBinding includePanelMapTopRouteEdit,
            @NonNull PanelMapTopStationEditBinding includePanelMapTopStationEdit,
            @NonNull ImageView ivEditMapCarPosition,
            @NonNull LinearLayout linMapEditFloatingActions, @NonNull LinearLayout linRobotWeb,
            @NonNull LayoutItemMapEditNavBinding mapEditNav,
            @NonNull ViewAnimator mapEditPanelSwitcher,
            @NonNull ViewAnimator mapEditTopPanelSwitcher,
            @NonNull RobotInfoStatusBarView robotInfoStatusBar,
            @NonNull StatePillButton spbtEditCharging, @NonNull StatePillButton spbtEditRoute,
            @NonNull StatePillButton spbtEditStation) {
        // Plain field assignment; no view is modified or looked up again here.
        this.rootView = rootView;
        this.btnMapEditFloatingCancel = btnMapEditFloatingCancel;
        this.btnMapEditFloatingDone = btnMapEditFloatingDone;
        this.cardMapEditFloatingCancel = cardMapEditFloatingCancel;
        this.cardMapEditFloatingDone = cardMapEditFloatingDone;
        this.includePanelMapAreaEditList = includePanelMapAreaEditList;
        this.includePanelMapEditStationAndRouteEditList = includePanelMapEditStationAndRouteEditList;
        this.includePanelMapEditViewEmpty = includePanelMapEditViewEmpty;
        this.includePanelMapEmbellishEdit = includePanelMapEmbellishEdit;
        this.includePanelMapMoreEditList = includePanelMapMoreEditList;
        this.includePanelMapOriginEdit = includePanelMapOriginEdit;
        this.includePanelMapRotateEdit = includePanelMapRotateEdit;
        this.includePanelMapRouteEdit = includePanelMapRouteEdit;
        this.includePanelMapStationEdit = includePanelMapStationEdit;
        this.includePanelMapTopAreaMap = includePanelMapTopAreaMap;
        this.includePanelMapTopEmbellishMap = includePanelMapTopEmbellishMap;
        this.includePanelMapTopGuide = includePanelMapTopGuide;
        this.includePanelMapTopModifyOrigin = includePanelMapTopModifyOrigin;
        this.includePanelMapTopRelocation = includePanelMapTopRelocation;
        this.includePanelMapTopRotateMap = includePanelMapTopRotateMap;
        this.includePanelMapTopRouteEdit = includePanelMapTopRouteEdit;
        this.includePanelMapTopStationEdit = includePanelMapTopStationEdit;
        this.ivEditMapCarPosition = ivEditMapCarPosition;
        this.linMapEditFloatingActions = linMapEditFloatingActions;
        this.linRobotWeb = linRobotWeb;
        this.mapEditNav = mapEditNav;
        this.mapEditPanelSwitcher = mapEditPanelSwitcher;
        this.mapEditTopPanelSwitcher = mapEditTopPanelSwitcher;
        this.robotInfoStatusBar = robotInfoStatusBar;
        this.spbtEditCharging = spbtEditCharging;
        this.spbtEditRoute = spbtEditRoute;
        this.spbtEditStation = spbtEditStation;
    }

    /**
     * Returns the view handed to bind, not a new one, so this is the view to pass to
     * setContentView or to add to a parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout_* attributes from XML are not resolved against
     * any parent during inflation.
     */
    @NonNull
    public static ActivityMapEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the view itself afterwards, so
     * LayoutInflater.inflate returns the layout root (with true it would return the parent), which
     * is what bind expects. parent is still used to build the root's layout params. When
     * attachToParent is true, parent must be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static ActivityMapEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_map_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so if bind throws, the inflated view stays added to
        // parent.
        return bind(root);
    }

    /**
     * Does not inflate; it only reads the given hierarchy, so it also works on a root inflated
     * elsewhere.
     */
    @NonNull
    public static ActivityMapEditBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Labeled block: a failed lookup breaks out with id still holding the ID it searched for.
        // That skips the constructor call and falls through to the throw below, so the return is
        // reached only when every lookup completes.
        missingId: {
            id = R.id.btn_map_edit_floating_cancel;
            // findChildViewById searches the views under rootView. The result is assigned to a
            // typed variable, so a view that has this ID but a different class causes a
            // ClassCastException, not the missing-ID error.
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

            // Included layouts are first found as a plain View under the include's ID, not any
            // inner view's ID, and are then wrapped by the included layout's own bind.
            id = R.id.include_panel_map_area_edit_list;
            View includePanelMapAreaEditList = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapAreaEditList == null) {
                break missingId;
            }
            // The nested bind runs right away, so any failure it raises for its own views surfaces
            // before the remaining IDs in this layout are checked.
            PanelMapAreaEditListBinding binding_includePanelMapAreaEditList = PanelMapAreaEditListBinding.bind(includePanelMapAreaEditList);

            // Lookup order decides which ID is reported when several are missing. For example, if
            // both this include and spbt_edit_station are absent, the exception names only
            // include_panel_map_edit_station_and_route_edit_list, because its check breaks out
            // first.
            id = R.id.include_panel_map_edit_station_and_route_edit_list;
            View includePanelMapEditStationAndRouteEditList = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapEditStationAndRouteEditList == null) {
                break missingId;
            }
            PanelMapEditStationAndRouteEditListBinding binding_includePanelMapEditStationAndRouteEditList = PanelMapEditStationAndRouteEditListBinding.bind(includePanelMapEditStationAndRouteEditList);

            id = R.id.include_panel_map_edit_view_empty;
            View includePanelMapEditViewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapEditViewEmpty == null) {
                break missingId;
            }
            PanelMapEditViewEmptyBinding binding_includePanelMapEditViewEmpty = PanelMapEditViewEmptyBinding.bind(includePanelMapEditViewEmpty);

            id = R.id.include_panel_map_embellish_edit;
            View includePanelMapEmbellishEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapEmbellishEdit == null) {
                break missingId;
            }
            PanelMapEmbellishEditBinding binding_includePanelMapEmbellishEdit = PanelMapEmbellishEditBinding.bind(includePanelMapEmbellishEdit);

            id = R.id.include_panel_map_more_edit_list;
            View includePanelMapMoreEditList = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapMoreEditList == null) {
                break missingId;
            }
            PanelMapMoreEditListBinding binding_includePanelMapMoreEditList = PanelMapMoreEditListBinding.bind(includePanelMapMoreEditList);

            id = R.id.include_panel_map_origin_edit;
            View includePanelMapOriginEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapOriginEdit == null) {
                break missingId;
            }
            PanelMapOriginEditBinding binding_includePanelMapOriginEdit = PanelMapOriginEditBinding.bind(includePanelMapOriginEdit);

            id = R.id.include_panel_map_rotate_edit;
            View includePanelMapRotateEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapRotateEdit == null) {
                break missingId;
            }
            PanelMapRotateEditBinding binding_includePanelMapRotateEdit = PanelMapRotateEditBinding.bind(includePanelMapRotateEdit);

            id = R.id.include_panel_map_route_edit;
            View includePanelMapRouteEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapRouteEdit == null) {
                break missingId;
            }
            PanelMapRouteEditBinding binding_includePanelMapRouteEdit = PanelMapRouteEditBinding.bind(includePanelMapRouteEdit);

            id = R.id.include_panel_map_station_edit;
            View includePanelMapStationEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapStationEdit == null) {
                break missingId;
            }
            PanelMapStationEditBinding binding_includePanelMapStationEdit = PanelMapStationEditBinding.bind(includePanelMapStationEdit);

            id = R.id.include_panel_map_top_area_map;
            View includePanelMapTopAreaMap = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopAreaMap == null) {
                break missingId;
            }
            PanelMapTopAreaMapBinding binding_includePanelMapTopAreaMap = PanelMapTopAreaMapBinding.bind(includePanelMapTopAreaMap);

            id = R.id.include_panel_map_top_embellish_map;
            View includePanelMapTopEmbellishMap = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopEmbellishMap == null) {
                break missingId;
            }
            PanelMapTopEmbellishMapBinding binding_includePanelMapTopEmbellishMap = PanelMapTopEmbellishMapBinding.bind(includePanelMapTopEmbellishMap);

            id = R.id.include_panel_map_top_guide;
            View includePanelMapTopGuide = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopGuide == null) {
                break missingId;
            }
            PanelMapTopGuideBinding binding_includePanelMapTopGuide = PanelMapTopGuideBinding.bind(includePanelMapTopGuide);

            id = R.id.include_panel_map_top_modify_origin;
            View includePanelMapTopModifyOrigin = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopModifyOrigin == null) {
                break missingId;
            }
            PanelMapTopModifyOriginBinding binding_includePanelMapTopModifyOrigin = PanelMapTopModifyOriginBinding.bind(includePanelMapTopModifyOrigin);

            id = R.id.include_panel_map_top_relocation;
            View includePanelMapTopRelocation = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopRelocation == null) {
                break missingId;
            }
            PanelMapTopRelocationBinding binding_includePanelMapTopRelocation = PanelMapTopRelocationBinding.bind(includePanelMapTopRelocation);

            id = R.id.include_panel_map_top_rotate_map;
            View includePanelMapTopRotateMap = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopRotateMap == null) {
                break missingId;
            }
            PanelMapTopRotateMapBinding binding_includePanelMapTopRotateMap = PanelMapTopRotateMapBinding.bind(includePanelMapTopRotateMap);

            id = R.id.include_panel_map_top_route_edit;
            View includePanelMapTopRouteEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopRouteEdit == null) {
                break missingId;
            }
            PanelMapTopRouteEditBinding binding_includePanelMapTopRouteEdit = PanelMapTopRouteEditBinding.bind(includePanelMapTopRouteEdit);

            id = R.id.include_panel_map_top_station_edit;
            View includePanelMapTopStationEdit = ViewBindings.findChildViewById(rootView, id);
            if (includePanelMapTopStationEdit == null) {
                break missingId;
            }
            PanelMapTopStationEditBinding binding_includePanelMapTopStationEdit = PanelMapTopStationEditBinding.bind(includePanelMapTopStationEdit);

            // Plain views resume here: the found view is stored directly with no nested binding.
            id = R.id.iv_edit_map_car_position;
            ImageView ivEditMapCarPosition = ViewBindings.findChildViewById(rootView, id);
            if (ivEditMapCarPosition == null) {
                break missingId;
            }

            // This container and lin_robot_web are both plain LinearLayouts, so if their IDs were
            // swapped in the layout, bind would still succeed and each field would hold the other
            // view.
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

            // mapEditNav goes through the same find-then-wrap sequence as the panel includes, so
            // its nested bind can also throw before the lookups below run.
            id = R.id.mapEditNav;
            View mapEditNav = ViewBindings.findChildViewById(rootView, id);
            if (mapEditNav == null) {
                break missingId;
            }
            LayoutItemMapEditNavBinding binding_mapEditNav = LayoutItemMapEditNavBinding.bind(mapEditNav);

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

            // Custom widget class: the element with this ID must be a RobotInfoStatusBarView or a
            // subclass, otherwise the typed assignment throws ClassCastException.
            id = R.id.robotInfoStatusBar;
            RobotInfoStatusBarView robotInfoStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (robotInfoStatusBar == null) {
                break missingId;
            }

            // The three StatePillButton lookups share one type, so only the IDs tell charging,
            // route and station apart; a button given the wrong one of these IDs still binds
            // without error.
            id = R.id.spbt_edit_charging;
            StatePillButton spbtEditCharging = ViewBindings.findChildViewById(rootView, id);
            if (spbtEditCharging == null) {
                break missingId;
            }

            id = R.id.spbt_edit_route;
            StatePillButton spbtEditRoute = ViewBindings.findChildViewById(rootView, id);
            if (spbtEditRoute == null) {
                break missingId;
            }

            // Last lookup: once it succeeds, every local is non-null and control reaches the
            // constructor.
            id = R.id.spbt_edit_station;
            StatePillButton spbtEditStation = ViewBindings.findChildViewById(rootView, id);
            if (spbtEditStation == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here, after all lookups have passed. The argument order must
            // follow the constructor's parameter order exactly.
            return new ActivityMapEditBinding((LinearLayout) rootView, btnMapEditFloatingCancel,
                    btnMapEditFloatingDone, cardMapEditFloatingCancel, cardMapEditFloatingDone,
                    binding_includePanelMapAreaEditList, binding_includePanelMapEditStationAndRouteEditList,
                    binding_includePanelMapEditViewEmpty, binding_includePanelMapEmbellishEdit,
                    binding_includePanelMapMoreEditList, binding_includePanelMapOriginEdit,
                    binding_includePanelMapRotateEdit, binding_includePanelMapRouteEdit,
                    binding_includePanelMapStationEdit, binding_includePanelMapTopAreaMap,
                    binding_includePanelMapTopEmbellishMap, binding_includePanelMapTopGuide,
                    binding_includePanelMapTopModifyOrigin, binding_includePanelMapTopRelocation,
                    binding_includePanelMapTopRotateMap, binding_includePanelMapTopRouteEdit,
                    binding_includePanelMapTopStationEdit, ivEditMapCarPosition,
                    linMapEditFloatingActions, linRobotWeb, binding_mapEditNav, mapEditPanelSwitcher,
                    mapEditTopPanelSwitcher, robotInfoStatusBar, spbtEditCharging, spbtEditRoute,
                    spbtEditStation);
        }
        // Reached only through a break. getResourceName turns the numeric ID into
        // package:type/entry form, so a missing spbt_edit_station gives a message ending in
        // ":id/spbt_edit_station".
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null because every field is declared @NonNull, so callers
        // never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
