/*
 * Connects SportRecordShareFragment's fields to views in its inflated layout and disconnects them
 * again. The constructor resolves each view by id in source, checking its class where one is
 * given. unbind clears the target reference first and then nulls all eight fields. It may run only
 * once per binding.
 */
package com.vivo.health.sportrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.framework.widgets.refreshlayout.VivoRefreshHeaderView;
import com.vivo.framework.widgets.refreshlayout.VivoRefreshLayout;
import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthSpinner;

public class SportRecordShareFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only while bound. A null here means unbind has already run.
   */
  public SportRecordShareFragment target;

  @UiThread
  public SportRecordShareFragment_ViewBinding(SportRecordShareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another class. The
    // message names the field, so a layout missing one of these views fails here, not later on
    // first use.
    target.tvFilterTime = Utils.findRequiredViewAsType(source, R.id.tv_main_filter_time, "field 'tvFilterTime'", HealthSpinner.class);
    target.tvFilterType = Utils.findRequiredViewAsType(source, R.id.tv_main_filter_type, "field 'tvFilterType'", HealthSpinner.class);
    target.sportRecordRecycle = Utils.findRequiredViewAsType(source, R.id.rv_sport_record, "field 'sportRecordRecycle'", VRecyclerView.class);
    target.widgetRefreshLayout = Utils.findRequiredViewAsType(source, R.id.widgetRefreshLayout, "field 'widgetRefreshLayout'", VivoRefreshLayout.class);
    target.refresh_header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refresh_header'", VivoRefreshHeaderView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", HealthLoadingView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.viewBackground, "field 'backgroundView'");
    // Bound with the same HealthLoadingView class as mLoadingView, but from a separate id, so the
    // two are distinct views.
    target.netLoadingView = Utils.findRequiredViewAsType(source, R.id.netLoadingView, "field 'netLoadingView'", HealthLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportRecordShareFragment target = this.target;
    // Guards against a repeated unbind. The fields below would otherwise be nulled on a fragment
    // this binding no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterTime = null;
    target.tvFilterType = null;
    target.sportRecordRecycle = null;
    target.widgetRefreshLayout = null;
    target.refresh_header = null;
    target.mLoadingView = null;
    target.backgroundView = null;
    target.netLoadingView = null;
  }
}
