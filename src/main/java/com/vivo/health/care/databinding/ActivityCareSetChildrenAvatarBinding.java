/*
 * Binds the nine views of the activity_care_set_children_avatar layout to final, typed fields.
 * inflate builds the layout and passes the new root to bind, or a caller can bind a root it
 * already has. bind finds each required child by id in a fixed order and throws with the resource
 * name of the first one missing. The root is cast to ConstraintLayout only when the object is
 * built, after every child lookup has passed.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;

public final class ActivityCareSetChildrenAvatarBinding implements ViewBinding {
  /**
   * Root of the layout as returned by getRoot. Unlike the other fields, it is never found by id;
   * it is simply the view handed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarPreviewBg;

  @NonNull
  public final HealthRoundImageView avatarPreviewView;

  @NonNull
  public final HealthButton btnNextStep;

  @NonNull
  public final ImageView createAvatarFailIcon;

  @NonNull
  public final HealthTextView createAvatarFailTitle;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HealthTextView topTextView;

  /**
   * Assigns the views without checking them. Non-null values come from bind, which reaches this
   * constructor only after all eight lookups succeed.
   */
  public ActivityCareSetChildrenAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarPreviewBg, @NonNull HealthRoundImageView avatarPreviewView,
      @NonNull HealthButton btnNextStep, @NonNull ImageView createAvatarFailIcon,
      @NonNull HealthTextView createAvatarFailTitle, @NonNull ProgressBar loadingProgress,
      @NonNull RecyclerView recyclerView, @NonNull HealthTextView topTextView) {
    this.rootView = rootView;
    this.avatarPreviewBg = avatarPreviewBg;
    this.avatarPreviewView = avatarPreviewView;
    this.btnNextStep = btnNextStep;
    this.createAvatarFailIcon = createAvatarFailIcon;
    this.createAvatarFailTitle = createAvatarFailTitle;
    this.loadingProgress = loadingProgress;
    this.recyclerView = recyclerView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareSetChildrenAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with no parent, so the root is neither attached nor given
    // parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareSetChildrenAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and attaching happens by hand below. The parent, if any, still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_care_set_children_avatar, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent must be supplied
    // whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareSetChildrenAvatarBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // id is set before every lookup, so a break leaves it naming the first view not found. Later
    // views are never checked once one is missing.
    missingId: {
      id = R.id.avatarPreviewBg;
      // The variable's type chooses the generic cast. A view with this id but a different class
      // causes ClassCastException, not the missing-view message.
      ImageView avatarPreviewBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewBg == null) {
        break missingId;
      }

      id = R.id.avatarPreviewView;
      HealthRoundImageView avatarPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewView == null) {
        break missingId;
      }

      id = R.id.btnNextStep;
      HealthButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_icon;
      ImageView createAvatarFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailIcon == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_title;
      HealthTextView createAvatarFailTitle = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailTitle == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      HealthTextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a ConstraintLayout passes all the
      // lookups and then fails with ClassCastException.
      return new ActivityCareSetChildrenAvatarBinding((ConstraintLayout) rootView, avatarPreviewBg,
          avatarPreviewView, btnNextStep, createAvatarFailIcon, createAvatarFailTitle,
          loadingProgress, recyclerView, topTextView);
    }
    // getResourceName turns the int id into a readable name. For example, a missing recycler_view
    // gives a message ending in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
