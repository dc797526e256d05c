package com.vivo.health.devices.watch.alarm;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.framework.widgets.NoScrollListView;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;

/**
 * Binds AlarmListActivity's views. unbind may be called only once.
 */
public class AlarmListActivity_ViewBinding implements Unbinder {
  public AlarmListActivity target;

  public View viewBtnDelete;

  @UiThread
  public AlarmListActivity_ViewBinding(final AlarmListActivity target, View source) {
    this.target = target;

    target.mAlarmsList = Utils.findRequiredViewAsType(source, R.id.alarms_list, "field 'mAlarmsList'", NoScrollListView.class);
    View view;
    // btn_delete is kept as a plain View with no cast, so the layout may use any view type for it.
    // The onViewClicked here takes no argument.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onViewClicked'");
    target.btn_delete = view;
    viewBtnDelete = view;
    // Repeated taps arriving before the previous one is handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    // These plain View lookups check only that the id exists, not the view's type.
    target.loadingViewLayout = Utils.findRequiredView(source, R.id.loadingView_layout, "field 'loadingViewLayout'");
    target.alarmSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'alarmSwitch'", HealthMoveButton.class);
    target.alarmTitle = Utils.findRequiredViewAsType(source, R.id.alarm_title, "field 'alarmTitle'", TextView.class);
    target.alarmTitleTxt = Utils.findRequiredViewAsType(source, R.id.alarm_title_txt, "field 'alarmTitleTxt'", TextView.class);
    target.alarmListHeaderSetting = Utils.findRequiredView(source, R.id.alarm_list_header_setting, "field 'alarmListHeaderSetting'");
    target.alarmTopListLine = Utils.findRequiredView(source, R.id.alarm_list_line, "field 'alarmTopListLine'");
    target.alarmWarn5MostTv = Utils.findRequiredViewAsType(source, R.id.alarm_warn_5_most_tv, "field 'alarmWarn5MostTv'", TextView.class);
    target.btnDeleteLayout = Utils.findRequiredView(source, R.id.btn_delete_layout, "field 'btnDeleteLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlarmsList = null;
    target.btn_delete = null;
    target.loadingView = null;
    target.loadingViewLayout = null;
    target.alarmSwitch = null;
    target.alarmTitle = null;
    target.alarmTitleTxt = null;
    target.alarmListHeaderSetting = null;
    target.alarmTopListLine = null;
    target.alarmWarn5MostTv = null;
    target.btnDeleteLayout = null;

    // Delete is the only view given a listener, so it is the only one to detach.
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
