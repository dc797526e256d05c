/*
 * Binds the sporting lock screen layout, giving typed final fields for its views once bind has
 * found each one by id under the inflated root. Three children are wrapped in nested
 * WidgetNewVerticalTitleValueSportingBinding objects by calling that class's bind on the found
 * view, so those sections are reached through the nested bindings. The ViewStub is stored as
 * found, and nothing here inflates it. Lookups run in a fixed order and stop at the first missing
 * id, which is then reported in a NullPointerException.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.customtextview.VIVODigitsRegularTextView;
import com.vivo.health.sport.R;

public final class ActivityNewSportingLockScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding over the calories section; its inner views are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final WidgetNewVerticalTitleValueSportingBinding caloriesRootView;

  @NonNull
  public final WidgetNewVerticalTitleValueSportingBinding durationRootView;

  /**
   * Held as the stub itself. Once a ViewStub is inflated it is removed from the hierarchy, so this
   * reference then no longer points at displayed content.
   */
  @NonNull
  public final ViewStub gpsRootView;

  @NonNull
  public final ImageView ivSportLocked;

  @NonNull
  public final ProgressBar pbSportLocked;

  /**
   * The same object as rootView, because bind casts the root view and passes it for both fields.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final WidgetNewVerticalTitleValueSportingBinding speedRootView;

  @NonNull
  public final VIVODigitsRegularTextView tvDistance;

  @NonNull
  public final TextView tvDistanceUnit;

  @NonNull
  public final TextView tvGpsTips;

  @NonNull
  public final TextView tvKM;

  @NonNull
  public final TextView tvSpeedErrorTips;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView tvTipsUnlock;

  /**
   * The viewLine, viewMargin and viewTop fields are plain Views with no content set here. They are
   * bound only because the layout declares their ids.
   */
  @NonNull
  public final View viewLineBtm;

  @NonNull
  public final View viewLineCenter;

  @NonNull
  public final View viewLineLeft;

  @NonNull
  public final View viewLineOne;

  @NonNull
  public final View viewLineRight;

  @NonNull
  public final View viewLineTwo;

  @NonNull
  public final View viewMarginOne;

  @NonNull
  public final View viewMarginTwo;

  @NonNull
  public final View viewTop;

  @NonNull
  public final TextView vsSportType;

  /**
   * Arguments arrive in the order bind resolves them, with the three section arguments already
   * wrapped as nested bindings.
   */
  public ActivityNewSportingLockScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetNewVerticalTitleValueSportingBinding caloriesRootView,
      @NonNull WidgetNewVerticalTitleValueSportingBinding durationRootView,
      @NonNull ViewStub gpsRootView, @NonNull ImageView ivSportLocked,
      @NonNull ProgressBar pbSportLocked, @NonNull ConstraintLayout root,
      @NonNull WidgetNewVerticalTitleValueSportingBinding speedRootView,
      @NonNull VIVODigitsRegularTextView tvDistance, @NonNull TextView tvDistanceUnit,
      @NonNull TextView tvGpsTips, @NonNull TextView tvKM, @NonNull TextView tvSpeedErrorTips,
      @NonNull TextView tvTarget, @NonNull TextView tvTipsUnlock, @NonNull View viewLineBtm,
      @NonNull View viewLineCenter, @NonNull View viewLineLeft, @NonNull View viewLineOne,
      @NonNull View viewLineRight, @NonNull View viewLineTwo, @NonNull View viewMarginOne,
      @NonNull View viewMarginTwo, @NonNull View viewTop, @NonNull TextView vsSportType) {
    this.rootView = rootView;
    this.caloriesRootView = caloriesRootView;
    this.durationRootView = durationRootView;
    this.gpsRootView = gpsRootView;
    this.ivSportLocked = ivSportLocked;
    this.pbSportLocked = pbSportLocked;
    this.root = root;
    this.speedRootView = speedRootView;
    this.tvDistance = tvDistance;
    this.tvDistanceUnit = tvDistanceUnit;
    this.tvGpsTips = tvGpsTips;
    this.tvKM = tvKM;
    this.tvSpeedErrorTips = tvSpeedErrorTips;
    this.tvTarget = tvTarget;
    this.tvTipsUnlock = tvTipsUnlock;
    this.viewLineBtm = viewLineBtm;
    this.viewLineCenter = viewLineCenter;
    this.viewLineLeft = viewLineLeft;
    this.viewLineOne = viewLineOne;
    this.viewLineRight = viewLineRight;
    this.viewLineTwo = viewLineTwo;
    this.viewMarginOne = viewMarginOne;
    this.viewMarginTwo = viewMarginTwo;
    this.viewTop = viewTop;
    this.vsSportType = vsSportType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout as the root field.
    return rootView;
  }

  @NonNull
  public static ActivityNewSportingLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSportingLockScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added to the parent only when asked, so the parent must be non-null
    // whenever attachToParent is true. bind then runs on the new view, not on the parent.
    View root = inflater.inflate(R.layout.activity_new_sporting_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSportingLockScreenBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error after the block can name it.
    int id;
    missingId: {
      id = R.id.caloriesRootView;
      View caloriesRootView = ViewBindings.findChildViewById(rootView, id);
      if (caloriesRootView == null) {
        break missingId;
      }
      // The nested bind receives only the found view and resolves that section's inner views
      // itself; this method only checks that the section's id exists.
      WidgetNewVerticalTitleValueSportingBinding caloriesRootView_ = WidgetNewVerticalTitleValueSportingBinding.bind(caloriesRootView);

      id = R.id.durationRootView;
      View durationRootView = ViewBindings.findChildViewById(rootView, id);
      if (durationRootView == null) {
        break missingId;
      }
      WidgetNewVerticalTitleValueSportingBinding durationRootView_ = WidgetNewVerticalTitleValueSportingBinding.bind(durationRootView);

      // bind expects the stub itself, so it has to run before the stub is inflated.
      id = R.id.gpsRootView;
      ViewStub gpsRootView = ViewBindings.findChildViewById(rootView, id);
      if (gpsRootView == null) {
        break missingId;
      }

      id = R.id.ivSportLocked;
      ImageView ivSportLocked = ViewBindings.findChildViewById(rootView, id);
      if (ivSportLocked == null) {
        break missingId;
      }

      id = R.id.pbSportLocked;
      ProgressBar pbSportLocked = ViewBindings.findChildViewById(rootView, id);
      if (pbSportLocked == null) {
        break missingId;
      }

      // root needs no lookup: it reuses rootView, cast here and again at the return.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.speedRootView;
      View speedRootView = ViewBindings.findChildViewById(rootView, id);
      if (speedRootView == null) {
        break missingId;
      }
      WidgetNewVerticalTitleValueSportingBinding speedRootView_ = WidgetNewVerticalTitleValueSportingBinding.bind(speedRootView);

      // Resource ids mix camelCase and snake_case (tvDistance versus tv_distance_unit), and field
      // names do not always match them. Check R.id when renaming a view in the layout.
      id = R.id.tvDistance;
      VIVODigitsRegularTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_unit;
      TextView tvDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceUnit == null) {
        break missingId;
      }

      id = R.id.tvGpsTips;
      TextView tvGpsTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsTips == null) {
        break missingId;
      }

      id = R.id.tvKM;
      TextView tvKM = ViewBindings.findChildViewById(rootView, id);
      if (tvKM == null) {
        break missingId;
      }

      id = R.id.tvSpeedErrorTips;
      TextView tvSpeedErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_target;
      TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
      if (tvTarget == null) {
        break missingId;
      }

      id = R.id.tvTipsUnlock;
      TextView tvTipsUnlock = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsUnlock == null) {
        break missingId;
      }

      // The remaining lookups are separator and spacer views. Each is still required, so removing
      // one from the layout makes bind throw.
      id = R.id.view_line_btm;
      View viewLineBtm = ViewBindings.findChildViewById(rootView, id);
      if (viewLineBtm == null) {
        break missingId;
      }

      id = R.id.view_line_center;
      View viewLineCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewLineCenter == null) {
        break missingId;
      }

      id = R.id.view_line_left;
      View viewLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLineLeft == null) {
        break missingId;
      }

      id = R.id.view_line_one;
      View viewLineOne = ViewBindings.findChildViewById(rootView, id);
      if (viewLineOne == null) {
        break missingId;
      }

      id = R.id.view_line_right;
      View viewLineRight = ViewBindings.findChildViewById(rootView, id);
      if (viewLineRight == null) {
        break missingId;
      }

      id = R.id.view_line_two;
      View viewLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewLineTwo == null) {
        break missingId;
      }

      id = R.id.view_margin_one;
      View viewMarginOne = ViewBindings.findChildViewById(rootView, id);
      if (viewMarginOne == null) {
        break missingId;
      }

      id = R.id.view_margin_two;
      View viewMarginTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewMarginTwo == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.vsSportType;
      TextView vsSportType = ViewBindings.findChildViewById(rootView, id);
      if (vsSportType == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The compiler cannot catch two
      // swapped Views or two swapped TextViews, since their types match.
      return new ActivityNewSportingLockScreenBinding((ConstraintLayout) rootView,
          caloriesRootView_, durationRootView_, gpsRootView, ivSportLocked, pbSportLocked,
          root, speedRootView_, tvDistance, tvDistanceUnit, tvGpsTips, tvKM, tvSpeedErrorTips,
          tvTarget, tvTipsUnlock, viewLineBtm, viewLineCenter, viewLineLeft, viewLineOne,
          viewLineRight, viewLineTwo, viewMarginOne, viewMarginTwo, viewTop, vsSportType);
    }
    // For example, if speedRootView is absent, the two section bindings made before it are
    // discarded, and the message names the speedRootView resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
