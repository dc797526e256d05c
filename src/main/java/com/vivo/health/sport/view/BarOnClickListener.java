/*
 * Callback receiving a weekly histogram bar's entity and an isClick flag.
 */
package com.vivo.health.sport.view;

import com.vivo.health.weeklysport.WeeklySportHistogramView;

public interface BarOnClickListener {
    void onBarClick(WeeklySportHistogramView.HistogramEntity entity, boolean isClick);
}
