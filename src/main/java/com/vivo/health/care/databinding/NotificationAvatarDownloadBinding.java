/*
 * Binds the notification_avatar_download layout, whose LinearLayout root contains one required
 * progress bar, and exposes both as fields. The inflate overloads create the view tree and pass
 * its root to bind, which checks for the progress bar and then either builds the binding or
 * throws.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;

public final class NotificationAvatarDownloadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar notificationDownloadProgressbar;

  public NotificationAvatarDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar notificationDownloadProgressbar) {
    this.rootView = rootView;
    this.notificationDownloadProgressbar = notificationDownloadProgressbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAvatarDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAvatarDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when the caller asks to attach. The addView call that
    // follows does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_avatar_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAvatarDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.notification_download_progressbar;
      ProgressBar notificationDownloadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationDownloadProgressbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view exception.
      return new NotificationAvatarDownloadBinding((LinearLayout) rootView,
          notificationDownloadProgressbar);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
