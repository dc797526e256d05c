/*
 * Connects AlarmListActivity's empty-state layout, list, bottom warning view and delete view to
 * its fields, and sends taps on the delete view through a debouncing listener to onViewClicked().
 * The unbind method nulls the fields, then detaches that listener.
 */
package com.vivo.health.devices.watch.alarm;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class AlarmListActivity_ViewBinding implements Unbinder {
  public AlarmListActivity target;

  public View viewBtnDelete;

  @UiThread
  public AlarmListActivity_ViewBinding(final AlarmListActivity target, View source) {
    this.target = target;

    View view;
    target.alarmNone = Utils.findRequiredViewAsType(source, R.id.alarm_none, "field 'alarmNone'", LinearLayout.class);
    // btn_delete is kept as a plain View with no cast, so the layout may use any view type for it.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onViewClicked'");
    target.btn_delete = view;
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no view argument, which only works because btn_delete is the one
        // view routed to it.
        target.onViewClicked();
      }
    });
    // Looked up without a type, like btn_delete, so any view type under tv_warn_bottom is
    // accepted; a missing id still throws.
    target.tv_warn_bottom = Utils.findRequiredView(source, R.id.tv_warn_bottom, "field 'tv_warn_bottom'");
    target.mAlarmsList = Utils.findRequiredViewAsType(source, R.id.alarms_list, "field 'mAlarmsList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListActivity target = this.target;
    // Because the first unbind nulled target, calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmNone = null;
    target.btn_delete = null;
    target.tv_warn_bottom = null;
    target.mAlarmsList = null;

    // viewBtnDelete is used rather than target.btn_delete, which was nulled just above.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
