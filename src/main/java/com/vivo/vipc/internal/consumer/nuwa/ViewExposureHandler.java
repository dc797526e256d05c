/*
 * Implements the exposure listener with an empty callback, so any status change passed to it has
 * no effect.
 */
package com.vivo.vipc.internal.consumer.nuwa;

public class ViewExposureHandler implements ViewExposureManager.ViewExposureListener {
    @Override
    public void onViewStatusChanged(Object o, ViewExposureManager.ViewStatus oldViewStatus, ViewExposureManager.ViewStatus viewStatus) {
    }
}
