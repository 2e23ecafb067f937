/*
 * Wraps the layout_splach_banner views, a ConstraintLayout root with one required image view, in a
 * typed binding. inflate creates the views and hands the root to bind. bind looks up the image by
 * id and either returns the binding or throws with the resource name of the missing id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * Use the public {@link #inflate} methods to create
 * a binding object for inflated views
 */
public final class LayoutSplachBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Never null in a constructed binding, because bind throws instead of building one without it.
     */
    @NonNull
    public final AppCompatImageView bannerImg;

    private LayoutSplachBannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView bannerImg) {
        this.rootView = rootView;
        this.bannerImg = bannerImg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSplachBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root comes back unattached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSplachBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches. If attachToParent is true and parent is null,
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.layout_splach_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSplachBannerBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its id.
        int id;
        missingId: {
            // With only one required child, any failure here reports banner_img.
            id = R.id.banner_img;
            AppCompatImageView bannerImg = ViewBindings.findChildViewById(rootView, id);
            if (bannerImg == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, for example when
            // handed another layout's root.
            return new LayoutSplachBannerBinding((ConstraintLayout) rootView, bannerImg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
