/*
 * Turns the weight-entry layout into one object whose final fields point at its scroll root and
 * nine child views, so callers reach each view without repeated lookups. Both inflate overloads
 * end in bind. bind looks up every child id in a fixed order and builds the instance only if all
 * nine are found. A missing view stops the lookups at once and surfaces as an exception naming
 * that resource, so a layout edit that drops or renames an id fails when the screen is bound
 * rather than later.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torviria.widget.listitem.VListContent;
import com.vivo.health.physical.R;

/**
 * View binding for activity_weight_add: the weight and body fat rate fields and the date and time of
 * the weighing.
 */
public final class ActivityWeightAddBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final EditText weightValue;

  @NonNull
  public final EditText bfrValue;

  @NonNull
  public final VListContent measureDate;

  @NonNull
  public final VListContent measureTime;

  @NonNull
  public final VListContent weightResult;

  @NonNull
  public final TextView weightUnit;

  @NonNull
  public final VListContent weightBfr;

  @NonNull
  public final TextView bfrUnit;

  /**
   * Private, so an instance can only come from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityWeightAddBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout llContent, @NonNull EditText weightValue, @NonNull EditText bfrValue, @NonNull VListContent measureDate, @NonNull VListContent measureTime, @NonNull VListContent weightResult, @NonNull TextView weightUnit, @NonNull VListContent weightBfr, @NonNull TextView bfrUnit) {
    this.weightResult = weightResult;
    this.weightUnit = weightUnit;
    this.weightBfr = weightBfr;
    this.bfrUnit = bfrUnit;
    this.rootView = rootView;
    this.llContent = llContent;
    this.weightValue = weightValue;
    this.bfrValue = bfrValue;
    this.measureDate = measureDate;
    this.measureTime = measureTime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding the view by hand keeps the return value
    // the inflated root; with attach true, LayoutInflater would return the parent instead. A given
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_weight_add, parent, false);
    // When attachToParent is true, parent must be non-null or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightAddBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way. Each id is stored before its search, so after a break
    // it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.llContent;
      // findChildViewById searches only the descendants of rootView, not rootView itself, and
      // returns null when rootView is not a ViewGroup.
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.weightValue;
      EditText weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      id = R.id.bfrValue;
      EditText bfrValue = ViewBindings.findChildViewById(rootView, id);
      if (bfrValue == null) {
        break missingId;
      }

      id = R.id.measureDate;
      VListContent measureDate = ViewBindings.findChildViewById(rootView, id);
      if (measureDate == null) {
        break missingId;
      }

      id = R.id.measureTime;
      VListContent measureTime = ViewBindings.findChildViewById(rootView, id);
      if (measureTime == null) {
        break missingId;
      }

      id = R.id.weightResult;
      VListContent weightResult = ViewBindings.findChildViewById(rootView, id);
      if (weightResult == null) {
        break missingId;
      }

      id = R.id.weightUnit;
      TextView weightUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightUnit == null) {
        break missingId;
      }

      id = R.id.weightBfr;
      VListContent weightBfr = ViewBindings.findChildViewById(rootView, id);
      if (weightBfr == null) {
        break missingId;
      }

      id = R.id.bfrUnit;
      TextView bfrUnit = ViewBindings.findChildViewById(rootView, id);
      if (bfrUnit == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A root that is not a NestedScrollView fails
      // here with ClassCastException, not with the missing-id message.
      return new ActivityWeightAddBinding((NestedScrollView) rootView, llContent, weightValue, bfrValue, measureDate, measureTime, weightResult, weightUnit, weightBfr, bfrUnit);
    }
    // Reached only by a break. getResourceName turns the numeric id into its qualified name in the
    // form package:id/name, so a missing weightUnit is reported as its id/weightUnit entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
