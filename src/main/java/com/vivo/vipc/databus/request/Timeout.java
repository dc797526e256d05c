package com.vivo.vipc.databus.request;

import com.vivo.vipc.internal.utils.LogUtils;

public class Timeout {
    private final String tag = "AsyncCallImp";
    // the timeout period
    long timeout;
    boolean cancelled = false;
    Object lock = new Object();

    public Timeout() {
    }

    // cancels the timeout and wakes the waiting thread
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            lock.notify();
        }
    }

    public interface CallBack {
        void onTimeout();

        void onError(Exception e);

    }

    /**
     * wait until the timeout period arrive or be cancelled,
     * then report the timeout unless cancelled
     */

    static class WaitTask implements Runnable {
            Timeout.CallBack callBack;
            Timeout timeout;

            @Override
            public void run() {
                synchronized (timeout.lock) {
                    try {
                        timeout.lock.wait(timeout.timeout);
                    } catch (InterruptedException e) {
                        LogUtils.e("AsyncCallImp", "begin--- InterruptedException= " + e);
                        callBack.onError(e);
                        return;
                    }
                }

                if (timeout.cancelled) {
                    return;
                }
                callBack.onTimeout();
            }
    }
}
