/*
 * Binds the search-robot popup layout, whose root is a BlurView, to typed final fields. inflate
 * builds the tree and passes it to bind, which requires three children by id and throws a
 * NullPointerException naming the first one missing.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import eightbitlab.com.blurview.BlurView;

public final class PopupSearchRobotViewBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Same object as the root returned by getRoot; bind fills it from the cast root, not from a
   * lookup.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageView ivSearchRobotAudioPrompt;

  @NonNull
  public final TextView tvPopupSearchIp;

  @NonNull
  public final TextView tvPopupSearchSn;

  private PopupSearchRobotViewBinding(@NonNull BlurView rootView, @NonNull BlurView blurView,
      @NonNull ImageView ivSearchRobotAudioPrompt, @NonNull TextView tvPopupSearchIp,
      @NonNull TextView tvPopupSearchSn) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.ivSearchRobotAudioPrompt = ivSearchRobotAudioPrompt;
    this.tvPopupSearchIp = tvPopupSearchIp;
    this.tvPopupSearchSn = tvPopupSearchSn;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSearchRobotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; with attachToParent true it must be
   * non-null, since addView is called on it.
   */
  @NonNull
  public static PopupSearchRobotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_search_robot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a BlurView fails on the cast with ClassCastException before any lookup. The
   * lookups run in the order iv_search_robot_audio_prompt, tv_popup_search_ip, tv_popup_search_sn,
   * so if the last two are both absent the message names tv_popup_search_ip.
   */
  @NonNull
  public static PopupSearchRobotViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      BlurView blurView = (BlurView) rootView;

      id = R.id.iv_search_robot_audio_prompt;
      ImageView ivSearchRobotAudioPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchRobotAudioPrompt == null) {
        break missingId;
      }

      id = R.id.tv_popup_search_ip;
      TextView tvPopupSearchIp = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupSearchIp == null) {
        break missingId;
      }

      id = R.id.tv_popup_search_sn;
      TextView tvPopupSearchSn = ViewBindings.findChildViewById(rootView, id);
      if (tvPopupSearchSn == null) {
        break missingId;
      }

      return new PopupSearchRobotViewBinding((BlurView) rootView, blurView, ivSearchRobotAudioPrompt,
          tvPopupSearchIp, tvPopupSearchSn);
    }
    // Reached only through a break, when id holds the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
