/*
 * Holds typed references to the views of the activity_health_care_download_avatar layout, whose
 * root is a NestedScrollLayout. Both inflate overloads inflate that layout detached and hand its
 * root to bind. bind resolves seventeen child views by id, one after another, and gives up at the
 * first one missing, naming it in a NullPointerException. Only when all seventeen are found does
 * it build the binding, so a returned instance has every field set. The fields are final and are
 * fixed for the life of the binding.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.care.view.CircleProgress;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityHealthCareDownloadAvatarBinding implements ViewBinding {
  /**
   * The layout root. bind casts the given view to NestedScrollLayout only in its return statement,
   * after all seventeen lookups pass, so a root of another type surfaces as ClassCastException
   * rather than a missing-view error.
   */
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final CircleImageView avatarBackground;

  /**
   * Despite its name, this is a ConstraintLayout child found by id, not the root; the root is
   * rootView.
   */
  @NonNull
  public final ConstraintLayout avatarDownloadRootView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final HealthTextView cancelDownload;

  @NonNull
  public final CircleProgress downloadCircleProgress;

  @NonNull
  public final HealthTextView downloadFailReasonText;

  @NonNull
  public final HealthTextView downloadFailText;

  @NonNull
  public final HealthButton downloadLaterBtn;

  @NonNull
  public final HealthTextView downloadLaterTips;

  @NonNull
  public final HealthTextView downloadProgress;

  @NonNull
  public final HealthTextView downloadProgressTips;

  @NonNull
  public final HealthButton downloadSuccessFinishBtn;

  @NonNull
  public final HealthTextView downloadSuccessRenderTips;

  @NonNull
  public final HealthTextView downloadSuccessText;

  @NonNull
  public final HealthButton resumeDownload;

  @NonNull
  public final HealthButton unableDownloadFinish;

  @NonNull
  public final HealthTextView unableDownloadReasonText;

  /**
   * Arguments are positional, and many share the types HealthTextView and HealthButton. Swapping
   * two of them still compiles but binds fields to the wrong views, so their order must match the
   * call in bind.
   */
  public ActivityHealthCareDownloadAvatarBinding(@NonNull NestedScrollLayout rootView,
      @NonNull CircleImageView avatarBackground,
      @NonNull ConstraintLayout avatarDownloadRootView, @NonNull CircleImageView avatarView,
      @NonNull HealthTextView cancelDownload, @NonNull CircleProgress downloadCircleProgress,
      @NonNull HealthTextView downloadFailReasonText, @NonNull HealthTextView downloadFailText,
      @NonNull HealthButton downloadLaterBtn, @NonNull HealthTextView downloadLaterTips,
      @NonNull HealthTextView downloadProgress, @NonNull HealthTextView downloadProgressTips,
      @NonNull HealthButton downloadSuccessFinishBtn,
      @NonNull HealthTextView downloadSuccessRenderTips, @NonNull HealthTextView downloadSuccessText,
      @NonNull HealthButton resumeDownload, @NonNull HealthButton unableDownloadFinish,
      @NonNull HealthTextView unableDownloadReasonText) {
    this.rootView = rootView;
    this.avatarBackground = avatarBackground;
    this.avatarDownloadRootView = avatarDownloadRootView;
    this.avatarView = avatarView;
    this.cancelDownload = cancelDownload;
    this.downloadCircleProgress = downloadCircleProgress;
    this.downloadFailReasonText = downloadFailReasonText;
    this.downloadFailText = downloadFailText;
    this.downloadLaterBtn = downloadLaterBtn;
    this.downloadLaterTips = downloadLaterTips;
    this.downloadProgress = downloadProgress;
    this.downloadProgressTips = downloadProgressTips;
    this.downloadSuccessFinishBtn = downloadSuccessFinishBtn;
    this.downloadSuccessRenderTips = downloadSuccessRenderTips;
    this.downloadSuccessText = downloadSuccessText;
    this.resumeDownload = resumeDownload;
    this.unableDownloadFinish = unableDownloadFinish;
    this.unableDownloadReasonText = unableDownloadReasonText;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCareDownloadAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false; the root comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCareDownloadAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater whatever attachToParent says, so the returned view is the
    // layout's own root and not the parent. bind needs that root, because it casts it to
    // NestedScrollLayout.
    View root = inflater.inflate(R.layout.activity_health_care_download_avatar, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCareDownloadAvatarBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved so that, after any break out of the labelled block, the code
    // below the block knows which view was missing.
    int id;
    missingId: {
      id = R.id.avatar_background;
      // findChildViewById returns null when nothing beneath rootView has this id. Each null check
      // breaks out at once, so later lookups are skipped and id keeps the failing value.
      CircleImageView avatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBackground == null) {
        break missingId;
      }

      id = R.id.avatar_download_root_view;
      ConstraintLayout avatarDownloadRootView = ViewBindings.findChildViewById(rootView, id);
      if (avatarDownloadRootView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.cancel_download;
      HealthTextView cancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownload == null) {
        break missingId;
      }

      id = R.id.download_circle_progress;
      CircleProgress downloadCircleProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadCircleProgress == null) {
        break missingId;
      }

      id = R.id.download_fail_reason_text;
      HealthTextView downloadFailReasonText = ViewBindings.findChildViewById(rootView, id);
      if (downloadFailReasonText == null) {
        break missingId;
      }

      id = R.id.download_fail_text;
      HealthTextView downloadFailText = ViewBindings.findChildViewById(rootView, id);
      if (downloadFailText == null) {
        break missingId;
      }

      id = R.id.download_later_btn;
      HealthButton downloadLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadLaterBtn == null) {
        break missingId;
      }

      id = R.id.download_later_tips;
      HealthTextView downloadLaterTips = ViewBindings.findChildViewById(rootView, id);
      if (downloadLaterTips == null) {
        break missingId;
      }

      // Note that downloadProgress is a HealthTextView, distinct from the CircleProgress looked up
      // earlier as downloadCircleProgress.
      id = R.id.download_progress;
      HealthTextView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_progress_tips;
      HealthTextView downloadProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressTips == null) {
        break missingId;
      }

      id = R.id.download_success_finish_btn;
      HealthButton downloadSuccessFinishBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadSuccessFinishBtn == null) {
        break missingId;
      }

      id = R.id.download_success_render_tips;
      HealthTextView downloadSuccessRenderTips = ViewBindings.findChildViewById(rootView, id);
      if (downloadSuccessRenderTips == null) {
        break missingId;
      }

      id = R.id.download_success_text;
      HealthTextView downloadSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (downloadSuccessText == null) {
        break missingId;
      }

      id = R.id.resume_download;
      HealthButton resumeDownload = ViewBindings.findChildViewById(rootView, id);
      if (resumeDownload == null) {
        break missingId;
      }

      id = R.id.unable_download_finish;
      HealthButton unableDownloadFinish = ViewBindings.findChildViewById(rootView, id);
      if (unableDownloadFinish == null) {
        break missingId;
      }

      id = R.id.unable_download_reason_text;
      HealthTextView unableDownloadReasonText = ViewBindings.findChildViewById(rootView, id);
      if (unableDownloadReasonText == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The constructor argument order here must
      // mirror the constructor's parameter list.
      return new ActivityHealthCareDownloadAvatarBinding((NestedScrollLayout) rootView,
          avatarBackground, avatarDownloadRootView, avatarView, cancelDownload,
          downloadCircleProgress, downloadFailReasonText, downloadFailText, downloadLaterBtn,
          downloadLaterTips, downloadProgress, downloadProgressTips, downloadSuccessFinishBtn,
          downloadSuccessRenderTips, downloadSuccessText, resumeDownload, unableDownloadFinish,
          unableDownloadReasonText);
    }
    // Runs only after a break. For example, if avatar_view and resume_download were both missing,
    // id holds R.id.avatar_view because it is checked earlier, and only that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
