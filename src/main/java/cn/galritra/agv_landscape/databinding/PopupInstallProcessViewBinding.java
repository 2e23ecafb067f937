/*
 * Gives typed access to an install progress popup: a LinearLayout root with a progress section, a
 * ProgressBar and two TextViews. These four fields share their names and ids with the matching
 * fields of PopupDownloadProcessViewBinding, which also has a failure section and a dismiss text
 * that this binding lacks. inflate hands the root to bind, which looks up the four children in
 * order and fails on the first missing id.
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

public final class PopupInstallProcessViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linDownloadProcess;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgressSpeed;

  @NonNull
  public final TextView tvProgressText;

  private PopupInstallProcessViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linDownloadProcess, @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgressSpeed, @NonNull TextView tvProgressText) {
    this.rootView = rootView;
    this.linDownloadProcess = linDownloadProcess;
    this.progressBar = progressBar;
    this.tvProgressSpeed = tvProgressSpeed;
    this.tvProgressText = tvProgressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupInstallProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupInstallProcessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads the parent for layout parameters. The root is attached by addView
    // below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_install_process_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupInstallProcessViewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The lookups follow field order. If both progress_bar and tv_progress_text were missing, id
    // would still be R.id.progress_bar when the block is left, so only that id would be reported.
    missingId: {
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

      // The cast requires a LinearLayout root. The constructor stores the four references as found
      // and does not modify them.
      return new PopupInstallProcessViewBinding((LinearLayout) rootView, linDownloadProcess,
          progressBar, tvProgressSpeed, tvProgressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
