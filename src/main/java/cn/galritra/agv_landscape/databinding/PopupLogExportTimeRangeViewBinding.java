/*
 * Holds the views of popup_log_export_time_range_view under a LinearLayout root: three radio
 * buttons, a RadioGroup, and title, tips, cancel and confirm text views. Inflation produces the
 * tree and passes it to bind, which finds each of the eight children by id, in declaration order,
 * before any instance is created. A missing child stops binding with a NullPointerException naming
 * its resource, so a returned binding always has every field set.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupLogExportTimeRangeViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RadioButton rbAll;
    @NonNull
    public final RadioButton rbLast24Hours;
    @NonNull
    public final RadioButton rbLastWeek;
    @NonNull
    public final RadioGroup rgOptions;
    @NonNull
    public final TextView tvCenterCancel;
    @NonNull
    public final TextView tvCenterConfirm;
    @NonNull
    public final TextView tvCenterTips;
    @NonNull
    public final TextView tvCenterTitle;

    /**
     * Only bind calls this, after confirming all eight views exist, so no field is ever null.
     */
    private PopupLogExportTimeRangeViewBinding(@NonNull LinearLayout rootView,
                                               @NonNull RadioButton rbAll, @NonNull RadioButton rbLast24Hours,
                                               @NonNull RadioButton rbLastWeek, @NonNull RadioGroup rgOptions,
                                               @NonNull TextView tvCenterCancel,
                                               @NonNull TextView tvCenterConfirm,
                                               @NonNull TextView tvCenterTips, @NonNull TextView tvCenterTitle) {
        this.rootView = rootView;
        this.rbAll = rbAll;
        this.rbLast24Hours = rbLast24Hours;
        this.rbLastWeek = rbLastWeek;
        this.rgOptions = rgOptions;
        this.tvCenterCancel = tvCenterCancel;
        this.tvCenterConfirm = tvCenterConfirm;
        this.tvCenterTips = tvCenterTips;
        this.tvCenterTitle = tvCenterTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupLogExportTimeRangeViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attachment; the root's layout params
        // are left for the caller's container to supply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupLogExportTimeRangeViewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so the layout's own root comes back
        // for bind. Attachment, if requested, is done by addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.popup_log_export_time_range_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupLogExportTimeRangeViewBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error path can name it.
        int id;
        // Radio buttons are checked before rg_options, so if rb_all and rg_options were both
        // missing, the message would name rb_all only.
        missingId:
        {
            id = R.id.rb_all;
            RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
            if (rbAll == null) {
                break missingId;
            }

            id = R.id.rb_last_24_hours;
            RadioButton rbLast24Hours = ViewBindings.findChildViewById(rootView, id);
            if (rbLast24Hours == null) {
                break missingId;
            }

            id = R.id.rb_last_week;
            RadioButton rbLastWeek = ViewBindings.findChildViewById(rootView, id);
            if (rbLastWeek == null) {
                break missingId;
            }

            id = R.id.rg_options;
            RadioGroup rgOptions = ViewBindings.findChildViewById(rootView, id);
            if (rgOptions == null) {
                break missingId;
            }

            id = R.id.tv_center_cancel;
            TextView tvCenterCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterCancel == null) {
                break missingId;
            }

            id = R.id.tv_center_confirm;
            TextView tvCenterConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterConfirm == null) {
                break missingId;
            }

            id = R.id.tv_center_tips;
            TextView tvCenterTips = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterTips == null) {
                break missingId;
            }

            id = R.id.tv_center_title;
            TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterTitle == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new PopupLogExportTimeRangeViewBinding((LinearLayout) rootView, rbAll,
                    rbLast24Hours, rbLastWeek, rgOptions, tvCenterCancel, tvCenterConfirm,
                    tvCenterTips, tvCenterTitle);
        }
        // Resolves the failing id to its resource name, making the message readable instead of a
        // bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
