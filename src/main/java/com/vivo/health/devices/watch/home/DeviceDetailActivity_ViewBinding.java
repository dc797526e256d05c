/*
 * Binds DeviceDetailActivity's views in the ButterKnife manner. The constructor finds each
 * required view under a root view, assigns it to the activity's fields, and attaches debounced
 * click listeners that forward to the activity's handlers; unbind undoes all of this. The three
 * clickable views are also kept in fields of this class so unbind can detach their listeners.
 * Every bound id must already exist under the root when the constructor runs, and unbind may
 * succeed only once.
 */
package com.vivo.health.devices.watch.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.generic.widget.WatchGenericPreview;
import com.vivo.health.widget.HealthButton;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  public DeviceDetailActivity target;

  public View reconnectView;

  public View unbindView;

  public View titlebarBackView;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // The window's decor view is the search root, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.watchPreview = Utils.findRequiredViewAsType(source, R.id.watch_preview, "field 'watchPreview'", WatchGenericPreview.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mTvDeviceName'", TextView.class);
    target.connectedStatus = Utils.findRequiredViewAsType(source, R.id.connected_status, "field 'connectedStatus'", TextView.class);
    target.connectingLayout = Utils.findRequiredViewAsType(source, R.id.connecting_layout, "field 'connectingLayout'", LinearLayout.class);
    // The untyped View is kept for attaching the listener, while castView stores the typed
    // HealthButton in the activity's field.
    view = Utils.findRequiredView(source, R.id.reconnect_tv, "field 'mTvReconnect' and method 'onReconnectClick'");
    target.mTvReconnect = Utils.castView(view, R.id.reconnect_tv, "field 'mTvReconnect'", HealthButton.class);
    reconnectView = view;
    // The debouncing listener drops clicks that repeat in quick succession, so onReconnectClick is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReconnectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind, "field 'unbind' and method 'onUnbindClick'");
    target.unbind = Utils.castView(view, R.id.unbind, "field 'unbind'", HealthButton.class);
    unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnbindClick(v);
      }
    });
    target.mTvTitleDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mTvTitleDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_back, "field 'titlebarBack' and method 'onTitleBarBackClick'");
    target.titlebarBack = Utils.castView(view, R.id.titlebar_back, "field 'titlebarBack'", ImageView.class);
    titlebarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBarBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.watchPreview = null;
    target.mTvDeviceName = null;
    target.connectedStatus = null;
    target.connectingLayout = null;
    target.mTvReconnect = null;
    target.unbind = null;
    target.mTvTitleDeviceName = null;
    target.titlebarBack = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reach the activity.
    reconnectView.setOnClickListener(null);
    reconnectView = null;
    unbindView.setOnClickListener(null);
    unbindView = null;
    titlebarBackView.setOnClickListener(null);
    titlebarBackView = null;
  }
}
