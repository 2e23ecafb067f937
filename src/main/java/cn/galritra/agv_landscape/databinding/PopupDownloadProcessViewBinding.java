/*
 * Gives typed access to a download progress popup: a LinearLayout root holding two LinearLayout
 * sections, a ProgressBar and three TextViews. Either inflate overload produces the root and hands
 * it to bind. bind finds the six children by id in field order and either builds the binding or
 * throws a NullPointerException naming the first absent id. The binding only stores references;
 * updating or showing those views is left to callers.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

public final class PopupDownloadProcessViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires both LinearLayout sections, linDownloadFail and linDownloadProcess, so the
   * layout must contain each of them whatever the caller later does with their visibility.
   */
  @NonNull
  public final LinearLayout linDownloadFail;

  @NonNull
  public final LinearLayout linDownloadProcess;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvConfirmDismiss;

  @NonNull
  public final TextView tvProgressSpeed;

  @NonNull
  public final TextView tvProgressText;

  private PopupDownloadProcessViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linDownloadFail, @NonNull LinearLayout linDownloadProcess,
      @NonNull ProgressBar progressBar, @NonNull TextView tvConfirmDismiss,
      @NonNull TextView tvProgressSpeed, @NonNull TextView tvProgressText) {
    this.rootView = rootView;
    this.linDownloadFail = linDownloadFail;
    this.linDownloadProcess = linDownloadProcess;
    this.progressBar = progressBar;
    this.tvConfirmDismiss = tvConfirmDismiss;
    this.tvProgressSpeed = tvProgressSpeed;
    this.tvProgressText = tvProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDownloadProcessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself; when attachToParent is true, the root is added
    // below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_download_process_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDownloadProcessViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The six lookups run in declaration order. For example, if the layout had progress_bar but
    // lacked both tv_confirm_dismiss and tv_progress_text, the exception would name only
    // tv_confirm_dismiss.
    missingId: {
      id = R.id.lin_download_fail;
      LinearLayout linDownloadFail = ViewBindings.findChildViewById(rootView, id);
      if (linDownloadFail == null) {
        break missingId;
      }

      id = R.id.lin_download_process;
      LinearLayout linDownloadProcess = ViewBindings.findChildViewById(rootView, id);
      if (linDownloadProcess == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_confirm_dismiss;
      TextView tvConfirmDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmDismiss == null) {
        break missingId;
      }

      id = R.id.tv_progress_speed;
      TextView tvProgressSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressSpeed == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root. The constructor only stores references, so no
      // view is measured or changed here.
      return new PopupDownloadProcessViewBinding((LinearLayout) rootView, linDownloadFail,
          linDownloadProcess, progressBar, tvConfirmDismiss, tvProgressSpeed, tvProgressText);
    }
    // getResourceName turns the numeric id that failed into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
