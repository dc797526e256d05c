/*
 * Binds item_care_state_to_me: a ConstraintLayout root holding a BaselineLayout, an avatar, a
 * clear-message icon, and remark, revoke, state description and update date text views. bind
 * searches for seven children in a fixed order and passes the root twice, so root and content are
 * the same view. The inflate overloads inflate without attaching, add the view to the parent on
 * request, and then call bind.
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

import com.google.android.material.internal.BaselineLayout;
import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareStateToMeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final BaselineLayout baseLayout;

  /**
   * bind sets this to the root view itself, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout content;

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

  @NonNull
  public final HealthTextView updateDateText;

  public ItemCareStateToMeBinding(@NonNull ConstraintLayout root,
      @NonNull BaselineLayout baseLayout, @NonNull ConstraintLayout content,
      @NonNull CircleImageView avatar, @NonNull HealthImageView clearMsgIcon,
      @NonNull HealthTextView remarkText, @NonNull HealthTextView revokeText,
      @NonNull HealthTextView stateDescText, @NonNull HealthTextView updateDateText) {
    this.root = root;
    this.baseLayout = baseLayout;
    this.content = content;
    this.avatar = avatar;
    this.clearMsgIcon = clearMsgIcon;
    this.remarkText = remarkText;
    this.revokeText = revokeText;
    this.stateDescText = stateDescText;
    this.updateDateText = updateDateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareStateToMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareStateToMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing attachToRoot false gives the root matching layout params.
    // Because the view is attached afterwards with addView, a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_care_state_to_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareStateToMeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Order matters for reporting: baseToMe, ivAvatarToMe, ivClearMsgToMe, tvRemarkToMe,
    // tvRevokeToMe, tvShareStateDescToMe, then tvUpdateDateToMe. If both the avatar and the update
    // date are absent, the break happens at the avatar and only its id is named.
    missingId: {
      id = R.id.baseToMe;
      BaselineLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.ivAvatarToMe;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ivClearMsgToMe;
      HealthImageView clearMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearMsgIcon == null) {
        break missingId;
      }

      id = R.id.tvRemarkToMe;
      HealthTextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.tvRevokeToMe;
      HealthTextView revokeText = ViewBindings.findChildViewById(rootView, id);
      if (revokeText == null) {
        break missingId;
      }

      id = R.id.tvShareStateDescToMe;
      HealthTextView stateDescText = ViewBindings.findChildViewById(rootView, id);
      if (stateDescText == null) {
        break missingId;
      }

      id = R.id.tvUpdateDateToMe;
      HealthTextView updateDateText = ViewBindings.findChildViewById(rootView, id);
      if (updateDateText == null) {
        break missingId;
      }

      // The same cast root fills both the root and content parameters. A root of another type
      // fails here with a ClassCastException, after all seven children were found.
      return new ItemCareStateToMeBinding((ConstraintLayout) rootView, baseLayout,
          (ConstraintLayout) rootView, avatar, clearMsgIcon, remarkText, revokeText, stateDescText,
          updateDateText);
    }
    // Reached only through a break, when id holds the first missing child's id. That id is
    // resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
