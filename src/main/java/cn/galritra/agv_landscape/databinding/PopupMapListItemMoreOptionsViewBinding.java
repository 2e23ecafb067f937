/*
 * Binds the four text views of popup_map_list_item_more_options_view, labelled apply, delete,
 * download and rename, to their MaterialCardView root. inflate builds the tree and delegates to
 * bind. bind resolves each child in that order and constructs the holder only when all four are
 * present. Otherwise it throws a NullPointerException with the resource name of the first absent
 * view.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

public final class PopupMapListItemMoreOptionsViewBinding implements ViewBinding {
    /**
     * Kept private; getRoot exposes it as a MaterialCardView so card-specific methods are
     * available without casting.
     */
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final TextView tvItemMoreApply;
    @NonNull
    public final TextView tvItemMoreDelete;
    @NonNull
    public final TextView tvItemMoreDownload;
    @NonNull
    public final TextView tvItemMoreRename;

    private PopupMapListItemMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
                                                   @NonNull TextView tvItemMoreApply, @NonNull TextView tvItemMoreDelete,
                                                   @NonNull TextView tvItemMoreDownload, @NonNull TextView tvItemMoreRename) {
        this.rootView = rootView;
        this.tvItemMoreApply = tvItemMoreApply;
        this.tvItemMoreDelete = tvItemMoreDelete;
        this.tvItemMoreDownload = tvItemMoreDownload;
        this.tvItemMoreRename = tvItemMoreRename;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupMapListItemMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the card's layout_ attributes produce no layout params
        // until the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupMapListItemMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets its layout params apply to the card while attachToRoot stays
        // false, so bind gets the card itself and not the parent.
        View root = inflater.inflate(R.layout.popup_map_list_item_more_options_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupMapListItemMoreOptionsViewBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup leaves this block early; the id variable then holds the
        // failing id. Apply is looked up first, so a layout missing both apply and rename reports
        // apply.
        missingId:
        {
            id = R.id.tv_item_more_apply;
            TextView tvItemMoreApply = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMoreApply == null) {
                break missingId;
            }

            id = R.id.tv_item_more_delete;
            TextView tvItemMoreDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMoreDelete == null) {
                break missingId;
            }

            id = R.id.tv_item_more_download;
            TextView tvItemMoreDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMoreDownload == null) {
                break missingId;
            }

            id = R.id.tv_item_more_rename;
            TextView tvItemMoreRename = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMoreRename == null) {
                break missingId;
            }

            // The root must be a MaterialCardView; another root type throws ClassCastException
            // here.
            return new PopupMapListItemMoreOptionsViewBinding((MaterialCardView) rootView,
                    tvItemMoreApply, tvItemMoreDelete, tvItemMoreDownload, tvItemMoreRename);
        }
        // Only reached after a break; the id is turned into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
