/*
 * Holds typed references to the views of the layout_direction_controller_right_view layout: four
 * image buttons and the views gh and gv, inside a FrameLayout root that is also exposed as
 * directionPad. inflate builds the tree and passes it to bind. bind resolves six children by id
 * and throws on the first one that is absent, so a built instance has every field set.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class LayoutDirectionControllerRightViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBottom;

  @NonNull
  public final ImageButton btnLeft;

  @NonNull
  public final ImageButton btnRight;

  @NonNull
  public final ImageButton btnUp;

  /**
   * Same object as rootView, so changes made through directionPad act on the view that getRoot()
   * returns.
   */
  @NonNull
  public final FrameLayout directionPad;

  @NonNull
  public final Guideline gh;

  @NonNull
  public final Guideline gv;

  private LayoutDirectionControllerRightViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnBottom, @NonNull ImageButton btnLeft, @NonNull ImageButton btnRight,
      @NonNull ImageButton btnUp, @NonNull FrameLayout directionPad, @NonNull Guideline gh,
      @NonNull Guideline gv) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnUp = btnUp;
    this.directionPad = directionPad;
    this.gh = gh;
    this.gv = gv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDirectionControllerRightViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDirectionControllerRightViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that bind gets the item root; attachToParent true adds it to
    // the parent afterwards and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.layout_direction_controller_right_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDirectionControllerRightViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // Checked in order btn_bottom, btn_left, btn_right, btn_up, gh, gv; with btn_left and gv
      // both absent, the message names only btn_left.
      id = R.id.btn_bottom;
      ImageButton btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btn_left;
      ImageButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_up;
      ImageButton btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      // The root fills directionPad by unchecked cast, because findChildViewById searches only the
      // root's descendants; a root that is not a FrameLayout throws ClassCastException.
      FrameLayout directionPad = (FrameLayout) rootView;

      id = R.id.gh;
      Guideline gh = ViewBindings.findChildViewById(rootView, id);
      if (gh == null) {
        break missingId;
      }

      id = R.id.gv;
      Guideline gv = ViewBindings.findChildViewById(rootView, id);
      if (gv == null) {
        break missingId;
      }

      return new LayoutDirectionControllerRightViewBinding((FrameLayout) rootView, btnBottom,
          btnLeft, btnRight, btnUp, directionPad, gh, gv);
    }
    // id holds the last id assigned, which is the lookup that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
