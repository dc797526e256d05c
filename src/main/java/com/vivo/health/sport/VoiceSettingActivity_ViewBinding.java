/*
 * Binds VoiceSettingActivity's two list rows to its fields and routes debounced taps on the voice
 * option row to onVoiceOptionClick(). unbind() clears the fields and the listener, and it throws
 * if called a second time.
 */
package com.vivo.health.sport;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.widget.HealthListContent;

public class VoiceSettingActivity_ViewBinding implements Unbinder {
  public VoiceSettingActivity target;
  public View voiceOptionView;

  @UiThread
  public VoiceSettingActivity_ViewBinding(final VoiceSettingActivity target, View view) {
    this.target = target;

    target.mVoiceSwitcher = Utils.findRequiredViewAsType(view, R.id.item_voice_switcher, "field 'mVoiceSwitcher'", HealthListContent.class);
    // The view parameter is reused for the option row, which becomes both the mVoiceOption field,
    // after a type-checked cast, and the click target.
    view = Utils.findRequiredView(view, R.id.item_voice_option, "field 'mVoiceOption' and method 'onVoiceOptionClick'");
    target.mVoiceOption = Utils.castView(view, R.id.item_voice_option, "field 'mVoiceOption'", HealthListContent.class);
    voiceOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      target.onVoiceOptionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoiceSwitcher = null;
    target.mVoiceOption = null;

    // Detaching the listener drops its captured reference to the activity.
    voiceOptionView.setOnClickListener(null);
    voiceOptionView = null;
  }
}
