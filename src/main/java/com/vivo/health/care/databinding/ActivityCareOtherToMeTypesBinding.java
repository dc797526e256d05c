/*
 * Binds the activity_care_other_to_me_types layout, a LinearLayout root with eight required
 * descendants: two HealthButtons, a CircleImageView, a nested LinearLayout, a RecyclerView, a
 * NestedScrollView and two HealthTextViews. Callers go through inflate or bind. bind walks the
 * eight ids in a fixed order and constructs the binding only once all are found; otherwise it
 * throws with the resource name of the first gap.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;

/**
 * Every field is final and assigned once in the constructor, so a binding stays tied to the single
 * view tree it was built from.
 */
public final class ActivityCareOtherToMeTypesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthButton btnAgree;

  @NonNull
  public final HealthButton btnDisagree;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final LinearLayout lineTop;

  @NonNull
  public final RecyclerView rvIsShare;

  @NonNull
  public final NestedScrollView scrollViewOtherToMe;

  @NonNull
  public final HealthTextView tvUserRemark;

  @NonNull
  public final HealthTextView tvUserTel;

  /**
   * bind passes the views by position; btnAgree and btnDisagree, and likewise tvUserRemark and
   * tvUserTel, share a type, so the compiler cannot catch a swap between them.
   */
  public ActivityCareOtherToMeTypesBinding(@NonNull LinearLayout rootView,
      @NonNull HealthButton btnAgree, @NonNull HealthButton btnDisagree,
      @NonNull CircleImageView ivUserIcon, @NonNull LinearLayout lineTop,
      @NonNull RecyclerView rvIsShare, @NonNull NestedScrollView scrollViewOtherToMe,
      @NonNull HealthTextView tvUserRemark, @NonNull HealthTextView tvUserTel) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.ivUserIcon = ivUserIcon;
    this.lineTop = lineTop;
    this.rvIsShare = rvIsShare;
    this.scrollViewOtherToMe = scrollViewOtherToMe;
    this.tvUserRemark = tvUserRemark;
    this.tvUserTel = tvUserTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareOtherToMeTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added as the last child of parent after inflation;
   * the returned binding wraps the same root either way.
   */
  @NonNull
  public static ActivityCareOtherToMeTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_care_other_to_me_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareOtherToMeTypesBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in declaration order; for example, if btnAgree and btnDisagree resolve
    // but ivUserIcon does not, the block exits there, id holds R.id.ivUserIcon, and lineTop
    // through tvUserTel are never searched.
    missingId: {
      id = R.id.btnAgree;
      HealthButton btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDisagree;
      HealthButton btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      // A LinearLayout found here is a descendant separate from the LinearLayout root, since the
      // lookup never examines the root itself.
      id = R.id.lineTop;
      LinearLayout lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.rvIsShare;
      RecyclerView rvIsShare = ViewBindings.findChildViewById(rootView, id);
      if (rvIsShare == null) {
        break missingId;
      }

      id = R.id.scrollViewOtherToMe;
      NestedScrollView scrollViewOtherToMe = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewOtherToMe == null) {
        break missingId;
      }

      id = R.id.tvUserRemark;
      HealthTextView tvUserRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRemark == null) {
        break missingId;
      }

      id = R.id.tvUserTel;
      HealthTextView tvUserTel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTel == null) {
        break missingId;
      }

      return new ActivityCareOtherToMeTypesBinding((LinearLayout) rootView, btnAgree, btnDisagree,
          ivUserIcon, lineTop, rvIsShare, scrollViewOtherToMe, tvUserRemark, tvUserTel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
