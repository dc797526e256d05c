/*
 * Request body for saving widgets: a device id plus the array of chosen widget ids.
 */
package com.vivo.health.devices.watch.widget.network.entity;

public class SaveWidgetRequest {
    public String deviceId;
    public int[] widgetIds;
    public SaveWidgetRequest(String deviceId, int[] ids){
        this.deviceId = deviceId;
        this.widgetIds = ids;
    }
}
