/*
 * Binds the fragment_application_route layout to typed view references. inflate creates the view
 * tree, attaches it to a parent if asked, and passes it to bind. bind looks up twenty-three
 * required child views by id in a fixed order, then builds the binding from them. The first lookup
 * that finds nothing stops binding with a NullPointerException naming that id, so a binding object
 * exists only when every view is present. The root must be a LinearLayout; it is kept privately
 * and returned by getRoot, while the child views are exposed as public final fields.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

/**
 * 应用路线页（{@code fragment_application_route}）的 View Binding。
 */
public final class FragmentApplicationRouteBinding implements ViewBinding {

    /**
     * Kept private so callers reach it only through getRoot. bind casts it to LinearLayout, so a
     * layout with another root type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * Each public field below holds one child view found by id in bind. None is ever null, because
     * bind throws before construction if any lookup returns null.
     */
    @NonNull
    public final MaterialCardView armOrigin;
    /**
     * contentContainer is a LinearLayout like the root, but it is found among the root's
     * descendants, so it is a separate view from rootView.
     */
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final ImageView ivBack;
    /**
     * The five lin fields are LinearLayouts, looked up in bind in the same order they are declared
     * here.
     */
    @NonNull
    public final LinearLayout linMapManager;
    @NonNull
    public final LinearLayout linRouteArmCollisionProtection;
    @NonNull
    public final LinearLayout linRouteArmDragTeach;
    @NonNull
    public final LinearLayout linRouteOrigin;
    @NonNull
    public final LinearLayout linRouteTcpAndLoad;
    /**
     * The mac fields and the mc fields after them are all MaterialCardView. A view with one of
     * these ids but of another class makes the typed assignment in bind fail with
     * ClassCastException rather than produce null.
     */
    @NonNull
    public final MaterialCardView macArmCollision;
    @NonNull
    public final MaterialCardView macArmDragDamping;
    @NonNull
    public final MaterialCardView macArmObstacleMarking;
    @NonNull
    public final MaterialCardView macArmPlane;
    @NonNull
    public final MaterialCardView macArmTcp;
    @NonNull
    public final MaterialCardView macArmToolPosition;
    @NonNull
    public final MaterialCardView mcAmrArea;
    @NonNull
    public final MaterialCardView mcAmrDeployRoute;
    @NonNull
    public final MaterialCardView mcAmrEmbellishMap;
    @NonNull
    public final MaterialCardView mcAmrSelectMap;
    @NonNull
    public final MaterialCardView mcArmLoad;
    @NonNull
    public final MaterialCardView mcArmSafeOrigin;
    @NonNull
    public final MaterialCardView mcBuildMap;
    /**
     * The only NestedScrollView, found with the camel-case id R.id.scrollContent rather than the
     * snake-case form most other ids use. Renaming that id in the layout also means changing the
     * lookup in bind.
     */
    @NonNull
    public final NestedScrollView scrollContent;
    /**
     * Last lookup in bind, so it is checked only after all twenty-two earlier views have been
     * found.
     */
    @NonNull
    public final TextView tvRouteTitle;

    /**
     * Private, so the only way to get an instance is through bind, which has already rejected
     * every null lookup. Parameter order must match the argument order in bind: many neighbouring
     * parameters share the MaterialCardView type, so a swap would still compile.
     */
    private FragmentApplicationRouteBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView armOrigin,
            @NonNull LinearLayout contentContainer,
            @NonNull ImageView ivBack,
            @NonNull LinearLayout linMapManager,
            @NonNull LinearLayout linRouteArmCollisionProtection,
            @NonNull LinearLayout linRouteArmDragTeach,
            @NonNull LinearLayout linRouteOrigin,
            @NonNull LinearLayout linRouteTcpAndLoad,
            @NonNull MaterialCardView macArmCollision,
            @NonNull MaterialCardView macArmDragDamping,
            @NonNull MaterialCardView macArmObstacleMarking,
            @NonNull MaterialCardView macArmPlane,
            @NonNull MaterialCardView macArmTcp,
            @NonNull MaterialCardView macArmToolPosition,
            @NonNull MaterialCardView mcAmrArea,
            @NonNull MaterialCardView mcAmrDeployRoute,
            @NonNull MaterialCardView mcAmrEmbellishMap,
            @NonNull MaterialCardView mcAmrSelectMap,
            @NonNull MaterialCardView mcArmLoad,
            @NonNull MaterialCardView mcArmSafeOrigin,
            @NonNull MaterialCardView mcBuildMap,
            @NonNull NestedScrollView scrollContent,
            @NonNull TextView tvRouteTitle
    ) {
        // Plain field copies; nothing is looked up or checked here.
        this.rootView = rootView;
        this.armOrigin = armOrigin;
        this.contentContainer = contentContainer;
        this.ivBack = ivBack;
        this.linMapManager = linMapManager;
        this.linRouteArmCollisionProtection = linRouteArmCollisionProtection;
        this.linRouteArmDragTeach = linRouteArmDragTeach;
        this.linRouteOrigin = linRouteOrigin;
        this.linRouteTcpAndLoad = linRouteTcpAndLoad;
        this.macArmCollision = macArmCollision;
        this.macArmDragDamping = macArmDragDamping;
        this.macArmObstacleMarking = macArmObstacleMarking;
        this.macArmPlane = macArmPlane;
        this.macArmTcp = macArmTcp;
        this.macArmToolPosition = macArmToolPosition;
        this.mcAmrArea = mcAmrArea;
        this.mcAmrDeployRoute = mcAmrDeployRoute;
        this.mcAmrEmbellishMap = mcAmrEmbellishMap;
        this.mcAmrSelectMap = mcAmrSelectMap;
        this.mcArmLoad = mcArmLoad;
        this.mcArmSafeOrigin = mcArmSafeOrigin;
        this.mcBuildMap = mcBuildMap;
        this.scrollContent = scrollContent;
        this.tvRouteTitle = tvRouteTitle;
    }

    /**
     * Returns the LinearLayout captured in bind, narrowing ViewBinding's View return type so
     * callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no parent, so the root is created detached and without layout params from any
     * parent.
     */
    @NonNull
    public static FragmentApplicationRouteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly and a null parent throws NullPointerException there.
     */
    @NonNull
    public static FragmentApplicationRouteBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Always passes false even when attaching, so the inflater returns the layout's own root
        // rather than the parent. A non-null parent still supplies the layout params for that
        // root.
        View root = inflater.inflate(R.layout.fragment_application_route, parent, false);
        if (attachToParent) {
            // Attaches by hand after inflation, adding the root as the parent's last child.
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws only once the root is already inside
        // parent.
        return bind(root);
    }

    /**
     * Also usable on a view tree inflated elsewhere. rootView must be a LinearLayout whose
     * descendants include all twenty-three ids; otherwise this throws instead of returning a
     * partial binding.
     */
    @NonNull
    public static FragmentApplicationRouteBinding bind(@NonNull View rootView) {
        // One id variable is reused for every lookup so the missing helper can report whichever id
        // failed. For example, if mac_arm_plane is absent, the first eleven lookups succeed and
        // the twelfth throws with that id's resource name.
        int id = R.id.arm_origin;
        // findChildViewById searches the root's descendants, not the root itself, and returns null
        // when nothing matches. The result is cast to the variable's type, so a match of another
        // class throws ClassCastException instead.
        MaterialCardView armOrigin = ViewBindings.findChildViewById(rootView, id);
        if (armOrigin == null) {
            // Throwing at the first missing view means only that one is reported, even if later
            // ids are missing too.
            throw missing(rootView, id);
        }
        id = R.id.contentContainer;
        LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
        if (contentContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
            throw missing(rootView, id);
        }
        id = R.id.lin_map_manager;
        LinearLayout linMapManager = ViewBindings.findChildViewById(rootView, id);
        if (linMapManager == null) {
            throw missing(rootView, id);
        }
        id = R.id.lin_route_arm_collision_protection;
        LinearLayout linRouteArmCollisionProtection = ViewBindings.findChildViewById(rootView, id);
        if (linRouteArmCollisionProtection == null) {
            throw missing(rootView, id);
        }
        id = R.id.lin_route_arm_drag_teach;
        LinearLayout linRouteArmDragTeach = ViewBindings.findChildViewById(rootView, id);
        if (linRouteArmDragTeach == null) {
            throw missing(rootView, id);
        }
        id = R.id.lin_route_origin;
        LinearLayout linRouteOrigin = ViewBindings.findChildViewById(rootView, id);
        if (linRouteOrigin == null) {
            throw missing(rootView, id);
        }
        id = R.id.lin_route_tcp_and_load;
        LinearLayout linRouteTcpAndLoad = ViewBindings.findChildViewById(rootView, id);
        if (linRouteTcpAndLoad == null) {
            throw missing(rootView, id);
        }
        id = R.id.mac_arm_collision;
        MaterialCardView macArmCollision = ViewBindings.findChildViewById(rootView, id);
        if (macArmCollision == null) {
            throw missing(rootView, id);
        }
        id = R.id.mac_arm_drag_damping;
        MaterialCardView macArmDragDamping = ViewBindings.findChildViewById(rootView, id);
        if (macArmDragDamping == null) {
            throw missing(rootView, id);
        }
        id = R.id.mac_arm_obstacle_marking;
        MaterialCardView macArmObstacleMarking = ViewBindings.findChildViewById(rootView, id);
        if (macArmObstacleMarking == null) {
            throw missing(rootView, id);
        }
        id = R.id.mac_arm_plane;
        MaterialCardView macArmPlane = ViewBindings.findChildViewById(rootView, id);
        if (macArmPlane == null) {
            throw missing(rootView, id);
        }
        id = R.id.mac_arm_tcp;
        MaterialCardView macArmTcp = ViewBindings.findChildViewById(rootView, id);
        if (macArmTcp == null) {
            throw missing(rootView, id);
        }
        id = R.id.mac_arm_tool_position;
        MaterialCardView macArmToolPosition = ViewBindings.findChildViewById(rootView, id);
        if (macArmToolPosition == null) {
            throw missing(rootView, id);
        }
        id = R.id.mc_amr_area;
        MaterialCardView mcAmrArea = ViewBindings.findChildViewById(rootView, id);
        if (mcAmrArea == null) {
            throw missing(rootView, id);
        }
        id = R.id.mc_amr_deploy_route;
        MaterialCardView mcAmrDeployRoute = ViewBindings.findChildViewById(rootView, id);
        if (mcAmrDeployRoute == null) {
            throw missing(rootView, id);
        }
        id = R.id.mc_amr_embellish_map;
        MaterialCardView mcAmrEmbellishMap = ViewBindings.findChildViewById(rootView, id);
        if (mcAmrEmbellishMap == null) {
            throw missing(rootView, id);
        }
        id = R.id.mc_amr_select_map;
        MaterialCardView mcAmrSelectMap = ViewBindings.findChildViewById(rootView, id);
        if (mcAmrSelectMap == null) {
            throw missing(rootView, id);
        }
        id = R.id.mc_arm_load;
        MaterialCardView mcArmLoad = ViewBindings.findChildViewById(rootView, id);
        if (mcArmLoad == null) {
            throw missing(rootView, id);
        }
        id = R.id.mc_arm_safe_origin;
        MaterialCardView mcArmSafeOrigin = ViewBindings.findChildViewById(rootView, id);
        if (mcArmSafeOrigin == null) {
            throw missing(rootView, id);
        }
        id = R.id.mc_build_map;
        MaterialCardView mcBuildMap = ViewBindings.findChildViewById(rootView, id);
        if (mcBuildMap == null) {
            throw missing(rootView, id);
        }
        id = R.id.scrollContent;
        NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
        if (scrollContent == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_route_title;
        TextView tvRouteTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvRouteTitle == null) {
            throw missing(rootView, id);
        }
        // The root is cast only after all lookups, so a root that is not a LinearLayout is
        // reported only once every child view has been found.
        return new FragmentApplicationRouteBinding(
                (LinearLayout) rootView,
                armOrigin,
                contentContainer,
                ivBack,
                linMapManager,
                linRouteArmCollisionProtection,
                linRouteArmDragTeach,
                linRouteOrigin,
                linRouteTcpAndLoad,
                macArmCollision,
                macArmDragDamping,
                macArmObstacleMarking,
                macArmPlane,
                macArmTcp,
                macArmToolPosition,
                mcAmrArea,
                mcAmrDeployRoute,
                mcAmrEmbellishMap,
                mcAmrSelectMap,
                mcArmLoad,
                mcArmSafeOrigin,
                mcBuildMap,
                scrollContent,
                tvRouteTitle
        );
    }

    /**
     * Returns the exception rather than throwing it, so each call site writes throw missing(...)
     * and the null branch visibly ends there, leaving each local non-null afterwards.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        // getResourceName turns the int id into a readable name of the form package:id/entry; if
        // the first lookup fails, for example, the name ends in id/arm_origin.
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
