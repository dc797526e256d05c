/*
 * Wires SportRecordFragment's view fields to views in an inflated layout and later releases them.
 * The constructor looks up each view by resource id in source and assigns it to a field of the
 * target. unbind must run once afterwards; it nulls the same eight fields, so the fragment no
 * longer keeps references to those views.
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
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthSpinner;

public class SportRecordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks it for null to detect a second call.
   */
  public SportRecordFragment target;

  @UiThread
  public SportRecordFragment_ViewBinding(SportRecordFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class. A layout
    // change that drops or retypes one of these views therefore fails at bind time. The quoted
    // string names the field in that error.
    target.tvFilterTime = Utils.findRequiredViewAsType(source, R.id.tv_main_filter_time, "field 'tvFilterTime'", HealthSpinner.class);
    target.tvFilterType = Utils.findRequiredViewAsType(source, R.id.tv_main_filter_type, "field 'tvFilterType'", HealthSpinner.class);
    target.sportRecordRecycle = Utils.findRequiredViewAsType(source, R.id.rv_sport_record, "field 'sportRecordRecycle'", VRecyclerView.class);
    target.widgetRefreshLayout = Utils.findRequiredViewAsType(source, R.id.widgetRefreshLayout, "field 'widgetRefreshLayout'", VivoRefreshLayout.class);
    target.refresh_header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refresh_header'", VivoRefreshHeaderView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", HealthLoadingView.class);
    // A plain View lookup, so no class check is made for this field.
    target.backgroundView = Utils.findRequiredView(source, R.id.viewBackground, "field 'backgroundView'");
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", HealthLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportRecordFragment target = this.target;
    // A second unbind fails at once instead of silently nulling fields of a fragment that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilterTime = null;
    target.tvFilterType = null;
    target.sportRecordRecycle = null;
    target.widgetRefreshLayout = null;
    target.refresh_header = null;
    target.mLoadingView = null;
    target.backgroundView = null;
    target.line = null;
  }
}
