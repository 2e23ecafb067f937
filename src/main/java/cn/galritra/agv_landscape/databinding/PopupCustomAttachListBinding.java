/*
 * Gives typed access to a popup layout whose root is a CardView holding one RecyclerView. Both
 * inflate overloads hand the new root to bind, and callers may also pass bind a root they inflated
 * themselves. bind finds the list by id, then either builds the binding or throws a
 * NullPointerException naming the id.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupCustomAttachListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RecyclerView recycleAttachList;

  private PopupCustomAttachListBinding(@NonNull CardView rootView,
      @NonNull RecyclerView recycleAttachList) {
    this.rootView = rootView;
    this.recycleAttachList = recycleAttachList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCustomAttachListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCustomAttachListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, and
    // attaching happens by hand below. If attachToParent is true, parent must therefore be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.popup_custom_attach_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCustomAttachListBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycle_attach_list;
      RecyclerView recycleAttachList = ViewBindings.findChildViewById(rootView, id);
      if (recycleAttachList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type throws
      // ClassCastException here instead of reporting a missing id.
      return new PopupCustomAttachListBinding((CardView) rootView, recycleAttachList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
