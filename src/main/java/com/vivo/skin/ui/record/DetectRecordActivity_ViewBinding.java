/*
 * Finds DetectRecordActivity's refresh layout, header, footer, chart, record list, empty-state and
 * content views and menu in an inflated layout and assigns them to the activity's fields.
 * Debounced taps on the back-to-top and detect buttons are sent to the activity's handlers. Each
 * lookup throws if its id is missing or the view has the wrong type, so any layout change must
 * keep these ids. unbind nulls the same fields and detaches both listeners, and may be called only
 * once.
 */
package com.vivo.skin.ui.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.framework.widgets.refreshlayout.VivoLoadMoreFooterView;
import com.vivo.framework.widgets.refreshlayout.VivoRefreshHeaderView;
import com.vivo.framework.widgets.refreshlayout.VivoRefreshLayout;
import com.vivo.skin.R;
import com.vivo.skin.ui.record.view.RecordLineChart;

public class DetectRecordActivity_ViewBinding implements Unbinder {
  public DetectRecordActivity boundActivity;

  /**
   * The activity gets no field for this view; it is kept here only so unbind can clear its click
   * listener.
   */
  public View backTopButton;

  public View detectButton;

  @UiThread
  public DetectRecordActivity_ViewBinding(final DetectRecordActivity target, View source) {
    boundActivity = target;

    target.mSkinSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSkinSmartRefreshLayout'", VivoRefreshLayout.class);
    target.refresh_header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refresh_header'", VivoRefreshHeaderView.class);
    target.load_more_footer = Utils.findRequiredViewAsType(source, R.id.load_more_footer, "field 'load_more_footer'", VivoLoadMoreFooterView.class);
    target.mRecordLineChart = Utils.findRequiredViewAsType(source, R.id.record_chart, "field 'mRecordLineChart'", RecordLineChart.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutNoContent = Utils.findRequiredView(source, R.id.layout_no_content, "field 'mLayoutNoContent'");
    target.mLayoutContent = Utils.findRequiredView(source, R.id.record_chart_layout, "field 'mLayoutContent'");
    target.del_menu = Utils.findRequiredViewAsType(source, R.id.del_menu, "field 'del_menu'", VLinearMenuView.class);
    backTopButton = Utils.findRequiredView(source, R.id.btn_back_top, "method 'onBackTopClick'");
    // DebouncingOnClickListener ignores further taps until the main thread has run its next queued
    // task, so a fast double tap calls onBackTopClick once.
    backTopButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackTopClick();
      }
    });
    detectButton = Utils.findRequiredView(source, R.id.btn_detect, "method 'onDetectBtnClick'");
    detectButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDetectBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectRecordActivity target = boundActivity;
    // boundActivity is null only after an earlier unbind, so a repeated call fails here with a
    // clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    boundActivity = null;

    target.mSkinSmartRefreshLayout = null;
    target.refresh_header = null;
    target.load_more_footer = null;
    target.mRecordLineChart = null;
    target.mRecyclerView = null;
    target.mLayoutNoContent = null;
    target.mLayoutContent = null;
    target.del_menu = null;

    backTopButton.setOnClickListener(null);
    backTopButton = null;
    detectButton.setOnClickListener(null);
    detectButton = null;
  }
}
