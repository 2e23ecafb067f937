/*
 * Holds the views of popup_protective_stop_view: a LinearLayout root with two MaterialButtons,
 * labelled cancel and release protection stop, and title and tips text views. inflate builds the
 * layout and passes it to bind. bind checks each child in a set order and returns a complete
 * holder only when all four exist. If one is missing, it throws a NullPointerException naming the
 * first absent id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class PopupProtectiveStopViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final MaterialButton mbtErrorCancel;
    @NonNull
    public final MaterialButton mbtErrorReleaseProtectionStop;
    @NonNull
    public final TextView tvErrorTips;
    @NonNull
    public final TextView tvErrorTitle;

    /**
     * Reachable only from bind, so every reference passed in has already been checked for null.
     */
    private PopupProtectiveStopViewBinding(@NonNull LinearLayout rootView,
                                           @NonNull MaterialButton mbtErrorCancel,
                                           @NonNull MaterialButton mbtErrorReleaseProtectionStop,
                                           @NonNull TextView tvErrorTips, @NonNull TextView tvErrorTitle) {
        this.rootView = rootView;
        this.mbtErrorCancel = mbtErrorCancel;
        this.mbtErrorReleaseProtectionStop = mbtErrorReleaseProtectionStop;
        this.tvErrorTips = tvErrorTips;
        this.tvErrorTitle = tvErrorTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupProtectiveStopViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent; the caller decides where the root goes and supplies
        // its layout params by adding it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupProtectiveStopViewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout params here. Attaching is kept separate so bind
        // receives this layout's root, and requesting it with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.popup_protective_stop_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupProtectiveStopViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup breaks out on null with id left at the failing view. The cancel button is
        // checked first, so a layout missing both buttons reports mbt_error_cancel.
        missingId:
        {
            id = R.id.mbt_error_cancel;
            MaterialButton mbtErrorCancel = ViewBindings.findChildViewById(rootView, id);
            if (mbtErrorCancel == null) {
                break missingId;
            }

            id = R.id.mbt_error_release_protection_stop;
            MaterialButton mbtErrorReleaseProtectionStop = ViewBindings.findChildViewById(rootView, id);
            if (mbtErrorReleaseProtectionStop == null) {
                break missingId;
            }

            id = R.id.tv_error_tips;
            TextView tvErrorTips = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorTips == null) {
                break missingId;
            }

            id = R.id.tv_error_title;
            TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorTitle == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded; the root cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new PopupProtectiveStopViewBinding((LinearLayout) rootView, mbtErrorCancel,
                    mbtErrorReleaseProtectionStop, tvErrorTips, tvErrorTitle);
        }
        // Looks up the readable resource name of the id that failed, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
