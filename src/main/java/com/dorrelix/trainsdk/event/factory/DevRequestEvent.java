/*
 * Handles request events by parsing the message as request data. When the type matches, it maps
 * the request type string to a controller query or a bind-state lookup. Messages of other types go
 * to the switch handler, so one message can travel refresh, request, switch and then default.
 */
package com.dorrelix.trainsdk.event.factory;

import android.content.Context;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.common.EventType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.controller.RailwayController;
import com.dorrelix.trainsdk.event.data.EventData;
import com.dorrelix.trainsdk.event.data.RequestEventData;
import com.dorrelix.trainsdk.init.RailwaySdk;

import java.util.Objects;

public class DevRequestEvent extends DevAbstractEvent {

    @Override
    public boolean onIntercept(String eventData) {
        // This parse overwrites mEventData, so onEvent must call onIntercept before it casts
        // mEventData to RequestEventData.
        jsonToBean(eventData);
        if(mEventData == null) {
            return false;
        }
        return Objects.equals(mEventData.getEventType(), EventType.EVENT_REQUEST.toString());
    }

    @Override
    public void onEvent(String jsonMsg,Context context) {
        if(!onIntercept(jsonMsg)) {
            LogTool.d(TAG,"requestEvent intercept data:" + jsonMsg);
            setNext(DevEventFactory.getDevEventByEventType(EventType.EVENT_SWITCH));
            super.onEvent(jsonMsg,context);
            return;
        }
        LogTool.d(TAG,"requestEvent handle data:" + jsonMsg);
        String delayTime = null;
        // If reading the delay fails, the error is logged and delayTime stays null, and the
        // accurate queries below still run with that null.
        try {
            delayTime = ((RequestEventData)mEventData).getDelayTime();
        } catch (Exception e) {
            LogTool.e(TAG,"getDelayTime err:" + e);
        }
        // A null requestType is treated as an unknown type and ignored.
        String requestType = ((RequestEventData)mEventData).getRequestType();
        switch (requestType == null ? "" : requestType){
            case "event_ai_accurate_immediately":
            case "event_ai_accurate":
                RailwayController.getInstance(context).queryRailwayDataByRealTime(delayTime);
                break;
            case "event_ai_vague":
                // Vague requests pass the fixed values 3 and an empty string, together with the
                // caller's package name.
                RailwayController.getInstance(context).queryRailwayDataByMin(3, "", context.getPackageName());
                break;
            case "event_poll_2":
                RailwayController.getInstance(context).queryRailwayDataByPoll2();
                break;
            case "event_movein_assistant":
            case "event_movein_hiboard":
                // Both move-in types re-query the bind state and store the reported result; a
                // failure is only logged.
                RailwaySdk.queryBindState(new IBindCallback() {

                    @Override
                    public void callbackState(boolean isBind, String msg) {
                        LogTool.d(TAG, "isBind : " + isBind +"--msg : "+msg);
                        RailwaySdk.updateBindState(isBind);
                    }

                    @Override
                    public void callbackFailure(String msg) {
                        LogTool.w(TAG,"callbackFailure : "+msg);
                    }
                });
                break;
            default:break;
        }
    }

    @Override
    public EventData jsonToBean(String json) {
        mEventData = GsonTool.fromJson(json, RequestEventData.class);
        return mEventData;
    }

}
