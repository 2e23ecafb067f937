/*
 * Binds the activity_embellish_map layout: a LinearLayout root with three ImageViews named brush,
 * an undo FrameLayout, back and confirm ImageViews, a LinearLayout, five RadioButtons and a
 * RadioGroup. The inflate overloads create the tree, and bind resolves all thirteen child ids in
 * field order, returning a binding only when every one exists. The radio buttons and the group are
 * looked up separately, so each button has its own field and is reached without going through the
 * group.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class ActivityEmbellishMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brush1;

  @NonNull
  public final ImageView brush2;

  @NonNull
  public final ImageView brush3;

  @NonNull
  public final FrameLayout flEmbellishMapUndo;

  @NonNull
  public final ImageView ivEmbellishBack;

  @NonNull
  public final ImageView ivEmbellishConfirm;

  @NonNull
  public final LinearLayout linEmbellishWeb;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rb4;

  @NonNull
  public final RadioButton rb5;

  @NonNull
  public final RadioGroup rgEmbellish;

  /**
   * Fourteen arguments: the root followed by the thirteen children in the order bind finds them;
   * swapping two arguments of the same type would still compile but would bind the wrong views.
   */
  private ActivityEmbellishMapBinding(@NonNull LinearLayout rootView, @NonNull ImageView brush1,
      @NonNull ImageView brush2, @NonNull ImageView brush3, @NonNull FrameLayout flEmbellishMapUndo,
      @NonNull ImageView ivEmbellishBack, @NonNull ImageView ivEmbellishConfirm,
      @NonNull LinearLayout linEmbellishWeb, @NonNull RadioButton rb1, @NonNull RadioButton rb2,
      @NonNull RadioButton rb3, @NonNull RadioButton rb4, @NonNull RadioButton rb5,
      @NonNull RadioGroup rgEmbellish) {
    this.rootView = rootView;
    this.brush1 = brush1;
    this.brush2 = brush2;
    this.brush3 = brush3;
    this.flEmbellishMapUndo = flEmbellishMapUndo;
    this.ivEmbellishBack = ivEmbellishBack;
    this.ivEmbellishConfirm = ivEmbellishConfirm;
    this.linEmbellishWeb = linEmbellishWeb;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rb5 = rb5;
    this.rgEmbellish = rgEmbellish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmbellishMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmbellishMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attachToParent alone decides; when it is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_embellish_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmbellishMapBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so after any break id names the view that failed; bind on a
    // tree with rb4 missing throws with R.id.rb4's resource name, even if rb5 is missing too.
    missingId: {
      id = R.id.brush1;
      // The generic lookup is cast to the variable's class on assignment, so a brush1 that is not
      // an ImageView throws ClassCastException here instead of giving null.
      ImageView brush1 = ViewBindings.findChildViewById(rootView, id);
      if (brush1 == null) {
        break missingId;
      }

      id = R.id.brush2;
      ImageView brush2 = ViewBindings.findChildViewById(rootView, id);
      if (brush2 == null) {
        break missingId;
      }

      id = R.id.brush3;
      ImageView brush3 = ViewBindings.findChildViewById(rootView, id);
      if (brush3 == null) {
        break missingId;
      }

      id = R.id.fl_embellish_map_undo;
      FrameLayout flEmbellishMapUndo = ViewBindings.findChildViewById(rootView, id);
      if (flEmbellishMapUndo == null) {
        break missingId;
      }

      id = R.id.iv_embellish_back;
      ImageView ivEmbellishBack = ViewBindings.findChildViewById(rootView, id);
      if (ivEmbellishBack == null) {
        break missingId;
      }

      id = R.id.iv_embellish_confirm;
      ImageView ivEmbellishConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivEmbellishConfirm == null) {
        break missingId;
      }

      id = R.id.lin_embellish_web;
      LinearLayout linEmbellishWeb = ViewBindings.findChildViewById(rootView, id);
      if (linEmbellishWeb == null) {
        break missingId;
      }

      id = R.id.rb1;
      // rb1 to rb5 are found by the same search of the root's descendants, whether or not they sit
      // inside rg_embellish.
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rb4;
      RadioButton rb4 = ViewBindings.findChildViewById(rootView, id);
      if (rb4 == null) {
        break missingId;
      }

      id = R.id.rb5;
      RadioButton rb5 = ViewBindings.findChildViewById(rootView, id);
      if (rb5 == null) {
        break missingId;
      }

      id = R.id.rg_embellish;
      // Looked up last, after the buttons, so a missing group is reported only when all five
      // buttons were found.
      RadioGroup rgEmbellish = ViewBindings.findChildViewById(rootView, id);
      if (rgEmbellish == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another class throws
      // ClassCastException here rather than the missing-id exception.
      return new ActivityEmbellishMapBinding((LinearLayout) rootView, brush1, brush2, brush3,
          flEmbellishMapUndo, ivEmbellishBack, ivEmbellishConfirm, linEmbellishWeb, rb1, rb2, rb3,
          rb4, rb5, rgEmbellish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException whichever view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
