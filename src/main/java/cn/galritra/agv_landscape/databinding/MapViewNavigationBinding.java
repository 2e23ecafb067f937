/*
 * Binds the map_view_navigation views: a ScrollView root holding one auto-complete field, two text
 * inputs, three input layouts, three buttons and a title text view. The two inflate overloads
 * funnel into bind. bind looks up each of the ten children by id in a fixed order and stops at the
 * first one that is absent. On success it passes all ten to the private constructor, so a returned
 * binding has every field non-null. On failure it throws a NullPointerException naming the missing
 * id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Use the public {@link #inflate} methods to create
 * a binding object for inflated views
 */
public final class MapViewNavigationBinding implements ViewBinding {
    /**
     * Returned by getRoot. Its type matches the cast in bind, so the layout's root must be a
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialAutoCompleteTextView actNavTargetStation;

    /**
     * The three buttons are separate references, each checked on its own in bind. Pause is looked
     * up before start and stop because the ids are checked alphabetically.
     */
    @NonNull
    public final MaterialButton btnMapNavPause;

    @NonNull
    public final MaterialButton btnMapNavStart;

    @NonNull
    public final MaterialButton btnMapNavStop;

    /**
     * Each text input and each input layout is looked up by its own id. Finding one does not imply
     * the other was found.
     */
    @NonNull
    public final TextInputEditText etNavAngSpeed;

    @NonNull
    public final TextInputEditText etNavLineSpeed;

    @NonNull
    public final TextInputLayout tilNavAngSpeed;

    @NonNull
    public final TextInputLayout tilNavLineSpeed;

    @NonNull
    public final TextInputLayout tilNavTargetStation;

    @NonNull
    public final TextView tvMapNavTitle;

    /**
     * Private: only bind calls it, and only after all ten lookups succeed, so no field is left
     * null.
     */
    private MapViewNavigationBinding(@NonNull ScrollView rootView,
            @NonNull MaterialAutoCompleteTextView actNavTargetStation,
            @NonNull MaterialButton btnMapNavPause, @NonNull MaterialButton btnMapNavStart,
            @NonNull MaterialButton btnMapNavStop, @NonNull TextInputEditText etNavAngSpeed,
            @NonNull TextInputEditText etNavLineSpeed, @NonNull TextInputLayout tilNavAngSpeed,
            @NonNull TextInputLayout tilNavLineSpeed, @NonNull TextInputLayout tilNavTargetStation,
            @NonNull TextView tvMapNavTitle) {
        this.rootView = rootView;
        this.actNavTargetStation = actNavTargetStation;
        this.btnMapNavPause = btnMapNavPause;
        this.btnMapNavStart = btnMapNavStart;
        this.btnMapNavStop = btnMapNavStop;
        this.etNavAngSpeed = etNavAngSpeed;
        this.etNavLineSpeed = etNavLineSpeed;
        this.tilNavAngSpeed = tilNavAngSpeed;
        this.tilNavLineSpeed = tilNavLineSpeed;
        this.tilNavTargetStation = tilNavTargetStation;
        this.tvMapNavTitle = tvMapNavTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MapViewNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false). The root is returned detached, without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapViewNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, since attachToRoot is false. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.map_view_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MapViewNavigationBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its id.
        int id;
        missingId: {
            // The checks run in alphabetical order of id name. When several views are missing,
            // only the first is reported. For example, if btn_map_nav_start and tv_map_nav_title
            // are both absent, the message names btn_map_nav_start.
            id = R.id.act_nav_target_station;
            MaterialAutoCompleteTextView actNavTargetStation = ViewBindings.findChildViewById(rootView, id);
            if (actNavTargetStation == null) {
                break missingId;
            }

            id = R.id.btn_map_nav_pause;
            MaterialButton btnMapNavPause = ViewBindings.findChildViewById(rootView, id);
            if (btnMapNavPause == null) {
                break missingId;
            }

            id = R.id.btn_map_nav_start;
            MaterialButton btnMapNavStart = ViewBindings.findChildViewById(rootView, id);
            if (btnMapNavStart == null) {
                break missingId;
            }

            id = R.id.btn_map_nav_stop;
            MaterialButton btnMapNavStop = ViewBindings.findChildViewById(rootView, id);
            if (btnMapNavStop == null) {
                break missingId;
            }

            // id is overwritten before every lookup, so after a break it still holds the id that
            // returned null.
            id = R.id.et_nav_ang_speed;
            TextInputEditText etNavAngSpeed = ViewBindings.findChildViewById(rootView, id);
            if (etNavAngSpeed == null) {
                break missingId;
            }

            id = R.id.et_nav_line_speed;
            TextInputEditText etNavLineSpeed = ViewBindings.findChildViewById(rootView, id);
            if (etNavLineSpeed == null) {
                break missingId;
            }

            id = R.id.til_nav_ang_speed;
            TextInputLayout tilNavAngSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tilNavAngSpeed == null) {
                break missingId;
            }

            id = R.id.til_nav_line_speed;
            TextInputLayout tilNavLineSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tilNavLineSpeed == null) {
                break missingId;
            }

            id = R.id.til_nav_target_station;
            TextInputLayout tilNavTargetStation = ViewBindings.findChildViewById(rootView, id);
            if (tilNavTargetStation == null) {
                break missingId;
            }

            // Last check. Reaching the return below means all ten children were found.
            id = R.id.tv_map_nav_title;
            TextView tvMapNavTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMapNavTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ScrollView. That happens after all
            // lookups, so a wrong root type with every child present fails here.
            return new MapViewNavigationBinding((ScrollView) rootView, actNavTargetStation,
                    btnMapNavPause, btnMapNavStart, btnMapNavStop, etNavAngSpeed, etNavLineSpeed,
                    tilNavAngSpeed, tilNavLineSpeed, tilNavTargetStation, tvMapNavTitle);
        }
        // For example, a missing pause button gives the name
        // cn.galritra.agv_landscape:id/btn_map_nav_pause in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
