/*
 * Exposes the views of the speed-setting popup, rooted at a MaterialCardView, as final fields: two
 * seek bars and four text views found by id. Both inflate overloads load the layout and lead into
 * bind, the only route to an instance, since the constructor is private. bind stops at the first
 * child it cannot find and throws a NullPointerException whose message carries that view's
 * resource name.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.google.android.material.card.MaterialCardView;

public final class PopupSpeedSettingViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The root card itself; bind casts rootView into this field, so it is the same object as
   * getRoot().
   */
  @NonNull
  public final MaterialCardView cardSpeedPanel;

  @NonNull
  public final AppCompatSeekBar seekAng;

  @NonNull
  public final AppCompatSeekBar seekLine;

  @NonNull
  public final TextView tvAngTitle;

  @NonNull
  public final TextView tvAngValue;

  @NonNull
  public final TextView tvLineTitle;

  @NonNull
  public final TextView tvLineValue;

  private PopupSpeedSettingViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardSpeedPanel, @NonNull AppCompatSeekBar seekAng,
      @NonNull AppCompatSeekBar seekLine, @NonNull TextView tvAngTitle,
      @NonNull TextView tvAngValue, @NonNull TextView tvLineTitle, @NonNull TextView tvLineValue) {
    this.rootView = rootView;
    this.cardSpeedPanel = cardSpeedPanel;
    this.seekAng = seekAng;
    this.seekLine = seekLine;
    this.tvAngTitle = tvAngTitle;
    this.tvAngValue = tvAngValue;
    this.tvLineTitle = tvLineTitle;
    this.tvLineValue = tvLineValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Yields an unattached tree with no parent layout params; add getRoot() to a container to show
   * it.
   */
  @NonNull
  public static PopupSpeedSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and calling addView afterwards keeps the binding's root as
   * the card rather than the parent. A true flag with a null parent fails in addView.
   */
  @NonNull
  public static PopupSpeedSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_speed_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in this order: seek_ang, seek_line, tv_ang_title, tv_ang_value, tv_line_title,
   * tv_line_value. If seek_line and tv_line_value are both absent, the break at seek_line fires
   * first, and only that name appears in the message.
   */
  @NonNull
  public static PopupSpeedSettingViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      MaterialCardView cardSpeedPanel = (MaterialCardView) rootView;

      id = R.id.seek_ang;
      AppCompatSeekBar seekAng = ViewBindings.findChildViewById(rootView, id);
      if (seekAng == null) {
        break missingId;
      }

      id = R.id.seek_line;
      AppCompatSeekBar seekLine = ViewBindings.findChildViewById(rootView, id);
      if (seekLine == null) {
        break missingId;
      }

      id = R.id.tv_ang_title;
      TextView tvAngTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAngTitle == null) {
        break missingId;
      }

      id = R.id.tv_ang_value;
      TextView tvAngValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAngValue == null) {
        break missingId;
      }

      id = R.id.tv_line_title;
      TextView tvLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTitle == null) {
        break missingId;
      }

      id = R.id.tv_line_value;
      TextView tvLineValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLineValue == null) {
        break missingId;
      }

      // Every lookup has passed by this point, so each constructor argument is non-null.
      return new PopupSpeedSettingViewBinding((MaterialCardView) rootView, cardSpeedPanel, seekAng,
          seekLine, tvAngTitle, tvAngValue, tvLineTitle, tvLineValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
