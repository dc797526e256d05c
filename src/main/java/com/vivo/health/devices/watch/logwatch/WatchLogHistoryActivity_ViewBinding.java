/*
 * ButterKnife binding for WatchLogHistoryActivity. It stores the recycler view and the delete
 * button in the activity's fields and routes debounced clicks on that button to deleteLog().
 * unbind() clears both fields, removes the listener and throws if called a second time.
 */
package com.vivo.health.devices.watch.logwatch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.devices.R;

public class WatchLogHistoryActivity_ViewBinding implements Unbinder {
  public WatchLogHistoryActivity target;

  /**
   * Kept apart from the activity's field so that unbind() can still remove the listener after that
   * field is nulled.
   */
  public View deleteLogView;

  @UiThread
  public WatchLogHistoryActivity_ViewBinding(final WatchLogHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", VHRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_log, "field 'deleteLogBtn' and method 'deleteLog'");
    target.deleteLogBtn = Utils.castView(view, R.id.delete_log, "field 'deleteLogBtn'", TextView.class);
    deleteLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteLog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchLogHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.deleteLogBtn = null;

    deleteLogView.setOnClickListener(null);
    deleteLogView = null;
  }
}
