/*
 * Binds the layout_titlebar_white_view views, a CustomToolBar root containing a back ImageView.
 * The root doubles as the customWhiteToolbar field, so getRoot and that field return the same
 * object. bind takes the toolbar by casting the root and finds the back icon by id. If the icon is
 * missing, bind throws with that id's resource name.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;
import cn.galritra.agv_landscape.app.widget.CustomToolBar;

/**
 * Use the public {@link #inflate} methods to create
 * a binding object for inflated views
 */
public final class LayoutTitlebarWhiteViewBinding implements ViewBinding {
    @NonNull
    private final CustomToolBar rootView;

    /**
     * Same object as rootView, assigned by casting the root rather than by an id lookup.
     */
    @NonNull
    public final CustomToolBar customWhiteToolbar;

    /**
     * Required child. A binding is never created with this field unset.
     */
    @NonNull
    public final ImageView ivWhiteTitlebarBack;

    private LayoutTitlebarWhiteViewBinding(@NonNull CustomToolBar rootView,
            @NonNull CustomToolBar customWhiteToolbar, @NonNull ImageView ivWhiteTitlebarBack) {
        this.rootView = rootView;
        this.customWhiteToolbar = customWhiteToolbar;
        this.ivWhiteTitlebarBack = ivWhiteTitlebarBack;
    }

    @Override
    @NonNull
    public CustomToolBar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTitlebarWhiteViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so nothing is attached and no container supplies layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTitlebarWhiteViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With attachToParent true, a null parent makes addView
        // throw.
        View root = inflater.inflate(R.layout.layout_titlebar_white_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTitlebarWhiteViewBinding bind(@NonNull View rootView) {
        // A root that is not a CustomToolBar fails here with ClassCastException before the back
        // icon is checked.
        CustomToolBar customWhiteToolbar = (CustomToolBar)rootView;

        // Stops at the first required child that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.iv_white_titlebar_back;
            ImageView ivWhiteTitlebarBack = ViewBindings.findChildViewById(rootView, id);
            if (ivWhiteTitlebarBack == null) {
                break missingId;
            }

            // rootView and customWhiteToolbar receive the same view, cast twice.
            return new LayoutTitlebarWhiteViewBinding((CustomToolBar) rootView, customWhiteToolbar,
                    ivWhiteTitlebarBack);
        }
        // id still holds iv_white_titlebar_back, the only child checked, so the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
