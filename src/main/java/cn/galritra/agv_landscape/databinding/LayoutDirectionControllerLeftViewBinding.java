/*
 * Holds typed references to the views of the layout_direction_controller_left_view layout: four
 * image buttons and the views gh and gv, all inside a ConstraintLayout root. inflate creates the
 * view tree and hands it to bind. bind resolves all six children by id, in a fixed order, and
 * throws on the first one that is absent, so a built instance has every field set.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class LayoutDirectionControllerLeftViewBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind casts the view it receives to ConstraintLayout, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLeftBottom;

  @NonNull
  public final ImageButton btnLeftUp;

  @NonNull
  public final ImageButton btnRightBottom;

  @NonNull
  public final ImageButton btnRightUp;

  @NonNull
  public final Guideline gh;

  @NonNull
  public final Guideline gv;

  private LayoutDirectionControllerLeftViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLeftBottom, @NonNull ImageButton btnLeftUp,
      @NonNull ImageButton btnRightBottom, @NonNull ImageButton btnRightUp, @NonNull Guideline gh,
      @NonNull Guideline gv) {
    this.rootView = rootView;
    this.btnLeftBottom = btnLeftBottom;
    this.btnLeftUp = btnLeftUp;
    this.btnRightBottom = btnRightBottom;
    this.btnRightUp = btnRightUp;
    this.gh = gh;
    this.gv = gv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDirectionControllerLeftViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the root are not resolved and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDirectionControllerLeftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so that bind always gets the item root;
    // attachToParent true needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.layout_direction_controller_left_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDirectionControllerLeftViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // The lookups run in declaration order, from btn_left_bottom to gv; if btn_right_up and gh
      // are both absent, only btn_right_up is reported, because the break skips the gh lookup.
      id = R.id.btn_left_bottom;
      ImageButton btnLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftBottom == null) {
        break missingId;
      }

      id = R.id.btn_left_up;
      ImageButton btnLeftUp = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftUp == null) {
        break missingId;
      }

      id = R.id.btn_right_bottom;
      ImageButton btnRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnRightBottom == null) {
        break missingId;
      }

      id = R.id.btn_right_up;
      ImageButton btnRightUp = ViewBindings.findChildViewById(rootView, id);
      if (btnRightUp == null) {
        break missingId;
      }

      // gh and gv are required in the same way as the buttons, so a layout without either id fails
      // here.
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

      // Every local is non-null at this point, because each failed lookup has already broken out
      // of the block.
      return new LayoutDirectionControllerLeftViewBinding((ConstraintLayout) rootView,
          btnLeftBottom, btnLeftUp, btnRightBottom, btnRightUp, gh, gv);
    }
    // getResourceName turns the failing int id back into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
