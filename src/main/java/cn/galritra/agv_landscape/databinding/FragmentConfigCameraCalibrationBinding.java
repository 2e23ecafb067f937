/*
 * Binds the fragment_config_camera_calibration layout, whose LinearLayout root must hold two
 * LinearLayout children found by id. inflate produces the view tree and hands it to bind, which
 * checks both ids in order. bind throws a NullPointerException naming the first missing id, so a
 * binding exists only when both views are present.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

/**
 * 相机标定页（{@code fragment_config_camera_calibration}）的 View Binding。
 */
public final class FragmentConfigCameraCalibrationBinding implements ViewBinding {

    /** 根视图 */
    @NonNull
    private final LinearLayout rootView;
    /** 标定入口 */
    @NonNull
    public final LinearLayout linCameraCalibration;
    /** 相机测试入口 */
    @NonNull
    public final LinearLayout linCameraTest;

    /**
     * Private, so instances come only from bind, which has already rejected null lookups.
     */
    private FragmentConfigCameraCalibrationBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout linCameraCalibration,
            @NonNull LinearLayout linCameraTest
    ) {
        this.rootView = rootView;
        this.linCameraCalibration = linCameraCalibration;
        this.linCameraTest = linCameraTest;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Overload without a parent; the root is inflated detached and without parent layout params.
     */
    @NonNull
    public static FragmentConfigCameraCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConfigCameraCalibrationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the layout root itself is returned; it is then attached by
        // hand. A true attachToParent with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_config_camera_calibration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConfigCameraCalibrationBinding bind(@NonNull View rootView) {
        // If lin_camera_calibration is missing, lin_camera_test is never looked up. The root is
        // cast to LinearLayout only after both lookups succeed.
        int id = R.id.lin_camera_calibration;
        LinearLayout linCameraCalibration = ViewBindings.findChildViewById(rootView, id);
        if (linCameraCalibration == null) {
            throw missing(rootView, id);
        }
        id = R.id.lin_camera_test;
        LinearLayout linCameraTest = ViewBindings.findChildViewById(rootView, id);
        if (linCameraTest == null) {
            throw missing(rootView, id);
        }
        return new FragmentConfigCameraCalibrationBinding(
                (LinearLayout) rootView,
                linCameraCalibration,
                linCameraTest
        );
    }

    /**
     * Returns the exception for the caller to throw. The message carries the resource name, for
     * example one ending in id/lin_camera_test.
     */
    @NonNull
    private static NullPointerException missing(@NonNull View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
