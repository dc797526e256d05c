/*
 * Binds the twelve named views of activity_care_widget_manager_info, plus its NestedScrollLayout
 * root, into final fields. inflate builds the tree detached and, when asked, adds it to a parent
 * before passing it to bind. bind resolves the ids one after another in field order. It either
 * returns an instance with every field set or throws at the first id it cannot find, so no later
 * id is looked up after a failure.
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
import com.vivo.health.care.view.CareMemberInfoLineView;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityCareWidgetManagerInfoBinding implements ViewBinding {
  /**
   * Taken by casting the view passed to bind rather than by id lookup, so it is the tree's top
   * view itself.
   */
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final HealthImageView ivChallengeRemind;

  @NonNull
  public final HealthImageView ivDashViewRemind;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llDataContent;

  @NonNull
  public final CareMemberInfoLineView topStepInfoView;

  @NonNull
  public final HealthTextView tvHealthDataPreview;

  @NonNull
  public final HealthTextView tvName;

  @NonNull
  public final HealthTextView tvNoData;

  @NonNull
  public final HealthTextView tvStepNoData;

  @NonNull
  public final HealthTextView tvStepPreview;

  @NonNull
  public final HealthTextView tvTip;

  /**
   * Stores the views as given without checks; bind is the path that guarantees they are non-null.
   */
  public ActivityCareWidgetManagerInfoBinding(@NonNull NestedScrollLayout rootView,
      @NonNull HealthImageView ivChallengeRemind, @NonNull HealthImageView ivDashViewRemind,
      @NonNull CircleImageView ivHead, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llDataContent, @NonNull CareMemberInfoLineView topStepInfoView,
      @NonNull HealthTextView tvHealthDataPreview, @NonNull HealthTextView tvName,
      @NonNull HealthTextView tvNoData, @NonNull HealthTextView tvStepNoData,
      @NonNull HealthTextView tvStepPreview, @NonNull HealthTextView tvTip) {
    this.rootView = rootView;
    this.ivChallengeRemind = ivChallengeRemind;
    this.ivDashViewRemind = ivDashViewRemind;
    this.ivHead = ivHead;
    this.llContent = llContent;
    this.llDataContent = llDataContent;
    this.topStepInfoView = topStepInfoView;
    this.tvHealthDataPreview = tvHealthDataPreview;
    this.tvName = tvName;
    this.tvNoData = tvNoData;
    this.tvStepNoData = tvStepNoData;
    this.tvStepPreview = tvStepPreview;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareWidgetManagerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root tag are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareWidgetManagerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below rather than by the inflater, so root is always
    // the inflated top view, not the parent.
    View root = inflater.inflate(R.layout.activity_care_widget_manager_info, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so attachToParent true needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareWidgetManagerInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its id.
    int id;
    missingId: {
      id = R.id.ivChallengeRemind;
      // findChildViewById looks only below rootView, and its generic return is cast to the
      // declared type, so a view of another class under this id throws ClassCastException rather
      // than breaking out.
      HealthImageView ivChallengeRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivChallengeRemind == null) {
        break missingId;
      }

      id = R.id.ivDashViewRemind;
      HealthImageView ivDashViewRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivDashViewRemind == null) {
        break missingId;
      }

      id = R.id.ivHead;
      CircleImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llDataContent;
      LinearLayout llDataContent = ViewBindings.findChildViewById(rootView, id);
      if (llDataContent == null) {
        break missingId;
      }

      id = R.id.topStepInfoView;
      CareMemberInfoLineView topStepInfoView = ViewBindings.findChildViewById(rootView, id);
      if (topStepInfoView == null) {
        break missingId;
      }

      id = R.id.tvHealthDataPreview;
      HealthTextView tvHealthDataPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthDataPreview == null) {
        break missingId;
      }

      id = R.id.tvName;
      HealthTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      HealthTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvStepNoData;
      HealthTextView tvStepNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvStepNoData == null) {
        break missingId;
      }

      id = R.id.tvStepPreview;
      HealthTextView tvStepPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvStepPreview == null) {
        break missingId;
      }

      id = R.id.tvTip;
      HealthTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root cast runs only after all twelve ids are found, so a wrong root class surfaces as
      // ClassCastException rather than as a missing-view error.
      return new ActivityCareWidgetManagerInfoBinding((NestedScrollLayout) rootView,
          ivChallengeRemind, ivDashViewRemind, ivHead, llContent, llDataContent, topStepInfoView,
          tvHealthDataPreview, tvName, tvNoData, tvStepNoData, tvStepPreview, tvTip);
    }
    // id still holds the failing id: if tvName is absent, the message names tvName and tvNoData
    // through tvTip are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
