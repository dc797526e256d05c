/*
 * Holds typed references to every required view of the activity_fitness_result layout, so callers
 * use fields instead of repeated id lookups. Control enters through one of the two inflate
 * methods, which build the layout and hand its root to bind, or directly through bind when the
 * view tree already exists. bind looks up 52 child ids in a fixed order, stops at the first one
 * that is absent and throws, and otherwise passes them all with the root into the constructor. The
 * resulting object only stores references and never searches the tree again, so a replaced view
 * tree needs a new binding.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthRecyclerView;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;
import com.vivo.health.widget.card.HealthLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Every field is final and set once in the constructor, so an instance reflects the view tree
 * exactly as bind found it and cannot be pointed at other views later.
 */
public final class ActivityFitnessResultBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to FrameLayout; unlike every other field it is not searched
     * for by id, so bind depends on its class rather than on an id.
     */
    @NonNull
    public final FrameLayout rootView;
    /**
     * Bound from R.id.card_layout, the first id bind checks; the snake-case id maps to this
     * camelCase name only through bind, so renaming the id in the layout means changing that
     * lookup too.
     */
    @NonNull
    public final ConstraintLayout cardLayout;
    /**
     * Bound from R.id.clFitnessCalorie, the second lookup; here the id is spelled exactly like the
     * field, unlike card_layout.
     */
    @NonNull
    public final ConstraintLayout clFitnessCalorie;
    /**
     * Bound from R.id.clFitnessDuration, checked third, so a failure naming it means cardLayout
     * and clFitnessCalorie were already found.
     */
    @NonNull
    public final ConstraintLayout clFitnessDuration;
    /**
     * Bound from R.id.clFitnessLevel; the three cl fields share the ConstraintLayout type, so
     * passing them to the constructor in the wrong order still compiles.
     */
    @NonNull
    public final ConstraintLayout clFitnessLevel;
    /**
     * Bound from R.id.errorLoading as a HealthLoadingView; like every field in this class it is
     * required, so there is no optional view that bind may leave unset.
     */
    @NonNull
    public final HealthLoadingView errorLoading;
    /**
     * Bound from R.id.fitness_scroll_container as an AndroidX NestedScrollView, the sixth lookup.
     */
    @NonNull
    public final NestedScrollView fitnessScrollContainer;
    /**
     * Bound from R.id.graphRV as a HealthRecyclerView; the field keeps the id's mixed-case
     * spelling.
     */
    @NonNull
    public final HealthRecyclerView graphRV;
    /**
     * Bound from R.id.guideline; a ConstraintLayout Guideline only positions constraints and draws
     * nothing, yet bind still fails if it is absent.
     */
    @NonNull
    public final Guideline guideline;
    /**
     * Bound from R.id.guideline1, checked directly after guideline.
     */
    @NonNull
    public final Guideline guideline1;
    /**
     * Bound from R.id.guideline2; with the two before it these are the only three Guideline
     * fields.
     */
    @NonNull
    public final Guideline guideline2;
    /**
     * Bound from R.id.iv_calorie_tip, the first of four plain ImageView fields.
     */
    @NonNull
    public final ImageView ivCalorieTip;
    /**
     * Bound from R.id.iv_fitness_action as a plain ImageView.
     */
    @NonNull
    public final ImageView ivFitnessAction;
    /**
     * Bound from R.id.iv_fitness_result as a plain ImageView.
     */
    @NonNull
    public final ImageView ivFitnessResult;
    /**
     * Bound from R.id.iv_go_detail, the last of the four plain ImageView fields.
     */
    @NonNull
    public final ImageView ivGoDetail;
    /**
     * Bound from R.id.iv_top_pic as a HealthRoundImageView, so a view of any class that is not one
     * under this id makes bind fail with ClassCastException rather than with the missing-view
     * message.
     */
    @NonNull
    public final HealthRoundImageView ivTopPic;
    /**
     * Bound from R.id.layout_current_calorie_title as a plain LinearLayout, separate from the
     * tvCurrentCalorieTitle text view.
     */
    @NonNull
    public final LinearLayout layoutCurrentCalorieTitle;
    /**
     * Bound from R.id.layout_fitness_action as a HealthConstraintLayout.
     */
    @NonNull
    public final HealthConstraintLayout layoutFitnessAction;
    /**
     * Bound from R.id.layout_fitness_result; it shares its type with layoutFitnessAction, so the
     * two can be swapped in a constructor call without a compile error.
     */
    @NonNull
    public final HealthConstraintLayout layoutFitnessResult;
    /**
     * Bound from R.id.llLayoutPlanRecommend as a HealthLinearLayout, the only field of that type.
     */
    @NonNull
    public final HealthLinearLayout llLayoutPlanRecommend;
    /**
     * Bound from R.id.mNestedScrollLayout; the m prefix belongs to the resource id itself, and the
     * field name mirrors it.
     */
    @NonNull
    public final NestedScrollLayout mNestedScrollLayout;
    /**
     * Bound from R.id.padding_layout; a second FrameLayout besides rootView, but found by id below
     * the root instead of by cast.
     */
    @NonNull
    public final FrameLayout paddingLayout;
    /**
     * Bound from R.id.rvActions as an AndroidX RecyclerView, the only list field not typed as
     * HealthRecyclerView.
     */
    @NonNull
    public final RecyclerView rvActions;
    /**
     * Bound from R.id.rvPlanRecommend as a HealthRecyclerView.
     */
    @NonNull
    public final HealthRecyclerView rvPlanRecommend;
    /**
     * Bound from R.id.tv_current_action_times, the first of 22 HealthTextView fields; because so
     * many parameters share that type, argument order in the constructor call is checked only by
     * position.
     */
    @NonNull
    public final HealthTextView tvCurrentActionTimes;
    /**
     * Bound from R.id.tv_current_action_times_title.
     */
    @NonNull
    public final HealthTextView tvCurrentActionTimesTitle;
    /**
     * Bound from R.id.tv_current_calorie.
     */
    @NonNull
    public final HealthTextView tvCurrentCalorie;
    /**
     * Bound from R.id.tv_current_calorie_title.
     */
    @NonNull
    public final HealthTextView tvCurrentCalorieTitle;
    /**
     * Bound from R.id.tv_current_duration.
     */
    @NonNull
    public final HealthTextView tvCurrentDuration;
    /**
     * Bound from R.id.tv_current_duration_title.
     */
    @NonNull
    public final HealthTextView tvCurrentDurationTitle;
    /**
     * Bound from R.id.tv_fitness_action.
     */
    @NonNull
    public final HealthTextView tvFitnessAction;
    /**
     * Bound from R.id.tv_fitness_calorie.
     */
    @NonNull
    public final HealthTextView tvFitnessCalorie;
    /**
     * Bound from R.id.tv_fitness_calorie_title.
     */
    @NonNull
    public final HealthTextView tvFitnessCalorieTitle;
    /**
     * Bound from R.id.tv_fitness_calorie_unit.
     */
    @NonNull
    public final HealthTextView tvFitnessCalorieUnit;
    /**
     * Bound from R.id.tv_fitness_duration.
     */
    @NonNull
    public final HealthTextView tvFitnessDuration;
    /**
     * Bound from R.id.tv_fitness_duration_title.
     */
    @NonNull
    public final HealthTextView tvFitnessDurationTitle;
    /**
     * Bound from R.id.tv_fitness_duration_unit.
     */
    @NonNull
    public final HealthTextView tvFitnessDurationUnit;
    /**
     * Bound from R.id.tv_fitness_level.
     */
    @NonNull
    public final HealthTextView tvFitnessLevel;
    /**
     * Bound from R.id.tv_fitness_level_title.
     */
    @NonNull
    public final HealthTextView tvFitnessLevelTitle;
    /**
     * Bound from R.id.tv_fitness_level_unit.
     */
    @NonNull
    public final HealthTextView tvFitnessLevelUnit;
    /**
     * Bound from R.id.tv_fitness_result.
     */
    @NonNull
    public final HealthTextView tvFitnessResult;
    /**
     * Bound from R.id.tv_fitness_start_time.
     */
    @NonNull
    public final HealthTextView tvFitnessStartTime;
    /**
     * Bound from R.id.tv_fitness_title.
     */
    @NonNull
    public final HealthTextView tvFitnessTitle;
    /**
     * Bound from R.id.tv_fitness_train_times.
     */
    @NonNull
    public final HealthTextView tvFitnessTrainTimes;
    /**
     * Bound from R.id.tv_new_course_tip.
     */
    @NonNull
    public final HealthTextView tvNewCourseTip;
    /**
     * Bound from R.id.tvPlanRecommendTitle, the last HealthTextView; its id is camelCase, unlike
     * the other tv ids.
     */
    @NonNull
    public final HealthTextView tvPlanRecommendTitle;
    /**
     * Bound from R.id.view_calorie_des as a plain View, so any view class under this id is
     * accepted and only its absence makes bind fail.
     */
    @NonNull
    public final View viewCalorieDes;
    /**
     * Bound from R.id.view_current_action_times_des as a plain View.
     */
    @NonNull
    public final View viewCurrentActionTimesDes;
    /**
     * Bound from R.id.view_current_calorie_des as a plain View.
     */
    @NonNull
    public final View viewCurrentCalorieDes;
    /**
     * Bound from R.id.view_current_duration_des as a plain View.
     */
    @NonNull
    public final View viewCurrentDurationDes;
    /**
     * Bound from R.id.view_duration_des as a plain View.
     */
    @NonNull
    public final View viewDurationDes;
    /**
     * Bound from R.id.view_level_des as a plain View.
     */
    @NonNull
    public final View viewLevelDes;
    /**
     * Bound from R.id.viewMark, the last id bind checks, so a failure naming it means all 51
     * earlier lookups succeeded.
     */
    @NonNull
    public final View viewMark;

    /**
     * Stores each argument unchanged in the field of the same name and does no lookup or null
     * check itself, so the NonNull annotations are only hints and any caller other than bind must
     * supply real views. Parameters are positional and many share a type, so bind's call must list
     * them in exactly this order.
     */
    public ActivityFitnessResultBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout cardLayout,
            @NonNull ConstraintLayout clFitnessCalorie, @NonNull ConstraintLayout clFitnessDuration,
            @NonNull ConstraintLayout clFitnessLevel, @NonNull HealthLoadingView errorLoading,
            @NonNull NestedScrollView fitnessScrollContainer, @NonNull HealthRecyclerView graphRV,
            @NonNull Guideline guideline, @NonNull Guideline guideline1, @NonNull Guideline guideline2,
            @NonNull ImageView ivCalorieTip, @NonNull ImageView ivFitnessAction,
            @NonNull ImageView ivFitnessResult, @NonNull ImageView ivGoDetail,
            @NonNull HealthRoundImageView ivTopPic, @NonNull LinearLayout layoutCurrentCalorieTitle,
            @NonNull HealthConstraintLayout layoutFitnessAction,
            @NonNull HealthConstraintLayout layoutFitnessResult,
            @NonNull HealthLinearLayout llLayoutPlanRecommend, @NonNull NestedScrollLayout mNestedScrollLayout,
            @NonNull FrameLayout paddingLayout, @NonNull RecyclerView rvActions,
            @NonNull HealthRecyclerView rvPlanRecommend, @NonNull HealthTextView tvCurrentActionTimes,
            @NonNull HealthTextView tvCurrentActionTimesTitle, @NonNull HealthTextView tvCurrentCalorie,
            @NonNull HealthTextView tvCurrentCalorieTitle, @NonNull HealthTextView tvCurrentDuration,
            @NonNull HealthTextView tvCurrentDurationTitle, @NonNull HealthTextView tvFitnessAction,
            @NonNull HealthTextView tvFitnessCalorie, @NonNull HealthTextView tvFitnessCalorieTitle,
            @NonNull HealthTextView tvFitnessCalorieUnit, @NonNull HealthTextView tvFitnessDuration,
            @NonNull HealthTextView tvFitnessDurationTitle, @NonNull HealthTextView tvFitnessDurationUnit,
            @NonNull HealthTextView tvFitnessLevel, @NonNull HealthTextView tvFitnessLevelTitle,
            @NonNull HealthTextView tvFitnessLevelUnit, @NonNull HealthTextView tvFitnessResult,
            @NonNull HealthTextView tvFitnessStartTime, @NonNull HealthTextView tvFitnessTitle,
            @NonNull HealthTextView tvFitnessTrainTimes, @NonNull HealthTextView tvNewCourseTip,
            @NonNull HealthTextView tvPlanRecommendTitle, @NonNull View viewCalorieDes,
            @NonNull View viewCurrentActionTimesDes, @NonNull View viewCurrentCalorieDes,
            @NonNull View viewCurrentDurationDes, @NonNull View viewDurationDes,
            @NonNull View viewLevelDes, @NonNull View viewMark) {
        // rootView is the only field not located by id; getRoot hands it back.
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.clFitnessCalorie = clFitnessCalorie;
        this.clFitnessDuration = clFitnessDuration;
        this.clFitnessLevel = clFitnessLevel;
        this.errorLoading = errorLoading;
        this.fitnessScrollContainer = fitnessScrollContainer;
        this.graphRV = graphRV;
        this.guideline = guideline;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.ivCalorieTip = ivCalorieTip;
        this.ivFitnessAction = ivFitnessAction;
        this.ivFitnessResult = ivFitnessResult;
        this.ivGoDetail = ivGoDetail;
        this.ivTopPic = ivTopPic;
        this.layoutCurrentCalorieTitle = layoutCurrentCalorieTitle;
        this.layoutFitnessAction = layoutFitnessAction;
        this.layoutFitnessResult = layoutFitnessResult;
        this.llLayoutPlanRecommend = llLayoutPlanRecommend;
        this.mNestedScrollLayout = mNestedScrollLayout;
        this.paddingLayout = paddingLayout;
        this.rvActions = rvActions;
        this.rvPlanRecommend = rvPlanRecommend;
        this.tvCurrentActionTimes = tvCurrentActionTimes;
        this.tvCurrentActionTimesTitle = tvCurrentActionTimesTitle;
        this.tvCurrentCalorie = tvCurrentCalorie;
        this.tvCurrentCalorieTitle = tvCurrentCalorieTitle;
        this.tvCurrentDuration = tvCurrentDuration;
        this.tvCurrentDurationTitle = tvCurrentDurationTitle;
        this.tvFitnessAction = tvFitnessAction;
        this.tvFitnessCalorie = tvFitnessCalorie;
        this.tvFitnessCalorieTitle = tvFitnessCalorieTitle;
        this.tvFitnessCalorieUnit = tvFitnessCalorieUnit;
        this.tvFitnessDuration = tvFitnessDuration;
        this.tvFitnessDurationTitle = tvFitnessDurationTitle;
        this.tvFitnessDurationUnit = tvFitnessDurationUnit;
        this.tvFitnessLevel = tvFitnessLevel;
        this.tvFitnessLevelTitle = tvFitnessLevelTitle;
        this.tvFitnessLevelUnit = tvFitnessLevelUnit;
        this.tvFitnessResult = tvFitnessResult;
        this.tvFitnessStartTime = tvFitnessStartTime;
        this.tvFitnessTitle = tvFitnessTitle;
        this.tvFitnessTrainTimes = tvFitnessTrainTimes;
        this.tvNewCourseTip = tvNewCourseTip;
        this.tvPlanRecommendTitle = tvPlanRecommendTitle;
        this.viewCalorieDes = viewCalorieDes;
        this.viewCurrentActionTimesDes = viewCurrentActionTimesDes;
        this.viewCurrentCalorieDes = viewCurrentCalorieDes;
        this.viewCurrentDurationDes = viewCurrentDurationDes;
        this.viewDurationDes = viewDurationDes;
        this.viewLevelDes = viewLevelDes;
        // After this last assignment all 53 fields are set, so with non-null arguments no field is
        // left null.
        this.viewMark = viewMark;
    }

    /**
     * Meets ViewBinding.getRoot with the narrower FrameLayout return type, returning the same view
     * bind received rather than a new lookup.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root tag's layout_ attributes are not turned into
     * LayoutParams; whoever later adds getRoot() to a container supplies them. Passing false keeps
     * this overload from touching any ViewGroup.
     */
    @NonNull
    public static ActivityFitnessResultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityFitnessResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Passing viewGroup with false lets LayoutInflater build LayoutParams for that parent
        // while leaving the attach step to the code below; the call then returns the layout's own
        // root, which is what bind needs, not the parent.
        View inflate = layoutInflater.inflate(R.layout.activity_fitness_result, viewGroup, false);
        // When attachToRoot is true viewGroup must be non-null, since addView is called on it
        // directly; the view is added before bind runs, so a bind failure leaves it attached.
        if (attachToRoot) {
            viewGroup.addView(inflate);
        }
        // bind receives the inflated root itself, so its cast and child lookups apply to the
        // layout's top element.
        return bind(inflate);
    }

    /**
     * Works on a view tree that already exists; the passed view must be the layout's FrameLayout
     * root. ViewBindings.findChildViewById searches the root's children and their descendants but
     * never matches the root itself, so each lookup succeeds only for views below it. Returns a
     * full binding or throws.
     */
    @NonNull
    public static ActivityFitnessResultBinding bind(@NonNull View view) {
        // i always holds the id of the lookup in progress, so when a check fails the throw at the
        // end names that exact view; reassigning it before every lookup is what keeps the message
        // accurate.
        int i = R.id.card_layout;
        // findChildViewById infers its return type from this variable, so a view of the wrong
        // class under the id throws ClassCastException at this assignment instead of reaching the
        // null check.
        ConstraintLayout cardLayout = ViewBindings.findChildViewById(view, i);
        // Each null check wraps the next lookup, so the first missing id ends the search and later
        // ids are never looked up. Example: if only clFitnessLevel is absent, three lookups
        // succeed, i becomes R.id.clFitnessLevel, its check fails, and control falls straight
        // through to the throw.
        if (cardLayout != null) {
            i = R.id.clFitnessCalorie;
            ConstraintLayout clFitnessCalorie = ViewBindings.findChildViewById(view, i);
            if (clFitnessCalorie != null) {
                i = R.id.clFitnessDuration;
                ConstraintLayout clFitnessDuration = ViewBindings.findChildViewById(view, i);
                if (clFitnessDuration != null) {
                    i = R.id.clFitnessLevel;
                    ConstraintLayout clFitnessLevel = ViewBindings.findChildViewById(view, i);
                    if (clFitnessLevel != null) {
                        i = R.id.errorLoading;
                        HealthLoadingView errorLoading = ViewBindings.findChildViewById(view, i);
                        if (errorLoading != null) {
                            i = R.id.fitness_scroll_container;
                            NestedScrollView fitnessScrollContainer = ViewBindings.findChildViewById(view, i);
                            if (fitnessScrollContainer != null) {
                                i = R.id.graphRV;
                                HealthRecyclerView graphRV = ViewBindings.findChildViewById(view, i);
                                if (graphRV != null) {
                                    // The three guidelines are checked like any visible view;
                                    // taking one out of the layout makes every bind fail even
                                    // though it draws nothing.
                                    i = R.id.guideline;
                                    Guideline guideline = ViewBindings.findChildViewById(view, i);
                                    if (guideline != null) {
                                        i = R.id.guideline1;
                                        Guideline guideline1 = ViewBindings.findChildViewById(view, i);
                                        if (guideline1 != null) {
                                            i = R.id.guideline2;
                                            Guideline guideline2 = ViewBindings.findChildViewById(view, i);
                                            if (guideline2 != null) {
                                                i = R.id.iv_calorie_tip;
                                                ImageView ivCalorieTip = ViewBindings.findChildViewById(view, i);
                                                if (ivCalorieTip != null) {
                                                    i = R.id.iv_fitness_action;
                                                    ImageView ivFitnessAction = ViewBindings.findChildViewById(view, i);
                                                    if (ivFitnessAction != null) {
                                                        i = R.id.iv_fitness_result;
                                                        ImageView ivFitnessResult = ViewBindings.findChildViewById(view, i);
                                                        if (ivFitnessResult != null) {
                                                            i = R.id.iv_go_detail;
                                                            ImageView ivGoDetail = ViewBindings.findChildViewById(view, i);
                                                            if (ivGoDetail != null) {
                                                                i = R.id.iv_top_pic;
                                                                HealthRoundImageView ivTopPic = ViewBindings.findChildViewById(view, i);
                                                                if (ivTopPic != null) {
                                                                    i = R.id.layout_current_calorie_title;
                                                                    LinearLayout layoutCurrentCalorieTitle = ViewBindings.findChildViewById(view, i);
                                                                    if (layoutCurrentCalorieTitle != null) {
                                                                        i = R.id.layout_fitness_action;
                                                                        HealthConstraintLayout layoutFitnessAction = ViewBindings.findChildViewById(view, i);
                                                                        if (layoutFitnessAction != null) {
                                                                            i = R.id.layout_fitness_result;
                                                                            HealthConstraintLayout layoutFitnessResult = ViewBindings.findChildViewById(view, i);
                                                                            if (layoutFitnessResult != null) {
                                                                                i = R.id.llLayoutPlanRecommend;
                                                                                HealthLinearLayout llLayoutPlanRecommend = ViewBindings.findChildViewById(view, i);
                                                                                if (llLayoutPlanRecommend != null) {
                                                                                    i = R.id.mNestedScrollLayout;
                                                                                    NestedScrollLayout mNestedScrollLayout = ViewBindings.findChildViewById(view, i);
                                                                                    if (mNestedScrollLayout != null) {
                                                                                        i = R.id.padding_layout;
                                                                                        FrameLayout paddingLayout = ViewBindings.findChildViewById(view, i);
                                                                                        if (paddingLayout != null) {
                                                                                            i = R.id.rvActions;
                                                                                            // Typed as plain RecyclerView, so any RecyclerView
                                                                                            // subclass under rvActions binds, whereas graphRV
                                                                                            // and rvPlanRecommend need a HealthRecyclerView or a
                                                                                            // subclass of it.
                                                                                            RecyclerView rvActions = ViewBindings.findChildViewById(view, i);
                                                                                            if (rvActions != null) {
                                                                                                i = R.id.rvPlanRecommend;
                                                                                                HealthRecyclerView rvPlanRecommend = ViewBindings.findChildViewById(view, i);
                                                                                                if (rvPlanRecommend != null) {
                                                                                                    i = R.id.tv_current_action_times;
                                                                                                    HealthTextView tvCurrentActionTimes = ViewBindings.findChildViewById(view, i);
                                                                                                    if (tvCurrentActionTimes != null) {
                                                                                                        i = R.id.tv_current_action_times_title;
                                                                                                        HealthTextView tvCurrentActionTimesTitle = ViewBindings.findChildViewById(view, i);
                                                                                                        if (tvCurrentActionTimesTitle != null) {
                                                                                                            i = R.id.tv_current_calorie;
                                                                                                            HealthTextView tvCurrentCalorie = ViewBindings.findChildViewById(view, i);
                                                                                                            if (tvCurrentCalorie != null) {
                                                                                                                i = R.id.tv_current_calorie_title;
                                                                                                                HealthTextView tvCurrentCalorieTitle = ViewBindings.findChildViewById(view, i);
                                                                                                                if (tvCurrentCalorieTitle != null) {
                                                                                                                    i = R.id.tv_current_duration;
                                                                                                                    HealthTextView tvCurrentDuration = ViewBindings.findChildViewById(view, i);
                                                                                                                    if (tvCurrentDuration != null) {
                                                                                                                        i = R.id.tv_current_duration_title;
                                                                                                                        HealthTextView tvCurrentDurationTitle = ViewBindings.findChildViewById(view, i);
                                                                                                                        if (tvCurrentDurationTitle != null) {
                                                                                                                            i = R.id.tv_fitness_action;
                                                                                                                            HealthTextView tvFitnessAction = ViewBindings.findChildViewById(view, i);
                                                                                                                            if (tvFitnessAction != null) {
                                                                                                                                i = R.id.tv_fitness_calorie;
                                                                                                                                HealthTextView tvFitnessCalorie = ViewBindings.findChildViewById(view, i);
                                                                                                                                if (tvFitnessCalorie != null) {
                                                                                                                                    i = R.id.tv_fitness_calorie_title;
                                                                                                                                    HealthTextView tvFitnessCalorieTitle = ViewBindings.findChildViewById(view, i);
                                                                                                                                    if (tvFitnessCalorieTitle != null) {
                                                                                                                                        i = R.id.tv_fitness_calorie_unit;
                                                                                                                                        HealthTextView tvFitnessCalorieUnit = ViewBindings.findChildViewById(view, i);
                                                                                                                                        if (tvFitnessCalorieUnit != null) {
                                                                                                                                            i = R.id.tv_fitness_duration;
                                                                                                                                            HealthTextView tvFitnessDuration = ViewBindings.findChildViewById(view, i);
                                                                                                                                            if (tvFitnessDuration != null) {
                                                                                                                                                i = R.id.tv_fitness_duration_title;
                                                                                                                                                HealthTextView tvFitnessDurationTitle = ViewBindings.findChildViewById(view, i);
                                                                                                                                                if (tvFitnessDurationTitle != null) {
                                                                                                                                                    i = R.id.tv_fitness_duration_unit;
                                                                                                                                                    HealthTextView tvFitnessDurationUnit = ViewBindings.findChildViewById(view, i);
                                                                                                                                                    if (tvFitnessDurationUnit != null) {
                                                                                                                                                        i = R.id.tv_fitness_level;
                                                                                                                                                        HealthTextView tvFitnessLevel = ViewBindings.findChildViewById(view, i);
                                                                                                                                                        if (tvFitnessLevel != null) {
                                                                                                                                                            i = R.id.tv_fitness_level_title;
                                                                                                                                                            HealthTextView tvFitnessLevelTitle = ViewBindings.findChildViewById(view, i);
                                                                                                                                                            if (tvFitnessLevelTitle != null) {
                                                                                                                                                                i = R.id.tv_fitness_level_unit;
                                                                                                                                                                HealthTextView tvFitnessLevelUnit = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                if (tvFitnessLevelUnit != null) {
                                                                                                                                                                    i = R.id.tv_fitness_result;
                                                                                                                                                                    HealthTextView tvFitnessResult = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                    if (tvFitnessResult != null) {
                                                                                                                                                                        i = R.id.tv_fitness_start_time;
                                                                                                                                                                        HealthTextView tvFitnessStartTime = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                        if (tvFitnessStartTime != null) {
                                                                                                                                                                            i = R.id.tv_fitness_title;
                                                                                                                                                                            HealthTextView tvFitnessTitle = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                            if (tvFitnessTitle != null) {
                                                                                                                                                                                i = R.id.tv_fitness_train_times;
                                                                                                                                                                                HealthTextView tvFitnessTrainTimes = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                if (tvFitnessTrainTimes != null) {
                                                                                                                                                                                    i = R.id.tv_new_course_tip;
                                                                                                                                                                                    HealthTextView tvNewCourseTip = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                    if (tvNewCourseTip != null) {
                                                                                                                                                                                        i = R.id.tvPlanRecommendTitle;
                                                                                                                                                                                        HealthTextView tvPlanRecommendTitle = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                        if (tvPlanRecommendTitle != null) {
                                                                                                                                                                                            // From here on the fields are plain View, so these
                                                                                                                                                                                            // lookups cannot fail on class and fail only when
                                                                                                                                                                                            // the id is absent.
                                                                                                                                                                                            i = R.id.view_calorie_des;
                                                                                                                                                                                            View viewCalorieDes = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                            if (viewCalorieDes != null) {
                                                                                                                                                                                                i = R.id.view_current_action_times_des;
                                                                                                                                                                                                View viewCurrentActionTimesDes = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                if (viewCurrentActionTimesDes != null) {
                                                                                                                                                                                                    i = R.id.view_current_calorie_des;
                                                                                                                                                                                                    View viewCurrentCalorieDes = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                    if (viewCurrentCalorieDes != null) {
                                                                                                                                                                                                        i = R.id.view_current_duration_des;
                                                                                                                                                                                                        View viewCurrentDurationDes = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                        if (viewCurrentDurationDes != null) {
                                                                                                                                                                                                            i = R.id.view_duration_des;
                                                                                                                                                                                                            View viewDurationDes = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                            if (viewDurationDes != null) {
                                                                                                                                                                                                                i = R.id.view_level_des;
                                                                                                                                                                                                                View viewLevelDes = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                                if (viewLevelDes != null) {
                                                                                                                                                                                                                    i = R.id.viewMark;
                                                                                                                                                                                                                    View viewMark = ViewBindings.findChildViewById(view, i);
                                                                                                                                                                                                                    // Reaching this check means 51 lookups have
                                                                                                                                                                                                                    // succeeded; only viewMark remains.
                                                                                                                                                                                                                    if (viewMark != null) {
                                                                                                                                                                                                                        // The root is cast to FrameLayout only after every
                                                                                                                                                                                                                        // child is found, so a layout whose root is another
                                                                                                                                                                                                                        // class throws ClassCastException here rather than
                                                                                                                                                                                                                        // the NullPointerException below. The arguments
                                                                                                                                                                                                                        // follow the constructor's parameter order exactly.
                                                                                                                                                                                                                        return new ActivityFitnessResultBinding((FrameLayout) view, cardLayout, clFitnessCalorie, clFitnessDuration, clFitnessLevel, errorLoading, fitnessScrollContainer, graphRV, guideline, guideline1, guideline2, ivCalorieTip, ivFitnessAction, ivFitnessResult, ivGoDetail, ivTopPic, layoutCurrentCalorieTitle, layoutFitnessAction, layoutFitnessResult, llLayoutPlanRecommend, mNestedScrollLayout, paddingLayout, rvActions, rvPlanRecommend, tvCurrentActionTimes, tvCurrentActionTimesTitle, tvCurrentCalorie, tvCurrentCalorieTitle, tvCurrentDuration, tvCurrentDurationTitle, tvFitnessAction, tvFitnessCalorie, tvFitnessCalorieTitle, tvFitnessCalorieUnit, tvFitnessDuration, tvFitnessDurationTitle, tvFitnessDurationUnit, tvFitnessLevel, tvFitnessLevelTitle, tvFitnessLevelUnit, tvFitnessResult, tvFitnessStartTime, tvFitnessTitle, tvFitnessTrainTimes, tvNewCourseTip, tvPlanRecommendTitle, viewCalorieDes, viewCurrentActionTimesDes, viewCurrentCalorieDes, viewCurrentDurationDes, viewDurationDes, viewLevelDes, viewMark);
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i into the id's full
        // name, of the form package:id/entry, so the message points at the missing view. If the
        // passed view is not a ViewGroup, findChildViewById returns null for the first lookup, so
        // the message names card_layout even though the real cause is the view passed in.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
