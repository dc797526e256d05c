/*
 * ButterKnife binding for a section title row: it fills TitleHolder.mTitle with the required
 * TextView and nulls it on unbind, throwing if unbind is called twice.
 */
package com.vivo.health.devices.watch.widget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class WidgetRecyclerAdapter$TitleHolder_ViewBinding implements Unbinder {
  private WidgetRecyclerAdapter.TitleHolder target;

  @UiThread
  public WidgetRecyclerAdapter$TitleHolder_ViewBinding(WidgetRecyclerAdapter.TitleHolder target,
      View source) {
    this.target = target;

    // Throws with the field name in its message when the id is absent or not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_widget_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetRecyclerAdapter.TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
