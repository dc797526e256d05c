/*
 * Binds item_care_state_to_others: a HealthConstraintLayout root holding a BaselineLayout, an
 * avatar, a clear-message icon, and remark, revoke and state description text views. It matches
 * the to-me item except that it has no update date text and its ids end in ToOth. bind resolves
 * six children in order and passes the root twice, as root and as content.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.internal.BaselineLayout;
import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;

public final class ItemCareStateToOthersBinding implements ViewBinding {
  @NonNull
  public final HealthConstraintLayout root;

  @NonNull
  public final BaselineLayout baseLayout;

  /**
   * Holds the root view itself: bind passes the same cast object here and to root.
   */
  @NonNull
  public final HealthConstraintLayout content;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final HealthImageView clearMsgIcon;

  @NonNull
  public final HealthTextView remarkText;

  @NonNull
  public final HealthTextView revokeText;

  @NonNull
  public final HealthTextView stateDescText;

  public ItemCareStateToOthersBinding(@NonNull HealthConstraintLayout root,
      @NonNull BaselineLayout baseLayout, @NonNull HealthConstraintLayout content,
      @NonNull CircleImageView avatar, @NonNull HealthImageView clearMsgIcon,
      @NonNull HealthTextView remarkText, @NonNull HealthTextView revokeText,
      @NonNull HealthTextView stateDescText) {
    this.root = root;
    this.baseLayout = baseLayout;
    this.content = content;
    this.avatar = avatar;
    this.clearMsgIcon = clearMsgIcon;
    this.remarkText = remarkText;
    this.revokeText = revokeText;
    this.stateDescText = stateDescText;
  }

  @Override
  @NonNull
  public HealthConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareStateToOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareStateToOthersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to create layout params. The optional addView then
    // attaches the view, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_care_state_to_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareStateToOthersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Children are checked in the order baseToOth, ivAvatarToOth, ivClearMsgToOth, tvRemarkToOth,
    // tvRevokeToOth, tvShareStateDescToOth. When, say, the remark and revoke views are both
    // missing, id stops at tvRemarkToOth, and that is the one reported.
    missingId: {
      id = R.id.baseToOth;
      BaselineLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.ivAvatarToOth;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ivClearMsgToOth;
      HealthImageView clearMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearMsgIcon == null) {
        break missingId;
      }

      id = R.id.tvRemarkToOth;
      HealthTextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.tvRevokeToOth;
      HealthTextView revokeText = ViewBindings.findChildViewById(rootView, id);
      if (revokeText == null) {
        break missingId;
      }

      id = R.id.tvShareStateDescToOth;
      HealthTextView stateDescText = ViewBindings.findChildViewById(rootView, id);
      if (stateDescText == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root of another type gives a
      // ClassCastException instead of the missing-view message.
      return new ItemCareStateToOthersBinding((HealthConstraintLayout) rootView, baseLayout,
          (HealthConstraintLayout) rootView, avatar, clearMsgIcon, remarkText, revokeText,
          stateDescText);
    }
    // getResourceName converts the id kept at the break into a readable name, and the failure is
    // raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
