/*
 * Binds popup_reconnect_robot_view's LinearLayout root to its close ImageView, Lottie animation
 * view and loading TextView. Inflation builds the tree and delegates to bind. bind finds the three
 * children in order and returns a holder only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.airbnb.lottie.LottieAnimationView;

public final class PopupReconnectRobotViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivRobotLoadingClose;
    @NonNull
    public final LottieAnimationView lottieReconnectLoading;
    @NonNull
    public final TextView tvLoadingText;

    /**
     * Private; bind passes only views it has confirmed exist, so the public fields are never null.
     */
    private PopupReconnectRobotViewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivRobotLoadingClose,
            @NonNull LottieAnimationView lottieReconnectLoading, @NonNull TextView tvLoadingText) {
        this.rootView = rootView;
        this.ivRobotLoadingClose = ivRobotLoadingClose;
        this.lottieReconnectLoading = lottieReconnectLoading;
        this.tvLoadingText = tvLoadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupReconnectRobotViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root has no container-derived
        // layout params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupReconnectRobotViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns this layout's root, not the parent, which is
        // what bind needs. The optional addView that follows requires a non-null parent.
        View root = inflater.inflate(R.layout.popup_reconnect_robot_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupReconnectRobotViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run close button, animation, then text. A null at any step breaks out with id
        // naming that view, so if all three were missing, iv_robot_loading_close is reported.
        missingId:
        {
            id = R.id.iv_robot_loading_close;
            ImageView ivRobotLoadingClose = ViewBindings.findChildViewById(rootView, id);
            if (ivRobotLoadingClose == null) {
                break missingId;
            }

            id = R.id.lottie_reconnect_loading;
            LottieAnimationView lottieReconnectLoading = ViewBindings.findChildViewById(rootView, id);
            if (lottieReconnectLoading == null) {
                break missingId;
            }

            id = R.id.tv_loading_text;
            TextView tvLoadingText = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingText == null) {
                break missingId;
            }

            // All three children were found; the cast demands a LinearLayout root and throws
            // ClassCastException otherwise.
            return new PopupReconnectRobotViewBinding((LinearLayout) rootView, ivRobotLoadingClose,
                    lottieReconnectLoading, tvLoadingText);
        }
        // Reached only after a break; the failing id becomes a resource name in the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
