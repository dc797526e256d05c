/*
 * Binds item_care_state_msg: a ConstraintLayout root that doubles as content, holding an avatar
 * image, agree and deny text views, a message text and a time text. inflate creates the root
 * without attaching it and adds it to the parent if asked. bind then casts the root, finds the
 * five children in a fixed order, and either builds the binding or throws, naming the first id it
 * could not find.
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

public final class ItemCareStateMsgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final HealthTextView agreeText;

  @NonNull
  public final HealthTextView contentText;

  @NonNull
  public final HealthTextView denyText;

  @NonNull
  public final HealthTextView timeText;

  /**
   * root and content receive the same view from bind, so a change made through one is visible
   * through the other.
   */
  public ItemCareStateMsgBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout content, @NonNull CircleImageView avatar,
      @NonNull HealthTextView agreeText, @NonNull HealthTextView contentText,
      @NonNull HealthTextView denyText, @NonNull HealthTextView timeText) {
    this.root = root;
    this.content = content;
    this.avatar = avatar;
    this.agreeText = agreeText;
    this.contentText = contentText;
    this.denyText = denyText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareStateMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareStateMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_care_state_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareStateMsgBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with a
    // ClassCastException even when all children exist.
    ConstraintLayout content = (ConstraintLayout) rootView;

    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run avatar, agree, content, deny, then time. For example, a layout lacking tvMsgDeny
    // and tvMsgTime gets past the first three and breaks with id set to tvMsgDeny, so only that
    // one is reported.
    missingId: {
      id = R.id.ivAvatarMsg;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tvMsgAgree;
      HealthTextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.tvMsgContent;
      HealthTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tvMsgDeny;
      HealthTextView denyText = ViewBindings.findChildViewById(rootView, id);
      if (denyText == null) {
        break missingId;
      }

      id = R.id.tvMsgTime;
      HealthTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new ItemCareStateMsgBinding((ConstraintLayout) rootView, content, avatar, agreeText,
          contentText, denyText, timeText);
    }
    // Reached only through a break. The id is converted to its resource name for the message, and
    // the failure is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
