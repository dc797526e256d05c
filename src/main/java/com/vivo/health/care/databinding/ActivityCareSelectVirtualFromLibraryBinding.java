/*
 * Binds the activity_care_select_virtual_from_library layout, whose HealthLinearLayout root is
 * also stored as layoutContainer. bind looks up the two avatar image views and the RecyclerView
 * below the root, fills layoutContainer from the root without any lookup, and throws with the
 * first missing view's resource name.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityCareSelectVirtualFromLibraryBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final HealthRoundImageView ivVirtualAvatar;

  @NonNull
  public final CircleImageView ivVirtualAvatarBg;

  // Same view as the root layout
  @NonNull
  public final HealthLinearLayout layoutContainer;

  @NonNull
  public final RecyclerView rvVirtualAvatar;

  /**
   * bind passes the same object as rootView and layoutContainer, so either field reaches the root.
   */
  public ActivityCareSelectVirtualFromLibraryBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthRoundImageView ivVirtualAvatar, @NonNull CircleImageView ivVirtualAvatarBg,
      @NonNull HealthLinearLayout layoutContainer, @NonNull RecyclerView rvVirtualAvatar) {
    this.rootView = rootView;
    this.ivVirtualAvatar = ivVirtualAvatar;
    this.ivVirtualAvatarBg = ivVirtualAvatarBg;
    this.layoutContainer = layoutContainer;
    this.rvVirtualAvatar = rvVirtualAvatar;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareSelectVirtualFromLibraryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * addView on a null parent fails, so a non-null parent is required whenever attachToParent is
   * true.
   */
  @NonNull
  public static ActivityCareSelectVirtualFromLibraryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_care_select_virtual_from_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareSelectVirtualFromLibraryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivVirtualAvatar;
      HealthRoundImageView ivVirtualAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualAvatar == null) {
        break missingId;
      }

      id = R.id.ivVirtualAvatarBg;
      CircleImageView ivVirtualAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualAvatarBg == null) {
        break missingId;
      }

      // findChildViewById only searches the root's children and would never return the root, so
      // the root is cast directly for layoutContainer; id is left unchanged because no lookup
      // happens.
      HealthLinearLayout rootView_ = (HealthLinearLayout) rootView;

      // id is reassigned here after the cast, so a missing rvVirtualAvatar is reported under its
      // own id rather than the avatar background's.
      id = R.id.rvVirtualAvatar;
      RecyclerView rvVirtualAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rvVirtualAvatar == null) {
        break missingId;
      }

      // If the root is not a HealthLinearLayout, the earlier cast has already thrown
      // ClassCastException before rvVirtualAvatar was searched, so this second cast cannot fail.
      return new ActivityCareSelectVirtualFromLibraryBinding((HealthLinearLayout) rootView,
          ivVirtualAvatar, ivVirtualAvatarBg, rootView_, rvVirtualAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
