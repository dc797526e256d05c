/*
 * Binds the views of the item_detail_stroke_recycle layout to typed fields so callers can reach
 * them without repeated id lookups. Both inflate overloads inflate the layout and hand the root to
 * bind. bind looks up every required child by id in a fixed order, casts the root to
 * ConstraintLayout and passes all references to the constructor. The resulting object holds only
 * final references, so it reflects the one view tree it was bound to and is never rebound. If any
 * looked-up child is absent, bind throws instead of returning a partial binding.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthTextView;

/**
 * Instances are immutable holders: every field is public, final and assigned once in the
 * constructor, so each inflated or bound view tree needs its own binding.
 */
public final class ItemDetailStrokeRecycleBinding implements ViewBinding {
  /**
   * The bound root; it is the same object as rootLayout, and getRoot returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The four guidelines are ConstraintLayout positioning helpers taken from the same tree; bind
   * requires each of them even though they draw nothing.
   */
  @NonNull
  public final Guideline guidelineAvgPace;

  @NonNull
  public final Guideline guidelineDistance;

  @NonNull
  public final Guideline guidelineStroke;

  @NonNull
  public final Guideline guidelineSwolf;

  /**
   * Standalone text view for id item_stroke, separate from the itemSwimStroke row and its title
   * and value views.
   */
  @NonNull
  public final HealthTextView itemStroke;

  /**
   * Each metric appears as three fields, a LinearLayout row plus its Title and Value text views.
   * All seven rows (AvgPace, Distance, NumberOfWaterSlide, ResetTime, SportTime, Stroke, Swolf)
   * follow this pattern, and bind requires all of them.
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
   * Alias of rootView: bind casts the same root view and passes it for both parameters, so a
   * change made through one is a change to the other.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Only stores the references, without checking them; the non-null guarantee comes from bind, so
   * code calling this constructor directly must itself supply views from one consistent tree.
   */
  public ItemDetailStrokeRecycleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineAvgPace, @NonNull Guideline guidelineDistance,
      @NonNull Guideline guidelineStroke, @NonNull Guideline guidelineSwolf,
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
    this.guidelineAvgPace = guidelineAvgPace;
    this.guidelineDistance = guidelineDistance;
    this.guidelineStroke = guidelineStroke;
    this.guidelineSwolf = guidelineSwolf;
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
   * Convenience overload that inflates with no parent and no attachment, so the root receives no
   * LayoutParams from a container until the caller adds it somewhere.
   */
  @NonNull
  public static ItemDetailStrokeRecycleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailStrokeRecycleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies LayoutParams, and inflate
    // therefore returns the inflated root itself rather than the parent, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.item_detail_stroke_recycle, parent, false);
    // Attaching is done by hand afterward; a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, but the lookups search only the inflated root's own
    // subtree, so the parent's other children never match.
    return bind(root);
  }

  /**
   * Use this when the tree was inflated elsewhere; rootView must be a ConstraintLayout holding
   * every required id among its descendants.
   */
  @NonNull
  public static ItemDetailStrokeRecycleBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed and the error path can name it.
    int id;
    // Every failed check breaks out of this block; the only normal exit is the return at its end,
    // so falling past the block always means a view was absent.
    missingId: {
      // Lookups run in a fixed order and stop at the first absence, so when several ids are
      // missing only the earliest in this sequence is reported. id is set before each search so it
      // is current when the break fires.
      id = R.id.guideline_avg_pace;
      Guideline guidelineAvgPace = ViewBindings.findChildViewById(rootView, id);
      if (guidelineAvgPace == null) {
        break missingId;
      }

      id = R.id.guideline_distance;
      Guideline guidelineDistance = ViewBindings.findChildViewById(rootView, id);
      if (guidelineDistance == null) {
        break missingId;
      }

      id = R.id.guideline_stroke;
      Guideline guidelineStroke = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStroke == null) {
        break missingId;
      }

      id = R.id.guideline_swolf;
      Guideline guidelineSwolf = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSwolf == null) {
        break missingId;
      }

      // item_stroke is resolved between the guidelines and the rows; moving this block changes
      // which id is named when several are missing.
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

      // No lookup is needed for rootLayout because it is the root itself. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, and that happens only after
      // every child lookup has succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The root is cast again for the rootView parameter, so both fields end up referring to the
      // same instance.
      return new ItemDetailStrokeRecycleBinding((ConstraintLayout) rootView, guidelineAvgPace,
          guidelineDistance, guidelineStroke, guidelineSwolf, itemStroke, itemSwimAvgPace,
          itemSwimAvgPaceTitle, itemSwimAvgPaceValue, itemSwimDistance, itemSwimDistanceTitle,
          itemSwimDistanceValue, itemSwimNumberOfWaterSlide, itemSwimNumberOfWaterSlideTitle,
          itemSwimNumberOfWaterSlideValue, itemSwimResetTime, itemSwimResetTimeTitle,
          itemSwimResetTimeValue, itemSwimSportTime, itemSwimSportTimeTitle, itemSwimSportTimeValue,
          itemSwimStroke, itemSwimStrokeTitle, itemSwimStrokeValue, itemSwimSwolf, itemSwimSwolfTitle,
          itemSwimSwolfValue, rootLayout);
    }
    // Turns the failing numeric id into its full resource name; for example, a missing
    // item_swim_distance_title yields a name of the form package:id/item_swim_distance_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, so callers catching other exception types
    // will not intercept a layout lacking a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
