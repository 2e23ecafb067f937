/*
 * Binds the two text views of popup_map_list_more_options_view, for building a map and importing
 * one, to its MaterialCardView root. inflate creates the tree and calls bind. bind looks up the
 * two children in turn and returns a filled holder, or throws a NullPointerException naming
 * whichever child was missing first.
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

public final class PopupMapListMoreOptionsViewBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final TextView tvMoreBuildMap;
    @NonNull
    public final TextView tvMoreMapImport;

    private PopupMapListMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
                                               @NonNull TextView tvMoreBuildMap, @NonNull TextView tvMoreMapImport) {
        this.rootView = rootView;
        this.tvMoreBuildMap = tvMoreBuildMap;
        this.tvMoreMapImport = tvMoreMapImport;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupMapListMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupMapListMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the card itself is returned to bind; when attachToParent is
        // true the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.popup_map_list_more_options_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupMapListMoreOptionsViewBinding bind(@NonNull View rootView) {
        int id;
        // tv_more_build_map is looked up before tv_more_map_import, so if both were absent only
        // tv_more_build_map would be named.
        missingId:
        {
            id = R.id.tv_more_build_map;
            TextView tvMoreBuildMap = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreBuildMap == null) {
                break missingId;
            }

            id = R.id.tv_more_map_import;
            TextView tvMoreMapImport = ViewBindings.findChildViewById(rootView, id);
            if (tvMoreMapImport == null) {
                break missingId;
            }

            // Both lookups succeeded here; the cast requires the layout root to be a
            // MaterialCardView.
            return new PopupMapListMoreOptionsViewBinding((MaterialCardView) rootView,
                    tvMoreBuildMap, tvMoreMapImport);
        }
        // Converts the last attempted id to its resource name so the exception identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
