/*
 * Fallback handler for event types that have no handler of their own: it first forwards to any
 * successor through the base class, then logs that nothing handled the message. Its intercept
 * check always returns true, so that log line runs on every call.
 */
package com.dorrelix.trainsdk.event.factory;

import android.content.Context;

import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.event.data.EventData;

public class DefaultDevEvent extends DevAbstractEvent {
    public static final String TAG = "DefaultDevEvent";

    @Override
    public boolean onIntercept(String eventData) {
        return true;
    }

    @Override
    public void onEvent(String jsonMsg,Context context) {
        super.onEvent(jsonMsg,context);
        if(onIntercept(jsonMsg)) {
            LogTool.d(TAG, "the event don't have class to handle");
        }
    }

    @Override
    public EventData jsonToBean(String json) {
        mEventData = GsonTool.fromJson(json, EventData.class);
        return mEventData;
    }
}
