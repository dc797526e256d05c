/*
 * Gives typed access to the FrameLayout root and three child views of item_avatar_background_view.
 * The inflate overloads build the tree and pass its root to bind. bind resolves the children by ID
 * in a fixed order and constructs the binding, throwing if any child is absent.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;

public final class ItemAvatarBackgroundViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView avatarBg;

  /**
   * A child found by the ID avatar_bg_root, not the binding's root; getRoot returns the
   * FrameLayout.
   */
  @NonNull
  public final RelativeLayout avatarBgRoot;

  @NonNull
  public final ImageView avatarSelectRing;

  public ItemAvatarBackgroundViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avatarBg, @NonNull RelativeLayout avatarBgRoot,
      @NonNull ImageView avatarSelectRing) {
    this.rootView = rootView;
    this.avatarBg = avatarBg;
    this.avatarBgRoot = avatarBgRoot;
    this.avatarSelectRing = avatarSelectRing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarBackgroundViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarBackgroundViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root. When attachToParent is true, the root
    // is added to parent afterwards, and parent must then not be null.
    View root = inflater.inflate(R.layout.item_avatar_background_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarBackgroundViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to that view's ID.
    missingId: {
      id = R.id.avatar_bg;
      ImageView avatarBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarBg == null) {
        break missingId;
      }

      id = R.id.avatar_bg_root;
      RelativeLayout avatarBgRoot = ViewBindings.findChildViewById(rootView, id);
      if (avatarBgRoot == null) {
        break missingId;
      }

      id = R.id.avatar_select_ring;
      ImageView avatarSelectRing = ViewBindings.findChildViewById(rootView, id);
      if (avatarSelectRing == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemAvatarBackgroundViewBinding((FrameLayout) rootView, avatarBg, avatarBgRoot,
          avatarSelectRing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
