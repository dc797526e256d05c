/*
 * Connects FastBindActivity's title, subtitle, image, confirm view and a blank view to its fields,
 * and sends taps on the last two to onViewClicked(v). The unbind method nulls the fields first,
 * then detaches both listeners through the views held in this binding.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class FastBindActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulled by unbind so that a second unbind throws.
   */
  public FastBindActivity target;

  /**
   * The two clicked views are kept so their listeners can be removed after the activity's fields
   * are nulled.
   */
  public View viewFastbindOk;

  public View viewBlankView;

  @UiThread
  public FastBindActivity_ViewBinding(final FastBindActivity target, View source) {
    this.target = target;

    target.fastbindTitle = Utils.findRequiredViewAsType(source, R.id.fastbind_title, "field 'fastbindTitle'", TextView.class);
    target.fastbindSubtitle = Utils.findRequiredViewAsType(source, R.id.fastbind_subtitle, "field 'fastbindSubtitle'", TextView.class);
    target.fastbindWatch = Utils.findRequiredViewAsType(source, R.id.fastbind_watch, "field 'fastbindWatch'", ImageView.class);
    View view;
    // Two views share onViewClicked(v), so the handler tells them apart by id. Repeated taps on
    // either of them that arrive before the previous one is handled are dropped.
    view = Utils.findRequiredView(source, R.id.fastbind_ok, "field 'fastbindOk' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.fastbindOk = Utils.castView(view, R.id.fastbind_ok, "field 'fastbindOk'", TextView.class);
    viewFastbindOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blank_view, "field 'blankView' and method 'onViewClicked'");
    // blank_view is stored as a plain View with no cast, so the layout can use any view type for
    // it.
    target.blankView = view;
    viewBlankView = view;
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
    // Calling unbind again after the first call reaches this throw, because target was set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastbindTitle = null;
    target.fastbindSubtitle = null;
    target.fastbindWatch = null;
    target.fastbindOk = null;
    target.blankView = null;

    // Listeners are detached through this binding's own references, since target.fastbindOk and
    // target.blankView are already null here.
    viewFastbindOk.setOnClickListener(null);
    viewFastbindOk = null;
    viewBlankView.setOnClickListener(null);
    viewBlankView = null;
  }
}
