/*
 * Listener for two separate events: a new raw Location, and a changed region described by an
 * Adcode.
 */
package com.vivo.framework.location;

import android.location.Location;

public interface ILocationChangeCallBack {
    /**
     * 位置变化回调
     */
    void onLocationChanged(Location location);

    /**
     * adcode变化回调
     */
    void onAdcodeChanged(Adcode adcode);
}
