/*
 * Holds typed references to the views of the layout recycle_complex_sport_record: a LinearLayout
 * root and twelve child views found by id. Callers get an instance either from one of the two
 * inflate methods, which create the view tree, or from bind, when the tree already exists. Both
 * paths end in bind, which looks up each child in turn. If a child is missing, bind throws a
 * NullPointerException naming the first id it could not find; otherwise it passes every view to
 * the constructor, which stores them in final fields that never change afterwards.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

/**
 * Instances normally come from bind; the public constructor only assigns its arguments and checks
 * none of them, so direct callers must pass real, non-null views themselves.
 */
public final class RecycleComplexSportRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthImageView ivSportRecordItemCover;

  @NonNull
  public final ImageView ivToDetail;

  @NonNull
  public final ConstraintLayout layoutSportRecordInfo;

  @NonNull
  public final FrameLayout llSportRecordNameInfo;

  @NonNull
  public final HealthTextView tvCribErrorTips;

  @NonNull
  public final HealthTextView tvSportRecordFubField;

  /**
   * Typed as ImageView despite its prefix, so it takes images, not text; the type matches the view
   * bound under the id tvSportRecordItemFrom.
   */
  @NonNull
  public final ImageView tvSportRecordItemFrom;

  @NonNull
  public final HealthTextView tvSportRecordMainField;

  @NonNull
  public final HealthTextView tvSportRecordMainFieldUnit;

  @NonNull
  public final HealthTextView tvSportRecordName;

  @NonNull
  public final HealthTextView tvSportRecordSubField1;

  @NonNull
  public final HealthTextView tvSportRecordTime;

  public RecycleComplexSportRecordBinding(@NonNull LinearLayout rootView,
      @NonNull HealthImageView ivSportRecordItemCover, @NonNull ImageView ivToDetail,
      @NonNull ConstraintLayout layoutSportRecordInfo, @NonNull FrameLayout llSportRecordNameInfo,
      @NonNull HealthTextView tvCribErrorTips, @NonNull HealthTextView tvSportRecordFubField,
      @NonNull ImageView tvSportRecordItemFrom, @NonNull HealthTextView tvSportRecordMainField,
      @NonNull HealthTextView tvSportRecordMainFieldUnit,
      @NonNull HealthTextView tvSportRecordName, @NonNull HealthTextView tvSportRecordSubField1,
      @NonNull HealthTextView tvSportRecordTime) {
    this.rootView = rootView;
    this.ivSportRecordItemCover = ivSportRecordItemCover;
    this.ivToDetail = ivToDetail;
    this.layoutSportRecordInfo = layoutSportRecordInfo;
    this.llSportRecordNameInfo = llSportRecordNameInfo;
    this.tvCribErrorTips = tvCribErrorTips;
    this.tvSportRecordFubField = tvSportRecordFubField;
    this.tvSportRecordItemFrom = tvSportRecordItemFrom;
    this.tvSportRecordMainField = tvSportRecordMainField;
    this.tvSportRecordMainFieldUnit = tvSportRecordMainFieldUnit;
    this.tvSportRecordName = tvSportRecordName;
    this.tvSportRecordSubField1 = tvSportRecordSubField1;
    this.tvSportRecordTime = tvSportRecordTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static RecycleComplexSportRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflater has no parent to build layout
    // parameters for the root from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleComplexSportRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself: parent only supplies layout parameters, and the root is
    // added by hand below. Passing attachToParent as true therefore needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.recycle_complex_sport_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share the same lookups and failure behaviour by ending here.
    return bind(root);
  }

  @NonNull
  public static RecycleComplexSportRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding exactly the absent
    // view's id. The lookups run in field order and stop at the first gap, so later views are
    // never checked once one fails.
    missingId: {
      id = R.id.ivSportRecordItemCover;
      // ViewBindings.findChildViewById yields null when no view under rootView carries the id,
      // which is what each null check below relies on.
      HealthImageView ivSportRecordItemCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSportRecordItemCover == null) {
        break missingId;
      }

      id = R.id.ivToDetail;
      ImageView ivToDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivToDetail == null) {
        break missingId;
      }

      id = R.id.layoutSportRecordInfo;
      ConstraintLayout layoutSportRecordInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSportRecordInfo == null) {
        break missingId;
      }

      id = R.id.llSportRecordNameInfo;
      FrameLayout llSportRecordNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSportRecordNameInfo == null) {
        break missingId;
      }

      id = R.id.tvCribErrorTips;
      HealthTextView tvCribErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCribErrorTips == null) {
        break missingId;
      }

      id = R.id.tvSportRecordFubField;
      HealthTextView tvSportRecordFubField = ViewBindings.findChildViewById(rootView, id);
      if (tvSportRecordFubField == null) {
        break missingId;
      }

      id = R.id.tvSportRecordItemFrom;
      ImageView tvSportRecordItemFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvSportRecordItemFrom == null) {
        break missingId;
      }

      id = R.id.tvSportRecordMainField;
      HealthTextView tvSportRecordMainField = ViewBindings.findChildViewById(rootView, id);
      if (tvSportRecordMainField == null) {
        break missingId;
      }

      id = R.id.tvSportRecordMainFieldUnit;
      HealthTextView tvSportRecordMainFieldUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSportRecordMainFieldUnit == null) {
        break missingId;
      }

      id = R.id.tvSportRecordName;
      HealthTextView tvSportRecordName = ViewBindings.findChildViewById(rootView, id);
      if (tvSportRecordName == null) {
        break missingId;
      }

      id = R.id.tvSportRecordSubField1;
      HealthTextView tvSportRecordSubField1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSportRecordSubField1 == null) {
        break missingId;
      }

      id = R.id.tvSportRecordTime;
      HealthTextView tvSportRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSportRecordTime == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast throws ClassCastException, not the
      // missing-id exception, if rootView is not a LinearLayout.
      return new RecycleComplexSportRecordBinding((LinearLayout) rootView,
          ivSportRecordItemCover, ivToDetail, layoutSportRecordInfo, llSportRecordNameInfo,
          tvCribErrorTips, tvSportRecordFubField, tvSportRecordItemFrom, tvSportRecordMainField,
          tvSportRecordMainFieldUnit, tvSportRecordName, tvSportRecordSubField1, tvSportRecordTime);
    }
    // Turns the int id into its resource name for the message. For example, if only ivToDetail is
    // absent, the first check passes, the second breaks with id set to R.id.ivToDetail, and the
    // message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
