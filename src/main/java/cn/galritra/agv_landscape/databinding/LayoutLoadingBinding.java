/*
 * Gives typed access to the layout_loading views: a ConstraintLayout root holding a Lottie
 * animation view and a text view. Both inflate overloads end in bind. bind looks up each required
 * child by id and throws, naming the missing id, if one is absent. Otherwise it wraps the views in
 * an instance whose fields never change after the private constructor sets them.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Use the public {@link #inflate} methods to create
 * a binding object for inflated views
 */
public final class LayoutLoadingBinding implements ViewBinding {
    /**
     * Kept private and reachable only through getRoot, which is what the ViewBinding interface
     * requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView stateLoadingImg;

    @NonNull
    public final AppCompatTextView stateLoadingTip;

    private LayoutLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView stateLoadingImg,
            @NonNull AppCompatTextView stateLoadingTip) {
        this.rootView = rootView;
        this.stateLoadingImg = stateLoadingImg;
        this.stateLoadingTip = stateLoadingTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root is returned detached and gets no layout params derived from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater build layout params
        // from the parent without adding the view. attachment happens only through addView below.
        // With attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.layout_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoadingBinding bind(@NonNull View rootView) {
        // Stops at the first required child that is missing and reports its id.
        int id;
        missingId: {
            // id is set before each lookup, so a break leaves it holding the id that failed.
            id = R.id.state_loading_img;
            LottieAnimationView stateLoadingImg = ViewBindings.findChildViewById(rootView, id);
            if (stateLoadingImg == null) {
                break missingId;
            }

            id = R.id.state_loading_tip;
            AppCompatTextView stateLoadingTip = ViewBindings.findChildViewById(rootView, id);
            if (stateLoadingTip == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
            return new LayoutLoadingBinding((ConstraintLayout) rootView, stateLoadingImg,
                    stateLoadingTip);
        }
        // getResourceName gives the full form, for example
        // cn.galritra.agv_landscape:id/state_loading_tip when only the tip is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
