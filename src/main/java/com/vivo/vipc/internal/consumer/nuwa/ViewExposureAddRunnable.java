/*
 * Adds a view to ViewExposureManager under a key, keeping the previous status if the key is
 * already tracked, and starts a check when none is scheduled.
 */
package com.vivo.vipc.internal.consumer.nuwa;

import android.view.View;

import com.vivo.vipc.internal.utils.LogUtils;

import java.lang.ref.WeakReference;

class ViewExposureAddRunnable implements Runnable{
    ViewExposureManager manager;
    Object key;
    View view;

    @Override
    public void run() {
        ViewExposureManager.ViewItem viewItem = manager.viewItems.get(key);
        if (viewItem == null) {
            // A new item starts with all flags false, so its first check reports a change only
            // once the view is attached or visible.
            viewItem = new ViewExposureManager.ViewItem();
            viewItem.status = new ViewExposureManager.ViewStatus();
        }
        // Held weakly so monitoring does not keep the view alive.
        viewItem.view = new WeakReference<>(view);
        manager.viewItems.put(key,viewItem);
        LogUtils.d("ViewExposureManager","addMonitor");
        //如果没有正在执行的检查任务，由新的view出发一次
        if (manager.pendingCheck == null) {
            // checkViewExposure throws off the main thread, so this runnable must run on the main
            // looper.
            manager.checkViewExposure();
        }
    }
}
