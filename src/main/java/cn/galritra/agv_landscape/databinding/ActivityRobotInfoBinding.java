/*
 * Wraps the robot-info screen's layout by inflating it or taking an already-inflated root, then
 * resolving its back ImageView, one ConstraintLayout and ten TextViews into final fields. Both
 * inflate overloads end in bind, which looks up each required view in a fixed order. It either
 * builds the binding or throws for the first view that is absent. Instances come only from bind,
 * so every field a caller reads has passed a non-null check, and getRoot returns the LinearLayout
 * the whole tree hangs from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityRobotInfoBinding implements ViewBinding {
    /**
     * The top view of the inflated layout, kept private and exposed only through getRoot. bind
     * casts whatever root it is given to LinearLayout, so a layout whose top element is another
     * type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivRobotInfoBack;

    @NonNull
    public final ConstraintLayout linRobotInfoRobot;

    @NonNull
    public final TextView tvRobotInfoName;

    @NonNull
    public final TextView tvRobotinfoAppVersion;

    @NonNull
    public final TextView tvRobotinfoCumulativeMileage;

    @NonNull
    public final TextView tvRobotinfoCumulativeRuntime;

    @NonNull
    public final TextView tvRobotinfoCurrentMileage;

    @NonNull
    public final TextView tvRobotinfoCurrentRuntime;

    @NonNull
    public final TextView tvRobotinfoPluginVersion;

    @NonNull
    public final TextView tvRobotinfoProductionDate;

    @NonNull
    public final TextView tvRobotinfoRobotname;

    @NonNull
    public final TextView tvRobotinfoSerialNumber;

    /**
     * Private so that bind is the only way to build an instance, and bind calls it only after all
     * twelve lookups have returned views.
     */
    private ActivityRobotInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRobotInfoBack,
            @NonNull ConstraintLayout linRobotInfoRobot, @NonNull TextView tvRobotInfoName,
            @NonNull TextView tvRobotinfoAppVersion, @NonNull TextView tvRobotinfoCumulativeMileage,
            @NonNull TextView tvRobotinfoCumulativeRuntime, @NonNull TextView tvRobotinfoCurrentMileage,
            @NonNull TextView tvRobotinfoCurrentRuntime, @NonNull TextView tvRobotinfoPluginVersion,
            @NonNull TextView tvRobotinfoProductionDate, @NonNull TextView tvRobotinfoRobotname,
            @NonNull TextView tvRobotinfoSerialNumber) {
        this.rootView = rootView;
        this.ivRobotInfoBack = ivRobotInfoBack;
        this.linRobotInfoRobot = linRobotInfoRobot;
        this.tvRobotInfoName = tvRobotInfoName;
        this.tvRobotinfoAppVersion = tvRobotinfoAppVersion;
        this.tvRobotinfoCumulativeMileage = tvRobotinfoCumulativeMileage;
        this.tvRobotinfoCumulativeRuntime = tvRobotinfoCumulativeRuntime;
        this.tvRobotinfoCurrentMileage = tvRobotinfoCurrentMileage;
        this.tvRobotinfoCurrentRuntime = tvRobotinfoCurrentRuntime;
        this.tvRobotinfoPluginVersion = tvRobotinfoPluginVersion;
        this.tvRobotinfoProductionDate = tvRobotinfoProductionDate;
        this.tvRobotinfoRobotname = tvRobotinfoRobotname;
        this.tvRobotinfoSerialNumber = tvRobotinfoSerialNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere. The caller must place it, for example by passing getRoot to
     * setContentView.
     */
    @NonNull
    public static ActivityRobotInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attach set to false and then added by hand when
     * attachToParent is true. Passing parent still lets the inflater build layout params suited to
     * it. When attachToParent is true, parent must be non-null, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static ActivityRobotInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_robot_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds each view among the descendants of rootView through ViewBindings.findChildViewById,
     * which returns null rather than throwing when an id is not present.
     */
    @NonNull
    public static ActivityRobotInfoBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // On a failed lookup, break jumps out of this labeled block straight to the error code
        // after it. Only a run in which every lookup succeeds reaches the return inside the block.
        missingId: {
            // Lookups run in the order below, so when several views are missing, the error names
            // only the first one.
            id = R.id.iv_robot_info_back;
            ImageView ivRobotInfoBack = ViewBindings.findChildViewById(rootView, id);
            if (ivRobotInfoBack == null) {
                break missingId;
            }

            id = R.id.lin_robot_info_robot;
            ConstraintLayout linRobotInfoRobot = ViewBindings.findChildViewById(rootView, id);
            if (linRobotInfoRobot == null) {
                break missingId;
            }

            id = R.id.tv_robot_info_name;
            TextView tvRobotInfoName = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotInfoName == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_app_version;
            TextView tvRobotinfoAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoAppVersion == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_cumulative_mileage;
            TextView tvRobotinfoCumulativeMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCumulativeMileage == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_cumulative_runtime;
            TextView tvRobotinfoCumulativeRuntime = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCumulativeRuntime == null) {
                break missingId;
            }

            // Example: if the layout lacked tv_robotinfo_current_mileage, the six lookups above
            // would succeed and id would be left at this value. The break would then run, and the
            // exception message would end with a resource name in the form
            // package:id/tv_robotinfo_current_mileage.
            id = R.id.tv_robotinfo_current_mileage;
            TextView tvRobotinfoCurrentMileage = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCurrentMileage == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_current_runtime;
            TextView tvRobotinfoCurrentRuntime = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoCurrentRuntime == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_plugin_version;
            TextView tvRobotinfoPluginVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoPluginVersion == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_production_date;
            TextView tvRobotinfoProductionDate = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoProductionDate == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_robotname;
            TextView tvRobotinfoRobotname = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoRobotname == null) {
                break missingId;
            }

            id = R.id.tv_robotinfo_serial_number;
            TextView tvRobotinfoSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvRobotinfoSerialNumber == null) {
                break missingId;
            }

            // The root is cast rather than looked up because findChildViewById searches only below
            // rootView. If the root is not a LinearLayout, ClassCastException is thrown here,
            // after all the lookups have passed.
            return new ActivityRobotInfoBinding((LinearLayout) rootView, ivRobotInfoBack, linRobotInfoRobot,
                    tvRobotInfoName, tvRobotinfoAppVersion, tvRobotinfoCumulativeMileage, tvRobotinfoCumulativeRuntime,
                    tvRobotinfoCurrentMileage, tvRobotinfoCurrentRuntime, tvRobotinfoPluginVersion,
                    tvRobotinfoProductionDate, tvRobotinfoRobotname, tvRobotinfoSerialNumber);
        }
        // This String local shares its name with the block label, which Java allows because labels
        // and variables live in separate namespaces. getResourceName turns the numeric id into its
        // full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
