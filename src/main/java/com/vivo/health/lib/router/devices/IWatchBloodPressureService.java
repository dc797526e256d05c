package com.vivo.health.lib.router.devices;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Blood pressure measurement of the connected watch.
 */
public interface IWatchBloodPressureService extends IProvider {

    /** Whether the connected watch can measure blood pressure. */
    boolean isBloodPressureSupported();

    /** Whether the blood pressure widget may be offered. */
    boolean isBloodPressureWidgetSupported();
}
