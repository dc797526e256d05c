/*
 * Holds the views of user_info_mid_ui: a LinearLayout root with a circular image view and three
 * HealthTextView fields. bind finds the four children in a fixed order (icon, remark, update time,
 * telephone) and passes them to the constructor together with the root. The inflate overloads only
 * create the tree and defer to bind.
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

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class UserInfoMidUiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final HealthTextView tvRemark;

  @NonNull
  public final HealthTextView tvUpdateTime;

  @NonNull
  public final HealthTextView tvUserTel;

  /**
   * The constructor does no checks of its own. bind is the path that guarantees each argument was
   * found, so a caller that invokes the constructor directly is responsible for passing non-null
   * views.
   */
  public UserInfoMidUiBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivUserIcon, @NonNull HealthTextView tvRemark,
      @NonNull HealthTextView tvUpdateTime, @NonNull HealthTextView tvUserTel) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.tvRemark = tvRemark;
    this.tvUpdateTime = tvUpdateTime;
    this.tvUserTel = tvUserTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoMidUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoMidUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from it, while
    // attachment is left to the flag check below.
    View root = inflater.inflate(R.layout.user_info_mid_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoMidUiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The search stops at the first null lookup, so when several views are absent only the
    // earliest in the order below is reported. For example, a tree missing both tv_remark and
    // tv_user_tel gives an exception naming tv_remark.
    missingId: {
      id = R.id.iv_user_icon;
      CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      HealthTextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      HealthTextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_user_tel;
      HealthTextView tvUserTel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTel == null) {
        break missingId;
      }

      return new UserInfoMidUiBinding((LinearLayout) rootView, ivUserIcon, tvRemark, tvUpdateTime,
          tvUserTel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
