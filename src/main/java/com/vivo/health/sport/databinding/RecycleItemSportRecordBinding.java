/*
 * Holds typed references to the views of the layout recycle_item_sport_record. The root is a
 * HealthFrameLayout, and it is exposed twice, as rootView and as frame. The layout carries the
 * same twelve ids as the complex record layout, plus eight more views: a repeat tip row, a
 * RecyclerView list, a retract row and a bottom line. The inflate methods build the tree and hand
 * it to bind; bind can also be called directly on an existing tree. bind casts the root, looks up
 * twenty children by id in order, and either constructs the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthFrameLayout;

public final class RecycleItemSportRecordBinding implements ViewBinding {
  @NonNull
  public final HealthFrameLayout rootView;

  @NonNull
  public final HealthFrameLayout frame;

  @NonNull
  public final ImageView ivRepeatArrow;

  @NonNull
  public final HealthImageView ivSportRecordItemCover;

  @NonNull
  public final ImageView ivToDetail;

  @NonNull
  public final LinearLayout layoutRepeatTip;

  @NonNull
  public final ConstraintLayout layoutSportRecordInfo;

  @NonNull
  public final HealthLineView lineBottom;

  @NonNull
  public final LinearLayout llRepeatRoot;

  @NonNull
  public final LinearLayout llRetract;

  @NonNull
  public final FrameLayout llSportRecordNameInfo;

  /**
   * Only the RecyclerView itself is bound here; nothing in this class sets its adapter or layout
   * manager, so callers must supply both before it can show rows.
   */
  @NonNull
  public final RecyclerView rvRepeatList;

  @NonNull
  public final HealthTextView tvCribErrorTips;

  @NonNull
  public final TextView tvRepeatChoiceOrView;

  @NonNull
  public final TextView tvRepeatRecordTipContent;

  @NonNull
  public final HealthTextView tvSportRecordFubField;

  /**
   * Typed as ImageView despite its prefix; it holds the view found under the id
   * tvSportRecordItemFrom and cannot take text.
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

  /**
   * rootView and frame are separate parameters. bind passes the same view for both, but a direct
   * caller that passes two different views breaks the rule that they are one object.
   */
  public RecycleItemSportRecordBinding(@NonNull HealthFrameLayout rootView,
      @NonNull HealthFrameLayout frame, @NonNull ImageView ivRepeatArrow,
      @NonNull HealthImageView ivSportRecordItemCover, @NonNull ImageView ivToDetail,
      @NonNull LinearLayout layoutRepeatTip, @NonNull ConstraintLayout layoutSportRecordInfo,
      @NonNull HealthLineView lineBottom, @NonNull LinearLayout llRepeatRoot,
      @NonNull LinearLayout llRetract, @NonNull FrameLayout llSportRecordNameInfo,
      @NonNull RecyclerView rvRepeatList, @NonNull HealthTextView tvCribErrorTips,
      @NonNull TextView tvRepeatChoiceOrView, @NonNull TextView tvRepeatRecordTipContent,
      @NonNull HealthTextView tvSportRecordFubField, @NonNull ImageView tvSportRecordItemFrom,
      @NonNull HealthTextView tvSportRecordMainField,
      @NonNull HealthTextView tvSportRecordMainFieldUnit,
      @NonNull HealthTextView tvSportRecordName, @NonNull HealthTextView tvSportRecordSubField1,
      @NonNull HealthTextView tvSportRecordTime) {
    this.rootView = rootView;
    this.frame = frame;
    this.ivRepeatArrow = ivRepeatArrow;
    this.ivSportRecordItemCover = ivSportRecordItemCover;
    this.ivToDetail = ivToDetail;
    this.layoutRepeatTip = layoutRepeatTip;
    this.layoutSportRecordInfo = layoutSportRecordInfo;
    this.lineBottom = lineBottom;
    this.llRepeatRoot = llRepeatRoot;
    this.llRetract = llRetract;
    this.llSportRecordNameInfo = llSportRecordNameInfo;
    this.rvRepeatList = rvRepeatList;
    this.tvCribErrorTips = tvCribErrorTips;
    this.tvRepeatChoiceOrView = tvRepeatChoiceOrView;
    this.tvRepeatRecordTipContent = tvRepeatRecordTipContent;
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
  public HealthFrameLayout getRoot() {
    // Narrows the return type to HealthFrameLayout, so callers can use that class's own methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static RecycleItemSportRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means nothing is attached, and the root's XML layout parameters get no parent to
    // be built against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleItemSportRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent is used only for layout parameters.
    // When attachToParent is true, the root is added below, and parent must then be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.recycle_item_sport_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Ending in bind gives inflated and existing trees the same checks and the same exception.
    return bind(root);
  }

  @NonNull
  public static RecycleItemSportRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The root stands in for frame, so this cast runs before any lookup. A root that is not a
      // HealthFrameLayout throws ClassCastException at once, before any missing-id check.
      HealthFrameLayout frame = (HealthFrameLayout) rootView;

      id = R.id.ivRepeatArrow;
      // findChildViewById returns null when no view under rootView has the id. The null checks
      // rely on that, and id was set first so the message can name it.
      ImageView ivRepeatArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRepeatArrow == null) {
        break missingId;
      }

      id = R.id.ivSportRecordItemCover;
      HealthImageView ivSportRecordItemCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSportRecordItemCover == null) {
        break missingId;
      }

      id = R.id.ivToDetail;
      ImageView ivToDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivToDetail == null) {
        break missingId;
      }

      id = R.id.layoutRepeatTip;
      LinearLayout layoutRepeatTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeatTip == null) {
        break missingId;
      }

      id = R.id.layoutSportRecordInfo;
      ConstraintLayout layoutSportRecordInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSportRecordInfo == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      HealthLineView lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.llRepeatRoot;
      LinearLayout llRepeatRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRepeatRoot == null) {
        break missingId;
      }

      id = R.id.llRetract;
      LinearLayout llRetract = ViewBindings.findChildViewById(rootView, id);
      if (llRetract == null) {
        break missingId;
      }

      id = R.id.llSportRecordNameInfo;
      FrameLayout llSportRecordNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (llSportRecordNameInfo == null) {
        break missingId;
      }

      id = R.id.rvRepeatList;
      RecyclerView rvRepeatList = ViewBindings.findChildViewById(rootView, id);
      if (rvRepeatList == null) {
        break missingId;
      }

      id = R.id.tvCribErrorTips;
      HealthTextView tvCribErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCribErrorTips == null) {
        break missingId;
      }

      id = R.id.tvRepeatChoiceOrView;
      TextView tvRepeatChoiceOrView = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatChoiceOrView == null) {
        break missingId;
      }

      id = R.id.tvRepeatRecordTipContent;
      TextView tvRepeatRecordTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatRecordTipContent == null) {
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

      // Reached only after all twenty lookups find a view. rootView is cast again here and passed
      // twice: once as the root and once as frame, which was taken from the same object.
      return new RecycleItemSportRecordBinding((HealthFrameLayout) rootView, frame, ivRepeatArrow,
          ivSportRecordItemCover, ivToDetail, layoutRepeatTip, layoutSportRecordInfo, lineBottom,
          llRepeatRoot, llRetract, llSportRecordNameInfo, rvRepeatList, tvCribErrorTips,
          tvRepeatChoiceOrView, tvRepeatRecordTipContent, tvSportRecordFubField,
          tvSportRecordItemFrom, tvSportRecordMainField, tvSportRecordMainFieldUnit,
          tvSportRecordName, tvSportRecordSubField1, tvSportRecordTime);
    }
    // The message names the first absent view only. For example, if every view is present except
    // rvRepeatList, nine checks pass, the tenth breaks with id holding R.id.rvRepeatList, and
    // getResourceName turns that into the text shown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
