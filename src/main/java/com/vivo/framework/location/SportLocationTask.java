/*
 * Runs one location request for an area-code lookup and reports to an AdCodeCallBack. start
 * detaches any earlier task's callback and creates a fresh LocationTask with the one-argument
 * constructor (network provider, no retries). A fix is converted with GeoUtils and passed to
 * AdCodeConvert; a null fix, a failed conversion or a location failure becomes onError(1), and a
 * location failure also clears AdCodeConvert's stored code. stop detaches the task and drops the
 * callback, so nothing further is reported.
 */
package com.vivo.framework.location;

import android.location.Location;

import com.vivo.framework.CommonInit;
import com.vivo.framework.interfaces.ILocCallback;
import com.vivo.framework.location.model.Position;

public class SportLocationTask {
    private LocationTask locationTask;

    private AdCodeConvert.AdCodeCallBack callback;

    public SportLocationTask(AdCodeConvert.AdCodeCallBack callback) {
        this.callback = callback;
    }

    public void start() {
        if (locationTask != null) {
            // Detaching the old callback keeps a late result from an earlier start from reaching
            // this caller.
            locationTask.clearCallback();
        }
        locationTask = new LocationTask(new ILocCallback() {
            @Override
            public void onLocation(Location bdLocation) {
                if (bdLocation != null) {
                    Position position = new Position(bdLocation.getLatitude(), bdLocation.getLongitude());
                    position.setCoorType(0);
                    double[] wgs84ToGCJ02 = GeoUtils.convertToGCJ02(position);
                    if (null == wgs84ToGCJ02) {
                        if (callback != null) {
                            callback.onError(1);
                        }
                        return;
                    }

                    AdCodeConvert adCodeConvert = new AdCodeConvert(
                            CommonInit.INSTANCE.getApplication(),
                            wgs84ToGCJ02[0], wgs84ToGCJ02[1]);
                    adCodeConvert.requestAdCode(callback);
                } else {
                    if (callback != null) {
                        callback.onError(1);
                    }
                }
            }

            @Override
            public void onError(int i) {
                AdCodeConvert.setAdCode(null);
                if (callback != null) {
                    callback.onError(1);
                }
            }
        });
        locationTask.requestLocation();
    }

    public void stop() {
        if (locationTask != null) {
            locationTask.clearCallback();
        }
        // Clearing the field makes the null checks in the inner callback skip error reports after
        // stop.
        callback = null;
    }
}
