/*
 * Binds a GoodsManagerActivity to its tab bar, view pager, four clickable views and a divider line
 * under a root view. Each clickable view is found once, type-checked into an activity field and
 * given a debounced listener that forwards to a click handler, and the binder keeps its own
 * reference to each so unbind can remove the listeners. unbind nulls the seven activity fields,
 * then detaches and drops the four listeners, and a second call throws.
 */
package com.vivo.skin.ui.goods;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.health.widget.HealthLineView;
import com.vivo.skin.R;

public class GoodsManagerActivity_ViewBinding implements Unbinder {
    public GoodsManagerActivity target;
    /**
     * Each duplicates an activity field, but these survive unbind's nulling of those fields so the
     * listeners can still be removed afterwards.
     */
    public View viewAddGoods;
    public View viewDelete;
    public View viewFilter;
    public View viewBackTop;

    @UiThread
    public GoodsManagerActivity_ViewBinding(final GoodsManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", VTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_add_goods, "field 'mBtnAddGoods' and method 'onAddGoodsClick'");
        // Throws if the view under btn_add_goods is not an ImageView, even though the listener
        // itself needs only a View.
        target.mBtnAddGoods = Utils.castView(view, R.id.btn_add_goods, "field 'mBtnAddGoods'", ImageView.class);
        viewAddGoods = view;
        // DebouncingOnClickListener uses a shared flag that drops further clicks until it
        // re-enables through a post to the main thread, so rapid taps run the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddGoodsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onDeleteClick'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onDeleteClick and onBackTopClick take no arguments, so the clicked view is not
                // passed on.
                target.onDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter, "field 'mFilter' and method 'onFilterClick'");
        target.mFilter = Utils.castView(view, R.id.filter, "field 'mFilter'", ImageView.class);
        viewFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_top, "field 'mBtnBackTop' and method 'onBackTopClick'");
        target.mBtnBackTop = Utils.castView(view, R.id.btn_back_top, "field 'mBtnBackTop'", Button.class);
        viewBackTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackTopClick();
            }
        });
        target.dividerLine = Utils.findRequiredViewAsType(source, R.id.dividerLine, "field 'dividerLine'", HealthLineView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first turns any later call into the exception above.
            this.target = null;
            target.mTabLayout = null;
            target.mViewPager = null;
            target.mBtnAddGoods = null;
            target.mBtnDelete = null;
            target.mFilter = null;
            target.mBtnBackTop = null;
            target.dividerLine = null;

            // Listeners go last: each anonymous one captured the activity, so removing it stops
            // these views from keeping the activity reachable.
            this.viewAddGoods.setOnClickListener(null);
            this.viewAddGoods = null;
            this.viewDelete.setOnClickListener(null);
            this.viewDelete = null;
            this.viewFilter.setOnClickListener(null);
            this.viewFilter = null;
            this.viewBackTop.setOnClickListener(null);
            this.viewBackTop = null;
        }
    }
}
