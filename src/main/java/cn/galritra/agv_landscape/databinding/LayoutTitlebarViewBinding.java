/*
 * Binds the layout_titlebar_view views, whose root is itself a CustomToolBar containing a back
 * ImageView. bind casts the root and then looks up the back icon by id. If the icon is absent it
 * throws with the id's resource name. The root is stored twice, as rootView and as customToolBar,
 * so both fields refer to the same view object.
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
public final class LayoutTitlebarViewBinding implements ViewBinding {
    @NonNull
    private final CustomToolBar rootView;

    /**
     * Identical reference to rootView. Code may use either name to reach the toolbar.
     */
    @NonNull
    public final CustomToolBar customToolBar;

    @NonNull
    public final ImageView ivTitlebarBack;

    private LayoutTitlebarViewBinding(@NonNull CustomToolBar rootView,
            @NonNull CustomToolBar customToolBar, @NonNull ImageView ivTitlebarBack) {
        this.rootView = rootView;
        this.customToolBar = customToolBar;
        this.ivTitlebarBack = ivTitlebarBack;
    }

    @Override
    @NonNull
    public CustomToolBar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTitlebarViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached toolbar with no layout params taken from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTitlebarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. addView does the attaching when asked, and that needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_titlebar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTitlebarViewBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of the wrong type fails with
        // ClassCastException, not with the missing-view message.
        CustomToolBar customToolBar = (CustomToolBar)rootView;

        // Stops at the first required child that is missing and reports its id.
        int id;
        missingId: {
            // Only the back icon is searched for. The toolbar needs no lookup because it is the
            // root.
            id = R.id.iv_titlebar_back;
            ImageView ivTitlebarBack = ViewBindings.findChildViewById(rootView, id);
            if (ivTitlebarBack == null) {
                break missingId;
            }

            return new LayoutTitlebarViewBinding((CustomToolBar) rootView, customToolBar,
                    ivTitlebarBack);
        }
        // For example, a layout without the back icon yields a message ending in
        // id/iv_titlebar_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
