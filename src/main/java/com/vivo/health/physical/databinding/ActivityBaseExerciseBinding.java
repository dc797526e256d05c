/*
 * Holds typed references to the views of the activity_base_exercise layout, so callers need no
 * findViewById. inflate builds the layout and passes it to bind. bind looks up each required child
 * by id, wraps the included exercise section in its own LayoutExerciseStructureBinding, and throws
 * if any child is absent. The resulting object keeps the root RelativeLayout, which also serves as
 * contentLayout.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTabLayout;
import com.vivo.health.widget.HealthTipsCard;
import com.vivo.health.widget.refresh.HealthRefreshLayout;

public final class ActivityBaseExerciseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flTipContainer;

  @NonNull
  public final LayoutExerciseStructureBinding includeExerciseMain;

  @NonNull
  public final HealthLineView lineHealthTabLayout;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthRefreshLayout refreshLayout;

  /**
   * Same object as rootView, because bind casts the root instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final HealthTabLayout tabLayoutPeriod;

  @NonNull
  public final HealthTipsCard tcTipCard;

  public ActivityBaseExerciseBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flTipContainer, @NonNull LayoutExerciseStructureBinding includeExerciseMain,
      @NonNull HealthLineView lineHealthTabLayout, @NonNull HealthLoadingView loadingView,
      @NonNull HealthRefreshLayout refreshLayout, @NonNull RelativeLayout contentLayout,
      @NonNull HealthTabLayout tabLayoutPeriod, @NonNull HealthTipsCard tcTipCard) {
    this.rootView = rootView;
    this.flTipContainer = flTipContainer;
    this.includeExerciseMain = includeExerciseMain;
    this.lineHealthTabLayout = lineHealthTabLayout;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.contentLayout = contentLayout;
    this.tabLayoutPeriod = tabLayoutPeriod;
    this.tcTipCard = tcTipCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // is done just below when requested, so the returned view is the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_base_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseExerciseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break out of this block therefore leaves id
    // pointing at the first missing view, which the exception below names.
    missingId: {
      id = R.id.flTipContainer;
      FrameLayout flTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTipContainer == null) {
        break missingId;
      }

      id = R.id.includeExerciseMain;
      View includeExerciseMain = ViewBindings.findChildViewById(rootView, id);
      if (includeExerciseMain == null) {
        break missingId;
      }
      // The included view is bound separately by LayoutExerciseStructureBinding and is kept as
      // that binding rather than as a plain View.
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

      // No lookup is done here; the root itself is used, so a root that is not a RelativeLayout
      // fails with ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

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

      return new ActivityBaseExerciseBinding((RelativeLayout) rootView, flTipContainer,
          binding_includeExerciseMain, lineHealthTabLayout, loadingView, refreshLayout,
          contentLayout, tabLayoutPeriod, tcTipCard);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the
    // missing view, such as the tcTipCard entry, instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
