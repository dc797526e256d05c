/*
 * ButterKnife binding for a widget body row: it fills the name and option-icon fields, routes
 * option clicks to BodyHolder.option and every touch on the drag handle to BodyHolder.startDrag,
 * and removes both listeners on unbind.
 */
package com.vivo.health.devices.watch.widget.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class WidgetRecyclerAdapter$BodyHolder_ViewBinding implements Unbinder {
  private WidgetRecyclerAdapter.BodyHolder target;

  private View optionView;

  private View dragView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public WidgetRecyclerAdapter$BodyHolder_ViewBinding(final WidgetRecyclerAdapter.BodyHolder target,
      View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_widget_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_watch_widget_option, "field 'mOption' and method 'option'");
    target.mOption = Utils.castView(view, R.id.iv_watch_widget_option, "field 'mOption'", ImageView.class);
    optionView = view;
    // The debouncing listener ignores extra clicks until it re-enables itself on the main thread,
    // so a double tap moves an item only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.option(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_watch_widget_drag, "method 'startDrag'");
    dragView = view;
    // startDrag always returns true, so the handle consumes every touch event from the first down
    // onward.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.startDrag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetRecyclerAdapter.BodyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mOption = null;

    // The views are kept separately so their listeners can still be removed after target's fields
    // are nulled.
    optionView.setOnClickListener(null);
    optionView = null;
    dragView.setOnTouchListener(null);
    dragView = null;
  }
}
