/*
 * Wraps the item_stroke_recycle layout in an object whose final fields point at its required
 * views, so callers can fill the metric rows directly. The inflate overloads build the view tree
 * and pass its root to bind. bind finds the Group, the item_stroke text view and seven title/value
 * rows by id, then casts the root to ConstraintLayout and calls the constructor. Lookups stop at
 * the first absent id, which bind reports by resource name in a NullPointerException, so a binding
 * is either complete or never created.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthTextView;

/**
 * Unlike ItemDetailStrokeRecycleBinding, this holds one Group and no Guideline fields; every field
 * is assigned once and never changes.
 */
public final class ItemStrokeRecycleBinding implements ViewBinding {
  /**
   * Root of the bound tree, identical to rootLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references in the
   * layout, which lets callers toggle several views together instead of one at a time.
   */
  @NonNull
  public final Group group;

  /**
   * Single text view with id item_stroke, independent of the itemSwimStroke row below.
   */
  @NonNull
  public final HealthTextView itemStroke;

  /**
   * Rows come as triples of a LinearLayout and its Title and Value text views, declared in the
   * same order that bind looks them up.
   */
  @NonNull
  public final LinearLayout itemSwimAvgPace;

  @NonNull
  public final HealthTextView itemSwimAvgPaceTitle;

  @NonNull
  public final HealthTextView itemSwimAvgPaceValue;

  @NonNull
  public final LinearLayout itemSwimDistance;

  @NonNull
  public final HealthTextView itemSwimDistanceTitle;

  @NonNull
  public final HealthTextView itemSwimDistanceValue;

  @NonNull
  public final LinearLayout itemSwimNumberOfWaterSlide;

  @NonNull
  public final HealthTextView itemSwimNumberOfWaterSlideTitle;

  @NonNull
  public final HealthTextView itemSwimNumberOfWaterSlideValue;

  @NonNull
  public final LinearLayout itemSwimResetTime;

  @NonNull
  public final HealthTextView itemSwimResetTimeTitle;

  @NonNull
  public final HealthTextView itemSwimResetTimeValue;

  @NonNull
  public final LinearLayout itemSwimSportTime;

  @NonNull
  public final HealthTextView itemSwimSportTimeTitle;

  @NonNull
  public final HealthTextView itemSwimSportTimeValue;

  @NonNull
  public final LinearLayout itemSwimStroke;

  @NonNull
  public final HealthTextView itemSwimStrokeTitle;

  @NonNull
  public final HealthTextView itemSwimStrokeValue;

  @NonNull
  public final LinearLayout itemSwimSwolf;

  @NonNull
  public final HealthTextView itemSwimSwolfTitle;

  @NonNull
  public final HealthTextView itemSwimSwolfValue;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Stores the references as given; no null or type check happens here, so callers bypassing bind
   * take on that responsibility.
   */
  public ItemStrokeRecycleBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull HealthTextView itemStroke, @NonNull LinearLayout itemSwimAvgPace,
      @NonNull HealthTextView itemSwimAvgPaceTitle, @NonNull HealthTextView itemSwimAvgPaceValue,
      @NonNull LinearLayout itemSwimDistance, @NonNull HealthTextView itemSwimDistanceTitle,
      @NonNull HealthTextView itemSwimDistanceValue,
      @NonNull LinearLayout itemSwimNumberOfWaterSlide,
      @NonNull HealthTextView itemSwimNumberOfWaterSlideTitle,
      @NonNull HealthTextView itemSwimNumberOfWaterSlideValue,
      @NonNull LinearLayout itemSwimResetTime, @NonNull HealthTextView itemSwimResetTimeTitle,
      @NonNull HealthTextView itemSwimResetTimeValue, @NonNull LinearLayout itemSwimSportTime,
      @NonNull HealthTextView itemSwimSportTimeTitle,
      @NonNull HealthTextView itemSwimSportTimeValue, @NonNull LinearLayout itemSwimStroke,
      @NonNull HealthTextView itemSwimStrokeTitle, @NonNull HealthTextView itemSwimStrokeValue,
      @NonNull LinearLayout itemSwimSwolf, @NonNull HealthTextView itemSwimSwolfTitle,
      @NonNull HealthTextView itemSwimSwolfValue, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.group = group;
    this.itemStroke = itemStroke;
    this.itemSwimAvgPace = itemSwimAvgPace;
    this.itemSwimAvgPaceTitle = itemSwimAvgPaceTitle;
    this.itemSwimAvgPaceValue = itemSwimAvgPaceValue;
    this.itemSwimDistance = itemSwimDistance;
    this.itemSwimDistanceTitle = itemSwimDistanceTitle;
    this.itemSwimDistanceValue = itemSwimDistanceValue;
    this.itemSwimNumberOfWaterSlide = itemSwimNumberOfWaterSlide;
    this.itemSwimNumberOfWaterSlideTitle = itemSwimNumberOfWaterSlideTitle;
    this.itemSwimNumberOfWaterSlideValue = itemSwimNumberOfWaterSlideValue;
    this.itemSwimResetTime = itemSwimResetTime;
    this.itemSwimResetTimeTitle = itemSwimResetTimeTitle;
    this.itemSwimResetTimeValue = itemSwimResetTimeValue;
    this.itemSwimSportTime = itemSwimSportTime;
    this.itemSwimSportTimeTitle = itemSwimSportTimeTitle;
    this.itemSwimSportTimeValue = itemSwimSportTimeValue;
    this.itemSwimStroke = itemSwimStroke;
    this.itemSwimStrokeTitle = itemSwimStrokeTitle;
    this.itemSwimStrokeValue = itemSwimStrokeValue;
    this.itemSwimSwolf = itemSwimSwolf;
    this.itemSwimSwolfTitle = itemSwimSwolfTitle;
    this.itemSwimSwolfValue = itemSwimSwolfValue;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attachment; the caller decides where the returned root goes.
   */
  @NonNull
  public static ItemStrokeRecycleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStrokeRecycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root; the parent, when
    // given, still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.item_stroke_recycle, parent, false);
    // Attaches by hand after inflation; true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // All views are resolved only after the tree exists, and always through bind, so both paths
    // share the same checks.
    return bind(root);
  }

  /**
   * Checks an existing tree for all required ids and wraps it; this works for any ConstraintLayout
   * root containing these ids, not only one made by inflate.
   */
  @NonNull
  public static ItemStrokeRecycleBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the failed one.
    int id;
    // A labeled block: breaks skip to the error code below, while success returns from inside.
    missingId: {
      // Group is checked first; with it and, say, item_swim_stroke_value both absent, the
      // exception names group because the sequence stops at the first gap.
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.item_stroke;
      HealthTextView itemStroke = ViewBindings.findChildViewById(rootView, id);
      if (itemStroke == null) {
        break missingId;
      }

      id = R.id.item_swim_avg_pace;
      LinearLayout itemSwimAvgPace = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimAvgPace == null) {
        break missingId;
      }

      id = R.id.item_swim_avg_pace_title;
      HealthTextView itemSwimAvgPaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimAvgPaceTitle == null) {
        break missingId;
      }

      id = R.id.item_swim_avg_pace_value;
      HealthTextView itemSwimAvgPaceValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimAvgPaceValue == null) {
        break missingId;
      }

      id = R.id.item_swim_distance;
      LinearLayout itemSwimDistance = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimDistance == null) {
        break missingId;
      }

      id = R.id.item_swim_distance_title;
      HealthTextView itemSwimDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimDistanceTitle == null) {
        break missingId;
      }

      id = R.id.item_swim_distance_value;
      HealthTextView itemSwimDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimDistanceValue == null) {
        break missingId;
      }

      id = R.id.item_swim_number_of_water_slide;
      LinearLayout itemSwimNumberOfWaterSlide = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimNumberOfWaterSlide == null) {
        break missingId;
      }

      id = R.id.item_swim_number_of_water_slide_title;
      HealthTextView itemSwimNumberOfWaterSlideTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimNumberOfWaterSlideTitle == null) {
        break missingId;
      }

      id = R.id.item_swim_number_of_water_slide_value;
      HealthTextView itemSwimNumberOfWaterSlideValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimNumberOfWaterSlideValue == null) {
        break missingId;
      }

      id = R.id.item_swim_reset_time;
      LinearLayout itemSwimResetTime = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimResetTime == null) {
        break missingId;
      }

      id = R.id.item_swim_reset_time_title;
      HealthTextView itemSwimResetTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimResetTimeTitle == null) {
        break missingId;
      }

      id = R.id.item_swim_reset_time_value;
      HealthTextView itemSwimResetTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimResetTimeValue == null) {
        break missingId;
      }

      id = R.id.item_swim_sport_time;
      LinearLayout itemSwimSportTime = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimSportTime == null) {
        break missingId;
      }

      id = R.id.item_swim_sport_time_title;
      HealthTextView itemSwimSportTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimSportTimeTitle == null) {
        break missingId;
      }

      id = R.id.item_swim_sport_time_value;
      HealthTextView itemSwimSportTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimSportTimeValue == null) {
        break missingId;
      }

      id = R.id.item_swim_stroke;
      LinearLayout itemSwimStroke = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimStroke == null) {
        break missingId;
      }

      id = R.id.item_swim_stroke_title;
      HealthTextView itemSwimStrokeTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimStrokeTitle == null) {
        break missingId;
      }

      id = R.id.item_swim_stroke_value;
      HealthTextView itemSwimStrokeValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimStrokeValue == null) {
        break missingId;
      }

      id = R.id.item_swim_swolf;
      LinearLayout itemSwimSwolf = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimSwolf == null) {
        break missingId;
      }

      id = R.id.item_swim_swolf_title;
      HealthTextView itemSwimSwolfTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimSwolfTitle == null) {
        break missingId;
      }

      id = R.id.item_swim_swolf_value;
      HealthTextView itemSwimSwolfValue = ViewBindings.findChildViewById(rootView, id);
      if (itemSwimSwolfValue == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException for a
      // non-ConstraintLayout root, a different exception from the missing-view case.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // A second cast of the same root fills rootView, making rootView and rootLayout one
      // instance.
      return new ItemStrokeRecycleBinding((ConstraintLayout) rootView, group, itemStroke,
          itemSwimAvgPace, itemSwimAvgPaceTitle, itemSwimAvgPaceValue, itemSwimDistance,
          itemSwimDistanceTitle, itemSwimDistanceValue, itemSwimNumberOfWaterSlide,
          itemSwimNumberOfWaterSlideTitle, itemSwimNumberOfWaterSlideValue, itemSwimResetTime,
          itemSwimResetTimeTitle, itemSwimResetTimeValue, itemSwimSportTime, itemSwimSportTimeTitle,
          itemSwimSportTimeValue, itemSwimStroke, itemSwimStrokeTitle, itemSwimStrokeValue,
          itemSwimSwolf, itemSwimSwolfTitle, itemSwimSwolfValue, rootLayout);
    }
    // Resolves the numeric id to a readable name such as package:id/item_swim_swolf_title for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException carrying the resource name instead of returning a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
