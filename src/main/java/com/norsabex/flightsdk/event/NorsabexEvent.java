package com.norsabex.flightsdk.event;

import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device events for the flight service, as JSON with an "eventType" (the same event JSON the
 * train SDKs read): a refresh redraws the cards, a request syncs the flights with the request type
 * as source, and the vivo account switch enables or disables the service.
 */
public class NorsabexEvent {
    private static final String TAG = "NorsabexEvent";

    public static void onEvent(String event) {
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (wrapper == null) {
            LogTool.w(TAG, "onEvent assistant wrapper is null");
            return;
        }
        try {
            JSONObject json = new JSONObject(event);
            switch (json.optString("eventType")) {
                case "EVENT_REFRESH":
                    wrapper.refreshUI();
                    break;
                case "EVENT_REQUEST":
                    wrapper.syncNorsabexNetData(json.optString("requestType"));
                    break;
                case "EVENT_SWITCH":
                    if ("event_vivo_account_state".equals(json.optString("switchType"))) {
                        wrapper.enableNorsabex(json.optBoolean("on"));
                    }
                    break;
                default:
                    LogTool.d(TAG, "onEvent ignored: " + event);
                    break;
            }
        } catch (JSONException | NullPointerException e) {
            LogTool.e(TAG, "onEvent parse error:" + e.getMessage());
        }
    }
}
