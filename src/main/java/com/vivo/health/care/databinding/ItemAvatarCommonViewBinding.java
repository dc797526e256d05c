/*
 * Binds the item_avatar_common_view layout: a FrameLayout root holding one AvatarCircleSelectView.
 * Either inflate overload builds the tree, and bind then finds that view through the ID
 * avatarCircleSelectViewItem.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.care.view.AvatarCircleSelectView;

public final class ItemAvatarCommonViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Field name and ID differ: the ID carries an Item suffix.
   */
  @NonNull
  public final AvatarCircleSelectView avatarCircleSelectView;

  public ItemAvatarCommonViewBinding(@NonNull FrameLayout rootView,
      @NonNull AvatarCircleSelectView avatarCircleSelectView) {
    this.rootView = rootView;
    this.avatarCircleSelectView = avatarCircleSelectView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvatarCommonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvatarCommonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root; the optional addView
    // does the attaching.
    View root = inflater.inflate(R.layout.item_avatar_common_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvatarCommonViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // With a single lookup, the only possible error names avatarCircleSelectViewItem.
    missingId: {
      id = R.id.avatarCircleSelectViewItem;
      AvatarCircleSelectView avatarCircleSelectView = ViewBindings.findChildViewById(rootView, id);
      if (avatarCircleSelectView == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout's root has another type.
      return new ItemAvatarCommonViewBinding((FrameLayout) rootView, avatarCircleSelectView);
    }
    // getResourceName turns the int ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
