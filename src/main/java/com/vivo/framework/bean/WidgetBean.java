/*
 * Holds one widget's id, name and device id as a mutable value with no logic beyond toString.
 */
package com.vivo.framework.bean;

/**
 * A watch widget the server offers; id is the widget id, deviceId the watch it was fetched for.
 */
public class WidgetBean {

    /**
     * A boxed Long, so id stays null after the no-argument constructor until setId is called.
     */
    private Long id;
    private String name;
    private String deviceId;

    public WidgetBean() {
    }

    public WidgetBean(Long id, String name, String deviceId) {
        this.id = id;
        this.name = name;
        this.deviceId = deviceId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // A null name, deviceId or id prints as "null".
        return "WidgetBean{" + "id=" + id
                + ", name=" + name
                + ", deviceId=" + deviceId + "}";
    }
}
