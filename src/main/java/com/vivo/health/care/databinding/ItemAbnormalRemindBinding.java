/*
 * Gives typed access to the root LinearLayout and six child views of the item_abnormal_remind
 * layout. The inflate overloads create the tree and pass its root to bind, which resolves every
 * child by ID and builds the binding. A child that is absent ends in an exception naming its ID.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class ItemAbnormalRemindBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthImageView icon;

  /**
   * Found under the ID ivRemindClose, and several other fields likewise drop the iv or tv prefix
   * of their IDs, so search the layout by the ID rather than the field name.
   */
  @NonNull
  public final HealthImageView remindClose;

  @NonNull
  public final HealthTextView remindContent;

  @NonNull
  public final HealthTextView remindMore;

  @NonNull
  public final HealthTextView remindTime;

  @NonNull
  public final HealthTextView remindTitle;

  public ItemAbnormalRemindBinding(@NonNull LinearLayout rootView,
      @NonNull HealthImageView icon, @NonNull HealthImageView remindClose,
      @NonNull HealthTextView remindContent, @NonNull HealthTextView remindMore,
      @NonNull HealthTextView remindTime, @NonNull HealthTextView remindTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.remindClose = remindClose;
    this.remindContent = remindContent;
    this.remindMore = remindMore;
    this.remindTime = remindTime;
    this.remindTitle = remindTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without a container's layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's root, which bind needs,
    // instead of the parent.
    View root = inflater.inflate(R.layout.item_abnormal_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalRemindBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id always holds the ID of the lookup in progress, so after a break it names the first
    // missing view in this order.
    missingId: {
      id = R.id.icon;
      HealthImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivRemindClose;
      HealthImageView remindClose = ViewBindings.findChildViewById(rootView, id);
      if (remindClose == null) {
        break missingId;
      }

      id = R.id.tvRemindContent;
      HealthTextView remindContent = ViewBindings.findChildViewById(rootView, id);
      if (remindContent == null) {
        break missingId;
      }

      id = R.id.tvRemindMore;
      HealthTextView remindMore = ViewBindings.findChildViewById(rootView, id);
      if (remindMore == null) {
        break missingId;
      }

      id = R.id.tvRemindTime;
      HealthTextView remindTime = ViewBindings.findChildViewById(rootView, id);
      if (remindTime == null) {
        break missingId;
      }

      id = R.id.tvRemindTitle;
      HealthTextView remindTitle = ViewBindings.findChildViewById(rootView, id);
      if (remindTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemAbnormalRemindBinding((LinearLayout) rootView, icon, remindClose,
          remindContent, remindMore, remindTime, remindTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, not as a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
