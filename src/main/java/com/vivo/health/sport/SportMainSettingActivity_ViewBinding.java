package com.vivo.health.sport;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.sport.widget.SwitcherItemTwoLineContents;

/**
 * Binds the activity's views and click handlers to the given root view; unbind() reverses every
 * assignment and listener made here.
 */
public class SportMainSettingActivity_ViewBinding implements Unbinder {
  public SportMainSettingActivity target;
  /**
   * These keep the clickable views so unbind() can detach their listeners even after the target's
   * fields are cleared.
   */
  public View mode;
  public View goalContainerView;
  public View voiceOptionView;

  @UiThread
  public SportMainSettingActivity_ViewBinding(final SportMainSettingActivity target, View view) {
    this.target = target;

    target.mVoiceSwitcher = Utils.findRequiredViewAsType(view, R.id.item_voice_switcher, "field 'mVoiceSwitcher'", SwitcherItemTwoLineContents.class);
    target.mRankSwitcher = Utils.findRequiredViewAsType(view, R.id.item_rank_switcher, "field 'mRankSwitcher'", SwitcherItemTwoLineContents.class);
    target.mSwitcherRankNotif = Utils.findRequiredViewAsType(view, R.id.switcher_rank_notif, "field 'mSwitcherRankNotif'", SwitcherItemTwoLineContents.class);
    target.mTvVoiceType = Utils.findRequiredViewAsType(view, R.id.tv_voice_type, "field 'mTvVoiceType'", TextView.class);
    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in that error.
    View weekNoticeView = Utils.findRequiredView(view, R.id.item_week_notice_switcher, "field 'mSwitcherWeekSwitch' and method 'onWeekNoticeSwitchClick'");
    target.mSwitcherWeekSwitch = Utils.castView(weekNoticeView, R.id.item_week_notice_switcher, "field 'mSwitcherWeekSwitch'", SwitcherItemTwoLineContents.class);
    mode = weekNoticeView;
    weekNoticeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      target.onWeekNoticeSwitchClick();
      }
    });
    target.mSwitcherStepSwitch = Utils.findRequiredViewAsType(view, R.id.item_step_notice_switcher, "field 'mSwitcherStepSwitch'", SwitcherItemTwoLineContents.class);

    target.mSwitcherPushNotification = Utils.findRequiredViewAsType(view, R.id.item_push_switcher, "field 'mSwitcherPushNotification'", SwitcherItemTwoLineContents.class);

    View goalView = Utils.findRequiredView(view, R.id.rl_goal_container, "field 'rlGoalContainer' and method 'onGoalClick'");
    target.rlGoalContainer = Utils.castView(goalView, R.id.rl_goal_container, "field 'rlGoalContainer'", RelativeLayout.class);
    goalContainerView = goalView;
    goalView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      target.onGoalClick();
      }
    });
    target.mSwitcherIntensityExerciseNotice = Utils.findRequiredViewAsType(view, R.id.item_high_intensity_exercise_notice_switcher, "field 'mSwitcherIntensityExerciseNotice'", SwitcherItemTwoLineContents.class);
    // This item binds only a click method and no field, so voiceOptionView is the only reference
    // to it.
    View optionView = Utils.findRequiredView(view, R.id.ll_voice_option, "method 'onVoiceOptionClick'");
    voiceOptionView = optionView;
    optionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      target.onVoiceOptionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SportMainSettingActivity target = this.target;
    // A second unbind() fails here instead of clearing nulls again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoiceSwitcher = null;
    target.mRankSwitcher = null;
    target.mSwitcherRankNotif = null;
    target.mTvVoiceType = null;
    target.mSwitcherWeekSwitch = null;
    target.mSwitcherStepSwitch = null;
    target.mSwitcherPushNotification = null;
    target.rlGoalContainer = null;
    target.mSwitcherIntensityExerciseNotice = null;

    // The anonymous listeners capture target, so they are detached before the view references are
    // dropped.
    mode.setOnClickListener(null);
    mode = null;
    goalContainerView.setOnClickListener(null);
    goalContainerView = null;
    voiceOptionView.setOnClickListener(null);
    voiceOptionView = null;
  }
}
