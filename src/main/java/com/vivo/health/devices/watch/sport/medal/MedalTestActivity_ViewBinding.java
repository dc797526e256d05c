/*
 * Fills MedalTestActivity's five TextView fields from the given source view and clears them again
 * on unbind. No listeners are set here, because the activity attaches its own click handling to
 * these fields in onCreate.
 */
package com.vivo.health.devices.watch.sport.medal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class MedalTestActivity_ViewBinding implements Unbinder {
  public MedalTestActivity target;

  @UiThread
  public MedalTestActivity_ViewBinding(MedalTestActivity target, View source) {
    this.target = target;

    target.textView01 = Utils.findRequiredViewAsType(source, R.id.medal_test_01, "field 'textView01'", TextView.class);
    target.textView02 = Utils.findRequiredViewAsType(source, R.id.medal_test_02, "field 'textView02'", TextView.class);
    target.textView03 = Utils.findRequiredViewAsType(source, R.id.medal_test_03, "field 'textView03'", TextView.class);
    target.textView04 = Utils.findRequiredViewAsType(source, R.id.medal_test_04, "field 'textView04'", TextView.class);
    target.textView05 = Utils.findRequiredViewAsType(source, R.id.medal_test_05, "field 'textView05'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalTestActivity target = this.target;
    // target is nulled first, which turns a second unbind into an IllegalStateException instead of
    // a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView01 = null;
    target.textView02 = null;
    target.textView03 = null;
    target.textView04 = null;
    target.textView05 = null;
  }
}
