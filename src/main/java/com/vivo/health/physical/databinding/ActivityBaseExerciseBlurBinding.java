/*
 * Binds the activity_base_exercise_blur layout to typed fields. inflate always inflates without
 * attaching, adds the root to the given parent itself when asked, and passes it to bind. bind
 * finds the blur layout, title, tab layout, divider line, loading view, refresh layout and tip
 * card by id, and binds the included exercise section through LayoutExerciseStructureBinding. If a
 * view cannot be found, it fails with the resource name of the first one missing. The root
 * ConstraintLayout is kept both as rootView and as contentLayout.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthBlurLinearLayout;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTabLayout;
import com.vivo.health.widget.HealthTipsCard;
import com.vivo.health.widget.refresh.HealthRefreshLayout;

public final class ActivityBaseExerciseBlurBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthBlurLinearLayout blurTopLayout;

  /**
   * Refers to the root view, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final HealthBaseTitle exerciseTitle;

  @NonNull
  public final LayoutExerciseStructureBinding includeExerciseMain;

  @NonNull
  public final HealthLineView lineHealthTabLayout;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthRefreshLayout refreshLayout;

  @NonNull
  public final HealthTabLayout tabLayoutPeriod;

  @NonNull
  public final HealthTipsCard tcTipCard;

  public ActivityBaseExerciseBlurBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthBlurLinearLayout blurTopLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull HealthBaseTitle exerciseTitle, @NonNull LayoutExerciseStructureBinding includeExerciseMain,
      @NonNull HealthLineView lineHealthTabLayout, @NonNull HealthLoadingView loadingView,
      @NonNull HealthRefreshLayout refreshLayout, @NonNull HealthTabLayout tabLayoutPeriod,
      @NonNull HealthTipsCard tcTipCard) {
    this.rootView = rootView;
    this.blurTopLayout = blurTopLayout;
    this.contentLayout = contentLayout;
    this.exerciseTitle = exerciseTitle;
    this.includeExerciseMain = includeExerciseMain;
    this.lineHealthTabLayout = lineHealthTabLayout;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.tabLayoutPeriod = tabLayoutPeriod;
    this.tcTipCard = tcTipCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseExerciseBlurBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseExerciseBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root to parent. When attachToParent is
    // true, the root is added right after, so the same root is returned either way.
    View root = inflater.inflate(R.layout.activity_base_exercise_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseExerciseBlurBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still set to the view that was not found. The views are checked in this order, so only the
    // first missing one is reported.
    missingId: {
      id = R.id.blur_top_layout;
      HealthBlurLinearLayout blurTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurTopLayout == null) {
        break missingId;
      }

      // Taken from the root by a cast with no id check, so the root must be a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.exercise_title;
      HealthBaseTitle exerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.includeExerciseMain;
      View includeExerciseMain = ViewBindings.findChildViewById(rootView, id);
      if (includeExerciseMain == null) {
        break missingId;
      }
      // Wrapped in its own binding type; the field holds that binding, not the raw include view.
      LayoutExerciseStructureBinding binding_includeExerciseMain = LayoutExerciseStructureBinding.bind(includeExerciseMain);

      id = R.id.line_health_tab_layout;
      HealthLineView lineHealthTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineHealthTabLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      HealthRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutPeriod;
      HealthTabLayout tabLayoutPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPeriod == null) {
        break missingId;
      }

      id = R.id.tcTipCard;
      HealthTipsCard tcTipCard = ViewBindings.findChildViewById(rootView, id);
      if (tcTipCard == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. rootView is passed twice, once as the
      // root and once as contentLayout.
      return new ActivityBaseExerciseBlurBinding((ConstraintLayout) rootView, blurTopLayout,
          contentLayout, exerciseTitle, binding_includeExerciseMain, lineHealthTabLayout,
          loadingView, refreshLayout, tabLayoutPeriod, tcTipCard);
    }
    // For example, if no view carries tabLayoutPeriod, id holds that id here and the exception
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
