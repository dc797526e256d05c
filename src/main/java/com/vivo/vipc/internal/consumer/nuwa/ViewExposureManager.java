/*
 * Tracks views by key and polls their visibility on the main thread. Each check computes attached,
 * visible and mostly-visible flags for every view, tells the listener about any change and drops
 * detached views. While views remain, it schedules itself again 500 to 599 ms later. viewItems and
 * pendingCheck are package-visible and shared with the add and check runnables, and all of them
 * assume main-thread access because the map is not synchronized. Without a listener a check
 * returns early and schedules nothing.
 */
package com.vivo.vipc.internal.consumer.nuwa;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.vipc.internal.consumer.NuwaApiManager;
import com.vivo.vipc.internal.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class ViewExposureManager{
    private static volatile ViewExposureManager instance;

    /**
     * Keyed by the caller's object; each ViewItem holds the weak view and its last reported
     * status.
     */
    HashMap<Object,ViewItem> viewItems = new HashMap<>();

    //当前listener
    private ViewExposureListener listener;

    //缓存一个可见区域，用于刷新
    private Rect visibleRect = new Rect();

    private Handler handler = new Handler(Looper.getMainLooper());

    private Random random = new Random(System.currentTimeMillis());

    //待执行检查
    Runnable pendingCheck;

    private ViewExposureManager() {
    }

    /**
     * A null view, such as one already garbage-collected, yields all flags false, so the caller
     * treats it as detached and removes it. Example: a 100x200 view with a visible part of 100x120
     * has 12000 > 20000/2, so mostlyShow is true; at 100x100 it is 10000, not more than 10000, so
     * false.
     */
    private ViewStatus checkViewStatus(View attachView) {
        ViewStatus viewStatus = new ViewStatus();
        if (attachView != null) {
            viewStatus.isAttach = attachView.isAttachedToWindow();

            // getGlobalVisibleRect returns false when no part is visible, leaving isShow and
            // mostlyShow false.
            if (attachView.getGlobalVisibleRect(visibleRect)) {
                //可见面积（部分遮挡）
                int visibleSize = visibleRect.width() * visibleRect.height();

                //总面积
                int totalSize = attachView.getWidth() * attachView.getHeight();

                viewStatus.isShow = visibleSize > 0;
                if (viewStatus.isShow) {
                    //可见区域大于一半，则认为主要可以看见
                    viewStatus.mostlyShow = visibleSize > (totalSize / 2);
                }
            }
        }

        if (LogUtils.enableDebugLog()) {
            LogUtils.d("ViewExposureManager", "checkViewStatus :  " + viewStatus.toString());
        }

        return viewStatus;
    }

    /**
     * Must run on the main looper. When no check is pending and a listener is set, it updates
     * every item, then schedules the next run if any item is left.
     */
    final void checkViewExposure() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("error Looper");
        }

        //已有检查在执行中，忽略本次检查
        if (pendingCheck != null) {
            return;
        }

        if (LogUtils.enableDebugLog()) {
            LogUtils.d("ViewExposureManager", "check size = " + viewItems.size());
        }
        //没有回调，无需执行检查
        ViewExposureListener listener = this.listener;
        if (listener == null) {
            return;
        }


        Iterator<Map.Entry<Object, ViewExposureManager.ViewItem>> viewItemIterator = viewItems.entrySet().iterator();

        while (viewItemIterator.hasNext()) {
            Map.Entry<Object,ViewItem> viewItemEntry = viewItemIterator.next();
            final Object key = viewItemEntry.getKey();
            final ViewItem viewItem = viewItemEntry.getValue();
            final ViewStatus oldStatus = viewItem.status;
            // The weak reference may already be cleared; the all-false status then removes the
            // item below.
            final ViewStatus viewStatus = checkViewStatus(viewItem.view.get());
            //如果发生改变就通知
            if (!oldStatus.equals(viewStatus)) {
                // The listener sees the old and new status before the item's stored status is
                // replaced.
                listener.onViewStatusChanged(key,oldStatus,viewStatus);
            }
            viewItem.status = viewStatus;
            //如果view已经detach就移除监听
            if (!viewStatus.isAttach) {
                // Removing through the iterator keeps the loop valid while the map shrinks.
                viewItemIterator.remove();
                LogUtils.d("ViewExposureManager","removeMonitor");
            }
        }


        if (viewItems.isEmpty()) {
            // No run is scheduled when nothing is tracked; adding a view later starts the checks
            // again.
            return;
        }

        // Gives 500 plus 0 to 99, so 500 to 599 ms between checks.
        long delayMillis = 500 + random.nextInt(100);
        pendingCheck = new Runnable() {
            @Override
            public void run() {
                // Cleared before the call, otherwise the pending guard would make
                // checkViewExposure return at once.
                pendingCheck = null;
                checkViewExposure();
            }
        };
        //加入处理器
        handler.postDelayed(pendingCheck,delayMillis);
    }

    public static ViewExposureManager getInstance() {
        if (instance == null) {
            // Double-checked creation on the volatile field, locking on NuwaApiManager.class.
            synchronized (NuwaApiManager.class) {
                if (instance == null) {
                    instance = new ViewExposureManager();
                }
            }
        }
        return instance;
    }

    static class ViewItem {
        WeakReference<View> view;//所监听的view
        ViewStatus status;//上一次对应的状态
    }

    /**
     * Only the three flags decide equals, and equals decides whether the listener is called.
     */
    public static class ViewStatus {
        public boolean mostlyShow = false;
        public boolean isShow = false;
        public boolean isAttach = false;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || ViewStatus.class != o.getClass()) return false;
            ViewStatus that = (ViewStatus) o;
            return mostlyShow == that.mostlyShow &&
                    isShow == that.isShow &&
                    isAttach == that.isAttach;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mostlyShow, isShow, isAttach);
        }

        @Override
        public String toString() {
            return "ViewStatus{" +
                    "mostlyShow=" + mostlyShow +
                    ", isShow=" + isShow +
                    ", isAttach=" + isAttach +
                    '}';
        }
    }

    public interface ViewExposureListener {
        void onViewStatusChanged(Object tag, ViewStatus oldViewStatus, ViewStatus viewStatus);
    }
}
