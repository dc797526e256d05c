/*
 * Takes JSON from a third-party app through either a notification or a request and parses it with
 * Gson. Its action string is looked up in ACTION_COMMANDS to pick the watch command, and the
 * base64-decoded payload goes to the watch as a raw message of business 20. Both entry points
 * share sendToWatch. Data that is empty, cannot be parsed, or names an action missing from the
 * table is dropped after a log line, and nothing is sent back to the app.
 */
package com.vivo.health.devices.watch.healthdata.research;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.vipc.IAppDataHandler;
import com.vivo.framework.devices.vipc.ThirdApp;
import com.vivo.health.deviceRpcSdk.data.Notification;
import com.vivo.health.deviceRpcSdk.data.Request;
import com.vivo.health.lib.ble.api.RawRequestMessage;
import com.vivo.health.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Data the research app sends to the watch: a HealthResrarchCommonBean in JSON whose action names
 * the watch command and whose base64Data is the payload, passed on unchanged (business 20).
 */
public class HealthResearchHandler implements IAppDataHandler {

    private static final String TAG = "HealthResearchHandler";
    /**
     * Filled once in the static block. An action not listed here, including an empty or misspelt
     * one, yields null, and the data is then dropped.
     */
    private static final Map<String, Integer> ACTION_COMMANDS = new HashMap<>();

    static {
        ACTION_COMMANDS.put("action_heart_setting", 76);
        ACTION_COMMANDS.put("action_blood_setting", 77);
        ACTION_COMMANDS.put("action_heart_measure_data", 80);
        ACTION_COMMANDS.put("action_blood_calibration_data", 83);
        ACTION_COMMANDS.put("action_start_blood_pressure", 86);
        ACTION_COMMANDS.put("action_research_is_login", 92);
    }

    private final ThirdApp thirdApp;

    public HealthResearchHandler(ThirdApp thirdApp) {
        this.thirdApp = thirdApp;
    }

    @Override
    public boolean isNotificationSupported() {
        return true;
    }

    @Override
    public boolean isRequestSupported() {
        return true;
    }

    @Override
    public void onCallback(String callbackId) {
        LogUtils.d(TAG, "onCallback:" + callbackId);
    }

    @Override
    public void handleNotification(Notification notification) {
        sendToWatch(notification.getData());
    }

    @Override
    public void handleRequest(Request request) {
        sendToWatch(request.getData());
    }

    private void sendToWatch(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        HealthResrarchCommonBean bean;
        try {
            bean = new Gson().fromJson(data, HealthResrarchCommonBean.class);
        } catch (Exception e) {
            // thirdApp is used only to name the sender in this log line.
            LogUtils.e(TAG, "bad data from " + thirdApp, e);
            return;
        }
        // fromJson may return null, for example for the JSON literal null, so a null bean is
        // treated like an unknown action. For example, action_blood_setting resolves to command
        // 77.
        Integer commandId = bean == null ? null : ACTION_COMMANDS.get(bean.getAction());
        if (commandId == null) {
            LogUtils.w(TAG, "unknown action:" + (bean == null ? null : bean.getAction()));
            return;
        }
        RawRequestMessage message = new RawRequestMessage();
        message.setBid(20);
        message.setCid(commandId);
        // An empty base64Data gives an empty payload without calling decode.
        message.setPayload(TextUtils.isEmpty(bean.getBase64Data()) ? new byte[0] : Base64.decode(bean.getBase64Data(), Base64.DEFAULT));
        // Sent with no callback, so the app learns nothing about delivery.
        DeviceModuleService.getInstance().sendMessage(message, null);
    }
}
