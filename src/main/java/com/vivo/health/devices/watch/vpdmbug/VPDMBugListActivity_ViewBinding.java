/*
 * Binds the bug list screen's recycler and empty-list label into the activity's fields, with no
 * listeners; unbind nulls both and throws if called again. Both lookups throw when the id is
 * missing or the view has another type.
 */
package com.vivo.health.devices.watch.vpdmbug;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.devices.R;

public class VPDMBugListActivity_ViewBinding implements Unbinder {
  public VPDMBugListActivity target;

  @UiThread
  public VPDMBugListActivity_ViewBinding(VPDMBugListActivity target, View source) {
    this.target = target;

    target.rvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'rvContainer'", VHRecyclerView.class);
    target.emptyBugList = Utils.findRequiredViewAsType(source, R.id.empty_bug_list, "field 'emptyBugList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VPDMBugListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails the null check above.
    this.target = null;

    target.rvContainer = null;
    target.emptyBugList = null;
  }
}
