package com.vivo.health.devices.watch.logwatch;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;

/**
 * Binds LogWatchActivity's views and click handlers. Every lookup is required: a missing id or a
 * view of the wrong type throws. The layout must therefore hold every id listed here, including
 * the modem and SN rows.
 */
public class LogWatchActivity_ViewBinding implements Unbinder {
  public LogWatchActivity target;

  /**
   * Clickable views are kept in fields only so unbind can remove their listeners.
   */
  public View getLogButtonView;

  public View copyUrlView;

  public View toHistoryView;

  public View logSettingView;

  @UiThread
  public LogWatchActivity_ViewBinding(final LogWatchActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    // One view serves both the mGetLogBt field and the click handler. castView checks its type
    // separately from the lookup.
    view = Utils.findRequiredView(source, R.id.get_log_bt, "field 'mGetLogBt' and method 'continueLog'");
    target.mGetLogBt = Utils.castView(view, R.id.get_log_bt, "field 'mGetLogBt'", TextView.class);
    getLogButtonView = view;
    // The debouncing listener ignores taps that follow too closely on one already handled, so a
    // double tap calls continueLog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_url_bt, "field 'mCopy' and method 'copyHaseCode'");
    target.mCopy = Utils.castView(view, R.id.copy_url_bt, "field 'mCopy'", TextView.class);
    copyUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyHaseCode();
      }
    });
    target.tvLoadurl = Utils.findRequiredViewAsType(source, R.id.tv_loadurl, "field 'tvLoadurl'", TextView.class);
    target.progressTips = Utils.findRequiredViewAsType(source, R.id.getLog_sub_title, "field 'progressTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_help, "field 'tv_set_help' and method 'toHistory'");
    target.tv_set_help = Utils.castView(view, R.id.tv_set_help, "field 'tv_set_help'", TextView.class);
    toHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHistory();
      }
    });
    target.levelSetLayout = Utils.findRequiredViewAsType(source, R.id.level_set_bt, "field 'levelSetLayout'", RelativeLayout.class);
    target.all_switch = Utils.findRequiredViewAsType(source, R.id.all_switch, "field 'all_switch'", SwitchCompat.class);
    target.levelInfoShow = Utils.findRequiredViewAsType(source, R.id.level_show, "field 'levelInfoShow'", TextView.class);
    target.progressShow = Utils.findRequiredViewAsType(source, R.id.progress_show, "field 'progressShow'", TextView.class);
    target.getLogBtnProgress = Utils.findRequiredViewAsType(source, R.id.get_log_progress, "field 'getLogBtnProgress'", ProgressBar.class);
    target.appLogCheckBox = Utils.findRequiredViewAsType(source, R.id.app_log_choose, "field 'appLogCheckBox'", HealthMoveButton.class);
    target.appLogLayout = Utils.findRequiredViewAsType(source, R.id.app_log_layout, "field 'appLogLayout'", RelativeLayout.class);
    target.rl_log_size = Utils.findRequiredViewAsType(source, R.id.rl_log_size, "field 'rl_log_size'", RelativeLayout.class);

    target.vhRecyclerView = Utils.findRequiredViewAsType(source, R.id.log_setting_recyclerview, "field 'vhRecyclerView'", VHRecyclerView.class);
    target.rl_log_level = Utils.findRequiredViewAsType(source, R.id.rl_log_level, "field 'rl_log_level'", RelativeLayout.class);
    target.log_level_show = Utils.findRequiredViewAsType(source, R.id.log_level_show, "field 'log_level_show'", TextView.class);
    target.rl_log_history = Utils.findRequiredViewAsType(source, R.id.rl_log_history, "field 'rl_log_history'", RelativeLayout.class);

    target.tv_modem_log_mode = Utils.findRequiredViewAsType(source, R.id.tv_modem_log_mode, "field 'tv_modem_log_mode'", TextView.class);
    target.log_modem_mode_show = Utils.findRequiredViewAsType(source, R.id.log_modem_mode_show, "field 'log_modem_mode_show'", TextView.class);
    target.tv_modem_log_level = Utils.findRequiredViewAsType(source, R.id.tv_modem_log_level, "field 'tv_modem_log_level'", TextView.class);
    target.log_modem_level_show = Utils.findRequiredViewAsType(source, R.id.log_modem_level_show, "field 'log_modem_level_show'", TextView.class);
    target.rl_modem_log_level = Utils.findRequiredViewAsType(source, R.id.rl_modem_log_level, "field 'rl_modem_log_level'", RelativeLayout.class);
    target.rl_modem_log_mode = Utils.findRequiredViewAsType(source, R.id.rl_modem_log_mode, "field 'rl_modem_log_mode'", RelativeLayout.class);

    target.log_size_show = Utils.findRequiredViewAsType(source, R.id.log_size_show, "field 'log_size_show'", TextView.class);

    target.tv_log_sn_show_arrow = Utils.findRequiredViewAsType(source, R.id.tv_log_sn_show_arrow, "field 'tv_log_sn_show_arrow'", TextView.class);
    target.rl_log_sn = Utils.findRequiredViewAsType(source, R.id.rl_log_sn, "field 'rl_log_sn'", RelativeLayout.class);

    // tv_log_setting_v2 is bound only for its click. target has no field for it, so only
    // logSettingView keeps it.
    view = Utils.findRequiredView(source, R.id.tv_log_setting_v2, "method 'onLogSettingClick'");
    logSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogWatchActivity target = this.target;
    // Clearing this.target before the fields makes a repeated unbind fail fast rather than null
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mGetLogBt = null;
    target.mCopy = null;
    target.tvLoadurl = null;
    target.progressTips = null;
    target.tv_set_help = null;
    target.levelSetLayout = null;
    target.all_switch = null;
    target.levelInfoShow = null;
    target.progressShow = null;
    target.getLogBtnProgress = null;
    target.appLogCheckBox = null;
    target.appLogLayout = null;
    target.rl_log_size = null;

    target.vhRecyclerView = null;
    target.rl_log_level = null;
    target.log_level_show = null;
    target.rl_log_history = null;

    target.tv_modem_log_mode = null;
    target.log_modem_mode_show = null;
    target.tv_modem_log_level = null;
    target.log_modem_level_show = null;
    target.rl_modem_log_level = null;
    target.rl_modem_log_mode = null;

    target.log_size_show = null;
    target.tv_log_sn_show_arrow = null;
    target.rl_log_sn = null;

    // The constructor sets these four views and none can be null there, so they are non-null on
    // the first unbind. Removing the listeners drops their hold on the final target.
    getLogButtonView.setOnClickListener(null);
    getLogButtonView = null;
    copyUrlView.setOnClickListener(null);
    copyUrlView = null;
    toHistoryView.setOnClickListener(null);
    toHistoryView = null;
    logSettingView.setOnClickListener(null);
    logSettingView = null;
  }
}
