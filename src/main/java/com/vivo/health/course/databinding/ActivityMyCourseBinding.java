/*
 * Binds the views of the my-course screen, built from R.layout.activity_my_course, to typed final
 * fields. It follows the same path: inflate the root, locate each required child by id, and build
 * the binding only if all are present. rlayoutRoot is not searched for; it is the root view
 * itself, so rootView and rlayoutRoot refer to the same RelativeLayout.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.health.course.R;
import com.vivo.health.course.widget.NoScrollViewPager;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTabLayout;

public final class ActivityMyCourseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBgCardShader;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ConstraintLayout layoutDelete;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final LinearLayout lyBtmDelete;

  @NonNull
  public final RelativeLayout rlayoutRoot;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final HealthTabLayout vTabLayout;

  @NonNull
  public final VToolbar vToolbar;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Takes the root twice, as rootView and rlayoutRoot; bind supplies the same object for both.
   */
  public ActivityMyCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBgCardShader, @NonNull ImageView ivDelete,
      @NonNull ConstraintLayout layoutDelete, @NonNull HealthLoadingView loadingView,
      @NonNull LinearLayout lyBtmDelete, @NonNull RelativeLayout rlayoutRoot,
      @NonNull TextView tvDelete, @NonNull HealthTabLayout vTabLayout, @NonNull VToolbar vToolbar,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.ivBgCardShader = ivBgCardShader;
    this.ivDelete = ivDelete;
    this.layoutDelete = layoutDelete;
    this.loadingView = loadingView;
    this.lyBtmDelete = lyBtmDelete;
    this.rlayoutRoot = rlayoutRoot;
    this.tvDelete = tvDelete;
    this.vTabLayout = vTabLayout;
    this.vToolbar = vToolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and is not attached by the inflater. It must be
    // non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_my_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCourseBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being searched for; a break leaves it on the first missing view in this
    // order, which the code after the block reports.
    missingId: {
      id = R.id.iv_bg_card_shader;
      ImageView ivBgCardShader = ViewBindings.findChildViewById(rootView, id);
      if (ivBgCardShader == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      ConstraintLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ly_btm_delete;
      LinearLayout lyBtmDelete = ViewBindings.findChildViewById(rootView, id);
      if (lyBtmDelete == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up, and id is not changed, so this step
      // never causes a break. A root that is not a RelativeLayout throws ClassCastException here,
      // before the remaining lookups run.
      RelativeLayout rlayoutRoot = (RelativeLayout) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.vTabLayout;
      HealthTabLayout vTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (vTabLayout == null) {
        break missingId;
      }

      id = R.id.vToolbar;
      VToolbar vToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vToolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All nine child lookups have succeeded at this point, and the same root object fills both
      // the rootView and rlayoutRoot parameters.
      return new ActivityMyCourseBinding((RelativeLayout) rootView, ivBgCardShader, ivDelete,
          layoutDelete, loadingView, lyBtmDelete, rlayoutRoot, tvDelete, vTabLayout, vToolbar,
          viewPager);
    }
    // The message carries the resource name of whichever id stopped the block. For example, if
    // tv_delete was the first lookup to fail, the name of R.id.tv_delete is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
