package com.dorrelix.trainsdk.business.data;

import androidx.annotation.Keep;

/**
 * One analytics event handed to the module callback: the event name (or the event's JSON), the
 * card it concerns and a type or result code.
 */
@Keep
public class DataReportBean {
    public String eventId;
    public String cardId;
    public String type;

    public DataReportBean(String eventId, String cardId, String type) {
        this.eventId = eventId;
        this.cardId = cardId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "DataReportBean{eventId='" + eventId + "', cardId='" + cardId + "', type='" + type + "'}";
    }
}
