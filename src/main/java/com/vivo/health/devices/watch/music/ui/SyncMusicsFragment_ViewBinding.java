package com.vivo.health.devices.watch.music.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthBaseTitle;

/**
 * Binds SyncMusicsFragment. Three views send clicks to the same onViewClicked, which has to tell
 * them apart by the clicked view's id.
 */
public class SyncMusicsFragment_ViewBinding implements Unbinder {
  public SyncMusicsFragment target;

  public View musucSyncStatusView;

  public View leftTitle1View;

  public View edit1View;

  @UiThread
  public SyncMusicsFragment_ViewBinding(final SyncMusicsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", VHRecyclerView.class);
    // Uses the same id as LocalMusicsFragment's binding, but here the view is stored as
    // addMusicTv.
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
    target.lowStorageTip = Utils.findRequiredViewAsType(source, R.id.music_low_storage_tip, "field 'lowStorageTip'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    target.emptyInfo = Utils.findRequiredViewAsType(source, R.id.empty_info, "field 'emptyInfo'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.health_title, "field 'titleLayout'", HealthBaseTitle.class);
    target.deleteMusicTitleBar = Utils.findRequiredViewAsType(source, R.id.delete_music_title_bar, "field 'deleteMusicTitleBar'", LinearLayout.class);
    // Required like every other view here. The layout must contain left_title1 and edit1 whether
    // or not the delete bar is visible.
    view = Utils.findRequiredView(source, R.id.left_title1, "field 'deleteLeftTitle' and method 'onViewClicked'");
    target.deleteLeftTitle = Utils.castView(view, R.id.left_title1, "field 'deleteLeftTitle'", TextView.class);
    leftTitle1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.deleteMiddleTitle = Utils.findRequiredViewAsType(source, R.id.middle_title1, "field 'deleteMiddleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit1, "field 'deleteEdit' and method 'onViewClicked'");
    target.deleteEdit = Utils.castView(view, R.id.edit1, "field 'deleteEdit'", TextView.class);
    edit1View = view;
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
    // Throws on a second call. Clearing this.target first is what makes the repeat detectable.
    SyncMusicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.addMusicTv = null;
    target.musucStorage = null;
    target.lowStorageTip = null;
    target.emptyLayout = null;
    target.loadingView = null;
    target.emptyInfo = null;
    target.titleLayout = null;
    target.deleteMusicTitleBar = null;
    target.deleteLeftTitle = null;
    target.deleteMiddleTitle = null;
    target.deleteEdit = null;

    // Each clickable view is cleared through its own saved reference, because the matching target
    // fields were nulled just above.
    musucSyncStatusView.setOnClickListener(null);
    musucSyncStatusView = null;
    leftTitle1View.setOnClickListener(null);
    leftTitle1View = null;
    edit1View.setOnClickListener(null);
    edit1View = null;
  }
}
