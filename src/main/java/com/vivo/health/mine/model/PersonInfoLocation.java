/*
 * Adapts a coordinate pair to AbstractGps; the getters return the public mutable fields directly,
 * so any later assignment changes the reported location.
 */
package com.vivo.health.mine.model;

import com.vivo.framework.interfaces.AbstractGps;

public class PersonInfoLocation extends AbstractGps {

    public double latitude;
    public double longitude;

    public PersonInfoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }
}
