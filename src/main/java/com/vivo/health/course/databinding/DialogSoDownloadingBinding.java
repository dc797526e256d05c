/*
 * Binds the dialog_so_downloading layout: a LinearLayout root with a HealthProgressBar and a
 * HealthTextView. inflate creates the tree and delegates to bind, which returns a holder only when
 * both children are found by id.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthProgressBar;
import com.vivo.health.widget.HealthTextView;

public final class DialogSoDownloadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by the id pbProgress; bind checks it before tvLoadProgress, so if both are absent the
   * error names pbProgress.
   */
  @NonNull
  public final HealthProgressBar pbProgress;

  @NonNull
  public final HealthTextView tvLoadProgress;

  public DialogSoDownloadingBinding(@NonNull LinearLayout rootView,
      @NonNull HealthProgressBar pbProgress, @NonNull HealthTextView tvLoadProgress) {
    this.rootView = rootView;
    this.pbProgress = pbProgress;
    this.tvLoadProgress = tvLoadProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSoDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching is left to addView, so
    // it happens once and only when asked.
    View root = inflater.inflate(R.layout.dialog_so_downloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoDownloadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbProgress;
      HealthProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tvLoadProgress;
      HealthTextView tvLoadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadProgress == null) {
        break missingId;
      }

      // Both lookups succeeded; the LinearLayout cast throws ClassCastException if the root has a
      // different type.
      return new DialogSoDownloadingBinding((LinearLayout) rootView, pbProgress, tvLoadProgress);
    }
    // Converts the saved id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
