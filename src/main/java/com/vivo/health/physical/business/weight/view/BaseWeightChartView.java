/*
 * The chart unwraps its context to the nearest ViewModelStoreOwner and takes the
 * WeightDataViewModel stored there, which is the same instance for every view with that owner. It
 * then observes pointsOf for its chart type on that owner's lifecycle. follow runs on attach and
 * again whenever the chart type changes while attached. Detaching removes the observer, so a
 * detached chart stops receiving lists. Subclasses supply only the plotted value and the colours.
 */
package com.vivo.health.physical.business.weight.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStoreOwner;

import com.vivo.health.physical.business.weight.viewmodel.WeightDataViewModel;
import com.vivo.health.physical.network.entity.BasePointWeight;
import com.vivo.health.physical.view.common.AbsBarChartView;
import com.vivo.health.physical.view.common.ColumnData;

import java.util.List;

/**
 * Base of the weight charts: a page is a week, a month or a year (chart types 1 to 3, the tabs of
 * the weight page). While attached, the chart shows the points its page's {@link
 * WeightDataViewModel} holds for its chart type, and follows them as older pages are read.
 */
public abstract class BaseWeightChartView extends AbsBarChartView<BasePointWeight, ColumnData> {

    /**
     * The LiveData observed now, or null when none is; stopFollowing removes the observer from
     * this exact instance.
     */
    private LiveData<List<BasePointWeight>> source;
    /**
     * A single observer instance, so removeObserver matches what observe added. Every new list is
     * passed whole to setChartData.
     */
    private final Observer<List<BasePointWeight>> observer =
            points -> setChartData(points, -1, true, -1);

    public BaseWeightChartView(Context context) {
        super(context);
    }

    public BaseWeightChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWeightChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected long getTimestamp(BasePointWeight point) {
        return point.getTimestamp();
    }

    @Override
    protected ColumnData createColumnData(int index, BasePointWeight point) {
        // The column value comes from the subclass's getValue, so the columns show weight or body
        // fat rate.
        return new ColumnData(index, getValue(point));
    }

    @Override
    public void setMChartType(int chartType) {
        super.setMChartType(chartType);
        // Before attachment no observer is added here; onAttachedToWindow follows whatever type
        // was set by then.
        if (isAttachedToWindow()) {
            follow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        follow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The observer is removed before the superclass detaches.
        stopFollowing();
        super.onDetachedFromWindow();
    }

    private void follow() {
        // Any previous source is dropped first, so switching chart types leaves one observer, not
        // one per type.
        stopFollowing();
        Context context = getContext();
        // Walks down the base contexts until one is a ViewModelStoreOwner, stopping at the first
        // context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof ViewModelStoreOwner)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Without an owner that is both kinds, the chart follows nothing and keeps whatever data
        // it already has.
        if (!(context instanceof ViewModelStoreOwner) || !(context instanceof LifecycleOwner)) {
            return;
        }
        // NewInstanceFactory needs a no-argument constructor. The provider returns the instance
        // already stored in the owner, so the page and the charts share one view model.
        WeightDataViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context, new ViewModelProvider.NewInstanceFactory()).get(WeightDataViewModel.class);
        source = viewModel.pointsOf(getMChartType());
        // Observing with the owner's lifecycle delivers the current list once the owner is
        // started, which at first is the empty list the view model starts with.
        source.observe((LifecycleOwner) context, observer);
    }

    private void stopFollowing() {
        if (source != null) {
            source.removeObserver(observer);
            source = null;
        }
    }
}
