/*
 * A geographic point with a timestamp and a state that can be held in a Cluster and copied. It
 * implements the AbstractGps coordinate getters from its public latitude and longitude fields. The
 * two-argument constructor takes latitude first and leaves time at 0 and state at -1.
 */
package com.vivo.framework.location.model;

import com.vivo.framework.interfaces.AbstractGps;
import com.vivo.framework.location.Cluster.Cluster;
import com.vivo.framework.utils.LogUtils;

public class Position extends AbstractGps implements Cluster.Clusterable, Cloneable {

    private static final String TAG = "Position";

    public double longitude;
    public double latitude;
    public long time;
    public int state = -1;// 无效值

    public Position() {
        super();
    }

    public Position(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return "Position [latitude=" + latitude + ", longitude=" + longitude + ", time=" + time + "]";
    }

    /**
     * Makes a shallow copy through Object.clone; if that fails, the error is logged and this same
     * instance is returned, so callers never get null.
     */
    @Override
    public Object clone() {
        Position position = null;
        try {
            position = (Position) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.e(TAG, "position clone error.", e);
        }
        if (position == null) {
            return this;
        }
        return position;
    }
}
