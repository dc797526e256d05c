package com.norsabex.flightsdk.business.data;

import androidx.annotation.Keep;

/**
 * One analytics event handed to the module callback: the event name, the card it concerns, a
 * type, and optionally the scene and api that raised it.
 */
@Keep
public class DataReportBean {
    public String eventId;
    public String cardId;
    public String type;
    public String scene;
    public String api;

    public DataReportBean(String eventId, String cardId, String type) {
        this.eventId = eventId;
        this.cardId = cardId;
        this.type = type;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public String toString() {
        return "DataReportBean{eventId='" + eventId + "', cardId='" + cardId + "', type='" + type
                + "', scene='" + scene + "', api='" + api + "'}";
    }
}
