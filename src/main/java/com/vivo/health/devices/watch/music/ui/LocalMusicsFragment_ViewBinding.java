/*
 * Binds eight views of LocalMusicsFragment: the list, the empty state, the sidebar and several
 * text views. It also makes musuc_sync_status clickable through onViewClicked(View). The
 * constructor runs once per view hierarchy and unbind reverses it. Calling unbind twice throws,
 * because the first call clears target before anything else.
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
import com.vivo.framework.widgets.SideBar;
import com.vivo.health.devices.R;

public class LocalMusicsFragment_ViewBinding implements Unbinder {
  public LocalMusicsFragment target;

  public View musucSyncStatusView;

  @UiThread
  public LocalMusicsFragment_ViewBinding(final LocalMusicsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", VHRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    // One lookup serves both the field and the click binding, so the view in
    // target.musucSyncStatus and the view carrying the listener are the same object.
    view = Utils.findRequiredView(source, R.id.musuc_sync_status, "field 'musucSyncStatus' and method 'onViewClicked'");
    target.musucSyncStatus = Utils.castView(view, R.id.musuc_sync_status, "field 'musucSyncStatus'", TextView.class);
    musucSyncStatusView = view;
    // The listener captures the final target parameter, not this.target. Clearing this.target
    // alone would therefore not stop clicks reaching the fragment; the listener itself has to be
    // removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These are plain field bindings; each one throws IllegalStateException at bind time, naming
    // the field, if the id is missing or holds another view type.
    target.dialogTv = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialogTv'", TextView.class);
    target.musucStorage = Utils.findRequiredViewAsType(source, R.id.musuc_storage, "field 'musucStorage'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.musicInfo = Utils.findRequiredViewAsType(source, R.id.music_info, "field 'musicInfo'", TextView.class);
    target.emptyInfo = Utils.findRequiredViewAsType(source, R.id.empty_info, "field 'emptyInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.emptyLayout = null;
    target.musucSyncStatus = null;
    target.dialogTv = null;
    target.musucStorage = null;
    target.sideBar = null;
    target.musicInfo = null;
    target.emptyInfo = null;

    // Kept separately because target.musucSyncStatus is already null here. Dropping the listener
    // releases the captured fragment.
    musucSyncStatusView.setOnClickListener(null);
    musucSyncStatusView = null;
  }
}
