/*
 * Wires the test activity's four views to its fields by id and clears them again on unbind. The
 * constructor fails if a required view is missing or has the wrong type. unbind may run only once:
 * it nulls the target, so a second call throws IllegalStateException.
 */
package com.vivo.health.devices.watch.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class WeatherTestActivity_ViewBinding implements Unbinder {
  private WeatherTestActivity target;

  @UiThread
  public WeatherTestActivity_ViewBinding(WeatherTestActivity target, View source) {
    this.target = target;

    target.mLong = Utils.findRequiredViewAsType(source, R.id.lon_in, "field 'mLong'", EditText.class);
    target.mLoti = Utils.findRequiredViewAsType(source, R.id.loti_in, "field 'mLoti'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city_in, "field 'city'", EditText.class);
    target.test_send = Utils.findRequiredViewAsType(source, R.id.test_send, "field 'test_send'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLong = null;
    target.mLoti = null;
    target.city = null;
    target.test_send = null;
  }
}
