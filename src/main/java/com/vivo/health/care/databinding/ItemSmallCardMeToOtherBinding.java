/*
 * Binds the item_small_card_me_to_other layout, whose ConstraintLayout root holds a
 * CircleImageView and two HealthTextViews. The inflate overloads create the tree and hand it to
 * bind. bind looks the three children up by ID in declaration order. It returns a binding only
 * when all are found; otherwise it throws a NullPointerException naming the first one missing.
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
import com.vivo.health.widget.HealthTextView;

public final class ItemSmallCardMeToOtherBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivOtherIcon;

  @NonNull
  public final HealthTextView tvOtherRemark;

  @NonNull
  public final HealthTextView tvOtherTel;

  public ItemSmallCardMeToOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivOtherIcon, @NonNull HealthTextView tvOtherRemark,
      @NonNull HealthTextView tvOtherTel) {
    this.rootView = rootView;
    this.ivOtherIcon = ivOtherIcon;
    this.tvOtherRemark = tvOtherRemark;
    this.tvOtherTel = tvOtherTel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallCardMeToOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallCardMeToOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the root is attached through addView below, and only
    // when requested.
    View root = inflater.inflate(R.layout.item_small_card_me_to_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmallCardMeToOtherBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Order of checks is ivOtherIcon, tvOtherRemark, tvOtherTel; each lookup runs only if every
    // earlier one succeeded.
    missingId: {
      id = R.id.ivOtherIcon;
      CircleImageView ivOtherIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherIcon == null) {
        break missingId;
      }

      id = R.id.tvOtherRemark;
      HealthTextView tvOtherRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherRemark == null) {
        break missingId;
      }

      // Last check; with the icon and remark present but tvOtherTel absent, id holds
      // R.id.tvOtherTel at the break, so the message names that view.
      id = R.id.tvOtherTel;
      HealthTextView tvOtherTel = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherTel == null) {
        break missingId;
      }

      // All three children are non-null at this point; the root must be a ConstraintLayout or the
      // cast throws.
      return new ItemSmallCardMeToOtherBinding((ConstraintLayout) rootView, ivOtherIcon,
          tvOtherRemark, tvOtherTel);
    }
    // The value of id when the block is left decides which resource name the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
