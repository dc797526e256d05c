/*
 * Binds the course_list_item_weekinfo layout: a ConstraintLayout root and seventeen descendants,
 * namely three ConstraintLayouts, two LinearLayouts, nine plain TextViews and three
 * HealthTextViews. Either inflate overload creates the view tree and hands its root to bind. bind
 * resolves every child by id on an all-or-nothing basis, so one missing id aborts the whole
 * binding with an exception naming that id. The fields are final and set once in the constructor,
 * so a holder keeps pointing at the same views for its whole lifetime.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

public final class CourseListItemWeekinfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it with its concrete ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerTitle;

  @NonNull
  public final ConstraintLayout headerCard;

  @NonNull
  public final LinearLayout layoutCalorie;

  @NonNull
  public final LinearLayout layoutDuration;

  @NonNull
  public final ConstraintLayout layoutWeekInfo;

  /**
   * If the view under an id has a type other than its field's type, the assignment in bind throws
   * ClassCastException, so each field type has to follow the view class used in the layout.
   */
  @NonNull
  public final TextView tvCalorie;

  @NonNull
  public final TextView tvCalorieTitle;

  @NonNull
  public final TextView tvCalorieUnit;

  @NonNull
  public final HealthTextView tvCheckHistory;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationMin;

  @NonNull
  public final TextView tvDurationMinUnit;

  @NonNull
  public final TextView tvDurationTitle;

  @NonNull
  public final TextView tvDurationUnit;

  @NonNull
  public final HealthTextView tvNoSportTitle;

  @NonNull
  public final TextView tvWeekCoursePeriod;

  @NonNull
  public final HealthTextView tvWeekFitness;

  /**
   * Parameters of the same type, such as the nine TextViews, can be swapped without a compile
   * error, so the argument order in bind must stay aligned with this list or views end up in the
   * wrong fields.
   */
  public CourseListItemWeekinfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerTitle, @NonNull ConstraintLayout headerCard,
      @NonNull LinearLayout layoutCalorie, @NonNull LinearLayout layoutDuration,
      @NonNull ConstraintLayout layoutWeekInfo, @NonNull TextView tvCalorie,
      @NonNull TextView tvCalorieTitle, @NonNull TextView tvCalorieUnit,
      @NonNull HealthTextView tvCheckHistory, @NonNull TextView tvDuration,
      @NonNull TextView tvDurationMin, @NonNull TextView tvDurationMinUnit,
      @NonNull TextView tvDurationTitle, @NonNull TextView tvDurationUnit,
      @NonNull HealthTextView tvNoSportTitle, @NonNull TextView tvWeekCoursePeriod,
      @NonNull HealthTextView tvWeekFitness) {
    this.rootView = rootView;
    this.containerTitle = containerTitle;
    this.headerCard = headerCard;
    this.layoutCalorie = layoutCalorie;
    this.layoutDuration = layoutDuration;
    this.layoutWeekInfo = layoutWeekInfo;
    this.tvCalorie = tvCalorie;
    this.tvCalorieTitle = tvCalorieTitle;
    this.tvCalorieUnit = tvCalorieUnit;
    this.tvCheckHistory = tvCheckHistory;
    this.tvDuration = tvDuration;
    this.tvDurationMin = tvDurationMin;
    this.tvDurationMinUnit = tvDurationMinUnit;
    this.tvDurationTitle = tvDurationTitle;
    this.tvDurationUnit = tvDurationUnit;
    this.tvNoSportTitle = tvNoSportTitle;
    this.tvWeekCoursePeriod = tvWeekCoursePeriod;
    this.tvWeekFitness = tvWeekFitness;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CourseListItemWeekinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent but never lets the inflater attach; the root is added with addView
   * only when attachToParent is true, which then needs a non-null parent, and bind runs in both
   * cases.
   */
  @NonNull
  public static CourseListItemWeekinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.course_list_item_weekinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the seventeen children in a fixed order, container_title first and tv_week_fitness
   * last; a break from any step jumps straight to the error path, with id still holding the
   * resource id of the failing lookup.
   */
  @NonNull
  public static CourseListItemWeekinfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_title;
      ConstraintLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.header_card;
      ConstraintLayout headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      // The two LinearLayout groups are resolved from here; layout_calorie comes before
      // layout_duration, so if both are missing only layout_calorie is reported.
      id = R.id.layout_calorie;
      LinearLayout layoutCalorie = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalorie == null) {
        break missingId;
      }

      id = R.id.layout_duration;
      LinearLayout layoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutDuration == null) {
        break missingId;
      }

      id = R.id.layout_week_info;
      ConstraintLayout layoutWeekInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeekInfo == null) {
        break missingId;
      }

      id = R.id.tv_calorie;
      TextView tvCalorie = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorie == null) {
        break missingId;
      }

      id = R.id.tv_calorie_title;
      TextView tvCalorieTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieTitle == null) {
        break missingId;
      }

      id = R.id.tv_calorie_unit;
      TextView tvCalorieUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCalorieUnit == null) {
        break missingId;
      }

      // The lookups follow the alphabetical order of the ids, so tv_check_history is checked
      // between the calorie views and the duration views.
      id = R.id.tv_check_history;
      HealthTextView tvCheckHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckHistory == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_min;
      TextView tvDurationMin = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationMin == null) {
        break missingId;
      }

      id = R.id.tv_duration_min_unit;
      TextView tvDurationMinUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationMinUnit == null) {
        break missingId;
      }

      id = R.id.tv_duration_title;
      TextView tvDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_duration_unit;
      TextView tvDurationUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationUnit == null) {
        break missingId;
      }

      id = R.id.tv_no_sport_title;
      HealthTextView tvNoSportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSportTitle == null) {
        break missingId;
      }

      id = R.id.tv_week_course_period;
      TextView tvWeekCoursePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekCoursePeriod == null) {
        break missingId;
      }

      id = R.id.tv_week_fitness;
      HealthTextView tvWeekFitness = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekFitness == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new CourseListItemWeekinfoBinding((ConstraintLayout) rootView, containerTitle,
          headerCard, layoutCalorie, layoutDuration, layoutWeekInfo, tvCalorie, tvCalorieTitle,
          tvCalorieUnit, tvCheckHistory, tvDuration, tvDurationMin, tvDurationMinUnit,
          tvDurationTitle, tvDurationUnit, tvNoSportTitle, tvWeekCoursePeriod, tvWeekFitness);
    }
    // getResourceName yields the full package:type/entry name, so a layout that lacks
    // tv_duration_unit fails with a message ending in id/tv_duration_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
