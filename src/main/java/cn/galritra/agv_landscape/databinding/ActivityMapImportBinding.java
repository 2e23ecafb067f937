/*
 * Gives typed access to the views of the map-import layout. inflate inflates
 * R.layout.activity_map_import and passes the root to bind. bind looks up each required child in
 * order and builds the binding only if all are found; otherwise it throws a NullPointerException
 * naming the first missing ID.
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

public final class ActivityMapImportBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linMapImportRootLayout;

    /**
     * The binding only locates this RecyclerView and gives it no adapter; item setup is left to
     * callers.
     */
    @NonNull
    public final RecyclerView recycleRobotMapImport;

    @NonNull
    public final TextView tvMapImportBack;

    @NonNull
    public final TextView tvMapImportTitle;

    private ActivityMapImportBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout linMapImportRootLayout,
            @NonNull RecyclerView recycleRobotMapImport, @NonNull TextView tvMapImportBack,
            @NonNull TextView tvMapImportTitle) {
        this.rootView = rootView;
        this.linMapImportRootLayout = linMapImportRootLayout;
        this.recycleRobotMapImport = recycleRobotMapImport;
        this.tvMapImportBack = tvMapImportBack;
        this.tvMapImportTitle = tvMapImportTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMapImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMapImportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root for bind; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_map_import, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMapImportBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // The layout root itself serves as linMapImportRootLayout, so this field needs no
            // lookup and is never the missing one; getRoot and this field return the same object.
            // The cast throws ClassCastException if the root is not a LinearLayout.
            LinearLayout linMapImportRootLayout = (LinearLayout) rootView;

            id = R.id.recycle_robot_map_import;
            RecyclerView recycleRobotMapImport = ViewBindings.findChildViewById(rootView, id);
            if (recycleRobotMapImport == null) {
                break missingId;
            }

            id = R.id.tv_map_import_back;
            TextView tvMapImportBack = ViewBindings.findChildViewById(rootView, id);
            if (tvMapImportBack == null) {
                break missingId;
            }

            id = R.id.tv_map_import_title;
            TextView tvMapImportTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMapImportTitle == null) {
                break missingId;
            }

            return new ActivityMapImportBinding((LinearLayout) rootView, linMapImportRootLayout,
                    recycleRobotMapImport, tvMapImportBack, tvMapImportTitle);
        }
        // Reached only when a lookup breaks out; for example, a missing tv_map_import_title yields
        // a message ending in ":id/tv_map_import_title".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
