/*
 * Binds the fragment_sn_entry layout: a ConstraintLayout root with a MaterialButton, an EditText
 * and a LinearLayout, exposed as final fields. inflate builds the tree and delegates to bind,
 * which finds the three children in order, reuses the root as the main field, and throws a
 * NullPointerException naming the first child not found.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentSnEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmSn;

  @NonNull
  public final EditText etEntrySn;

  @NonNull
  public final LinearLayout llOuter;

  /**
   * Refers to the same object that getRoot() returns; bind fills it from a cast of rootView rather
   * than a lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  private FragmentSnEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConfirmSn, @NonNull EditText etEntrySn,
      @NonNull LinearLayout llOuter, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.btnConfirmSn = btnConfirmSn;
    this.etEntrySn = etEntrySn;
    this.llOuter = llOuter;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSnEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the root is added below when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sn_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnEntryBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the last id tried; a tree lacking ll_outer but holding the button
    // and the EditText reports ll_outer.
    missingId: {
      id = R.id.btn_confirm_sn;
      MaterialButton btnConfirmSn = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmSn == null) {
        break missingId;
      }

      id = R.id.et_entry_sn;
      EditText etEntrySn = ViewBindings.findChildViewById(rootView, id);
      if (etEntrySn == null) {
        break missingId;
      }

      id = R.id.ll_outer;
      LinearLayout llOuter = ViewBindings.findChildViewById(rootView, id);
      if (llOuter == null) {
        break missingId;
      }

      ConstraintLayout main = (ConstraintLayout) rootView;

      return new FragmentSnEntryBinding((ConstraintLayout) rootView, btnConfirmSn, etEntrySn,
          llOuter, main);
    }
    // The message is the fixed prefix followed by getResourceName's package:type/entry string for
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
