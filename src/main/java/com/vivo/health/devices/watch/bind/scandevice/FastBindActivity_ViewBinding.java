package com.vivo.health.devices.watch.bind.scandevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthButton;

/**
 * Binds FastBindActivity's views. unbind may run only once; a second call throws.
 */
public class FastBindActivity_ViewBinding implements Unbinder {
  public FastBindActivity target;

  public View viewFastbindOk;

  public View viewCancel;

  public View viewCheckToday;

  public View viewHideToday;

  @UiThread
  public FastBindActivity_ViewBinding(final FastBindActivity target, View source) {
    this.target = target;

    target.fastbindTitle = Utils.findRequiredViewAsType(source, R.id.fastbind_title, "field 'fastbindTitle'", TextView.class);
    target.fastbindSubtitle = Utils.findRequiredViewAsType(source, R.id.fastbind_subtitle, "field 'fastbindSubtitle'", TextView.class);
    target.mIvWatch = Utils.findRequiredViewAsType(source, R.id.fastbind_watch, "field 'mIvWatch'", ImageView.class);
    View view;
    // Four views share onViewClicked(v), so the handler tells them apart by id. Repeated taps on
    // any of them that arrive before the previous one is handled are dropped.
    view = Utils.findRequiredView(source, R.id.fastbind_ok, "field 'fastbindOk' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.fastbindOk = Utils.castView(view, R.id.fastbind_ok, "field 'fastbindOk'", HealthButton.class);
    viewFastbindOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_today, "field 'checkToday' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.checkToday = Utils.castView(view, R.id.check_today, "field 'checkToday'", ImageView.class);
    viewCheckToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fastbind_content = Utils.findRequiredViewAsType(source, R.id.fastbind_content, "field 'fastbind_content'", RelativeLayout.class);
    // hide_today has no activity field, so viewHideToday is its only reference, and unbind needs
    // it to detach the listener.
    view = Utils.findRequiredView(source, R.id.hide_today, "method 'onViewClicked'");
    viewHideToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FastBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastbindTitle = null;
    target.fastbindSubtitle = null;
    target.mIvWatch = null;
    target.fastbindOk = null;
    target.cancel = null;
    target.checkToday = null;
    target.fastbind_content = null;

    // Detaching stops views that outlive the activity from calling onViewClicked on it after
    // unbind.
    viewFastbindOk.setOnClickListener(null);
    viewFastbindOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewCheckToday.setOnClickListener(null);
    viewCheckToday = null;
    viewHideToday.setOnClickListener(null);
    viewHideToday = null;
  }
}
