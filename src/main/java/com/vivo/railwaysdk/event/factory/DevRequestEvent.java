/*
 * Handles request events by parsing the data as RequestEventData. The two move-in request types
 * start an asynchronous bind-state query whose result is pushed back through ChinaRailwaySdk. Data
 * that is not a request event goes on to the switch handler.
 */
package com.vivo.railwaysdk.event.factory;

import android.content.Context;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.RequestEventData;
import com.vivo.railwaysdk.init.ChinaRailwaySdk;

import java.util.Objects;

public class DevRequestEvent extends DevAbstractEvent {
    public EventData parseRequestEvent(String data) {
        eventData = GsonTool.fromJson(data, RequestEventData.class);
        return eventData;
    }

    /**
     * Overwrites eventData with the parse result as a side effect, and onEvent relies on this when
     * it later casts eventData.
     */
    public boolean isRequestEvent(String data) {
        parseRequestEvent(data);
        if (eventData == null) {
            return false;
        }
        return Objects.equals(eventData.getEventType(), EventType.EVENT_REQUEST.toString());

    }

    @Override
    public void onEvent(String data, Context context) {
        if (!isRequestEvent(data)) {
            LogTool.d("DevAbstractEvent", "requestEvent " + "intercept data:" + data);
            // The next link is looked up from the factory again on each forwarded call, so it is
            // the cached switch handler.
            setNextEvent(DevEventFactory.getDevEventByEventType(EventType.EVENT_SWITCH));
            super.onEvent(data, context);
            return;
        }
        LogTool.d("DevAbstractEvent", "requestEvent handle data:" + data);
        try {
            ((RequestEventData) eventData).getDelayTime();
        } catch (Exception e) {
            LogTool.e("DevAbstractEvent", "getDelayTime err:" + e);
        }
        // A missing requestType is treated as an unknown type. Unknown request types are ignored.
        String requestType = ((RequestEventData) eventData).getRequestType();
        switch (requestType == null ? "" : requestType) {
            case "event_movein_assistant":
            case "event_movein_hiboard":
                // Both move-in types run the same query. A successful answer updates the stored
                // bind state, while a failure is only logged and leaves the state unchanged.
                ChinaRailwaySdk.queryChinaRailwayBindState(new IBindCallback() {

                    @Override
                    public void callbackState(boolean isBind, String msg) {
                        LogTool.d("DevAbstractEvent", "isBind : " + isBind
                                + "--msg : " + msg);
                        ChinaRailwaySdk.updateChinaRailwayBindState(isBind);
                    }

                    @Override
                    public void callbackFailure(String msg) {
                        LogTool.w("DevAbstractEvent", "callbackFailure : " + msg);

                    }
                });
                break;
            default:
                break;
        }

    }
}
