/*
 * Gives typed access to the views of the station-edit form layout: a ScrollView root holding a
 * MaterialAutoCompleteTextView, four TextInputEditText fields for name, x, y and yaw, and the five
 * TextInputLayout wrappers around them. Callers either inflate the layout through one of the two
 * inflate overloads or hand an already inflated view to bind. Both inflate overloads end in bind,
 * which looks up all ten children and only then calls the private constructor. A layout lacking
 * any one of those ids makes bind throw instead of returning a partly filled object.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PanelMapStationEditBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, so the ViewBinding contract hands callers the root
   * already typed as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is final and non-null once an instance exists, because bind reaches the
   * constructor only after all ten lookups have succeeded; callers need no null checks.
   */
  @NonNull
  public final MaterialAutoCompleteTextView actvType;

  @NonNull
  public final TextInputEditText etStationEditName;

  @NonNull
  public final TextInputEditText etStationEditX;

  @NonNull
  public final TextInputEditText etStationEditY;

  @NonNull
  public final TextInputEditText etStationEditYaw;

  @NonNull
  public final TextInputLayout tilStationEditName;

  @NonNull
  public final TextInputLayout tilStationEditX;

  @NonNull
  public final TextInputLayout tilStationEditY;

  @NonNull
  public final TextInputLayout tilStationEditYaw;

  @NonNull
  public final TextInputLayout tilType;

  /**
   * Private so that bind is the only way to build an instance; it just stores the references it is
   * given and checks nothing itself.
   */
  private PanelMapStationEditBinding(@NonNull ScrollView rootView,
      @NonNull MaterialAutoCompleteTextView actvType,
      @NonNull TextInputEditText etStationEditName, @NonNull TextInputEditText etStationEditX,
      @NonNull TextInputEditText etStationEditY, @NonNull TextInputEditText etStationEditYaw,
      @NonNull TextInputLayout tilStationEditName, @NonNull TextInputLayout tilStationEditX,
      @NonNull TextInputLayout tilStationEditY, @NonNull TextInputLayout tilStationEditYaw,
      @NonNull TextInputLayout tilType) {
    this.rootView = rootView;
    this.actvType = actvType;
    this.etStationEditName = etStationEditName;
    this.etStationEditX = etStationEditX;
    this.etStationEditY = etStationEditY;
    this.etStationEditYaw = etStationEditYaw;
    this.tilStationEditName = tilStationEditName;
    this.tilStationEditX = tilStationEditX;
    this.tilStationEditY = tilStationEditY;
    this.tilStationEditYaw = tilStationEditYaw;
    this.tilType = tilType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelMapStationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container until some caller adds
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelMapStationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and the
    // returned view is the layout root rather than the parent. Attaching is done by hand below.
    // Passing attachToParent true with a null parent makes parent.addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.panel_map_station_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelMapStationEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the resource id of the latest lookup, so breaking out leaves it on the first
    // view not found. Example: if actvType and et_station_edit_name resolve but et_station_edit_x
    // does not, id stays R.id.et_station_edit_x and the message names that entry. Later ids are
    // never checked, so only one missing view is reported even when several are absent.
    missingId: {
      id = R.id.actvType;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // for an absent id.
      MaterialAutoCompleteTextView actvType = ViewBindings.findChildViewById(rootView, id);
      if (actvType == null) {
        break missingId;
      }

      id = R.id.et_station_edit_name;
      TextInputEditText etStationEditName = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditName == null) {
        break missingId;
      }

      id = R.id.et_station_edit_x;
      TextInputEditText etStationEditX = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditX == null) {
        break missingId;
      }

      id = R.id.et_station_edit_y;
      TextInputEditText etStationEditY = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditY == null) {
        break missingId;
      }

      id = R.id.et_station_edit_yaw;
      TextInputEditText etStationEditYaw = ViewBindings.findChildViewById(rootView, id);
      if (etStationEditYaw == null) {
        break missingId;
      }

      id = R.id.til_station_edit_name;
      TextInputLayout tilStationEditName = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditName == null) {
        break missingId;
      }

      id = R.id.til_station_edit_x;
      TextInputLayout tilStationEditX = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditX == null) {
        break missingId;
      }

      id = R.id.til_station_edit_y;
      TextInputLayout tilStationEditY = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditY == null) {
        break missingId;
      }

      id = R.id.til_station_edit_yaw;
      TextInputLayout tilStationEditYaw = ViewBindings.findChildViewById(rootView, id);
      if (tilStationEditYaw == null) {
        break missingId;
      }

      id = R.id.tilType;
      TextInputLayout tilType = ViewBindings.findChildViewById(rootView, id);
      if (tilType == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the supplied root is not a ScrollView, for
      // instance a view inflated from another layout.
      return new PanelMapStationEditBinding((ScrollView) rootView, actvType, etStationEditName,
          etStationEditX, etStationEditY, etStationEditYaw, tilStationEditName, tilStationEditX,
          tilStationEditY, tilStationEditYaw, tilType);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
