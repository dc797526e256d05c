/*
 * Handles refresh events by parsing the raw JSON as RefreshEventData, and the listed refresh types
 * trigger a UI refresh through ChinaRailwaySdk. Data that fails to parse or carries another type
 * goes on to the request handler, the next link of the chain.
 */
package com.vivo.railwaysdk.event.factory;

import android.content.Context;

import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.RefreshEventData;
import com.vivo.railwaysdk.init.ChinaRailwaySdk;

import java.util.Objects;

public class DevRefreshEvent extends DevAbstractEvent {

    public EventData parseRefreshEvent(String data) {
        eventData = GsonTool.fromJson(data, RefreshEventData.class);
        return eventData;

    }

    /**
     * Parsing overwrites eventData as a side effect, and onEvent then reads that field. The type
     * string must equal the constant's toString().
     */
    public boolean isRefreshEvent(String data) {
        parseRefreshEvent(data);
        if (eventData == null) {
            return false;
        }
        return Objects.equals(eventData.getEventType(), EventType.EVENT_REFRESH.toString());
    }

    @Override
    public void onEvent(String data, Context context) {
        if (!isRefreshEvent(data)) {
            LogTool.d("DevAbstractEvent", "refreshEvent intercept");
            setNextEvent(DevEventFactory.getDevEventByEventType(EventType.EVENT_REQUEST));
            super.onEvent(data, context);
            return;
        }
        RefreshEventData event = (RefreshEventData) eventData;
        LogTool.d("DevAbstractEvent", "refreshEvent " + "handle,requestType:" + event.getRefreshType());
        int refreshType = event.getRefreshType();
        // Types 1, 2, 4, 5, 6 and 7 all refresh the UI. Any other value, for example 3, is
        // ignored.
        switch (refreshType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                ChinaRailwaySdk.refreshChinaRailwayUI();
                break;
            default:
                break;
        }

    }
}
