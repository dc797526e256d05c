/*
 * Binds WeatherActivity's five view fields from the inflated layout and wires the unit row's click
 * to updateScreenOffTime; unbind reverses this. The unit row view is kept in a field so its
 * listener can be cleared later.
 */
package com.vivo.health.devices.watch.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  private View viewWeatherUnitSelect;

  /**
   * Each findRequired call throws if the id is missing or the view has the wrong type, naming the
   * field in its message.
   */
  @UiThread
  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    this.target = target;

    View view;
    target.mWeatherUnitTips = Utils.findRequiredViewAsType(source, R.id.weather_unit_tips, "field 'mWeatherUnitTips'", TextView.class);
    // The unit row is looked up once, then cast to LinearLayout for the field and reused as the
    // click source.
    view = Utils.findRequiredView(source, R.id.weather_unit_select, "field 'mWeatherUnit' and method 'updateScreenOffTime'");
    target.mWeatherUnit = Utils.castView(view, R.id.weather_unit_select, "field 'mWeatherUnit'", LinearLayout.class);
    viewWeatherUnitSelect = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a rapid double tap opens
    // a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateScreenOffTime(clickedView);
      }
    });
    target.mWeatherSwitch = Utils.findRequiredViewAsType(source, R.id.weather_switch, "field 'mWeatherSwitch'", BbkMoveBoolButton.class);
    target.mWeatherTips = Utils.findRequiredViewAsType(source, R.id.weather_tips, "field 'mWeatherTips'", TextView.class);
    target.mWeatherTemperatrueTips = Utils.findRequiredViewAsType(source, R.id.weather_temperatrue_unit, "field 'mWeatherTemperatrueTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeatherUnitTips = null;
    target.mWeatherUnit = null;
    target.mWeatherSwitch = null;
    target.mWeatherTips = null;
    target.mWeatherTemperatrueTips = null;

    // Removes the click listener so the row no longer calls back into the activity.
    viewWeatherUnitSelect.setOnClickListener(null);
    viewWeatherUnitSelect = null;
  }
}
