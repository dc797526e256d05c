/*
 * Connects a SportRecordHeaderBinder.ViewHolder to its inflated row. The constructor stores the
 * date and distance TextViews in the holder, and unbind clears them. ButterKnife.bind in the
 * holder's constructor finds this class and runs that constructor.
 */
package com.vivo.health.main.fragment.data.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class SportRecordHeaderBinder$ViewHolder_ViewBinding implements Unbinder {
  private SportRecordHeaderBinder.ViewHolder target;

  @UiThread
  public SportRecordHeaderBinder$ViewHolder_ViewBinding(SportRecordHeaderBinder.ViewHolder target,
      View source) {
    this.target = target;

    // If the layout lacks this id, or the view is not a TextView, the lookup throws with a message
    // naming the field.
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_item_header_date, "field 'date'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_item_header_distance, "field 'distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportRecordHeaderBinder.ViewHolder target = this.target;
    // Because target is cleared below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.distance = null;
  }
}
