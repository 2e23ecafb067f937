/*
 * Binds the station more-options popup, rooted at a MaterialCardView, to three final text-view
 * fields. inflate loads the layout and calls bind, which looks each id up in turn and throws a
 * NullPointerException naming the first one not found.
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

public final class PopupStationMoreOptionsViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvStationMoreDelete;

  @NonNull
  public final TextView tvStationMoreInsertBelow;

  @NonNull
  public final TextView tvStationMoreModify;

  private PopupStationMoreOptionsViewBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvStationMoreDelete, @NonNull TextView tvStationMoreInsertBelow,
      @NonNull TextView tvStationMoreModify) {
    this.rootView = rootView;
    this.tvStationMoreDelete = tvStationMoreDelete;
    this.tvStationMoreInsertBelow = tvStationMoreInsertBelow;
    this.tvStationMoreModify = tvStationMoreModify;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStationMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The inflater gets attach set to false, so the
   * returned binding stays rooted at the card.
   */
  @NonNull
  public static PopupStationMoreOptionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_station_more_options_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No field keeps the root here, so the cast to MaterialCardView happens only at construction,
   * after all three lookups. A root of another type therefore fails with ClassCastException only
   * once every child was found.
   */
  @NonNull
  public static PopupStationMoreOptionsViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.tv_station_more_delete;
      TextView tvStationMoreDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMoreDelete == null) {
        break missingId;
      }

      id = R.id.tv_station_more_insert_below;
      TextView tvStationMoreInsertBelow = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMoreInsertBelow == null) {
        break missingId;
      }

      id = R.id.tv_station_more_modify;
      TextView tvStationMoreModify = ViewBindings.findChildViewById(rootView, id);
      if (tvStationMoreModify == null) {
        break missingId;
      }

      return new PopupStationMoreOptionsViewBinding((MaterialCardView) rootView,
          tvStationMoreDelete, tvStationMoreInsertBelow, tvStationMoreModify);
    }
    // id still holds the failing lookup's value, e.g. R.id.tv_station_more_insert_below if only
    // that child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
