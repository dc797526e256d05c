/*
 * Connects BindDeviceFrament's view fields and click handler to its inflated layout, and undoes
 * that connection. The constructor looks up each id in the source view, casts it to the field's
 * type and assigns it to the fragment. Five clickable views (selected, ok, retry_bind, bind_help,
 * cancel_bind) also get a debouncing listener that calls the fragment's onViewClicked. unbind sets
 * those fields and listeners back to null and can run only once.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class BindDeviceFrament_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which also records that the bindings are
   * gone.
   */
  private BindDeviceFrament target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are set to null.
   */
  private View viewSelected;

  private View viewOk;

  private View viewRetryBind;

  private View viewBindHelp;

  private View viewCancelBind;

  @UiThread
  public BindDeviceFrament_ViewBinding(final BindDeviceFrament target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has the wrong type, and its
    // error message quotes the description naming the field.
    target.openClosedWlan = Utils.findRequiredViewAsType(source, R.id.open_closed_wlan, "field 'openClosedWlan'", BbkMoveBoolButton.class);
    target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", TextView.class);
    target.openClosedNotify = Utils.findRequiredViewAsType(source, R.id.open_closed_notify, "field 'openClosedNotify'", BbkMoveBoolButton.class);
    // For clickable views, lookup and cast are separate steps so the raw view can be stored and
    // given a listener; the description also names onViewClicked.
    view = Utils.findRequiredView(source, R.id.selected, "field 'selected' and method 'onViewClicked'");
    target.selected = Utils.castView(view, R.id.selected, "field 'selected'", ImageView.class);
    viewSelected = view;
    // All five listeners call the same onViewClicked, which tells the views apart with getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.serviceAgreement = Utils.findRequiredViewAsType(source, R.id.service_agreement, "field 'serviceAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bindResult field is bound to the scan_result id, so the field and id names differ.
    target.bindResult = Utils.findRequiredViewAsType(source, R.id.scan_result, "field 'bindResult'", LinearLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_bind, "field 'retryBind' and method 'onViewClicked'");
    target.retryBind = Utils.castView(view, R.id.retry_bind, "field 'retryBind'", TextView.class);
    viewRetryBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.retryBindLayout = Utils.findRequiredViewAsType(source, R.id.retry_bind_layout, "field 'retryBindLayout'", LinearLayout.class);
    target.bindAnim = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'bindAnim'", LottieAnimationView.class);
    target.bindProgress = Utils.findRequiredViewAsType(source, R.id.bind_progress, "field 'bindProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_help, "field 'bindHelp' and method 'onViewClicked'");
    target.bindHelp = Utils.castView(view, R.id.bind_help, "field 'bindHelp'", TextView.class);
    viewBindHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bind, "field 'cancelBind' and method 'onViewClicked'");
    target.cancelBind = Utils.castView(view, R.id.cancel_bind, "field 'cancelBind'", TextView.class);
    viewCancelBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bindLayout = Utils.findRequiredViewAsType(source, R.id.bind_layout, "field 'bindLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceFrament target = this.target;
    // A second call throws because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to views of a destroyed layout.
    target.openClosedWlan = null;
    target.notify = null;
    target.openClosedNotify = null;
    target.selected = null;
    target.serviceAgreement = null;
    target.ok = null;
    target.bindResult = null;
    target.info = null;
    target.retryBind = null;
    target.retryBindLayout = null;
    target.bindAnim = null;
    target.bindProgress = null;
    target.bindHelp = null;
    target.cancelBind = null;
    target.bindLayout = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    viewSelected.setOnClickListener(null);
    viewSelected = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewRetryBind.setOnClickListener(null);
    viewRetryBind = null;
    viewBindHelp.setOnClickListener(null);
    viewBindHelp = null;
    viewCancelBind.setOnClickListener(null);
    viewCancelBind = null;
  }
}
