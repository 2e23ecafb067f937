/*
 * Wraps the inflated popup_log_export_process_view layout and keeps direct references to its root
 * LinearLayout and ten child views, so callers can reach the export progress, success and failure
 * panels without repeated id lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind finds every child by id in a fixed order and then builds the immutable holder. bind
 * can also be called on its own for a tree inflated elsewhere. If any required child is absent, no
 * binding is created and a NullPointerException names the first id that was not found.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupLogExportProcessViewBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which returns it typed as LinearLayout rather
     * than a plain View.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout linExportFail;
    @NonNull
    public final LinearLayout linExportLogProcess;
    @NonNull
    public final LinearLayout linExportSuccess;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvExportFailCancel;
    @NonNull
    public final TextView tvExportFailConfirm;
    @NonNull
    public final TextView tvExportSucessConfirm;
    @NonNull
    public final TextView tvLogExportStatus;
    @NonNull
    public final TextView tvLogExportTips;
    @NonNull
    public final TextView tvProgressText;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; all fields are final and set once here.
     */
    private PopupLogExportProcessViewBinding(@NonNull LinearLayout rootView,
                                             @NonNull LinearLayout linExportFail, @NonNull LinearLayout linExportLogProcess,
                                             @NonNull LinearLayout linExportSuccess, @NonNull ProgressBar progressBar,
                                             @NonNull TextView tvExportFailCancel, @NonNull TextView tvExportFailConfirm,
                                             @NonNull TextView tvExportSucessConfirm, @NonNull TextView tvLogExportStatus,
                                             @NonNull TextView tvLogExportTips, @NonNull TextView tvProgressText) {
        this.rootView = rootView;
        this.linExportFail = linExportFail;
        this.linExportLogProcess = linExportLogProcess;
        this.linExportSuccess = linExportSuccess;
        this.progressBar = progressBar;
        this.tvExportFailCancel = tvExportFailCancel;
        this.tvExportFailConfirm = tvExportFailConfirm;
        this.tvExportSucessConfirm = tvExportSucessConfirm;
        this.tvLogExportStatus = tvLogExportStatus;
        this.tvLogExportTips = tvLogExportTips;
        this.tvProgressText = tvProgressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupLogExportProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes get no container to produce
        // layout params and nothing is attached; the caller must place getRoot() in a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupLogExportProcessViewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // attachToRoot stays false so the returned view is the layout's own root and not the
        // parent, which is what bind expects; attaching happens separately below.
        View root = inflater.inflate(R.layout.popup_log_export_process_view, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupLogExportProcessViewBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it still holds the id of the view that was
        // not found.
        int id;
        // Any null lookup breaks out of this labelled block, skipping the return and falling to
        // the error path. Lookups run in field order, so if both lin_export_fail and progress_bar
        // were absent, only lin_export_fail would be reported.
        missingId:
        {
            id = R.id.lin_export_fail;
            LinearLayout linExportFail = ViewBindings.findChildViewById(rootView, id);
            if (linExportFail == null) {
                break missingId;
            }

            id = R.id.lin_export_log_process;
            LinearLayout linExportLogProcess = ViewBindings.findChildViewById(rootView, id);
            if (linExportLogProcess == null) {
                break missingId;
            }

            id = R.id.lin_export_success;
            LinearLayout linExportSuccess = ViewBindings.findChildViewById(rootView, id);
            if (linExportSuccess == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_export_fail_cancel;
            TextView tvExportFailCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvExportFailCancel == null) {
                break missingId;
            }

            id = R.id.tv_export_fail_confirm;
            TextView tvExportFailConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvExportFailConfirm == null) {
                break missingId;
            }

            id = R.id.tv_export_sucess_confirm;
            TextView tvExportSucessConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvExportSucessConfirm == null) {
                break missingId;
            }

            id = R.id.tv_log_export_status;
            TextView tvLogExportStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvLogExportStatus == null) {
                break missingId;
            }

            id = R.id.tv_log_export_tips;
            TextView tvLogExportTips = ViewBindings.findChildViewById(rootView, id);
            if (tvLogExportTips == null) {
                break missingId;
            }

            id = R.id.tv_progress_text;
            TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new PopupLogExportProcessViewBinding((LinearLayout) rootView, linExportFail,
                    linExportLogProcess, linExportSuccess, progressBar, tvExportFailCancel,
                    tvExportFailConfirm, tvExportSucessConfirm, tvLogExportStatus, tvLogExportTips,
                    tvProgressText);
        }
        // Reached only after a break; converts the numeric id into its full package:type/entry
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
