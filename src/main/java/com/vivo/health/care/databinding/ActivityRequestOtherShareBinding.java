/*
 * Binds the layout for requesting another user's share: a HealthLinearLayout root with a
 * NestedScrollView, a HealthButton, a CircleImageView, four HealthTextViews, eight ImageViews and
 * two plain Views. Callers either inflate the layout through one of the inflate overloads or hand
 * an existing root to bind. Both paths end in bind, which resolves all eighteen children by id
 * before calling the constructor. bind therefore never returns a binding with a null field, and a
 * layout lacking any of these ids fails at bind time rather than when a field is first used.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityRequestOtherShareBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  /**
   * This field is bound to the view with id R.id.bgGray, not bgGrayView, so look for bgGray in the
   * layout when changing this view.
   */
  @NonNull
  public final View bgGrayView;

  @NonNull
  public final HealthButton btnSendRequest;

  @NonNull
  public final View dottedLine;

  @NonNull
  public final ImageView ivCalorie;

  @NonNull
  public final ImageView ivDistance;

  @NonNull
  public final ImageView ivHeartRate;

  @NonNull
  public final ImageView ivMediumHigh;

  @NonNull
  public final ImageView ivOxygen;

  @NonNull
  public final ImageView ivPressure;

  @NonNull
  public final ImageView ivSleep;

  @NonNull
  public final ImageView ivSportRecord;

  @NonNull
  public final ImageView ivStep;

  @NonNull
  public final CircleImageView ivUserIcon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HealthTextView topTextView;

  @NonNull
  public final HealthTextView tvRequestOthDesc;

  @NonNull
  public final HealthTextView tvUserRemark;

  @NonNull
  public final HealthTextView tvUserTel;

  /**
   * Stores the views as given without checking them. Argument order must match the call in bind,
   * where many neighbouring parameters share the ImageView type and would still compile if
   * swapped.
   */
  public ActivityRequestOtherShareBinding(@NonNull HealthLinearLayout rootView,
      @NonNull View bgGrayView, @NonNull HealthButton btnSendRequest,
      @NonNull View dottedLine, @NonNull ImageView ivCalorie, @NonNull ImageView ivDistance,
      @NonNull ImageView ivHeartRate, @NonNull ImageView ivMediumHigh, @NonNull ImageView ivOxygen,
      @NonNull ImageView ivPressure, @NonNull ImageView ivSleep, @NonNull ImageView ivSportRecord,
      @NonNull ImageView ivStep, @NonNull CircleImageView ivUserIcon,
      @NonNull NestedScrollView scrollView, @NonNull HealthTextView topTextView,
      @NonNull HealthTextView tvRequestOthDesc, @NonNull HealthTextView tvUserRemark,
      @NonNull HealthTextView tvUserTel) {
    this.rootView = rootView;
    this.bgGrayView = bgGrayView;
    this.btnSendRequest = btnSendRequest;
    this.dottedLine = dottedLine;
    this.ivCalorie = ivCalorie;
    this.ivDistance = ivDistance;
    this.ivHeartRate = ivHeartRate;
    this.ivMediumHigh = ivMediumHigh;
    this.ivOxygen = ivOxygen;
    this.ivPressure = ivPressure;
    this.ivSleep = ivSleep;
    this.ivSportRecord = ivSportRecord;
    this.ivStep = ivStep;
    this.ivUserIcon = ivUserIcon;
    this.scrollView = scrollView;
    this.topTextView = topTextView;
    this.tvRequestOthDesc = tvRequestOthDesc;
    this.tvUserRemark = tvUserRemark;
    this.tvUserTel = tvUserTel;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestOtherShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestOtherShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent without adding it, so bind still receives the layout root. attachToParent may
    // only be true when parent is non-null.
    View root = inflater.inflate(R.layout.activity_request_other_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestOtherShareBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names exactly the view that was
    // missing.
    int id;
    // Lookups run in field order and stop at the first failure. For example, if ivOxygen and
    // tvUserTel were both absent, only ivOxygen is reported, because the block is left before
    // tvUserTel is tried.
    missingId: {
      id = R.id.bgGray;
      View bgGrayView = ViewBindings.findChildViewById(rootView, id);
      if (bgGrayView == null) {
        break missingId;
      }

      id = R.id.btnSendRequest;
      // findChildViewById is generic, so a view that exists under this id but is not a
      // HealthButton throws ClassCastException here instead of breaking out.
      HealthButton btnSendRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSendRequest == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      View dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.ivCalorie;
      ImageView ivCalorie = ViewBindings.findChildViewById(rootView, id);
      if (ivCalorie == null) {
        break missingId;
      }

      id = R.id.ivDistance;
      ImageView ivDistance = ViewBindings.findChildViewById(rootView, id);
      if (ivDistance == null) {
        break missingId;
      }

      id = R.id.ivHeartRate;
      ImageView ivHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartRate == null) {
        break missingId;
      }

      id = R.id.ivMediumHigh;
      ImageView ivMediumHigh = ViewBindings.findChildViewById(rootView, id);
      if (ivMediumHigh == null) {
        break missingId;
      }

      id = R.id.ivOxygen;
      ImageView ivOxygen = ViewBindings.findChildViewById(rootView, id);
      if (ivOxygen == null) {
        break missingId;
      }

      id = R.id.ivPressure;
      ImageView ivPressure = ViewBindings.findChildViewById(rootView, id);
      if (ivPressure == null) {
        break missingId;
      }

      id = R.id.ivSleep;
      ImageView ivSleep = ViewBindings.findChildViewById(rootView, id);
      if (ivSleep == null) {
        break missingId;
      }

      id = R.id.ivSportRecord;
      ImageView ivSportRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivSportRecord == null) {
        break missingId;
      }

      id = R.id.ivStep;
      ImageView ivStep = ViewBindings.findChildViewById(rootView, id);
      if (ivStep == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      CircleImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      HealthTextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      id = R.id.tvRequestOthDesc;
      HealthTextView tvRequestOthDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestOthDesc == null) {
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

      // Reached only when all eighteen lookups found a view. The cast requires the layout's root
      // to be a HealthLinearLayout.
      return new ActivityRequestOtherShareBinding((HealthLinearLayout) rootView, bgGrayView,
          btnSendRequest, dottedLine, ivCalorie, ivDistance, ivHeartRate, ivMediumHigh, ivOxygen,
          ivPressure, ivSleep, ivSportRecord, ivStep, ivUserIcon, scrollView, topTextView,
          tvRequestOthDesc, tvUserRemark, tvUserTel);
    }
    // getResourceName turns the numeric id into its package-qualified name, for example one ending
    // in id/btnSendRequest when the button is absent, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
