/*
 * Attaches SyncMusicsFragment's views from an inflated hierarchy and detaches them in unbind. The
 * clickable view is held twice, in target.addMusicTv and in musucSyncStatusView. The second
 * reference is the one unbind uses to remove the debounced listener once the target's fields are
 * cleared.
 */
package com.vivo.health.devices.watch.music.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.devices.R;

/**
 * Binds SyncMusicsFragment's four fields. Only musuc_sync_status gets a click handler, routed to
 * onViewClicked.
 */
public class SyncMusicsFragment_ViewBinding implements Unbinder {
  public SyncMusicsFragment target;

  public View musucSyncStatusView;

  @UiThread
  public SyncMusicsFragment_ViewBinding(final SyncMusicsFragment target, View source) {
    this.target = target;

    View view;
    // The field addMusicTv is bound to the view with id musuc_sync_status, so changing that id in
    // the layout affects both the field and the click routing.
    view = Utils.findRequiredView(source, R.id.musuc_sync_status, "field 'addMusicTv' and method 'onViewClicked'");
    target.addMusicTv = Utils.castView(view, R.id.musuc_sync_status, "field 'addMusicTv'", TextView.class);
    musucSyncStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.musucStorage = Utils.findRequiredViewAsType(source, R.id.musuc_storage, "field 'musucStorage'", TextView.class);
    // recyclerview here comes from sync_music_recycler, a different id from the list bound in
    // LocalMusicsFragment's binding.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.sync_music_recycler, "field 'recyclerview'", VHRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncMusicsFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMusicTv = null;
    target.musucStorage = null;
    target.recyclerview = null;
    target.emptyLayout = null;

    // The clickable view is cleared through its own saved reference, because the matching target
    // field was nulled just above.
    musucSyncStatusView.setOnClickListener(null);
    musucSyncStatusView = null;
  }
}
