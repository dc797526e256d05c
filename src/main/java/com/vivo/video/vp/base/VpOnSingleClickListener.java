/*
 * Debounces clicks through a static lastClickTime shared by every listener instance, so a handled
 * click on one view also blocks clicks on any other view for the interval. Subclasses override
 * onSingleClick. isNotAllowClick always compares against 500 ms rather than a given instance's
 * clickIntervalMs, and Math.abs also treats a clock that moved backwards as a recent click.
 */
package com.vivo.video.vp.base;

import android.view.View;

/**
 * 防止快速重复点击的点击监听：距上次响应的点击不足 clickIntervalMs 毫秒时忽略本次点击，
 * 否则回调 onSingleClick
 */
public class VpOnSingleClickListener implements View.OnClickListener {

    public static long lastClickTime; // 单位毫秒
    /**
     * 两次点击间的不响应时间间隔, 单位毫秒
     */
    public int clickIntervalMs = 500;

    public static boolean isNotAllowClick() {
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(currentTime - lastClickTime);
        return diff < 500;
    }

    public void onSingleClick(View view) {
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(currentTime - lastClickTime);
        if (diff >= clickIntervalMs) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }
}
