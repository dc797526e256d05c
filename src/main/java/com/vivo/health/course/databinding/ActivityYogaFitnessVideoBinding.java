/*
 * Holds typed references to the views of the activity_yoga_fitness_video layout, so callers do not
 * repeat findViewById. Both inflate overloads end in bind. bind looks up each required child by
 * resource id and stops at the first one that is absent. Otherwise it hands every view it found to
 * the constructor, which only stores them. The fields are final and set once, so a binding
 * reflects only the hierarchy it was built from. The root must be a ConstraintLayout, and one
 * object fills both rootView and clRoot.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.course.ui.GestureControlView;
import com.vivo.health.course.widget.ExerciseIndicatorBar;
import com.vivo.framework.widgets.HealthAnimLinearLayout;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;
import com.vivo.video.vp.cover.VpCoverView;
import com.vivo.video.vp.loading.VpLoadingView;
import com.vivo.video.vp.playbtn.VpPlayBtnView;
import com.vivo.video.vp.progress.VpProgressView;
import com.vivo.video.vp.seekbar.VpSeekBarVerticalView;

/**
 * Its only ViewBinding duty is getRoot. The static bind is the only path shown that checks that
 * the views exist before building an instance.
 */
public final class ActivityYogaFitnessVideoBinding implements ViewBinding {
  /**
   * Root of the hierarchy, returned by getRoot. When built through bind it is the same object as
   * clRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthAnimLinearLayout animLayoutBack;

  @NonNull
  public final ConstraintLayout clFitnessPause;

  @NonNull
  public final HealthConstraintLayout clFitnessPausePic;

  @NonNull
  public final ConstraintLayout clLayoutCalorieHeartRate;

  @NonNull
  public final ConstraintLayout clLayoutFitnessControl;

  @NonNull
  public final ConstraintLayout clPauseControl;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same
   * instance as rootView.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flNetError;

  @NonNull
  public final FrameLayout flPlayer;

  @NonNull
  public final GestureControlView gestureControlView;

  /**
   * Bound from R.id.heart_rate_indicator. Snake_case ids such as iv_music and tv_current map to
   * camelCase field names in the same way.
   */
  @NonNull
  public final ExerciseIndicatorBar heartRateIndicator;

  @NonNull
  public final ImageView ivFitnessHeartRate;

  @NonNull
  public final ImageView ivIvFitnessCalorie;

  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final ImageView ivPauseBg;

  @NonNull
  public final HealthImageView ivPausePic;

  @NonNull
  public final ImageView ivResume;

  @NonNull
  public final ImageView ivScreenMirroring;

  @NonNull
  public final HealthImageView ivSpeedChoice;

  @NonNull
  public final ImageView ivStop;

  @NonNull
  public final ImageView ivTitleBarBack;

  @NonNull
  public final LinearLayout llVpBottomLayout;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final ProgressBar pbSportStop;

  @NonNull
  public final VpPlayBtnView playPauseBtn;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final HealthTextView tvCenterCurrent;

  @NonNull
  public final HealthTextView tvCenterNext;

  @NonNull
  public final HealthTextView tvCurrent;

  @NonNull
  public final HealthTextView tvCurrentActionName;

  @NonNull
  public final HealthTextView tvFitnessCalorie;

  @NonNull
  public final HealthTextView tvFitnessCalorieUnit;

  @NonNull
  public final HealthTextView tvFitnessHeartRate;

  @NonNull
  public final HealthTextView tvFitnessHeartRateUnit;

  @NonNull
  public final TextView tvFitnessTipsStop;

  @NonNull
  public final HealthTextView tvPauseReadExplain;

  @NonNull
  public final HealthTextView tvPauseTimeOrCount;

  @NonNull
  public final HealthTextView tvResume;

  @NonNull
  public final HealthTextView tvStop;

  @NonNull
  public final View viewPauseDes;

  @NonNull
  public final VpLoadingView vpLoadingView;

  @NonNull
  public final VpProgressView vpProgressView;

  @NonNull
  public final VpSeekBarVerticalView vpSeekbarLight;

  @NonNull
  public final VpSeekBarVerticalView vpSeekbarVolume;

  /**
   * Bound from R.id.vpVoverView with exactly that spelling, so renaming the id in the layout needs
   * the same rename in bind.
   */
  @NonNull
  public final VpCoverView vpVoverView;

  /**
   * Stores the views and checks nothing. The non-null guarantee holds only for instances made by
   * bind; a direct caller must supply every view itself. The parameter order matches the argument
   * list in bind.
   */
  public ActivityYogaFitnessVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthAnimLinearLayout animLayoutBack, @NonNull ConstraintLayout clFitnessPause,
      @NonNull HealthConstraintLayout clFitnessPausePic,
      @NonNull ConstraintLayout clLayoutCalorieHeartRate,
      @NonNull ConstraintLayout clLayoutFitnessControl, @NonNull ConstraintLayout clPauseControl,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flNetError,
      @NonNull FrameLayout flPlayer, @NonNull GestureControlView gestureControlView,
      @NonNull ExerciseIndicatorBar heartRateIndicator, @NonNull ImageView ivFitnessHeartRate,
      @NonNull ImageView ivIvFitnessCalorie, @NonNull ImageView ivMusic,
      @NonNull ImageView ivPauseBg, @NonNull HealthImageView ivPausePic,
      @NonNull ImageView ivResume, @NonNull ImageView ivScreenMirroring,
      @NonNull HealthImageView ivSpeedChoice, @NonNull ImageView ivStop,
      @NonNull ImageView ivTitleBarBack, @NonNull LinearLayout llVpBottomLayout,
      @NonNull HealthLoadingView loadingView, @NonNull ProgressBar pbSportStop,
      @NonNull VpPlayBtnView playPauseBtn, @NonNull RelativeLayout rlTitleBar,
      @NonNull HealthTextView tvCenterCurrent, @NonNull HealthTextView tvCenterNext,
      @NonNull HealthTextView tvCurrent, @NonNull HealthTextView tvCurrentActionName,
      @NonNull HealthTextView tvFitnessCalorie, @NonNull HealthTextView tvFitnessCalorieUnit,
      @NonNull HealthTextView tvFitnessHeartRate, @NonNull HealthTextView tvFitnessHeartRateUnit,
      @NonNull TextView tvFitnessTipsStop, @NonNull HealthTextView tvPauseReadExplain,
      @NonNull HealthTextView tvPauseTimeOrCount, @NonNull HealthTextView tvResume,
      @NonNull HealthTextView tvStop, @NonNull View viewPauseDes,
      @NonNull VpLoadingView vpLoadingView, @NonNull VpProgressView vpProgressView,
      @NonNull VpSeekBarVerticalView vpSeekbarLight, @NonNull VpSeekBarVerticalView vpSeekbarVolume,
      @NonNull VpCoverView vpVoverView) {
    // Assignments follow parameter order. The binding keeps a strong reference to every view, so
    // it keeps the whole hierarchy alive for as long as the binding is reachable.
    this.rootView = rootView;
    this.animLayoutBack = animLayoutBack;
    this.clFitnessPause = clFitnessPause;
    this.clFitnessPausePic = clFitnessPausePic;
    this.clLayoutCalorieHeartRate = clLayoutCalorieHeartRate;
    this.clLayoutFitnessControl = clLayoutFitnessControl;
    this.clPauseControl = clPauseControl;
    this.clRoot = clRoot;
    this.flNetError = flNetError;
    this.flPlayer = flPlayer;
    this.gestureControlView = gestureControlView;
    this.heartRateIndicator = heartRateIndicator;
    this.ivFitnessHeartRate = ivFitnessHeartRate;
    this.ivIvFitnessCalorie = ivIvFitnessCalorie;
    this.ivMusic = ivMusic;
    this.ivPauseBg = ivPauseBg;
    this.ivPausePic = ivPausePic;
    this.ivResume = ivResume;
    this.ivScreenMirroring = ivScreenMirroring;
    this.ivSpeedChoice = ivSpeedChoice;
    this.ivStop = ivStop;
    this.ivTitleBarBack = ivTitleBarBack;
    this.llVpBottomLayout = llVpBottomLayout;
    this.loadingView = loadingView;
    this.pbSportStop = pbSportStop;
    this.playPauseBtn = playPauseBtn;
    this.rlTitleBar = rlTitleBar;
    this.tvCenterCurrent = tvCenterCurrent;
    this.tvCenterNext = tvCenterNext;
    this.tvCurrent = tvCurrent;
    this.tvCurrentActionName = tvCurrentActionName;
    this.tvFitnessCalorie = tvFitnessCalorie;
    this.tvFitnessCalorieUnit = tvFitnessCalorieUnit;
    this.tvFitnessHeartRate = tvFitnessHeartRate;
    this.tvFitnessHeartRateUnit = tvFitnessHeartRateUnit;
    this.tvFitnessTipsStop = tvFitnessTipsStop;
    this.tvPauseReadExplain = tvPauseReadExplain;
    this.tvPauseTimeOrCount = tvPauseTimeOrCount;
    this.tvResume = tvResume;
    this.tvStop = tvStop;
    this.viewPauseDes = viewPauseDes;
    this.vpLoadingView = vpLoadingView;
    this.vpProgressView = vpProgressView;
    this.vpSeekbarLight = vpSeekbarLight;
    this.vpSeekbarVolume = vpSeekbarVolume;
    this.vpVoverView = vpVoverView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout. bind makes that hold by casting the
   * root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYogaFitnessVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A non-null parent still supplies the
   * layout params for the root.
   */
  @NonNull
  public static ActivityYogaFitnessVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the layout root rather than the parent. Attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_yoga_fitness_video, parent, false);
    // When attachToParent is true, a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. If a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is not found. Throws
   * ClassCastException if a found view, or the root itself, is not of the expected class.
   */
  @NonNull
  public static ActivityYogaFitnessVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block and skips the return. Control falls to
    // the error path below, with id still holding the id that failed. Lookups run in field order,
    // so only the first absent view is reported. For example, if both iv_music and tv_stop are
    // missing, the message names iv_music.
    missingId: {
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no descendant carries the id.
      id = R.id.animLayoutBack;
      // A view that has this id but another class makes the cast throw ClassCastException instead
      // of taking the missing-view path.
      HealthAnimLinearLayout animLayoutBack = (HealthAnimLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (animLayoutBack == null) {
        break missingId;
      }

      id = R.id.clFitnessPause;
      ConstraintLayout clFitnessPause = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clFitnessPause == null) {
        break missingId;
      }

      id = R.id.clFitnessPausePic;
      HealthConstraintLayout clFitnessPausePic = (HealthConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clFitnessPausePic == null) {
        break missingId;
      }

      id = R.id.clLayoutCalorieHeartRate;
      ConstraintLayout clLayoutCalorieHeartRate = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clLayoutCalorieHeartRate == null) {
        break missingId;
      }

      id = R.id.clLayoutFitnessControl;
      ConstraintLayout clLayoutFitnessControl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clLayoutFitnessControl == null) {
        break missingId;
      }

      id = R.id.clPauseControl;
      ConstraintLayout clPauseControl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPauseControl == null) {
        break missingId;
      }

      // The root is not among its own children, so it cannot be found by id. It is cast directly
      // and so never triggers the missing-view report. A root that is not a ConstraintLayout
      // throws ClassCastException here, but only if the six lookups above succeeded; an earlier
      // miss reports the missing id instead.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.flNetError;
      FrameLayout flNetError = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flNetError == null) {
        break missingId;
      }

      id = R.id.flPlayer;
      FrameLayout flPlayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flPlayer == null) {
        break missingId;
      }

      id = R.id.gestureControlView;
      GestureControlView gestureControlView = (GestureControlView) ViewBindings.findChildViewById(rootView, id);
      if (gestureControlView == null) {
        break missingId;
      }

      id = R.id.heart_rate_indicator;
      ExerciseIndicatorBar heartRateIndicator = (ExerciseIndicatorBar) ViewBindings.findChildViewById(rootView, id);
      if (heartRateIndicator == null) {
        break missingId;
      }

      id = R.id.ivFitnessHeartRate;
      ImageView ivFitnessHeartRate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFitnessHeartRate == null) {
        break missingId;
      }

      id = R.id.ivIvFitnessCalorie;
      ImageView ivIvFitnessCalorie = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIvFitnessCalorie == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView ivMusic = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_pause_bg;
      ImageView ivPauseBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPauseBg == null) {
        break missingId;
      }

      id = R.id.iv_pause_pic;
      HealthImageView ivPausePic = (HealthImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPausePic == null) {
        break missingId;
      }

      id = R.id.iv_resume;
      ImageView ivResume = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivResume == null) {
        break missingId;
      }

      id = R.id.iv_screen_mirroring;
      ImageView ivScreenMirroring = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivScreenMirroring == null) {
        break missingId;
      }

      id = R.id.ivSpeedChoice;
      HealthImageView ivSpeedChoice = (HealthImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedChoice == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      ImageView ivStop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.ivTitleBarBack;
      ImageView ivTitleBarBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarBack == null) {
        break missingId;
      }

      id = R.id.llVpBottomLayout;
      LinearLayout llVpBottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llVpBottomLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = (HealthLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pbSportStop;
      ProgressBar pbSportStop = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbSportStop == null) {
        break missingId;
      }

      id = R.id.playPauseBtn;
      VpPlayBtnView playPauseBtn = (VpPlayBtnView) ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.rlTitleBar;
      RelativeLayout rlTitleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tvCenterCurrent;
      HealthTextView tvCenterCurrent = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCenterCurrent == null) {
        break missingId;
      }

      id = R.id.tvCenterNext;
      HealthTextView tvCenterNext = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCenterNext == null) {
        break missingId;
      }

      id = R.id.tv_current;
      HealthTextView tvCurrent = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_current_action_name;
      HealthTextView tvCurrentActionName = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentActionName == null) {
        break missingId;
      }

      id = R.id.tvFitnessCalorie;
      HealthTextView tvFitnessCalorie = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessCalorie == null) {
        break missingId;
      }

      id = R.id.tvFitnessCalorieUnit;
      HealthTextView tvFitnessCalorieUnit = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessCalorieUnit == null) {
        break missingId;
      }

      id = R.id.tvFitnessHeartRate;
      HealthTextView tvFitnessHeartRate = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessHeartRate == null) {
        break missingId;
      }

      id = R.id.tvFitnessHeartRateUnit;
      HealthTextView tvFitnessHeartRateUnit = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessHeartRateUnit == null) {
        break missingId;
      }

      id = R.id.tvFitnessTipsStop;
      TextView tvFitnessTipsStop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessTipsStop == null) {
        break missingId;
      }

      id = R.id.tv_pause_read_explain;
      HealthTextView tvPauseReadExplain = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPauseReadExplain == null) {
        break missingId;
      }

      id = R.id.tv_pause_time_or_count;
      HealthTextView tvPauseTimeOrCount = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPauseTimeOrCount == null) {
        break missingId;
      }

      id = R.id.tv_resume;
      HealthTextView tvResume = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResume == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      HealthTextView tvStop = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      id = R.id.view_pause_des;
      // No cast is applied, so a view of any class under view_pause_des is accepted.
      View viewPauseDes = ViewBindings.findChildViewById(rootView, id);
      if (viewPauseDes == null) {
        break missingId;
      }

      // A second loading view, of a different class from loadingView above. Each has its own id,
      // and both must be present.
      id = R.id.vpLoadingView;
      VpLoadingView vpLoadingView = (VpLoadingView) ViewBindings.findChildViewById(rootView, id);
      if (vpLoadingView == null) {
        break missingId;
      }

      id = R.id.vpProgressView;
      VpProgressView vpProgressView = (VpProgressView) ViewBindings.findChildViewById(rootView, id);
      if (vpProgressView == null) {
        break missingId;
      }

      // The light and volume bars share one class. Swapping their ids in the layout would pass
      // every check here; only the id tells them apart.
      id = R.id.vpSeekbarLight;
      VpSeekBarVerticalView vpSeekbarLight = (VpSeekBarVerticalView) ViewBindings.findChildViewById(rootView, id);
      if (vpSeekbarLight == null) {
        break missingId;
      }

      id = R.id.vpSeekbarVolume;
      VpSeekBarVerticalView vpSeekbarVolume = (VpSeekBarVerticalView) ViewBindings.findChildViewById(rootView, id);
      if (vpSeekbarVolume == null) {
        break missingId;
      }

      id = R.id.vpVoverView;
      VpCoverView vpVoverView = (VpCoverView) ViewBindings.findChildViewById(rootView, id);
      if (vpVoverView == null) {
        break missingId;
      }

      // Reached only when every lookup found a view, so every argument is non-null. The root is
      // cast again for the rootView parameter and is the same object passed as clRoot.
      return new ActivityYogaFitnessVideoBinding((ConstraintLayout) rootView, animLayoutBack,
          clFitnessPause, clFitnessPausePic, clLayoutCalorieHeartRate, clLayoutFitnessControl,
          clPauseControl, clRoot, flNetError, flPlayer, gestureControlView, heartRateIndicator,
          ivFitnessHeartRate, ivIvFitnessCalorie, ivMusic, ivPauseBg, ivPausePic, ivResume,
          ivScreenMirroring, ivSpeedChoice, ivStop, ivTitleBarBack, llVpBottomLayout, loadingView,
          pbSportStop, playPauseBtn, rlTitleBar, tvCenterCurrent, tvCenterNext, tvCurrent,
          tvCurrentActionName, tvFitnessCalorie, tvFitnessCalorieUnit, tvFitnessHeartRate,
          tvFitnessHeartRateUnit, tvFitnessTipsStop, tvPauseReadExplain, tvPauseTimeOrCount,
          tvResume, tvStop, viewPauseDes, vpLoadingView, vpProgressView, vpSeekbarLight,
          vpSeekbarVolume, vpVoverView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing iv_stop
    // gives a name ending in id/iv_stop. If the id has no resource entry, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so code that wants to handle a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
