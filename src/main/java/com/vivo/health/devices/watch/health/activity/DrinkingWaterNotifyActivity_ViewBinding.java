/*
 * Binds the reminder list, on/off switch, content layout and add button of a
 * DrinkingWaterNotifyActivity from a source view, and sends debounced add-button clicks to
 * onAddBtnClick. addButton keeps the clicked view, so unbind can detach its listener after nulling
 * the four fields. Calling unbind twice throws.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;

public class DrinkingWaterNotifyActivity_ViewBinding implements Unbinder {
  public DrinkingWaterNotifyActivity target;

  /**
   * Same view as target.tvAdd, held here because the activity's fields are already null by the
   * time unbind removes the listener.
   */
  public View addButton;

  @UiThread
  public DrinkingWaterNotifyActivity_ViewBinding(DrinkingWaterNotifyActivity target,
      View source) {
    this.target = target;

    target.rvNotify = Utils.findRequiredViewAsType(source, R.id.rv_notify, "field 'rvNotify'", RecyclerView.class);
    target.moveBoolButton = Utils.findRequiredViewAsType(source, R.id.bar_onoff, "field 'moveBoolButton'", HealthMoveButton.class);
    target.notifyContent = Utils.findRequiredViewAsType(source, R.id.nofity_content, "field 'notifyContent'", RelativeLayout.class);
    View view;
    // The description string names both the field and the handler, so an error for a missing
    // tv_add mentions both.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onAddBtnClick'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is not passed on, since onAddBtnClick takes no argument.
        target.onAddBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrinkingWaterNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotify = null;
    target.moveBoolButton = null;
    target.notifyContent = null;
    target.tvAdd = null;

    // Without this the view would keep the listener, and through it the activity, alive after
    // unbind.
    addButton.setOnClickListener(null);
    addButton = null;
  }
}
