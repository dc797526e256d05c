/*
 * Fills TestActivity's three @BindView switch fields from a root view and clears them again, as
 * ButterKnife.bind sets up for the activity. The constructor looks up each id and throws if a view
 * is missing or of the wrong type. unbind nulls the fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.vivo.health.example;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.myScheduleSetting = Utils.findRequiredViewAsType(source, R.id.my_schedule_setting, "field 'myScheduleSetting'", BbkMoveBoolButton.class);
    target.closeMusicLimit = Utils.findRequiredViewAsType(source, R.id.close_music_limit, "field 'closeMusicLimit'", BbkMoveBoolButton.class);
    target.fastbindWatch = Utils.findRequiredViewAsType(source, R.id.fastbind_watch, "field 'fastbindWatch'", BbkMoveBoolButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myScheduleSetting = null;
    target.closeMusicLimit = null;
    target.fastbindWatch = null;
  }
}
