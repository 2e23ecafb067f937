/*
 * Binds the panel_map_area_edit_list views: a ScrollView root with eighteen required children.
 * They are two auto-complete fields, five text inputs, a close icon, three linear layouts and
 * seven input layouts. Both inflate overloads end in bind. bind looks up the children by id in
 * alphabetical order of id name and stops at the first one missing. If all are found, bind passes
 * them to the private constructor, so every field of a returned binding is non-null. Otherwise it
 * throws a NullPointerException carrying the missing id's resource name.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Use the public {@link #inflate} methods to create
 * a binding object for inflated views
 */
public final class PanelMapAreaEditListBinding implements ViewBinding {
    /**
     * Exposed through getRoot. The cast in bind requires the inflated layout's root to be a
     * ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The two auto-complete fields are bound like any other child. bind does not inspect or fill
     * their contents.
     */
    @NonNull
    public final MaterialAutoCompleteTextView actvAreaAudio;

    @NonNull
    public final MaterialAutoCompleteTextView actvAreaLaserStop;

    /**
     * The five text inputs and the seven input layouts are looked up independently. Each needs its
     * own id present in the layout.
     */
    @NonNull
    public final TextInputEditText etAreaAcceleration;

    @NonNull
    public final TextInputEditText etAreaDeceleration;

    @NonNull
    public final TextInputEditText etMaxRotationSpeed;

    @NonNull
    public final TextInputEditText etMaxSpeed;

    @NonNull
    public final TextInputEditText etMaxTranslationSpeed;

    /**
     * Bound here so callers can attach behavior to it. The binding itself registers no listeners.
     */
    @NonNull
    public final ImageView ivClose;

    /**
     * The three linear layouts are held as plain containers. Nothing in this class changes their
     * visibility or children.
     */
    @NonNull
    public final LinearLayout linAreaExtraOptions;

    @NonNull
    public final LinearLayout linEditListDecelerationArea;

    @NonNull
    public final LinearLayout linEditListWallArea;

    @NonNull
    public final TextInputLayout tilAreaAcceleration;

    @NonNull
    public final TextInputLayout tilAreaAudio;

    @NonNull
    public final TextInputLayout tilAreaDeceleration;

    @NonNull
    public final TextInputLayout tilAreaLaserStop;

    @NonNull
    public final TextInputLayout tilMaxRotationSpeed;

    @NonNull
    public final TextInputLayout tilMaxSpeed;

    @NonNull
    public final TextInputLayout tilMaxTranslationSpeed;

    /**
     * Private: bind is the only caller and reaches it only after all eighteen lookups succeed. The
     * argument order must match the field order, because several parameters share a type. For
     * example, swapping two TextInputEditText arguments would still compile but bind the wrong
     * views.
     */
    private PanelMapAreaEditListBinding(@NonNull ScrollView rootView,
            @NonNull MaterialAutoCompleteTextView actvAreaAudio,
            @NonNull MaterialAutoCompleteTextView actvAreaLaserStop,
            @NonNull TextInputEditText etAreaAcceleration,
            @NonNull TextInputEditText etAreaDeceleration,
            @NonNull TextInputEditText etMaxRotationSpeed,
            @NonNull TextInputEditText etMaxSpeed,
            @NonNull TextInputEditText etMaxTranslationSpeed, @NonNull ImageView ivClose,
            @NonNull LinearLayout linAreaExtraOptions,
            @NonNull LinearLayout linEditListDecelerationArea,
            @NonNull LinearLayout linEditListWallArea,
            @NonNull TextInputLayout tilAreaAcceleration, @NonNull TextInputLayout tilAreaAudio,
            @NonNull TextInputLayout tilAreaDeceleration,
            @NonNull TextInputLayout tilAreaLaserStop,
            @NonNull TextInputLayout tilMaxRotationSpeed, @NonNull TextInputLayout tilMaxSpeed,
            @NonNull TextInputLayout tilMaxTranslationSpeed) {
        this.rootView = rootView;
        this.actvAreaAudio = actvAreaAudio;
        this.actvAreaLaserStop = actvAreaLaserStop;
        this.etAreaAcceleration = etAreaAcceleration;
        this.etAreaDeceleration = etAreaDeceleration;
        this.etMaxRotationSpeed = etMaxRotationSpeed;
        this.etMaxSpeed = etMaxSpeed;
        this.etMaxTranslationSpeed = etMaxTranslationSpeed;
        this.ivClose = ivClose;
        this.linAreaExtraOptions = linAreaExtraOptions;
        this.linEditListDecelerationArea = linEditListDecelerationArea;
        this.linEditListWallArea = linEditListWallArea;
        this.tilAreaAcceleration = tilAreaAcceleration;
        this.tilAreaAudio = tilAreaAudio;
        this.tilAreaDeceleration = tilAreaDeceleration;
        this.tilAreaLaserStop = tilAreaLaserStop;
        this.tilMaxRotationSpeed = tilMaxRotationSpeed;
        this.tilMaxSpeed = tilMaxSpeed;
        this.tilMaxTranslationSpeed = tilMaxTranslationSpeed;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelMapAreaEditListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelMapAreaEditListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent supplies only layout params. Attachment happens
        // through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.panel_map_area_edit_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelMapAreaEditListBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its id.
        int id;
        missingId: {
            // id is assigned before each lookup, so a break leaves it on the failing id. The order
            // is alphabetical by id name, not by type or position in the layout.
            id = R.id.actv_area_audio;
            MaterialAutoCompleteTextView actvAreaAudio = ViewBindings.findChildViewById(rootView, id);
            if (actvAreaAudio == null) {
                break missingId;
            }

            id = R.id.actv_area_laser_stop;
            MaterialAutoCompleteTextView actvAreaLaserStop = ViewBindings.findChildViewById(rootView, id);
            if (actvAreaLaserStop == null) {
                break missingId;
            }

            // The edit texts are checked before the input layouts because et sorts before til. If
            // et_max_speed and til_max_speed are both missing, only et_max_speed is reported.
            id = R.id.et_area_acceleration;
            TextInputEditText etAreaAcceleration = ViewBindings.findChildViewById(rootView, id);
            if (etAreaAcceleration == null) {
                break missingId;
            }

            id = R.id.et_area_deceleration;
            TextInputEditText etAreaDeceleration = ViewBindings.findChildViewById(rootView, id);
            if (etAreaDeceleration == null) {
                break missingId;
            }

            id = R.id.et_max_rotation_speed;
            TextInputEditText etMaxRotationSpeed = ViewBindings.findChildViewById(rootView, id);
            if (etMaxRotationSpeed == null) {
                break missingId;
            }

            id = R.id.et_max_speed;
            TextInputEditText etMaxSpeed = ViewBindings.findChildViewById(rootView, id);
            if (etMaxSpeed == null) {
                break missingId;
            }

            id = R.id.et_max_translation_speed;
            TextInputEditText etMaxTranslationSpeed = ViewBindings.findChildViewById(rootView, id);
            if (etMaxTranslationSpeed == null) {
                break missingId;
            }

            // A missing close icon is reported before any of the linear layouts or input layouts
            // that follow.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // The three linear layouts are checked consecutively and must each exist, even though
            // no other field depends on them.
            id = R.id.lin_area_extra_options;
            LinearLayout linAreaExtraOptions = ViewBindings.findChildViewById(rootView, id);
            if (linAreaExtraOptions == null) {
                break missingId;
            }

            id = R.id.lin_edit_list_deceleration_area;
            LinearLayout linEditListDecelerationArea = ViewBindings.findChildViewById(rootView, id);
            if (linEditListDecelerationArea == null) {
                break missingId;
            }

            id = R.id.lin_edit_list_wall_area;
            LinearLayout linEditListWallArea = ViewBindings.findChildViewById(rootView, id);
            if (linEditListWallArea == null) {
                break missingId;
            }

            // From here on, the seven input layouts are checked in order from
            // til_area_acceleration to til_max_translation_speed.
            id = R.id.til_area_acceleration;
            TextInputLayout tilAreaAcceleration = ViewBindings.findChildViewById(rootView, id);
            if (tilAreaAcceleration == null) {
                break missingId;
            }

            id = R.id.til_area_audio;
            TextInputLayout tilAreaAudio = ViewBindings.findChildViewById(rootView, id);
            if (tilAreaAudio == null) {
                break missingId;
            }

            id = R.id.til_area_deceleration;
            TextInputLayout tilAreaDeceleration = ViewBindings.findChildViewById(rootView, id);
            if (tilAreaDeceleration == null) {
                break missingId;
            }

            id = R.id.til_area_laser_stop;
            TextInputLayout tilAreaLaserStop = ViewBindings.findChildViewById(rootView, id);
            if (tilAreaLaserStop == null) {
                break missingId;
            }

            id = R.id.til_max_rotation_speed;
            TextInputLayout tilMaxRotationSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tilMaxRotationSpeed == null) {
                break missingId;
            }

            id = R.id.til_max_speed;
            TextInputLayout tilMaxSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tilMaxSpeed == null) {
                break missingId;
            }

            // Final check. Passing it means all eighteen children were found and the binding can
            // be built.
            id = R.id.til_max_translation_speed;
            TextInputLayout tilMaxTranslationSpeed = ViewBindings.findChildViewById(rootView, id);
            if (tilMaxTranslationSpeed == null) {
                break missingId;
            }

            // The cast to ScrollView runs only after every child was found. A wrong root type with
            // all children present fails here with ClassCastException instead of the missing-view
            // message.
            return new PanelMapAreaEditListBinding((ScrollView) rootView, actvAreaAudio,
                    actvAreaLaserStop, etAreaAcceleration, etAreaDeceleration, etMaxRotationSpeed,
                    etMaxSpeed, etMaxTranslationSpeed, ivClose, linAreaExtraOptions,
                    linEditListDecelerationArea, linEditListWallArea, tilAreaAcceleration,
                    tilAreaAudio, tilAreaDeceleration, tilAreaLaserStop, tilMaxRotationSpeed,
                    tilMaxSpeed, tilMaxTranslationSpeed);
        }
        // getResourceName turns the saved id into its full name, for example
        // cn.galritra.agv_landscape:id/iv_close when the close icon is the first child missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
