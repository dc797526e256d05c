/*
 * Carries the phone's location as five strings with plain getters and setters that neither check
 * nor convert their values; each field is null until set.
 */
package com.vivo.pay.base.http.entities;

/**
 * Where the phone is: its coordinates and the province, city and district there.
 */
public class AddressInfo {

    /**
     * Longitude and latitude are text, kept exactly as the setter got them, with no number range
     * enforced.
     */
    private String longitude;
    private String latitude;
    private String adminArea;
    private String locality;
    private String subLocality;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The province.
     */
    public String getAdminArea() {
        return adminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    /**
     * The city.
     */
    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    /**
     * The district.
     */
    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    @Override
    public String toString() {
        // Only the province, city and district are printed and the coordinates are left out, so a
        // log line of this object holds no position; an unset field prints as null.
        return "AddressInfo{adminArea='" + adminArea + "', locality='" + locality + "', subLocality='"
                + subLocality + "'}";
    }
}
