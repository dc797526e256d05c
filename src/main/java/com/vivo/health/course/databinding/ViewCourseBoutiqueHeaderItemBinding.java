/*
 * Binds the layout view_course_boutique_header_item: a ConstraintLayout root holding twenty named
 * child views, namely two ConstraintLayouts, three ImageViews, two LinearLayouts and thirteen
 * TextViews. inflate builds the tree and hands its root to bind. bind looks up each child by id in
 * a fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names it. The root is cast and the binding built only when all twenty are found, so callers get
 * either a complete binding or an exception.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;

public final class ViewCourseBoutiqueHeaderItemBinding implements ViewBinding {
  /**
   * rootView is the object passed to bind, cast to ConstraintLayout; it is not found by id, and
   * getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerTitle;

  @NonNull
  public final ConstraintLayout headerCard;

  /**
   * arrow, bgCardShader and noSportIcon come from the ids iv_arrow, iv_bg_card_shader and
   * iv_no_sport.
   */
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView bgCardShader;

  @NonNull
  public final ImageView noSportIcon;

  /**
   * calorieLayout and durationLayout come from layout_calorie and layout_duration, so their word
   * order differs from the field names.
   */
  @NonNull
  public final LinearLayout calorieLayout;

  @NonNull
  public final LinearLayout durationLayout;

  /**
   * Each TextView field maps to a tv_ id with the field name in snake case, for example
   * calorieUnit from tv_calorie_unit and titleTopCourses from tv_title_top_courses.
   */
  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView calorieTitle;

  @NonNull
  public final TextView calorieUnit;

  @NonNull
  public final TextView checkHistory;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView durationMin;

  @NonNull
  public final TextView durationMinUnit;

  @NonNull
  public final TextView durationTitle;

  @NonNull
  public final TextView durationUnit;

  @NonNull
  public final TextView noSportTitle;

  @NonNull
  public final TextView titleTopCourses;

  @NonNull
  public final TextView weekCoursePeriod;

  @NonNull
  public final TextView weekFitness;

  /**
   * The constructor only stores its arguments. Argument order must match the parameter list,
   * because twenty-one parameters of few distinct types let a swap of two TextViews compile
   * without error.
   */
  public ViewCourseBoutiqueHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerTitle, @NonNull ConstraintLayout headerCard,
      @NonNull ImageView arrow, @NonNull ImageView bgCardShader, @NonNull ImageView noSportIcon,
      @NonNull LinearLayout calorieLayout, @NonNull LinearLayout durationLayout,
      @NonNull TextView calorie, @NonNull TextView calorieTitle, @NonNull TextView calorieUnit,
      @NonNull TextView checkHistory, @NonNull TextView duration, @NonNull TextView durationMin,
      @NonNull TextView durationMinUnit, @NonNull TextView durationTitle,
      @NonNull TextView durationUnit, @NonNull TextView noSportTitle,
      @NonNull TextView titleTopCourses, @NonNull TextView weekCoursePeriod,
      @NonNull TextView weekFitness) {
    this.rootView = rootView;
    this.containerTitle = containerTitle;
    this.headerCard = headerCard;
    this.arrow = arrow;
    this.bgCardShader = bgCardShader;
    this.noSportIcon = noSportIcon;
    this.calorieLayout = calorieLayout;
    this.durationLayout = durationLayout;
    this.calorie = calorie;
    this.calorieTitle = calorieTitle;
    this.calorieUnit = calorieUnit;
    this.checkHistory = checkHistory;
    this.duration = duration;
    this.durationMin = durationMin;
    this.durationMinUnit = durationMinUnit;
    this.durationTitle = durationTitle;
    this.durationUnit = durationUnit;
    this.noSportTitle = noSportTitle;
    this.titleTopCourses = titleTopCourses;
    this.weekCoursePeriod = weekCoursePeriod;
    this.weekFitness = weekFitness;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCourseBoutiqueHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCourseBoutiqueHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params for the root. The view is then added by
    // hand when attachToParent is true, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.view_course_boutique_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCourseBoutiqueHeaderItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was not found; the
    // order of these steps decides which id is reported when several are absent.
    missingId: {
      id = R.id.container_title;
      // findChildViewById searches only below rootView, so an id placed on the root itself would
      // not match here.
      ConstraintLayout containerTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitle == null) {
        break missingId;
      }

      id = R.id.header_card;
      ConstraintLayout headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.iv_bg_card_shader;
      ImageView bgCardShader = ViewBindings.findChildViewById(rootView, id);
      if (bgCardShader == null) {
        break missingId;
      }

      id = R.id.iv_no_sport;
      ImageView noSportIcon = ViewBindings.findChildViewById(rootView, id);
      if (noSportIcon == null) {
        break missingId;
      }

      id = R.id.layout_calorie;
      LinearLayout calorieLayout = ViewBindings.findChildViewById(rootView, id);
      if (calorieLayout == null) {
        break missingId;
      }

      id = R.id.layout_duration;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      // Example: if a layout lacks both tv_calorie and tv_week_fitness, the search breaks here
      // first and the message names tv_calorie; tv_week_fitness is never checked.
      id = R.id.tv_calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.tv_calorie_title;
      TextView calorieTitle = ViewBindings.findChildViewById(rootView, id);
      if (calorieTitle == null) {
        break missingId;
      }

      id = R.id.tv_calorie_unit;
      TextView calorieUnit = ViewBindings.findChildViewById(rootView, id);
      if (calorieUnit == null) {
        break missingId;
      }

      id = R.id.tv_check_history;
      TextView checkHistory = ViewBindings.findChildViewById(rootView, id);
      if (checkHistory == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tv_duration_min;
      TextView durationMin = ViewBindings.findChildViewById(rootView, id);
      if (durationMin == null) {
        break missingId;
      }

      id = R.id.tv_duration_min_unit;
      TextView durationMinUnit = ViewBindings.findChildViewById(rootView, id);
      if (durationMinUnit == null) {
        break missingId;
      }

      id = R.id.tv_duration_title;
      TextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      id = R.id.tv_duration_unit;
      TextView durationUnit = ViewBindings.findChildViewById(rootView, id);
      if (durationUnit == null) {
        break missingId;
      }

      id = R.id.tv_no_sport_title;
      TextView noSportTitle = ViewBindings.findChildViewById(rootView, id);
      if (noSportTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_top_courses;
      TextView titleTopCourses = ViewBindings.findChildViewById(rootView, id);
      if (titleTopCourses == null) {
        break missingId;
      }

      id = R.id.tv_week_course_period;
      TextView weekCoursePeriod = ViewBindings.findChildViewById(rootView, id);
      if (weekCoursePeriod == null) {
        break missingId;
      }

      // Passing this last lookup is the only way to reach the return below.
      id = R.id.tv_week_fitness;
      TextView weekFitness = ViewBindings.findChildViewById(rootView, id);
      if (weekFitness == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all twenty lookups, so a wrong root
      // type with every child present throws ClassCastException rather than the missing-view
      // error.
      return new ViewCourseBoutiqueHeaderItemBinding((ConstraintLayout) rootView, containerTitle,
          headerCard, arrow, bgCardShader, noSportIcon, calorieLayout, durationLayout, calorie,
          calorieTitle, calorieUnit, checkHistory, duration, durationMin, durationMinUnit,
          durationTitle, durationUnit, noSportTitle, titleTopCourses, weekCoursePeriod, weekFitness);
    }
    // getResourceName gives the full name in the form package:id/entry, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
