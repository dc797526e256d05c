/*
 * Binds the request-sent layout, a LinearLayout root holding a HealthButton, a
 * ClickableSpanTextView and a CircleImageView, to final fields for direct access. Both inflate
 * overloads funnel into bind. bind resolves the three children by id in order and throws on the
 * first one it cannot find, naming it by resource name.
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

import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;

public final class ActivityRequestSentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthButton btnDown;

  @NonNull
  public final ClickableSpanTextView tvAcceptRequest;

  @NonNull
  public final CircleImageView userIcon;

  public ActivityRequestSentBinding(@NonNull LinearLayout rootView,
      @NonNull HealthButton btnDown, @NonNull ClickableSpanTextView tvAcceptRequest,
      @NonNull CircleImageView userIcon) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.tvAcceptRequest = tvAcceptRequest;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens separately after inflation, so the root handed to bind is the layout
    // root, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_request_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestSentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids in this layout use underscores (btn_down, tv_accept_request, user_icon) while the
      // fields use camel case, so the two names differ when searching.
      id = R.id.btn_down;
      HealthButton btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.tv_accept_request;
      ClickableSpanTextView tvAcceptRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptRequest == null) {
        break missingId;
      }

      id = R.id.user_icon;
      CircleImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException, and only after all three lookups have succeeded.
      return new ActivityRequestSentBinding((LinearLayout) rootView, btnDown, tvAcceptRequest,
          userIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
