/*
 * ButterKnife view binding for LogSettingActivity. The constructor looks up six views in the
 * source view by resource id and stores them in the activity's fields, and unbind() sets those
 * fields back to null. Every lookup is required, so a missing id or a view of another type throws
 * during binding.
 */
package com.vivo.health.devices.watch.logwatch;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.devices.R;

public class LogSettingActivity_ViewBinding implements Unbinder {
  public LogSettingActivity target;

  @UiThread
  public LogSettingActivity_ViewBinding(LogSettingActivity target, View source) {
    this.target = target;

    target.vhRecyclerView = Utils.findRequiredViewAsType(source, R.id.log_setting_recyclerview, "field 'vhRecyclerView'", VHRecyclerView.class);
    target.rl_log_level = Utils.findRequiredViewAsType(source, R.id.rl_log_level, "field 'rl_log_level'", RelativeLayout.class);
    target.log_level_show = Utils.findRequiredViewAsType(source, R.id.log_level_show, "field 'log_level_show'", TextView.class);
    target.rl_log_history = Utils.findRequiredViewAsType(source, R.id.rl_log_history, "field 'rl_log_history'", RelativeLayout.class);
    target.rl_log_size = Utils.findRequiredViewAsType(source, R.id.rl_log_size, "field 'rl_log_size'", RelativeLayout.class);
    target.log_size_show = Utils.findRequiredViewAsType(source, R.id.log_size_show, "field 'log_size_show'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSettingActivity target = this.target;
    // target doubles as the bound marker. It is cleared before the fields, so a second unbind()
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vhRecyclerView = null;
    target.rl_log_level = null;
    target.log_level_show = null;
    target.rl_log_history = null;
    target.rl_log_size = null;
    target.log_size_show = null;
  }
}
