/*
 * Connects a SportsRecordFragment to its inflated layout: each view is looked up by id, cast, and
 * stored in its field. The two filter labels get debounced click listeners that call
 * filterTimeMenu and filterSportMenu. unbind sets the fields back to null and removes those
 * listeners.
 */
package com.vivo.health.main.fragment.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.main.R;

public class SportsRecordFragment_ViewBinding implements Unbinder {

    private SportsRecordFragment target;

    /**
     * These are kept only so that unbind can remove the click listeners that the constructor set
     * on them.
     */
    private View timeFilterView;
    private View typeFilterView;

    @UiThread
    public SportsRecordFragment_ViewBinding(SportsRecordFragment target, View source) {
        this.target = target;

        target.headLayoutWrapper = Utils.findRequiredView(source, R.id.layout_header_wrapper, "field 'headLayoutWrapper'");
        // A required lookup throws when the id is missing from the layout, and the text names the
        // field and the method so the failure can be traced.
        View view = Utils.findRequiredView(source, R.id.tv_main_filter_time, "field 'tvFilterTime' and method 'filterTimeMenu'");
        // castView fails with a message naming the field if the view is not a TextView.
        target.tvFilterTime = Utils.castView(view, R.id.tv_main_filter_time, "field 'tvFilterTime'", TextView.class);
        timeFilterView = view;
        // The debounce drops a second click that arrives right after the first, so one quick
        // double tap cannot open the popup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterTimeMenu();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_main_filter_type, "field 'tvFilterType' and method 'filterSportMenu'");
        target.tvFilterType = Utils.castView(view, R.id.tv_main_filter_type, "field 'tvFilterType'", TextView.class);
        typeFilterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterSportMenu();
            }
        });
        target.tvSportRecordCount = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_count, "field 'tvSportRecordCount'", TextView.class);
        target.sportRecordRecycle = Utils.findRequiredViewAsType(source, R.id.rv_sport_record, "field 'sportRecordRecycle'", VHRecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.tv_record_empty, "field 'emptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SportsRecordFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of releasing
        // the views again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headLayoutWrapper = null;
        target.tvFilterTime = null;
        target.tvFilterType = null;
        target.tvSportRecordCount = null;
        target.sportRecordRecycle = null;
        target.emptyView = null;

        // Removing the listeners stops a click that comes after unbind from reaching a fragment
        // whose view fields are already null.
        timeFilterView.setOnClickListener(null);
        timeFilterView = null;
        typeFilterView.setOnClickListener(null);
        typeFilterView = null;
    }
}
