/*
 * Holds direct references to the views of the activity_fitness_video layout, so screen code
 * reaches them as final fields instead of looking each one up. inflate builds the view tree from
 * the layout and hands its root to bind, and bind can also be called on its own for a tree
 * inflated elsewhere. bind looks up each expected child by id in a fixed order and stops at the
 * first one that is absent, throwing with that id's resource name. If every view is found, it
 * passes them all to the constructor, which only stores them. The root must be a ConstraintLayout,
 * and it is stored twice, as rootView and as containerLayout.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat;
import com.vivo.health.course.R;
import com.vivo.health.course.widget.CircleProgressBar;
import com.vivo.health.course.widget.ExerciseIndicatorBar;
import com.vivo.health.course.widget.SegmentedProgressBar;
import com.vivo.framework.widgets.HealthAnimRelativeLayout;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;

/**
 * Every field is final and assigned once by the constructor, so a binding stays tied to the single
 * view tree it was built from. To bind another tree, create a new instance through inflate or
 * bind.
 */
public final class ActivityFitnessVideoBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind fills it by casting the view it receives to
   * ConstraintLayout, and the same object also fills containerLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from id clFitnessPause. This id and several others (clFitnessPausePic, clFitnessRest,
   * clPauseControl, clRestPic, pbRest, pbSportStop, tvFitnessTipsStop, tvProlong, tvSkip) are
   * camel-case while the rest are snake_case, so search for the exact spelling when editing the
   * layout.
   */
  @NonNull
  public final ConstraintLayout fitnessPauseLayout;

  /**
   * Bound from clFitnessPausePic and declared as HealthConstraintLayout, so the view under that id
   * must be of that class or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HealthConstraintLayout fitnessPausePicLayout;

  /**
   * Bound from clFitnessRest.
   */
  @NonNull
  public final ConstraintLayout fitnessRestLayout;

  /**
   * Bound from clPauseControl.
   */
  @NonNull
  public final ConstraintLayout pauseControlLayout;

  /**
   * Bound from clRestPic and typed HealthConstraintLayout, like fitnessPausePicLayout.
   */
  @NonNull
  public final HealthConstraintLayout restPicLayout;

  /**
   * Bound from guideline_horizontal. bind treats it as required like every other child, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  /**
   * Bound from guideline_vertical and required in the same way as horizontalGuideline.
   */
  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Bound from heart_rate_indicator and typed as the module's own ExerciseIndicatorBar.
   */
  @NonNull
  public final ExerciseIndicatorBar heartRateIndicator;

  @NonNull
  public final ImageView audioPicImage;

  /**
   * Bound from iv_back_audio_pic.
   */
  @NonNull
  public final ImageView backAudioPicImage;

  @NonNull
  public final ImageView fitnessCalorieImage;

  @NonNull
  public final ImageView fitnessHeartRateImage;

  @NonNull
  public final ImageView musicImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView pauseImage;

  @NonNull
  public final ImageView pauseBgImage;

  /**
   * Bound from iv_pause_pic and typed HealthImageView, unlike the plain ImageView fields around
   * it.
   */
  @NonNull
  public final HealthImageView pausePicImage;

  @NonNull
  public final ImageView previousImage;

  @NonNull
  public final ImageView restBgImage;

  /**
   * Bound from iv_rest_pic and, like pausePicImage, typed HealthImageView.
   */
  @NonNull
  public final HealthImageView restPicImage;

  @NonNull
  public final ImageView resumeImage;

  @NonNull
  public final ImageView screenMirroringImage;

  @NonNull
  public final ImageView soundCloseImage;

  @NonNull
  public final ImageView stopImage;

  /**
   * Bound from layout_calorie_heart_rate.
   */
  @NonNull
  public final ConstraintLayout calorieHeartRateLayout;

  @NonNull
  public final ConstraintLayout fitnessControlLayout;

  @NonNull
  public final ConstraintLayout soundSettingLayout;

  /**
   * Bound from the id loadingView, one of the few ids that match the field name exactly.
   */
  @NonNull
  public final HealthLoadingView loadingView;

  /**
   * Not looked up by id. bind fills it with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Bound from pb_button, with pauseButtonLayout bound from pb_button_layout. The field names say
   * pause where the ids do not, so match on the ids when changing the layout.
   */
  @NonNull
  public final CircleProgressBar pauseButtonProgress;

  @NonNull
  public final HealthAnimRelativeLayout pauseButtonLayout;

  /**
   * Bound from pbRest. It has the same CircleProgressBar type as pauseButtonProgress.
   */
  @NonNull
  public final CircleProgressBar restProgress;

  /**
   * Bound from pbSportStop and typed as a plain ProgressBar.
   */
  @NonNull
  public final ProgressBar sportStopProgress;

  /**
   * Bound from pb_total.
   */
  @NonNull
  public final SegmentedProgressBar totalProgress;

  /**
   * Bound from seek_back_bar_audio, while seekAudioBar is bound from seek_bar_audio. Both are
   * VProgressSeekbarCompat, so swapping the two ids would still compile and bind.
   */
  @NonNull
  public final VProgressSeekbarCompat seekBackAudioBar;

  @NonNull
  public final VProgressSeekbarCompat seekAudioBar;

  /**
   * Bound from the id textureView.
   */
  @NonNull
  public final TextureView textureView;

  /**
   * Bound from tv_action_name. It is separate from currentActionNameText, which comes from
   * tv_current_action_name.
   */
  @NonNull
  public final HealthTextView actionNameText;

  @NonNull
  public final HealthTextView audioSoundTitleText;

  @NonNull
  public final HealthTextView backAudioSoundTitleText;

  @NonNull
  public final HealthTextView currentText;

  @NonNull
  public final HealthTextView currentActionNameText;

  @NonNull
  public final HealthTextView currentTimesText;

  @NonNull
  public final HealthTextView fitnessCalorieText;

  @NonNull
  public final HealthTextView fitnessCalorieUnitText;

  @NonNull
  public final HealthTextView fitnessHeartRateText;

  @NonNull
  public final HealthTextView fitnessHeartRateUnitText;

  @NonNull
  public final HealthTextView fitnessNameText;

  /**
   * Bound from tvFitnessTipsStop. It is the one text field declared as TextView rather than
   * HealthTextView.
   */
  @NonNull
  public final TextView fitnessTipsStopText;

  @NonNull
  public final HealthTextView nextOrCurrentText;

  @NonNull
  public final HealthTextView pauseReadExplainText;

  @NonNull
  public final HealthTextView pauseTimeOrCountText;

  /**
   * Bound from tvProlong, and skipButton from tvSkip. Both are HealthButton even though the ids
   * start with tv.
   */
  @NonNull
  public final HealthButton prolongButton;

  @NonNull
  public final HealthTextView readExplainText;

  @NonNull
  public final HealthTextView resetTimeText;

  @NonNull
  public final HealthTextView resumeText;

  @NonNull
  public final HealthButton skipButton;

  @NonNull
  public final HealthTextView stopText;

  @NonNull
  public final HealthTextView timeCountText;

  @NonNull
  public final HealthTextView timeOrCountText;

  @NonNull
  public final HealthTextView totalTimesText;

  /**
   * Bound from tv_total_times_line.
   */
  @NonNull
  public final HealthTextView totalTimesLineText;

  /**
   * Bound from view_pause_des, pbView from view_pb, and timeDescView from view_time_des. These
   * three are typed as plain View, so any view class under those ids binds.
   */
  @NonNull
  public final View pauseDescView;

  @NonNull
  public final View pbView;

  @NonNull
  public final View timeDescView;

  public ActivityFitnessVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fitnessPauseLayout,
      @NonNull HealthConstraintLayout fitnessPausePicLayout,
      @NonNull ConstraintLayout fitnessRestLayout, @NonNull ConstraintLayout pauseControlLayout,
      @NonNull HealthConstraintLayout restPicLayout, @NonNull Guideline horizontalGuideline,
      @NonNull Guideline verticalGuideline, @NonNull ExerciseIndicatorBar heartRateIndicator,
      @NonNull ImageView audioPicImage, @NonNull ImageView backAudioPicImage,
      @NonNull ImageView fitnessCalorieImage, @NonNull ImageView fitnessHeartRateImage,
      @NonNull ImageView musicImage, @NonNull ImageView nextImage, @NonNull ImageView pauseImage,
      @NonNull ImageView pauseBgImage, @NonNull HealthImageView pausePicImage,
      @NonNull ImageView previousImage, @NonNull ImageView restBgImage,
      @NonNull HealthImageView restPicImage, @NonNull ImageView resumeImage,
      @NonNull ImageView screenMirroringImage, @NonNull ImageView soundCloseImage,
      @NonNull ImageView stopImage, @NonNull ConstraintLayout calorieHeartRateLayout,
      @NonNull ConstraintLayout fitnessControlLayout,
      @NonNull ConstraintLayout soundSettingLayout, @NonNull HealthLoadingView loadingView,
      @NonNull ConstraintLayout containerLayout,
      @NonNull CircleProgressBar pauseButtonProgress,
      @NonNull HealthAnimRelativeLayout pauseButtonLayout, @NonNull CircleProgressBar restProgress,
      @NonNull ProgressBar sportStopProgress, @NonNull SegmentedProgressBar totalProgress,
      @NonNull VProgressSeekbarCompat seekBackAudioBar,
      @NonNull VProgressSeekbarCompat seekAudioBar, @NonNull TextureView textureView,
      @NonNull HealthTextView actionNameText, @NonNull HealthTextView audioSoundTitleText,
      @NonNull HealthTextView backAudioSoundTitleText, @NonNull HealthTextView currentText,
      @NonNull HealthTextView currentActionNameText,
      @NonNull HealthTextView currentTimesText, @NonNull HealthTextView fitnessCalorieText,
      @NonNull HealthTextView fitnessCalorieUnitText,
      @NonNull HealthTextView fitnessHeartRateText,
      @NonNull HealthTextView fitnessHeartRateUnitText, @NonNull HealthTextView fitnessNameText,
      @NonNull TextView fitnessTipsStopText, @NonNull HealthTextView nextOrCurrentText,
      @NonNull HealthTextView pauseReadExplainText,
      @NonNull HealthTextView pauseTimeOrCountText, @NonNull HealthButton prolongButton,
      @NonNull HealthTextView readExplainText, @NonNull HealthTextView resetTimeText,
      @NonNull HealthTextView resumeText, @NonNull HealthButton skipButton,
      @NonNull HealthTextView stopText, @NonNull HealthTextView timeCountText,
      @NonNull HealthTextView timeOrCountText, @NonNull HealthTextView totalTimesText,
      @NonNull HealthTextView totalTimesLineText, @NonNull View pauseDescView, @NonNull View pbView,
      @NonNull View timeDescView) {
    this.rootView = rootView;
    this.fitnessPauseLayout = fitnessPauseLayout;
    this.fitnessPausePicLayout = fitnessPausePicLayout;
    this.fitnessRestLayout = fitnessRestLayout;
    this.pauseControlLayout = pauseControlLayout;
    this.restPicLayout = restPicLayout;
    this.horizontalGuideline = horizontalGuideline;
    this.verticalGuideline = verticalGuideline;
    this.heartRateIndicator = heartRateIndicator;
    this.audioPicImage = audioPicImage;
    this.backAudioPicImage = backAudioPicImage;
    this.fitnessCalorieImage = fitnessCalorieImage;
    this.fitnessHeartRateImage = fitnessHeartRateImage;
    this.musicImage = musicImage;
    this.nextImage = nextImage;
    this.pauseImage = pauseImage;
    this.pauseBgImage = pauseBgImage;
    this.pausePicImage = pausePicImage;
    this.previousImage = previousImage;
    this.restBgImage = restBgImage;
    this.restPicImage = restPicImage;
    this.resumeImage = resumeImage;
    this.screenMirroringImage = screenMirroringImage;
    this.soundCloseImage = soundCloseImage;
    this.stopImage = stopImage;
    this.calorieHeartRateLayout = calorieHeartRateLayout;
    this.fitnessControlLayout = fitnessControlLayout;
    this.soundSettingLayout = soundSettingLayout;
    this.loadingView = loadingView;
    this.containerLayout = containerLayout;
    this.pauseButtonProgress = pauseButtonProgress;
    this.pauseButtonLayout = pauseButtonLayout;
    this.restProgress = restProgress;
    this.sportStopProgress = sportStopProgress;
    this.totalProgress = totalProgress;
    this.seekBackAudioBar = seekBackAudioBar;
    this.seekAudioBar = seekAudioBar;
    this.textureView = textureView;
    this.actionNameText = actionNameText;
    this.audioSoundTitleText = audioSoundTitleText;
    this.backAudioSoundTitleText = backAudioSoundTitleText;
    this.currentText = currentText;
    this.currentActionNameText = currentActionNameText;
    this.currentTimesText = currentTimesText;
    this.fitnessCalorieText = fitnessCalorieText;
    this.fitnessCalorieUnitText = fitnessCalorieUnitText;
    this.fitnessHeartRateText = fitnessHeartRateText;
    this.fitnessHeartRateUnitText = fitnessHeartRateUnitText;
    this.fitnessNameText = fitnessNameText;
    this.fitnessTipsStopText = fitnessTipsStopText;
    this.nextOrCurrentText = nextOrCurrentText;
    this.pauseReadExplainText = pauseReadExplainText;
    this.pauseTimeOrCountText = pauseTimeOrCountText;
    this.prolongButton = prolongButton;
    this.readExplainText = readExplainText;
    this.resetTimeText = resetTimeText;
    this.resumeText = resumeText;
    this.skipButton = skipButton;
    this.stopText = stopText;
    this.timeCountText = timeCountText;
    this.timeOrCountText = timeOrCountText;
    this.totalTimesText = totalTimesText;
    this.totalTimesLineText = totalTimesLineText;
    this.pauseDescView = pauseDescView;
    this.pbView = pbView;
    this.timeDescView = timeDescView;
  }

  /**
   * Satisfies ViewBinding by returning the tree's top view, the one to place in a window or
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent. The root is inflated without a parent to build layout params from and is
   * not attached, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityFitnessVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, LayoutInflater uses it to create the root's layout params from the
   * layout's layout_* attributes, yet attachToRoot stays false. Attaching, if asked, is done
   * afterwards by addView. attachToParent true needs a non-null parent, because parent.addView is
   * then called on it.
   */
  @NonNull
  public static ActivityFitnessVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs because it casts that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_fitness_video, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. If bind then throws for a missing view, the inflated tree
      // is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout whose descendants include every id looked up below.
   * It inflates nothing, so it works on a tree that already exists.
   */
  @NonNull
  public static ActivityFitnessVideoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was
    // missing, and the error message after the block depends on that.
    int id;
    // Labeled block. Any missing view does break missingId, which skips the constructor call and
    // falls through to the throw after the block. A full pass ends in the return inside the block,
    // so the code after it runs only on failure.
    missingId: {
      // Each step assigns id first and then searches, and that order is what makes the message
      // name the right view. Lookups run in this fixed order, so when several views are missing
      // only the first is reported. For example, with clFitnessPause present but clFitnessPausePic
      // absent, id holds R.id.clFitnessPausePic at the break and the exception names that id.
      id = R.id.clFitnessPause;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing has the id. Its result is cast to the declared local type,
      // so a view of an incompatible class under this id throws ClassCastException rather than
      // taking the break path.
      ConstraintLayout fitnessPauseLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitnessPauseLayout == null) {
        break missingId;
      }

      id = R.id.clFitnessPausePic;
      HealthConstraintLayout fitnessPausePicLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitnessPausePicLayout == null) {
        break missingId;
      }

      id = R.id.clFitnessRest;
      ConstraintLayout fitnessRestLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitnessRestLayout == null) {
        break missingId;
      }

      id = R.id.clPauseControl;
      ConstraintLayout pauseControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (pauseControlLayout == null) {
        break missingId;
      }

      id = R.id.clRestPic;
      HealthConstraintLayout restPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (restPicLayout == null) {
        break missingId;
      }

      id = R.id.guideline_horizontal;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.heart_rate_indicator;
      ExerciseIndicatorBar heartRateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (heartRateIndicator == null) {
        break missingId;
      }

      id = R.id.iv_audio_pic;
      ImageView audioPicImage = ViewBindings.findChildViewById(rootView, id);
      if (audioPicImage == null) {
        break missingId;
      }

      id = R.id.iv_back_audio_pic;
      ImageView backAudioPicImage = ViewBindings.findChildViewById(rootView, id);
      if (backAudioPicImage == null) {
        break missingId;
      }

      id = R.id.iv_fitness_calorie;
      ImageView fitnessCalorieImage = ViewBindings.findChildViewById(rootView, id);
      if (fitnessCalorieImage == null) {
        break missingId;
      }

      id = R.id.iv_fitness_heart_rate;
      ImageView fitnessHeartRateImage = ViewBindings.findChildViewById(rootView, id);
      if (fitnessHeartRateImage == null) {
        break missingId;
      }

      id = R.id.iv_music;
      ImageView musicImage = ViewBindings.findChildViewById(rootView, id);
      if (musicImage == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView pauseImage = ViewBindings.findChildViewById(rootView, id);
      if (pauseImage == null) {
        break missingId;
      }

      id = R.id.iv_pause_bg;
      ImageView pauseBgImage = ViewBindings.findChildViewById(rootView, id);
      if (pauseBgImage == null) {
        break missingId;
      }

      id = R.id.iv_pause_pic;
      HealthImageView pausePicImage = ViewBindings.findChildViewById(rootView, id);
      if (pausePicImage == null) {
        break missingId;
      }

      id = R.id.iv_previous;
      ImageView previousImage = ViewBindings.findChildViewById(rootView, id);
      if (previousImage == null) {
        break missingId;
      }

      id = R.id.iv_rest_bg;
      ImageView restBgImage = ViewBindings.findChildViewById(rootView, id);
      if (restBgImage == null) {
        break missingId;
      }

      id = R.id.iv_rest_pic;
      HealthImageView restPicImage = ViewBindings.findChildViewById(rootView, id);
      if (restPicImage == null) {
        break missingId;
      }

      id = R.id.iv_resume;
      ImageView resumeImage = ViewBindings.findChildViewById(rootView, id);
      if (resumeImage == null) {
        break missingId;
      }

      id = R.id.iv_screen_mirroring;
      ImageView screenMirroringImage = ViewBindings.findChildViewById(rootView, id);
      if (screenMirroringImage == null) {
        break missingId;
      }

      id = R.id.iv_sound_close;
      ImageView soundCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (soundCloseImage == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      ImageView stopImage = ViewBindings.findChildViewById(rootView, id);
      if (stopImage == null) {
        break missingId;
      }

      id = R.id.layout_calorie_heart_rate;
      ConstraintLayout calorieHeartRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (calorieHeartRateLayout == null) {
        break missingId;
      }

      id = R.id.layout_fitness_control;
      ConstraintLayout fitnessControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitnessControlLayout == null) {
        break missingId;
      }

      id = R.id.layout_sound_setting;
      ConstraintLayout soundSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundSettingLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root is taken directly instead of by id, since findChildViewById does not check
      // rootView itself. This cast throws ClassCastException if the root is not a
      // ConstraintLayout, but only after the lookups above have all succeeded.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root cast. Any failure from here on still reports its own id,
      // because id is reassigned before each search.
      id = R.id.pb_button;
      CircleProgressBar pauseButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (pauseButtonProgress == null) {
        break missingId;
      }

      id = R.id.pb_button_layout;
      HealthAnimRelativeLayout pauseButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (pauseButtonLayout == null) {
        break missingId;
      }

      id = R.id.pbRest;
      CircleProgressBar restProgress = ViewBindings.findChildViewById(rootView, id);
      if (restProgress == null) {
        break missingId;
      }

      id = R.id.pbSportStop;
      ProgressBar sportStopProgress = ViewBindings.findChildViewById(rootView, id);
      if (sportStopProgress == null) {
        break missingId;
      }

      id = R.id.pb_total;
      SegmentedProgressBar totalProgress = ViewBindings.findChildViewById(rootView, id);
      if (totalProgress == null) {
        break missingId;
      }

      id = R.id.seek_back_bar_audio;
      VProgressSeekbarCompat seekBackAudioBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBackAudioBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_audio;
      VProgressSeekbarCompat seekAudioBar = ViewBindings.findChildViewById(rootView, id);
      if (seekAudioBar == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tv_action_name;
      HealthTextView actionNameText = ViewBindings.findChildViewById(rootView, id);
      if (actionNameText == null) {
        break missingId;
      }

      id = R.id.tv_audio_sound_title;
      HealthTextView audioSoundTitleText = ViewBindings.findChildViewById(rootView, id);
      if (audioSoundTitleText == null) {
        break missingId;
      }

      id = R.id.tv_back_audio_sound_title;
      HealthTextView backAudioSoundTitleText = ViewBindings.findChildViewById(rootView, id);
      if (backAudioSoundTitleText == null) {
        break missingId;
      }

      id = R.id.tv_current;
      HealthTextView currentText = ViewBindings.findChildViewById(rootView, id);
      if (currentText == null) {
        break missingId;
      }

      id = R.id.tv_current_action_name;
      HealthTextView currentActionNameText = ViewBindings.findChildViewById(rootView, id);
      if (currentActionNameText == null) {
        break missingId;
      }

      id = R.id.tv_current_times;
      HealthTextView currentTimesText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimesText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_calorie;
      HealthTextView fitnessCalorieText = ViewBindings.findChildViewById(rootView, id);
      if (fitnessCalorieText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_calorie_unit;
      HealthTextView fitnessCalorieUnitText = ViewBindings.findChildViewById(rootView, id);
      if (fitnessCalorieUnitText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_heart_rate;
      HealthTextView fitnessHeartRateText = ViewBindings.findChildViewById(rootView, id);
      if (fitnessHeartRateText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_heart_rate_unit;
      HealthTextView fitnessHeartRateUnitText = ViewBindings.findChildViewById(rootView, id);
      if (fitnessHeartRateUnitText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_name;
      HealthTextView fitnessNameText = ViewBindings.findChildViewById(rootView, id);
      if (fitnessNameText == null) {
        break missingId;
      }

      // This lookup is typed TextView, matching the fitnessTipsStopText field rather than the
      // HealthTextView used by the neighbouring text lookups.
      id = R.id.tvFitnessTipsStop;
      TextView fitnessTipsStopText = ViewBindings.findChildViewById(rootView, id);
      if (fitnessTipsStopText == null) {
        break missingId;
      }

      id = R.id.tv_next_or_current;
      HealthTextView nextOrCurrentText = ViewBindings.findChildViewById(rootView, id);
      if (nextOrCurrentText == null) {
        break missingId;
      }

      id = R.id.tv_pause_read_explain;
      HealthTextView pauseReadExplainText = ViewBindings.findChildViewById(rootView, id);
      if (pauseReadExplainText == null) {
        break missingId;
      }

      id = R.id.tv_pause_time_or_count;
      HealthTextView pauseTimeOrCountText = ViewBindings.findChildViewById(rootView, id);
      if (pauseTimeOrCountText == null) {
        break missingId;
      }

      // The result is typed HealthButton, so the view under tvProlong must be of that class for
      // the assignment to succeed.
      id = R.id.tvProlong;
      HealthButton prolongButton = ViewBindings.findChildViewById(rootView, id);
      if (prolongButton == null) {
        break missingId;
      }

      id = R.id.tv_read_explain;
      HealthTextView readExplainText = ViewBindings.findChildViewById(rootView, id);
      if (readExplainText == null) {
        break missingId;
      }

      id = R.id.tv_reset_time;
      HealthTextView resetTimeText = ViewBindings.findChildViewById(rootView, id);
      if (resetTimeText == null) {
        break missingId;
      }

      id = R.id.tv_resume;
      HealthTextView resumeText = ViewBindings.findChildViewById(rootView, id);
      if (resumeText == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      HealthButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      HealthTextView stopText = ViewBindings.findChildViewById(rootView, id);
      if (stopText == null) {
        break missingId;
      }

      id = R.id.tv_time_count;
      HealthTextView timeCountText = ViewBindings.findChildViewById(rootView, id);
      if (timeCountText == null) {
        break missingId;
      }

      id = R.id.tv_time_or_count;
      HealthTextView timeOrCountText = ViewBindings.findChildViewById(rootView, id);
      if (timeOrCountText == null) {
        break missingId;
      }

      id = R.id.tv_total_times;
      HealthTextView totalTimesText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimesText == null) {
        break missingId;
      }

      id = R.id.tv_total_times_line;
      HealthTextView totalTimesLineText = ViewBindings.findChildViewById(rootView, id);
      if (totalTimesLineText == null) {
        break missingId;
      }

      id = R.id.view_pause_des;
      View pauseDescView = ViewBindings.findChildViewById(rootView, id);
      if (pauseDescView == null) {
        break missingId;
      }

      id = R.id.view_pb;
      View pbView = ViewBindings.findChildViewById(rootView, id);
      if (pbView == null) {
        break missingId;
      }

      // Last required view. Once it is found, every local passed to the constructor below is
      // non-null.
      id = R.id.view_time_des;
      View timeDescView = ViewBindings.findChildViewById(rootView, id);
      if (timeDescView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The first argument and containerLayout
      // are the same root object, cast here a second time.
      return new ActivityFitnessVideoBinding((ConstraintLayout) rootView, fitnessPauseLayout,
          fitnessPausePicLayout, fitnessRestLayout, pauseControlLayout, restPicLayout,
          horizontalGuideline, verticalGuideline, heartRateIndicator, audioPicImage,
          backAudioPicImage, fitnessCalorieImage, fitnessHeartRateImage, musicImage, nextImage,
          pauseImage, pauseBgImage, pausePicImage, previousImage, restBgImage, restPicImage,
          resumeImage, screenMirroringImage, soundCloseImage, stopImage, calorieHeartRateLayout,
          fitnessControlLayout, soundSettingLayout, loadingView, containerLayout,
          pauseButtonProgress, pauseButtonLayout, restProgress, sportStopProgress, totalProgress,
          seekBackAudioBar, seekAudioBar, textureView, actionNameText, audioSoundTitleText,
          backAudioSoundTitleText, currentText, currentActionNameText, currentTimesText,
          fitnessCalorieText, fitnessCalorieUnitText, fitnessHeartRateText,
          fitnessHeartRateUnitText, fitnessNameText, fitnessTipsStopText, nextOrCurrentText,
          pauseReadExplainText, pauseTimeOrCountText, prolongButton, readExplainText,
          resetTimeText, resumeText, skipButton, stopText, timeCountText, timeOrCountText,
          totalTimesText, totalTimesLineText, pauseDescView, pbView, timeDescView);
    }
    // Reached only through a break, so id is the id of the first missing view. getResourceName
    // turns that number into a readable name of the form package:id/entry, for example ending in
    // id/clFitnessPausePic in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so bind never hands back a binding with absent views. The
    // message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
