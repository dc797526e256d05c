/*
 * Base for a position whose latitude and longitude come from subclasses, plus a settable
 * coordinate-system code that defaults to 0; toString prints the code and both coordinates.
 */
package com.vivo.framework.interfaces;

/**
 * CoorType: 0 WGS84, 1 百度
 */
public abstract class AbstractGps {
    /**
     * GeoUtils.convertToGCJ02 picks its conversion from this value, treating 1 as BD09 and 0 as
     * WGS84.
     */
    private int coorType = 0;

    public int getCoorType() {
        return coorType;
    }

    public void setCoorType(int coorType) {
        this.coorType = coorType;
    }

    @Override
    public String toString() {
        return "AbstractGps{" +
                "coorType=" + coorType
                + " [" + this.getLatitude() + "," + this.getLongitude() + "]"
                + '}';
    }

    public abstract double getLatitude();

    public abstract double getLongitude();
}
