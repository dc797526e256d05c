package com.vivo.health.sport.view;

/**
 * Receives the entity of the bar concerned, along with the caller's isClick flag.
 */
public interface BarOnClickListener {
    void onBarClick(HistogramView.HistogramEntity entity, boolean isClick);
}
