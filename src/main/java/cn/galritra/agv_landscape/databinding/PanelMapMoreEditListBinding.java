/*
 * Binds the "more" list layout, exposing its three option rows as LinearLayout fields. Both
 * inflate overloads end in bind, which fetches the rows in a fixed order and builds the holder
 * only when all three are present; otherwise it throws a NullPointerException naming the first
 * absent ID.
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

// 更多
public final class PanelMapMoreEditListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linMoreEmbellishMap;

  @NonNull
  public final LinearLayout linMoreModifyOrigin;

  @NonNull
  public final LinearLayout linMoreRotateMap;

  private PanelMapMoreEditListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linMoreEmbellishMap, @NonNull LinearLayout linMoreModifyOrigin,
      @NonNull LinearLayout linMoreRotateMap) {
    this.rootView = rootView;
    this.linMoreEmbellishMap = linMoreEmbellishMap;
    this.linMoreModifyOrigin = linMoreModifyOrigin;
    this.linMoreRotateMap = linMoreRotateMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapMoreEditListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapMoreEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the root is added at most once; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.panel_map_more_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapMoreEditListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks past the return; id keeps the ID just tried, e.g.
    // R.id.lin_more_modify_origin if only the embellish row was found.
    missingId: {
      id = R.id.lin_more_embellish_map;
      LinearLayout linMoreEmbellishMap = ViewBindings.findChildViewById(rootView, id);
      if (linMoreEmbellishMap == null) {
        break missingId;
      }

      id = R.id.lin_more_modify_origin;
      LinearLayout linMoreModifyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (linMoreModifyOrigin == null) {
        break missingId;
      }

      id = R.id.lin_more_rotate_map;
      LinearLayout linMoreRotateMap = ViewBindings.findChildViewById(rootView, id);
      if (linMoreRotateMap == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PanelMapMoreEditListBinding((LinearLayout) rootView, linMoreEmbellishMap,
          linMoreModifyOrigin, linMoreRotateMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
