/*
 * Inflates the activity_fitness_detail layout, or takes an already inflated root, and exposes 38
 * of its child views plus the root as typed final fields. Both inflate overloads end in bind,
 * which looks up each child by its resource id, and the constructor runs only after all 38 lookups
 * succeed. If any lookup fails, bind throws instead of returning a partly filled object. Callers
 * then reach the views through these fields, and reach the outermost view through getRoot.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.course.widget.WrapContentHeightViewPager;
import com.vivo.framework.widgets.HealthAnimLinearLayout;
import com.vivo.health.widget.HealthBlurLinearLayout;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Instances hold only final view references, so one binding always describes one fixed view tree;
 * inflating the layout again means creating a new binding through inflate or bind.
 */
public final class ActivityFitnessDetailBinding implements ViewBinding {
  /**
   * Holds the same View object that was passed to bind, cast to ConstraintLayout, so the layout's
   * outermost element must be a ConstraintLayout or the cast in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthButton btnCourse;

  @NonNull
  public final HealthConstraintLayout clFitnessDetailContent;

  /**
   * Found by searching under rootView for R.id.clRoot, so it is a separate object from rootView
   * even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final HealthConstraintLayout clTop;

  /**
   * Filled from the view with id iv_top_pic; where a layout id is snake_case, the field is its
   * camelCase form, so renaming an id in the layout also changes the R.id constant that bind
   * reads.
   */
  @NonNull
  public final HealthRoundImageView ivTopPic;

  @NonNull
  public final LinearLayout layoutPager;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final NestedScrollLayout nestedscrolllayout;

  @NonNull
  public final NestedScrollView nestedscrollview;

  /**
   * Filled from the view with id progress_downloader_layout; its declared type is
   * HealthAnimLinearLayout, so the layout element must be that class or a subclass.
   */
  @NonNull
  public final HealthAnimLinearLayout progressDownloaderLayout;

  /**
   * Filled from the view with id rv_fitness_action, typed as a RecyclerView.
   */
  @NonNull
  public final RecyclerView rvFitnessAction;

  @NonNull
  public final HealthTextView tvApplicablePopulationTitle;

  @NonNull
  public final HealthTextView tvApplicablePopulationValue;

  @NonNull
  public final HealthTextView tvFitnessAction;

  @NonNull
  public final HealthTextView tvFitnessCalorie;

  @NonNull
  public final HealthTextView tvFitnessCalorieTitle;

  @NonNull
  public final HealthTextView tvFitnessCalorieUnit;

  @NonNull
  public final HealthTextView tvFitnessDescription;

  @NonNull
  public final HealthTextView tvFitnessDuration;

  @NonNull
  public final HealthTextView tvFitnessDurationTitle;

  @NonNull
  public final HealthTextView tvFitnessDurationUnit;

  @NonNull
  public final HealthTextView tvFitnessEquipmentTitle;

  @NonNull
  public final HealthTextView tvFitnessEquipmentValue;

  @NonNull
  public final HealthTextView tvFitnessLevel;

  @NonNull
  public final HealthTextView tvFitnessLevelTitle;

  @NonNull
  public final HealthTextView tvFitnessLevelUnit;

  @NonNull
  public final HealthTextView tvFitnessTitle;

  @NonNull
  public final HealthTextView tvFitnessTrainTimes;

  @NonNull
  public final HealthTextView tvFitnessTrainTotal;

  @NonNull
  public final HealthTextView tvPrecautionsTitle;

  @NonNull
  public final HealthTextView tvPrecautionsValue;

  @NonNull
  public final HealthTextView tvRelatedCoursesTitle;

  @NonNull
  public final HealthTextView tvTrainingAdviceTitle;

  @NonNull
  public final HealthTextView tvTrainingAdviceValue;

  @NonNull
  public final HealthBlurLinearLayout vBottomBg;

  /**
   * Typed as plain View, so any view class placed under vTitleLine in the layout satisfies the
   * lookup in bind without a cast failure.
   */
  @NonNull
  public final View vTitleLine;

  /**
   * Filled from the view with id viewPager, which must be a WrapContentHeightViewPager or a
   * subclass of it.
   */
  @NonNull
  public final WrapContentHeightViewPager viewPager;

  /**
   * Stores each argument as is, with no null checks; bind is the path that confirms every view
   * exists before calling it. Many parameters share the HealthTextView type, so swapping two of
   * them still compiles but wires a field to the wrong view.
   */
  public ActivityFitnessDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthButton btnCourse, @NonNull HealthConstraintLayout clFitnessDetailContent,
      @NonNull ConstraintLayout clRoot, @NonNull HealthConstraintLayout clTop,
      @NonNull HealthRoundImageView ivTopPic, @NonNull LinearLayout layoutPager,
      @NonNull LinearLayout llRoot, @NonNull HealthLoadingView loadingView,
      @NonNull NestedScrollLayout nestedscrolllayout, @NonNull NestedScrollView nestedscrollview,
      @NonNull HealthAnimLinearLayout progressDownloaderLayout, @NonNull RecyclerView rvFitnessAction,
      @NonNull HealthTextView tvApplicablePopulationTitle,
      @NonNull HealthTextView tvApplicablePopulationValue,
      @NonNull HealthTextView tvFitnessAction, @NonNull HealthTextView tvFitnessCalorie,
      @NonNull HealthTextView tvFitnessCalorieTitle,
      @NonNull HealthTextView tvFitnessCalorieUnit,
      @NonNull HealthTextView tvFitnessDescription, @NonNull HealthTextView tvFitnessDuration,
      @NonNull HealthTextView tvFitnessDurationTitle,
      @NonNull HealthTextView tvFitnessDurationUnit,
      @NonNull HealthTextView tvFitnessEquipmentTitle,
      @NonNull HealthTextView tvFitnessEquipmentValue, @NonNull HealthTextView tvFitnessLevel,
      @NonNull HealthTextView tvFitnessLevelTitle, @NonNull HealthTextView tvFitnessLevelUnit,
      @NonNull HealthTextView tvFitnessTitle, @NonNull HealthTextView tvFitnessTrainTimes,
      @NonNull HealthTextView tvFitnessTrainTotal,
      @NonNull HealthTextView tvPrecautionsTitle, @NonNull HealthTextView tvPrecautionsValue,
      @NonNull HealthTextView tvRelatedCoursesTitle,
      @NonNull HealthTextView tvTrainingAdviceTitle,
      @NonNull HealthTextView tvTrainingAdviceValue,
      @NonNull HealthBlurLinearLayout vBottomBg, @NonNull View vTitleLine,
      @NonNull WrapContentHeightViewPager viewPager) {
    this.rootView = rootView;
    this.btnCourse = btnCourse;
    this.clFitnessDetailContent = clFitnessDetailContent;
    this.clRoot = clRoot;
    this.clTop = clTop;
    this.ivTopPic = ivTopPic;
    this.layoutPager = layoutPager;
    this.llRoot = llRoot;
    this.loadingView = loadingView;
    this.nestedscrolllayout = nestedscrolllayout;
    this.nestedscrollview = nestedscrollview;
    this.progressDownloaderLayout = progressDownloaderLayout;
    this.rvFitnessAction = rvFitnessAction;
    this.tvApplicablePopulationTitle = tvApplicablePopulationTitle;
    this.tvApplicablePopulationValue = tvApplicablePopulationValue;
    this.tvFitnessAction = tvFitnessAction;
    this.tvFitnessCalorie = tvFitnessCalorie;
    this.tvFitnessCalorieTitle = tvFitnessCalorieTitle;
    this.tvFitnessCalorieUnit = tvFitnessCalorieUnit;
    this.tvFitnessDescription = tvFitnessDescription;
    this.tvFitnessDuration = tvFitnessDuration;
    this.tvFitnessDurationTitle = tvFitnessDurationTitle;
    this.tvFitnessDurationUnit = tvFitnessDurationUnit;
    this.tvFitnessEquipmentTitle = tvFitnessEquipmentTitle;
    this.tvFitnessEquipmentValue = tvFitnessEquipmentValue;
    this.tvFitnessLevel = tvFitnessLevel;
    this.tvFitnessLevelTitle = tvFitnessLevelTitle;
    this.tvFitnessLevelUnit = tvFitnessLevelUnit;
    this.tvFitnessTitle = tvFitnessTitle;
    this.tvFitnessTrainTimes = tvFitnessTrainTimes;
    this.tvFitnessTrainTotal = tvFitnessTrainTotal;
    this.tvPrecautionsTitle = tvPrecautionsTitle;
    this.tvPrecautionsValue = tvPrecautionsValue;
    this.tvRelatedCoursesTitle = tvRelatedCoursesTitle;
    this.tvTrainingAdviceTitle = tvTrainingAdviceTitle;
    this.tvTrainingAdviceValue = tvTrainingAdviceValue;
    this.vBottomBg = vBottomBg;
    this.vTitleLine = vTitleLine;
    this.viewPager = viewPager;
  }

  /**
   * Satisfies ViewBinding by returning the outermost view of the bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact ConstraintLayout that bind received, not a view found by id.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is not attached to anything and its
   * layout params are resolved without a parent.
   */
  @NonNull
  public static ActivityFitnessDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static ActivityFitnessDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. LayoutInflater
    // returns the parent rather than the new root when attachToRoot is true, and bind needs the
    // layout's own root here.
    View root = inflater.inflate(R.layout.activity_fitness_detail, parent, false);
    // Attaching is done by hand after inflating, so root stays the layout's own root and bind
    // receives it either way.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws NullPointerException if the inflated layout lacks any required id, so the view may
    // already have been added to parent when the exception propagates.
    return bind(root);
  }

  /**
   * Looks up 38 children in a fixed order and builds the binding only if all are found. Example:
   * if tv_fitness_level is absent, the first 24 lookups succeed, the 25th returns null, id still
   * holds R.id.tv_fitness_level, and the thrown message ends with that id's full resource name, in
   * the package:id/tv_fitness_level form.
   */
  @NonNull
  public static ActivityFitnessDetailBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this labeled block skips the return and jumps to the error code after it;
    // the id variable carries the last attempted id out of the block, which is why it is set
    // before every lookup.
    missingId: {
      id = R.id.btnCourse;
      // The generic result of findChildViewById takes the type of the local variable, so a view of
      // a different class under this id fails at this assignment with a ClassCastException, not
      // with the missing-view error.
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

      id = R.id.clTop;
      HealthConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      // The layout id here is iv_top_pic, while the local variable and field are named ivTopPic.
      id = R.id.iv_top_pic;
      HealthRoundImageView ivTopPic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopPic == null) {
        break missingId;
      }

      id = R.id.layoutPager;
      LinearLayout layoutPager = ViewBindings.findChildViewById(rootView, id);
      if (layoutPager == null) {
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

      id = R.id.nestedscrolllayout;
      NestedScrollLayout nestedscrolllayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedscrolllayout == null) {
        break missingId;
      }

      id = R.id.nestedscrollview;
      NestedScrollView nestedscrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedscrollview == null) {
        break missingId;
      }

      // Uses the snake_case id progress_downloader_layout for the camelCase field.
      id = R.id.progress_downloader_layout;
      HealthAnimLinearLayout progressDownloaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressDownloaderLayout == null) {
        break missingId;
      }

      id = R.id.rv_fitness_action;
      RecyclerView rvFitnessAction = ViewBindings.findChildViewById(rootView, id);
      if (rvFitnessAction == null) {
        break missingId;
      }

      id = R.id.tv_applicable_population_title;
      HealthTextView tvApplicablePopulationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicablePopulationTitle == null) {
        break missingId;
      }

      id = R.id.tv_applicable_population_value;
      HealthTextView tvApplicablePopulationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvApplicablePopulationValue == null) {
        break missingId;
      }

      id = R.id.tv_fitness_action;
      HealthTextView tvFitnessAction = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessAction == null) {
        break missingId;
      }

      id = R.id.tv_fitness_calorie;
      HealthTextView tvFitnessCalorie = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessCalorie == null) {
        break missingId;
      }

      id = R.id.tv_fitness_calorie_title;
      HealthTextView tvFitnessCalorieTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessCalorieTitle == null) {
        break missingId;
      }

      id = R.id.tv_fitness_calorie_unit;
      HealthTextView tvFitnessCalorieUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessCalorieUnit == null) {
        break missingId;
      }

      id = R.id.tv_fitness_description;
      HealthTextView tvFitnessDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessDescription == null) {
        break missingId;
      }

      id = R.id.tv_fitness_duration;
      HealthTextView tvFitnessDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessDuration == null) {
        break missingId;
      }

      id = R.id.tv_fitness_duration_title;
      HealthTextView tvFitnessDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_fitness_duration_unit;
      HealthTextView tvFitnessDurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessDurationUnit == null) {
        break missingId;
      }

      id = R.id.tv_fitness_equipment_title;
      HealthTextView tvFitnessEquipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessEquipmentTitle == null) {
        break missingId;
      }

      id = R.id.tv_fitness_equipment_value;
      HealthTextView tvFitnessEquipmentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessEquipmentValue == null) {
        break missingId;
      }

      id = R.id.tv_fitness_level;
      HealthTextView tvFitnessLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessLevel == null) {
        break missingId;
      }

      id = R.id.tv_fitness_level_title;
      HealthTextView tvFitnessLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessLevelTitle == null) {
        break missingId;
      }

      id = R.id.tv_fitness_level_unit;
      HealthTextView tvFitnessLevelUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessLevelUnit == null) {
        break missingId;
      }

      id = R.id.tv_fitness_title;
      HealthTextView tvFitnessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessTitle == null) {
        break missingId;
      }

      id = R.id.tv_fitness_train_times;
      HealthTextView tvFitnessTrainTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessTrainTimes == null) {
        break missingId;
      }

      id = R.id.tv_fitness_train_total;
      HealthTextView tvFitnessTrainTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessTrainTotal == null) {
        break missingId;
      }

      id = R.id.tv_precautions_title;
      HealthTextView tvPrecautionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrecautionsTitle == null) {
        break missingId;
      }

      id = R.id.tv_precautions_value;
      HealthTextView tvPrecautionsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPrecautionsValue == null) {
        break missingId;
      }

      id = R.id.tv_related_courses_title;
      HealthTextView tvRelatedCoursesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedCoursesTitle == null) {
        break missingId;
      }

      id = R.id.tv_training_advice_title;
      HealthTextView tvTrainingAdviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingAdviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_training_advice_value;
      HealthTextView tvTrainingAdviceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainingAdviceValue == null) {
        break missingId;
      }

      id = R.id.v_bottom_bg;
      HealthBlurLinearLayout vBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vBottomBg == null) {
        break missingId;
      }

      // Declared as View, so this lookup fails only when the id is absent and never on the view's
      // class.
      id = R.id.vTitleLine;
      View vTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (vTitleLine == null) {
        break missingId;
      }

      // The last required lookup; passing it means all 38 children were found.
      id = R.id.viewPager;
      WrapContentHeightViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The rootView cast happens here, after the
      // lookups, so a missing child is reported before a wrong root type would be. Arguments must
      // stay in the constructor's parameter order.
      return new ActivityFitnessDetailBinding((ConstraintLayout) rootView, btnCourse,
          clFitnessDetailContent, clRoot, clTop, ivTopPic, layoutPager, llRoot, loadingView,
          nestedscrolllayout, nestedscrollview, progressDownloaderLayout, rvFitnessAction,
          tvApplicablePopulationTitle, tvApplicablePopulationValue, tvFitnessAction,
          tvFitnessCalorie, tvFitnessCalorieTitle, tvFitnessCalorieUnit, tvFitnessDescription,
          tvFitnessDuration, tvFitnessDurationTitle, tvFitnessDurationUnit,
          tvFitnessEquipmentTitle, tvFitnessEquipmentValue, tvFitnessLevel, tvFitnessLevelTitle,
          tvFitnessLevelUnit, tvFitnessTitle, tvFitnessTrainTimes, tvFitnessTrainTotal,
          tvPrecautionsTitle, tvPrecautionsValue, tvRelatedCoursesTitle, tvTrainingAdviceTitle,
          tvTrainingAdviceValue, vBottomBg, vTitleLine, viewPager);
    }
    // Reached only through a break, with id set to the lookup that returned null; getResourceName
    // turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException, so a caller that catches only layout or
    // resource exceptions will not catch this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
