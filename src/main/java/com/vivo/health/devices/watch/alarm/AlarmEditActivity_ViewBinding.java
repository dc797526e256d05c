/*
 * Connects AlarmEditActivity's inflated layout to the activity's fields and routes taps on ten
 * views to its handlers, then undoes both in unbind. The constructor looks up each view by id in
 * source, casts it to the field's type and stores it on target. For clickable views it also keeps
 * the raw View in a field of this binding and attaches a debouncing listener that calls back into
 * the activity. Every lookup is required, so the constructor must run after the layout exists, and
 * unbind may run only once.
 */
package com.vivo.health.devices.watch.alarm;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BBKTimePicker;

public class AlarmEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * caught.
   */
  public AlarmEditActivity target;

  /**
   * These view fields hold every view that got a listener, so unbind can detach each listener
   * after the activity's own fields have been cleared.
   */
  public View viewBtnDelete;

  public View viewLlRepeat;

  public View viewLlSleep;

  public View viewTvWeek0;

  public View viewTvWeek1;

  public View viewTvWeek2;

  public View viewTvWeek3;

  public View viewTvWeek4;

  public View viewTvWeek5;

  public View viewTvWeek6;

  @UiThread
  public AlarmEditActivity_ViewBinding(final AlarmEditActivity target, View source) {
    this.target = target;

    // Required lookup: if source has no view with this id, or it is not a BBKTimePicker,
    // ButterKnife throws IllegalStateException naming mTimePicker, so a layout mismatch fails here
    // at bind time.
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_pick, "field 'mTimePicker'", BBKTimePicker.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    // The listener calls the final target parameter, not this.target. DebouncingOnClickListener
    // shares one enabled flag across ButterKnife listeners, so a tap on any bound view is ignored
    // while an earlier tap is still waiting to be re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_repeat, and ll_sleep below, go to the same onViewClicked(v) as btn_delete, so the
    // activity has to tell the three apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_repeat, "field 'llRepeat' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.llRepeat = Utils.castView(view, R.id.ll_repeat, "field 'llRepeat'", LinearLayout.class);
    viewLlRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llWeek gets no listener; only the seven tv_week children react to taps.
    target.llWeek = Utils.findRequiredViewAsType(source, R.id.ll_week, "field 'llWeek'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sleep, "field 'llSleep' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.llSleep = Utils.castView(view, R.id.ll_sleep, "field 'llSleep'", LinearLayout.class);
    viewLlSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_week_0 through tv_week_6 are bound identically and all sent to onWeekClicked(v), which
    // gets the tapped CheckedTextView and no index, so it must work out the day from the view
    // itself.
    view = Utils.findRequiredView(source, R.id.tv_week_0, "field 'tvWeek0' and method 'onWeekClicked'");
    //noinspection ConstantConditions
    target.tvWeek0 = Utils.castView(view, R.id.tv_week_0, "field 'tvWeek0'", CheckedTextView.class);
    viewTvWeek0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_1, "field 'tvWeek1' and method 'onWeekClicked'");
    //noinspection ConstantConditions
    target.tvWeek1 = Utils.castView(view, R.id.tv_week_1, "field 'tvWeek1'", CheckedTextView.class);
    viewTvWeek1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_2, "field 'tvWeek2' and method 'onWeekClicked'");
    //noinspection ConstantConditions
    target.tvWeek2 = Utils.castView(view, R.id.tv_week_2, "field 'tvWeek2'", CheckedTextView.class);
    viewTvWeek2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_3, "field 'tvWeek3' and method 'onWeekClicked'");
    //noinspection ConstantConditions
    target.tvWeek3 = Utils.castView(view, R.id.tv_week_3, "field 'tvWeek3'", CheckedTextView.class);
    viewTvWeek3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_4, "field 'tvWeek4' and method 'onWeekClicked'");
    //noinspection ConstantConditions
    target.tvWeek4 = Utils.castView(view, R.id.tv_week_4, "field 'tvWeek4'", CheckedTextView.class);
    viewTvWeek4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_5, "field 'tvWeek5' and method 'onWeekClicked'");
    //noinspection ConstantConditions
    target.tvWeek5 = Utils.castView(view, R.id.tv_week_5, "field 'tvWeek5'", CheckedTextView.class);
    viewTvWeek5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_6, "field 'tvWeek6' and method 'onWeekClicked'");
    //noinspection ConstantConditions
    target.tvWeek6 = Utils.castView(view, R.id.tv_week_6, "field 'tvWeek6'", CheckedTextView.class);
    viewTvWeek6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked(v);
      }
    });
    // The repeat and sleep labels are display-only and get no listener.
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.tvSleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep, "field 'tvSleep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before anything is cleared. For example, bind then
    // unbind then unbind makes the third call throw "Bindings already cleared." instead of
    // clearing twice.
    AlarmEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled so the activity keeps no view references after
    // unbinding; a field added to the constructor needs a matching line here.
    target.mTimePicker = null;
    target.btnDelete = null;
    target.llRepeat = null;
    target.llWeek = null;
    target.llSleep = null;
    target.tvWeek0 = null;
    target.tvWeek1 = null;
    target.tvWeek2 = null;
    target.tvWeek3 = null;
    target.tvWeek4 = null;
    target.tvWeek5 = null;
    target.tvWeek6 = null;
    target.tvRepeat = null;
    target.tvSleep = null;

    // Listeners are removed through this binding's own view fields because target's fields are
    // already null at this point.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewLlRepeat.setOnClickListener(null);
    viewLlRepeat = null;
    viewLlSleep.setOnClickListener(null);
    viewLlSleep = null;
    viewTvWeek0.setOnClickListener(null);
    viewTvWeek0 = null;
    viewTvWeek1.setOnClickListener(null);
    viewTvWeek1 = null;
    viewTvWeek2.setOnClickListener(null);
    viewTvWeek2 = null;
    viewTvWeek3.setOnClickListener(null);
    viewTvWeek3 = null;
    viewTvWeek4.setOnClickListener(null);
    viewTvWeek4 = null;
    viewTvWeek5.setOnClickListener(null);
    viewTvWeek5 = null;
    viewTvWeek6.setOnClickListener(null);
    viewTvWeek6 = null;
  }
}
