/*
 * Binds the two buttons, two plain images, the circular image and the status text of
 * activity_health_care_avatar under a ConstraintLayout root. inflate creates the tree without
 * attaching it, optionally adds it to a parent, and then calls bind. bind checks the six ids in
 * declaration order and stops at the first absent one with an exception that names it, so a
 * returned instance has every field set.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;

public final class ActivityHealthCareAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthButton btnCancelUseAvatar;

  @NonNull
  public final HealthButton btnUseAvatar;

  @NonNull
  public final ImageView ivAvatarBackground;

  @NonNull
  public final CircleImageView ivAvatarView;

  @NonNull
  public final ImageView ivCreateStatusIcon;

  @NonNull
  public final HealthTextView tvCreateStatus;

  public ActivityHealthCareAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthButton btnCancelUseAvatar, @NonNull HealthButton btnUseAvatar,
      @NonNull ImageView ivAvatarBackground, @NonNull CircleImageView ivAvatarView,
      @NonNull ImageView ivCreateStatusIcon, @NonNull HealthTextView tvCreateStatus) {
    this.rootView = rootView;
    this.btnCancelUseAvatar = btnCancelUseAvatar;
    this.btnUseAvatar = btnUseAvatar;
    this.ivAvatarBackground = ivAvatarBackground;
    this.ivAvatarView = ivAvatarView;
    this.ivCreateStatusIcon = ivCreateStatusIcon;
    this.tvCreateStatus = tvCreateStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCareAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCareAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation by addView, so the inflated root, not the parent, is what
    // bind receives.
    View root = inflater.inflate(R.layout.activity_health_care_avatar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCareAvatarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its id.
    int id;
    missingId: {
      id = R.id.btnCancelUseAvatar;
      // The lookup skips rootView itself and casts the found view to HealthButton; a mismatched
      // class throws ClassCastException instead of breaking out.
      HealthButton btnCancelUseAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUseAvatar == null) {
        break missingId;
      }

      id = R.id.btnUseAvatar;
      HealthButton btnUseAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnUseAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatarBackground;
      // ivAvatarBackground and ivCreateStatusIcon are bound as plain ImageView, so any ImageView
      // subclass under these ids is accepted.
      ImageView ivAvatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarBackground == null) {
        break missingId;
      }

      id = R.id.ivAvatarView;
      CircleImageView ivAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarView == null) {
        break missingId;
      }

      id = R.id.ivCreateStatusIcon;
      ImageView ivCreateStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateStatusIcon == null) {
        break missingId;
      }

      id = R.id.tvCreateStatus;
      HealthTextView tvCreateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateStatus == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the final check and runs only after all six lookups succeed.
      return new ActivityHealthCareAvatarBinding((ConstraintLayout) rootView, btnCancelUseAvatar,
          btnUseAvatar, ivAvatarBackground, ivAvatarView, ivCreateStatusIcon, tvCreateStatus);
    }
    // Example: with both buttons present but ivAvatarBackground absent, id holds
    // R.id.ivAvatarBackground here and the message ends in id/ivAvatarBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
