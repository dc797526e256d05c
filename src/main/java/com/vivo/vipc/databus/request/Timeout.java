package com.vivo.vipc.databus.request;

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
}
