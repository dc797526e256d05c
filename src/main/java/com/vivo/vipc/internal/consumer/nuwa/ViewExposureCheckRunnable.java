/*
 * Runs one exposure check on the manager unless a delayed check is already scheduled.
 */
package com.vivo.vipc.internal.consumer.nuwa;

class ViewExposureCheckRunnable implements Runnable{
    ViewExposureManager manager;

    @Override
    public void run() {
        if (manager.pendingCheck == null) {
            manager.checkViewExposure();
        }
    }
}
