/*
 * Gives typed access to the root and six child views of the health_choose_avatar_item_view layout.
 * Both inflate overloads build the view tree and hand its root to bind. bind looks up each child
 * by ID and passes the results to the constructor, and it also works on a tree inflated elsewhere.
 * A missing child makes bind throw rather than return a partial binding.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthRoundImageView;

public final class HealthChooseAvatarItemViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final HealthImageView avatarEdit;

  @NonNull
  public final HealthRoundImageView avatarIcon;

  @NonNull
  public final ImageView avatarSelectRing;

  /**
   * Same object as rootView: bind casts the root instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final HealthImageView cameraIcon;

  @NonNull
  public final CircleImageView editBg;

  @NonNull
  public final CircleImageView avatarBg;

  public HealthChooseAvatarItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull HealthImageView avatarEdit, @NonNull HealthRoundImageView avatarIcon,
      @NonNull ImageView avatarSelectRing, @NonNull RelativeLayout avatarContainer,
      @NonNull HealthImageView cameraIcon, @NonNull CircleImageView editBg,
      @NonNull CircleImageView avatarBg) {
    this.rootView = rootView;
    this.avatarEdit = avatarEdit;
    this.avatarIcon = avatarIcon;
    this.avatarSelectRing = avatarSelectRing;
    this.avatarContainer = avatarContainer;
    this.cameraIcon = cameraIcon;
    this.editBg = editBg;
    this.avatarBg = avatarBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthChooseAvatarItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthChooseAvatarItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, since attaching would make inflate return the
    // parent instead of this layout's root. The parent only supplies layout parameters, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.health_choose_avatar_item_view, parent, false);
    // Attaching needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthChooseAvatarItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the missing view. Only the
    // first absent view in this order is reported: with avatar_icon and camera_icon both absent,
    // the message names avatar_icon.
    missingId: {
      id = R.id.avatar_edit;
      HealthImageView avatarEdit = ViewBindings.findChildViewById(rootView, id);
      if (avatarEdit == null) {
        break missingId;
      }

      id = R.id.avatar_icon;
      HealthRoundImageView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.avatar_select_ring;
      ImageView avatarSelectRing = ViewBindings.findChildViewById(rootView, id);
      if (avatarSelectRing == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout avatarContainer = (RelativeLayout) rootView;

      id = R.id.camera_icon;
      HealthImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.edit_bg;
      CircleImageView editBg = ViewBindings.findChildViewById(rootView, id);
      if (editBg == null) {
        break missingId;
      }

      id = R.id.iv_avatar_bg;
      CircleImageView avatarBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarBg == null) {
        break missingId;
      }

      return new HealthChooseAvatarItemViewBinding((RelativeLayout) rootView, avatarEdit,
          avatarIcon, avatarSelectRing, avatarContainer, cameraIcon, editBg, avatarBg);
    }
    // Converts the numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
