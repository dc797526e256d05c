/*
 * Binds the views of the fitness series detail screen into one object of typed references, so
 * callers reach each view through a final field instead of repeated lookups. Both inflate methods
 * build the tree from R.layout.activity_fitness_series_detail and hand its root to bind. bind
 * finds each required child by id, checks that it is present, and passes all of them to the
 * constructor. If any required view is absent, bind throws before an instance exists, so every
 * field of a built binding is non-null.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthBlurLinearLayout;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;
import com.vivo.health.widget.card.HealthLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Holds no state beyond the view references set at construction; the class and all its fields are
 * final, so the references never change once bind returns.
 */
public final class ActivityFitnessSeriesDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so the layout's root must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthButton btnCourse;

  @NonNull
  public final HealthConstraintLayout clFitnessDetailContent;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final HealthRoundImageView ivTopPic;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthLinearLayout progressDownloaderLayout;

  @NonNull
  public final RecyclerView rvFitnessAction;

  @NonNull
  public final NestedScrollLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HealthTextView tvFitnessAction;

  @NonNull
  public final HealthTextView tvFitnessDescription;

  @NonNull
  public final HealthTextView tvFitnessDuration;

  @NonNull
  public final HealthTextView tvFitnessTitle;

  @NonNull
  public final HealthTextView tvFitnessTrainTotal;

  @NonNull
  public final HealthTextView tvTrainProcess;

  @NonNull
  public final HealthBlurLinearLayout vBottomBg;

  /**
   * Stores the views as given, with no checks of its own; bind is the path that ensures each
   * argument was found under the same rootView.
   */
  public ActivityFitnessSeriesDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthButton btnCourse, @NonNull HealthConstraintLayout clFitnessDetailContent,
      @NonNull ConstraintLayout clRoot, @NonNull HealthRoundImageView ivTopPic,
      @NonNull LinearLayout llRoot, @NonNull HealthLoadingView loadingView,
      @NonNull HealthLinearLayout progressDownloaderLayout, @NonNull RecyclerView rvFitnessAction,
      @NonNull NestedScrollLayout scrollLayout, @NonNull NestedScrollView scrollView,
      @NonNull HealthTextView tvFitnessAction, @NonNull HealthTextView tvFitnessDescription,
      @NonNull HealthTextView tvFitnessDuration, @NonNull HealthTextView tvFitnessTitle,
      @NonNull HealthTextView tvFitnessTrainTotal, @NonNull HealthTextView tvTrainProcess,
      @NonNull HealthBlurLinearLayout vBottomBg) {
    this.rootView = rootView;
    this.btnCourse = btnCourse;
    this.clFitnessDetailContent = clFitnessDetailContent;
    this.clRoot = clRoot;
    this.ivTopPic = ivTopPic;
    this.llRoot = llRoot;
    this.loadingView = loadingView;
    this.progressDownloaderLayout = progressDownloaderLayout;
    this.rvFitnessAction = rvFitnessAction;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.tvFitnessAction = tvFitnessAction;
    this.tvFitnessDescription = tvFitnessDescription;
    this.tvFitnessDuration = tvFitnessDuration;
    this.tvFitnessTitle = tvFitnessTitle;
    this.tvFitnessTrainTotal = tvFitnessTrainTotal;
    this.tvTrainProcess = tvTrainProcess;
    this.vBottomBg = vBottomBg;
  }

  /**
   * Returns the same object bind received as its argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFitnessSeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a container; use the
    // three-argument form when the target parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFitnessSeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, even when attachToParent is true, and the view is
    // added by hand below. The parent is still passed so the root's layout params are built for
    // that parent's type.
    View root = inflater.inflate(R.layout.activity_fitness_series_detail, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException. Binding runs after attaching, so the lookups see the same tree either
    // way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFitnessSeriesDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so leaving this labeled block by break keeps id on the
    // first view not found. For example, if btnCourse is found but clFitnessDetailContent is not,
    // id equals R.id.clFitnessDetailContent when the block exits. The checks run in a fixed order,
    // so when several views are missing only the first in this sequence is reported.
    missingId: {
      id = R.id.btnCourse;
      HealthButton btnCourse = ViewBindings.findChildViewById(rootView, id);
      if (btnCourse == null) {
        break missingId;
      }

      id = R.id.clFitnessDetailContent;
      HealthConstraintLayout clFitnessDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (clFitnessDetailContent == null) {
        break missingId;
      }

      id = R.id.clRoot;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.ivTopPic;
      HealthRoundImageView ivTopPic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopPic == null) {
        break missingId;
      }

      id = R.id.llRoot;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_downloader_layout;
      HealthLinearLayout progressDownloaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressDownloaderLayout == null) {
        break missingId;
      }

      id = R.id.rvFitnessAction;
      RecyclerView rvFitnessAction = ViewBindings.findChildViewById(rootView, id);
      if (rvFitnessAction == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvFitnessAction;
      HealthTextView tvFitnessAction = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessAction == null) {
        break missingId;
      }

      id = R.id.tvFitnessDescription;
      HealthTextView tvFitnessDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessDescription == null) {
        break missingId;
      }

      id = R.id.tvFitnessDuration;
      HealthTextView tvFitnessDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessDuration == null) {
        break missingId;
      }

      id = R.id.tvFitnessTitle;
      HealthTextView tvFitnessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessTitle == null) {
        break missingId;
      }

      id = R.id.tvFitnessTrainTotal;
      HealthTextView tvFitnessTrainTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessTrainTotal == null) {
        break missingId;
      }

      id = R.id.tv_train_process;
      HealthTextView tvTrainProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainProcess == null) {
        break missingId;
      }

      id = R.id.v_bottom_bg;
      HealthBlurLinearLayout vBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vBottomBg == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast throws ClassCastException if
      // the view given to bind is not a ConstraintLayout, such as a child passed in place of the
      // layout root.
      return new ActivityFitnessSeriesDetailBinding((ConstraintLayout) rootView, btnCourse,
          clFitnessDetailContent, clRoot, ivTopPic, llRoot, loadingView, progressDownloaderLayout,
          rvFitnessAction, scrollLayout, scrollView, tvFitnessAction, tvFitnessDescription,
          tvFitnessDuration, tvFitnessTitle, tvFitnessTrainTotal, tvTrainProcess, vBottomBg);
    }
    // Runs only after a break, since the success path returns inside the block. Converting the
    // numeric id to its full resource name makes the error name the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
