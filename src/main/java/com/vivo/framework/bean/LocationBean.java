/*
 * Serializable holder that pairs a timestamp with a longitude and a latitude, plus a private id.
 */
package com.vivo.framework.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {

    private static final long serialVersionUID = -64367183718450290L;
    private Long id;
    public long timestamp;
    public double longitude;
    public double latitude;
}
