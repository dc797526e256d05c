/*
 * Wires views from a SportMainSettingActivity layout into its fields and routes taps on the voice
 * option row to the activity's onVoiceOptionClick(). The constructor does all the binding at once
 * and is meant for the UI thread. unbind() reverses it once; a second call throws because target
 * is already null.
 */
package com.vivo.health.sport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.sport.widget.SwitcherItemTwoLineContents;

public class SportMainSettingActivity_ViewBinding implements Unbinder {
  public SportMainSettingActivity target;
  /** Keeps the clickable view so unbind() can detach its listener after the fields are cleared. */
  public View voiceOptionView;

  @UiThread
  public SportMainSettingActivity_ViewBinding(final SportMainSettingActivity target, View view) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // only names the field in that error.
    target.mVoiceSwitcher = Utils.findRequiredViewAsType(view, R.id.item_voice_switcher, "field 'mVoiceSwitcher'", SwitcherItemTwoLineContents.class);
    target.mRankSwitcher = Utils.findRequiredViewAsType(view, R.id.item_rank_switcher, "field 'mRankSwitcher'", SwitcherItemTwoLineContents.class);
    target.mSwitcherRankNotif = Utils.findRequiredViewAsType(view, R.id.switcher_rank_notif, "field 'mSwitcherRankNotif'", SwitcherItemTwoLineContents.class);
    target.mTvVoiceType = Utils.findRequiredViewAsType(view, R.id.tv_voice_type, "field 'mTvVoiceType'", TextView.class);
    View optionView = Utils.findRequiredView(view, R.id.ll_voice_option, "method 'onVoiceOptionClick'");
    voiceOptionView = optionView;
    // The debouncing listener drops further taps until it resets, so a quick double tap calls
    // onVoiceOptionClick() once.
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
    // Reading target into a local before clearing it lets the fields below be nulled while a
    // repeat call still fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoiceSwitcher = null;
    target.mRankSwitcher = null;
    target.mSwitcherRankNotif = null;
    target.mTvVoiceType = null;

    // The anonymous listener captures target, so it is detached before the view reference is
    // dropped.
    voiceOptionView.setOnClickListener(null);
    voiceOptionView = null;
  }
}
