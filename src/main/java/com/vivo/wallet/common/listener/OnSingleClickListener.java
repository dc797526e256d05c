/*
 * Click listener that forwards a click to onSingleClick only when at least 1000 ms have passed
 * since the last accepted click. For example, clicks at 5000, 5600 and 6000 ms deliver the first
 * and the third.
 */
package com.vivo.wallet.common.listener;

import android.view.View;

/**
 * 防止点击过快
 */


public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The field is static, so the time is shared by every instance: a click on one view blocks
     * clicks on any other view using this listener for the next second.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View view);
}
