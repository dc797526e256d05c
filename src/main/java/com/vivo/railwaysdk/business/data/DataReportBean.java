package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

/**
 * One analytics event handed to the module callback: the event name, the card (or event) id it
 * concerns, a result text, the api or scene that raised it and free-form extra data.
 */
@Keep
public class DataReportBean {
    public String eventId;
    public String cardId;
    public String result;
    public String api;
    public String extra;

    public DataReportBean(String eventId, String cardId, String result, String api, String extra) {
        this.eventId = eventId;
        this.cardId = cardId;
        this.result = result;
        this.api = api;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "DataReportBean{eventId='" + eventId + "', cardId='" + cardId + "', result='" + result
                + "', api='" + api + "', extra='" + extra + "'}";
    }
}
