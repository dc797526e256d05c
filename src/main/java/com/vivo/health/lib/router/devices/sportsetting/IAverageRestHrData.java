/*
 * Declares an ARouter provider contract with one int getter for average resting heart rate.
 */
package com.vivo.health.lib.router.devices.sportsetting;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAverageRestHrData  extends IProvider {
    int getAverageRestHeartRate();
}
