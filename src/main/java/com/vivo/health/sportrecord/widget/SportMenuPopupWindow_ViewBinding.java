/*
 * Binds SportMenuPopupWindow's view fields and its two header-label click handlers to an inflated
 * layout, and releases them. The constructor finds each view by id and checks its class where a
 * type is needed. It keeps the two label views so unbind can detach their listeners. unbind nulls
 * every field and listener and may run only once.
 */
package com.vivo.health.sportrecord.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.sport.R;

public class SportMenuPopupWindow_ViewBinding implements Unbinder {
  public SportMenuPopupWindow target;

  /**
   * Kept only so unbind can remove the click listener set on this view after the target's own
   * field has been nulled.
   */
  public View filterTimeView;

  public View filterTypeView;

  @UiThread
  public SportMenuPopupWindow_ViewBinding(SportMenuPopupWindow target, View source) {
    this.target = target;

    View view;
    target.sportTimeWrapper = Utils.findRequiredView(source, R.id.rl_menu_sport_time_wrapper, "field 'sportTimeWrapper'");
    target.sportTypeWrapper = Utils.findRequiredView(source, R.id.rl_menu_sport_type_wrapper, "field 'sportTypeWrapper'");
    target.headerWrapper = Utils.findRequiredView(source, R.id.layout_header, "field 'headerWrapper'");
    target.sportTimeRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_sport_time_filter, "field 'sportTimeRecycler'", RecyclerView.class);
    target.sportTypeRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_sport_type_filter, "field 'sportTypeRecycler'", RecyclerView.class);
    target.timeBottomView = Utils.findRequiredView(source, R.id.view_bottom_time, "field 'timeBottomView'");
    target.typeBottomView = Utils.findRequiredView(source, R.id.view_bottom_type, "field 'typeBottomView'");
    // One lookup serves both the tvFilterTime field and the click handler, so the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_main_filter_time, "field 'tvFilterTime' and method 'showTimeMenuFilter'");
    target.tvFilterTime = Utils.castView(view, R.id.tv_main_filter_time, "field 'tvFilterTime'", TextView.class);
    filterTimeView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // showTimeMenuFilter, which toggles the time panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTimeMenuFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_filter_type, "field 'tvFilterType' and method 'showTypeMenuFilter'");
    target.tvFilterType = Utils.castView(view, R.id.tv_main_filter_type, "field 'tvFilterType'", TextView.class);
    filterTypeView = view;
    // The same debounced wiring, forwarding to showTypeMenuFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTypeMenuFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SportMenuPopupWindow target = this.target;
    // Throws on a second call, because by then the listener views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sportTimeWrapper = null;
    target.sportTypeWrapper = null;
    target.headerWrapper = null;
    target.sportTimeRecycler = null;
    target.sportTypeRecycler = null;
    target.timeBottomView = null;
    target.typeBottomView = null;
    target.tvFilterTime = null;
    target.tvFilterType = null;

    // Detaching the listeners stops the label views from calling into the popup after unbind.
    filterTimeView.setOnClickListener(null);
    filterTimeView = null;
    filterTypeView.setOnClickListener(null);
    filterTypeView = null;
  }
}
