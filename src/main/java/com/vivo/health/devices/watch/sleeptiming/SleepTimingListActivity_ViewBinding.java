/*
 * Binds the sleep timing list screen's recycler, loading indicator, tips view and empty-state view
 * into the activity's fields, and clears them in unbind. There are no click listeners, so unbind
 * only nulls fields. Each lookup throws if its id is missing or, for the three typed lookups, if
 * the view has another type.
 */
package com.vivo.health.devices.watch.sleeptiming;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthTipsView;

public class SleepTimingListActivity_ViewBinding implements Unbinder {
  public SleepTimingListActivity target;

  @UiThread
  public SleepTimingListActivity_ViewBinding(SleepTimingListActivity target, View source) {
    this.target = target;

    target.vhRecyclerView = Utils.findRequiredViewAsType(source, R.id.sleep_timing_recycler, "field 'vhRecyclerView'", VHRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.sleep_timing_loading_view, "field 'loadingView'", LoadingView.class);
    target.sleepTimingTip = Utils.findRequiredViewAsType(source, R.id.sleepTimingTip, "field 'sleepTimingTip'", HealthTipsView.class);
    // Bound as a plain View with no cast, so any view class can serve as the empty state.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepTimingListActivity target = this.target;
    // Throws on a second unbind because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vhRecyclerView = null;
    target.loadingView = null;
    target.sleepTimingTip = null;
    target.view_empty = null;
  }
}
