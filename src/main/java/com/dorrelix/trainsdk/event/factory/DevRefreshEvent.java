/*
 * Handles refresh events by parsing the JSON as refresh data. When the type matches, it triggers a
 * UI refresh for the listed refresh types; any other message is passed to the request handler.
 */
package com.dorrelix.trainsdk.event.factory;

import android.content.Context;

import com.dorrelix.trainsdk.common.EventType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.event.data.EventData;
import com.dorrelix.trainsdk.event.data.RefreshEventData;
import com.dorrelix.trainsdk.init.RailwaySdk;

import java.util.Objects;

public class DevRefreshEvent extends DevAbstractEvent {
    @Override
    public boolean onIntercept(String eventData) {
        jsonToBean(eventData);
        if(mEventData == null) {
            return false;
        }
        return Objects.equals(mEventData.getEventType(), EventType.EVENT_REFRESH.toString());
    }

    @Override
    public void onEvent(String jsonMsg,Context context) {
        if(!onIntercept(jsonMsg)) {
            LogTool.d(TAG, "refreshEvent intercept");
            // For a mismatched or unparsable message, the request handler becomes the successor,
            // and the base onEvent forwards the raw JSON to it.
            setNext(DevEventFactory.getDevEventByEventType(EventType.EVENT_REQUEST));
            super.onEvent(jsonMsg,context);
            return;
        }
        RefreshEventData refreshEventData = (RefreshEventData) mEventData;
        LogTool.d(TAG, "refreshEvent handle,requestType:" + refreshEventData.getRefreshType());
        int refreshType = refreshEventData.getRefreshType();
        // Types 1, 2, 4, 5, 6 and 7 all fall through to one UI refresh; any other value, such as
        // 3, does nothing.
        switch (refreshType) {
            case 1:
            case 2:
            case 7:
            case 4:
            case 6:
            case 5:RailwaySdk.refreshUI();break;
        }
    }

    @Override
    public EventData jsonToBean(String json) {
        mEventData = GsonTool.fromJson(json, RefreshEventData.class);
        return mEventData;
    }
}
