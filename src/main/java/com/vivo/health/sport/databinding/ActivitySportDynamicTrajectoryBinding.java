/*
 * Binds the views of the activity_sport_dynamic_trajectory layout to typed final fields, so
 * callers can reach them without their own id lookups. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up each required id in a fixed order, stops at the
 * first one not found and throws, naming that id's resource. Only when every lookup succeeds does
 * it call the constructor. getRoot hands out the outermost ConstraintLayout, and bind stores that
 * same object in both rootView and root.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.torviria.widget.sheet.VBottomSheet;
import com.vivo.health.sport.R;
import com.vivo.health.v2.result.SportBezierCurveView;
import com.vivo.health.widget.DevicesImage;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTextView;

/**
 * One instance covers one bound view tree; its fields are final, so a freshly inflated tree needs
 * a new binding from inflate or bind.
 */
public final class ActivitySportDynamicTrajectoryBinding implements ViewBinding {
  /**
   * The value getRoot returns; bind passes this same object to root as well.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field maps to the layout id spelled as its name in snake_case (back_button here), except
   * mapView, root and the two sportTypeLine fields.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final SportBezierCurveView bezierCurve;

  @NonNull
  public final ImageView bottomGradientBg;

  @NonNull
  public final VBottomSheet bottomSheet;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TextView curveTypeTv;

  @NonNull
  public final ImageView darkShadow;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView distanceUnitMovingTv;

  @NonNull
  public final TextView distanceUnitTv;

  @NonNull
  public final TextView distanceValueMovingTv;

  @NonNull
  public final TextView distanceValueTv;

  @NonNull
  public final HealthLoadingView errorLoading;

  @NonNull
  public final TextView fromTypeTv;

  @NonNull
  public final ImageView icKcalIv;

  @NonNull
  public final ImageView icSpeedIv;

  @NonNull
  public final ImageView icTimeIv;

  @NonNull
  public final TextView kcalTv;

  @NonNull
  public final DevicesImage logoIv;

  /**
   * Found under the id mapView, which is written in camelCase unlike the other ids.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout movingInfoLayout;

  @NonNull
  public final ImageView musicButton;

  @NonNull
  public final ImageView playButton;

  /**
   * Not looked up by id: bind casts the tree root itself, so when built through bind this is the
   * same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final HealthButton saveShareButton;

  @NonNull
  public final FrameLayout shareLayout;

  @NonNull
  public final TextView speedTv;

  @NonNull
  public final ConstraintLayout sportInfoLayout;

  @NonNull
  public final HealthTextView sportTrainNameDynamic;

  @NonNull
  public final HealthTextView sportTrainNameMoving;

  @NonNull
  public final TextView sportTypeMovingTv;

  @NonNull
  public final TextView sportTypeTv;

  @NonNull
  public final ImageView styleButton;

  @NonNull
  public final ConstraintLayout subSportInfoLayout;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ImageView topGradientBg;

  @NonNull
  public final ImageView userHeadBgIv;

  @NonNull
  public final ImageView userHeadIv;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final TextView userNameTv;

  /**
   * Typed as plain View, so any view class under the id vsSportTypeLineDynamic is accepted; the id
   * name does not match the field name.
   */
  @NonNull
  public final View sportTypeLineDynamic;

  /**
   * Found under the id vsSportTypeLineMoving, not under a snake_case form of this field's name.
   */
  @NonNull
  public final View sportTypeLineMoving;

  public ActivitySportDynamicTrajectoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull SportBezierCurveView bezierCurve,
      @NonNull ImageView bottomGradientBg, @NonNull VBottomSheet bottomSheet,
      @NonNull ConstraintLayout buttonLayout, @NonNull TextView curveTypeTv,
      @NonNull ImageView darkShadow, @NonNull TextView dateTv,
      @NonNull TextView distanceUnitMovingTv, @NonNull TextView distanceUnitTv,
      @NonNull TextView distanceValueMovingTv, @NonNull TextView distanceValueTv,
      @NonNull HealthLoadingView errorLoading, @NonNull TextView fromTypeTv,
      @NonNull ImageView icKcalIv, @NonNull ImageView icSpeedIv, @NonNull ImageView icTimeIv,
      @NonNull TextView kcalTv, @NonNull DevicesImage logoIv, @NonNull MapView mapView,
      @NonNull ConstraintLayout movingInfoLayout, @NonNull ImageView musicButton,
      @NonNull ImageView playButton, @NonNull ConstraintLayout root,
      @NonNull HealthButton saveShareButton, @NonNull FrameLayout shareLayout,
      @NonNull TextView speedTv, @NonNull ConstraintLayout sportInfoLayout,
      @NonNull HealthTextView sportTrainNameDynamic, @NonNull HealthTextView sportTrainNameMoving,
      @NonNull TextView sportTypeMovingTv, @NonNull TextView sportTypeTv,
      @NonNull ImageView styleButton, @NonNull ConstraintLayout subSportInfoLayout,
      @NonNull TextView timeTv, @NonNull ImageView topGradientBg, @NonNull ImageView userHeadBgIv,
      @NonNull ImageView userHeadIv, @NonNull ConstraintLayout userInfoLayout,
      @NonNull TextView userNameTv, @NonNull View sportTypeLineDynamic,
      @NonNull View sportTypeLineMoving) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bezierCurve = bezierCurve;
    this.bottomGradientBg = bottomGradientBg;
    this.bottomSheet = bottomSheet;
    this.buttonLayout = buttonLayout;
    this.curveTypeTv = curveTypeTv;
    this.darkShadow = darkShadow;
    this.dateTv = dateTv;
    this.distanceUnitMovingTv = distanceUnitMovingTv;
    this.distanceUnitTv = distanceUnitTv;
    this.distanceValueMovingTv = distanceValueMovingTv;
    this.distanceValueTv = distanceValueTv;
    this.errorLoading = errorLoading;
    this.fromTypeTv = fromTypeTv;
    this.icKcalIv = icKcalIv;
    this.icSpeedIv = icSpeedIv;
    this.icTimeIv = icTimeIv;
    this.kcalTv = kcalTv;
    this.logoIv = logoIv;
    this.mapView = mapView;
    this.movingInfoLayout = movingInfoLayout;
    this.musicButton = musicButton;
    this.playButton = playButton;
    this.root = root;
    this.saveShareButton = saveShareButton;
    this.shareLayout = shareLayout;
    this.speedTv = speedTv;
    this.sportInfoLayout = sportInfoLayout;
    this.sportTrainNameDynamic = sportTrainNameDynamic;
    this.sportTrainNameMoving = sportTrainNameMoving;
    this.sportTypeMovingTv = sportTypeMovingTv;
    this.sportTypeTv = sportTypeTv;
    this.styleButton = styleButton;
    this.subSportInfoLayout = subSportInfoLayout;
    this.timeTv = timeTv;
    this.topGradientBg = topGradientBg;
    this.userHeadBgIv = userHeadBgIv;
    this.userHeadIv = userHeadIv;
    this.userInfoLayout = userInfoLayout;
    this.userNameTv = userNameTv;
    this.sportTypeLineDynamic = sportTypeLineDynamic;
    this.sportTypeLineMoving = sportTypeLineMoving;
  }

  /**
   * Satisfies ViewBinding by returning the outermost ConstraintLayout of the tree, the view to
   * place on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySportDynamicTrajectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportDynamicTrajectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can build matching layout params for the root;
    // attachToRoot is the literal false, so attaching happens separately below, before bind runs.
    View root = inflater.inflate(R.layout.activity_sport_dynamic_trajectory, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so if a view is missing the exception comes
    // after the root is already in parent.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated. rootView must be a ConstraintLayout, or the cast at
   * root and the cast in the constructor call throw ClassCastException.
   */
  @NonNull
  public static ActivitySportDynamicTrajectoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so at a break id still names the view that failed. Only
    // the first missing view is reported, so when several are missing, the order of the steps
    // decides which id appears in the message.
    missingId: {
      id = R.id.back_button;
      // findChildViewById returns a generic type inferred from the variable, so a view of another
      // class under this id fails with ClassCastException instead of a null break.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Example: if back_button is found but bezier_curve is not, id holds R.id.bezier_curve at
      // the break, and the exception below names bezier_curve.
      id = R.id.bezier_curve;
      SportBezierCurveView bezierCurve = ViewBindings.findChildViewById(rootView, id);
      if (bezierCurve == null) {
        break missingId;
      }

      id = R.id.bottom_gradient_bg;
      ImageView bottomGradientBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientBg == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      VBottomSheet bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.curve_type_tv;
      TextView curveTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (curveTypeTv == null) {
        break missingId;
      }

      id = R.id.dark_shadow;
      ImageView darkShadow = ViewBindings.findChildViewById(rootView, id);
      if (darkShadow == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.distance_unit_moving_tv;
      TextView distanceUnitMovingTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitMovingTv == null) {
        break missingId;
      }

      id = R.id.distance_unit_tv;
      TextView distanceUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitTv == null) {
        break missingId;
      }

      id = R.id.distance_value_moving_tv;
      TextView distanceValueMovingTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceValueMovingTv == null) {
        break missingId;
      }

      id = R.id.distance_value_tv;
      TextView distanceValueTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceValueTv == null) {
        break missingId;
      }

      id = R.id.error_loading;
      HealthLoadingView errorLoading = ViewBindings.findChildViewById(rootView, id);
      if (errorLoading == null) {
        break missingId;
      }

      id = R.id.from_type_tv;
      TextView fromTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (fromTypeTv == null) {
        break missingId;
      }

      id = R.id.ic_kcal_iv;
      ImageView icKcalIv = ViewBindings.findChildViewById(rootView, id);
      if (icKcalIv == null) {
        break missingId;
      }

      id = R.id.ic_speed_iv;
      ImageView icSpeedIv = ViewBindings.findChildViewById(rootView, id);
      if (icSpeedIv == null) {
        break missingId;
      }

      id = R.id.ic_time_iv;
      ImageView icTimeIv = ViewBindings.findChildViewById(rootView, id);
      if (icTimeIv == null) {
        break missingId;
      }

      id = R.id.kcal_tv;
      TextView kcalTv = ViewBindings.findChildViewById(rootView, id);
      if (kcalTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      DevicesImage logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.moving_info_layout;
      ConstraintLayout movingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (movingInfoLayout == null) {
        break missingId;
      }

      id = R.id.music_button;
      ImageView musicButton = ViewBindings.findChildViewById(rootView, id);
      if (musicButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // No lookup and no break here, so id keeps play_button's value only until the next
      // assignment. The cast throws ClassCastException if the tree root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.save_share_button;
      HealthButton saveShareButton = ViewBindings.findChildViewById(rootView, id);
      if (saveShareButton == null) {
        break missingId;
      }

      id = R.id.share_layout;
      FrameLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.speed_tv;
      TextView speedTv = ViewBindings.findChildViewById(rootView, id);
      if (speedTv == null) {
        break missingId;
      }

      id = R.id.sport_info_layout;
      ConstraintLayout sportInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportInfoLayout == null) {
        break missingId;
      }

      id = R.id.sport_train_name_dynamic;
      HealthTextView sportTrainNameDynamic = ViewBindings.findChildViewById(rootView, id);
      if (sportTrainNameDynamic == null) {
        break missingId;
      }

      id = R.id.sport_train_name_moving;
      HealthTextView sportTrainNameMoving = ViewBindings.findChildViewById(rootView, id);
      if (sportTrainNameMoving == null) {
        break missingId;
      }

      id = R.id.sport_type_moving_tv;
      TextView sportTypeMovingTv = ViewBindings.findChildViewById(rootView, id);
      if (sportTypeMovingTv == null) {
        break missingId;
      }

      id = R.id.sport_type_tv;
      TextView sportTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (sportTypeTv == null) {
        break missingId;
      }

      id = R.id.style_button;
      ImageView styleButton = ViewBindings.findChildViewById(rootView, id);
      if (styleButton == null) {
        break missingId;
      }

      id = R.id.sub_sport_info_layout;
      ConstraintLayout subSportInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (subSportInfoLayout == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.top_gradient_bg;
      ImageView topGradientBg = ViewBindings.findChildViewById(rootView, id);
      if (topGradientBg == null) {
        break missingId;
      }

      id = R.id.user_head_bg_iv;
      ImageView userHeadBgIv = ViewBindings.findChildViewById(rootView, id);
      if (userHeadBgIv == null) {
        break missingId;
      }

      id = R.id.user_head_iv;
      ImageView userHeadIv = ViewBindings.findChildViewById(rootView, id);
      if (userHeadIv == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      ConstraintLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // The id name differs from the field sportTypeLineDynamic; keep this mapping and the
      // constructor argument order in step when renaming.
      id = R.id.vsSportTypeLineDynamic;
      View sportTypeLineDynamic = ViewBindings.findChildViewById(rootView, id);
      if (sportTypeLineDynamic == null) {
        break missingId;
      }

      id = R.id.vsSportTypeLineMoving;
      View sportTypeLineMoving = ViewBindings.findChildViewById(rootView, id);
      if (sportTypeLineMoving == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The arguments follow the
      // constructor's order exactly, and root is the same object as the first argument.
      return new ActivitySportDynamicTrajectoryBinding((ConstraintLayout) rootView, backButton,
          bezierCurve, bottomGradientBg, bottomSheet, buttonLayout, curveTypeTv, darkShadow, dateTv,
          distanceUnitMovingTv, distanceUnitTv, distanceValueMovingTv, distanceValueTv, errorLoading,
          fromTypeTv, icKcalIv, icSpeedIv, icTimeIv, kcalTv, logoIv, mapView, movingInfoLayout,
          musicButton, playButton, root, saveShareButton, shareLayout, speedTv, sportInfoLayout,
          sportTrainNameDynamic, sportTrainNameMoving, sportTypeMovingTv, sportTypeTv, styleButton,
          subSportInfoLayout, timeTv, topGradientBg, userHeadBgIv, userHeadIv, userInfoLayout,
          userNameTv, sportTypeLineDynamic, sportTypeLineMoving);
    }
    // getResourceName returns the full name in package:type/entry form, so in the earlier example
    // the text ends in id/bezier_curve; it throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so it also propagates
    // through inflate to the caller without being declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
