/*
 * Holds typed references to the views of the activity_health_care layout so callers can use them
 * without their own id lookups. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up each required child by id in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names it. On success the constructor sets every
 * reference once, and the references never change after that. getRoot returns the RelativeLayout
 * root, and rootContainer points at that same object.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthProgressBar;
import com.vivo.health.widget.HealthRecyclerView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityHealthCareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final HealthLineView dividerBottom;

  @NonNull
  public final HealthImageView ivQRCode;

  @NonNull
  public final HealthLinearLayout llIndentRoot;

  @NonNull
  public final HealthLinearLayout llMyQRCode;

  @NonNull
  public final NestedScrollLayout llState;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthProgressBar progress;

  /**
   * Not a looked-up child: bind fills this by casting the root itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final HealthRecyclerView rvState;

  @NonNull
  public final HealthTextView tvRemark;

  public ActivityHealthCareBinding(@NonNull RelativeLayout rootView,
      @NonNull HealthLineView dividerBottom, @NonNull HealthImageView ivQRCode,
      @NonNull HealthLinearLayout llIndentRoot, @NonNull HealthLinearLayout llMyQRCode,
      @NonNull NestedScrollLayout llState, @NonNull HealthLoadingView loadingView,
      @NonNull HealthProgressBar progress, @NonNull RelativeLayout rootContainer,
      @NonNull HealthRecyclerView rvState, @NonNull HealthTextView tvRemark) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.ivQRCode = ivQRCode;
    this.llIndentRoot = llIndentRoot;
    this.llMyQRCode = llMyQRCode;
    this.llState = llState;
    this.loadingView = loadingView;
    this.progress = progress;
    this.rootContainer = rootContainer;
    this.rvState = rvState;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCareBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the returned root has no parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says. With true the inflater would return the
    // parent rather than the inflated root, and bind would then search the wrong view. Attaching
    // is done by hand in the next step instead.
    View root = inflater.inflate(R.layout.activity_health_care, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCareBinding bind(@NonNull View rootView) {
    // Holds the id being tried at each step, so that after a break out of the labelled block the
    // error below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.dividerBottom;
      // findChildViewById searches beneath rootView and returns null when no view carries the id.
      // The order of these lookups decides which id is reported when several are absent.
      HealthLineView dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      HealthImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.llIndentRoot;
      HealthLinearLayout llIndentRoot = ViewBindings.findChildViewById(rootView, id);
      if (llIndentRoot == null) {
        break missingId;
      }

      id = R.id.llMyQRCode;
      HealthLinearLayout llMyQRCode = ViewBindings.findChildViewById(rootView, id);
      if (llMyQRCode == null) {
        break missingId;
      }

      id = R.id.llState;
      NestedScrollLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress;
      HealthProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // No lookup here: if the root is not a RelativeLayout, this cast throws ClassCastException
      // instead of the missing-view error.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rvState;
      HealthRecyclerView rvState = ViewBindings.findChildViewById(rootView, id);
      if (rvState == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      HealthTextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      return new ActivityHealthCareBinding((RelativeLayout) rootView, dividerBottom, ivQRCode,
          llIndentRoot, llMyQRCode, llState, loadingView, progress, rootContainer, rvState, tvRemark
      );
    }
    // Reached only through a break. For example, if dividerBottom and tvRemark were both absent,
    // id still holds R.id.dividerBottom because that lookup runs first, and its full resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
