/*
 * Answers the navigation app's wearable-provider calls on behalf of the watch link. connect picks
 * a result from the online-device state and reports it to the caller's callback, then keeps that
 * callback. Only on success does it ask the watch to open the map app through ThirdBridgeManager.
 * send acknowledges success at once, then wraps the message in a JSON envelope and forwards it to
 * the target package. sendNotify and onServiceDisconnect only log.
 */
package com.vivo.health.devices.watch.amap;

import com.autonavi.minimap.wearable.IWearableConnectProvider;
import com.autonavi.minimap.wearable.contract.ConnectResult;
import com.autonavi.minimap.wearable.contract.SendResult;
import com.autonavi.minimap.wearable.inter.IProviderConnectCallback;
import com.autonavi.minimap.wearable.inter.IProviderSendCallback;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.vipc.ThirdBridgeManager;
import com.vivo.framework.json.VivoJsonObject;
import com.vivo.health.deviceRpcSdk.data.Request;
import com.vivo.health.utils.log.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德地图与手表之间的连接提供者
 */
public class AMapWearableConnectProvider implements IWearableConnectProvider {
    private static final String TAG = "AMapWearableConnectProvider";

    /**
     * Callback from the most recent connect call, null included; it is assigned only after that
     * callback has already been told the result.
     */
    public IProviderConnectCallback connectCallback;

    public AMapWearableConnectProvider() {
    }

    public final void logMessage(String title, String msg) {
        LogUtils.i(TAG, "handle title:" + title + ", msg:" + msg);
    }

    @Override
    public void connect(String targetPackageName, IProviderConnectCallback connectCallback) {
        int statusCode;
        String message;
        LogUtils.d(TAG, "connect isConnected:" + OnlineDeviceManager.isConnected());
        // Success needs a connected device whose product series type is 5 or more. For example, a
        // connected device of series 4 falls to the else branch and is reported as FAILED_OTHER
        // when any watch is bound.
        if (OnlineDeviceManager.isConnected() && 5 <= OnlineDeviceManager.getProductSeriesType()) {
            statusCode = ConnectResult.SUCCESS.code;
            message = ConnectResult.SUCCESS.message;
        } else {
            List<DeviceInfoBean> boundWatchList = OnlineDeviceManager.getBoundWatchList();
            // A null or empty bound list gives FAILED_NO_DEVICE. Any bound watch that failed the
            // check above gives FAILED_OTHER.
            if (null != boundWatchList && !boundWatchList.isEmpty()) {
                statusCode = ConnectResult.FAILED_OTHER.code;
                message = ConnectResult.FAILED_OTHER.message;
            } else {
                statusCode = ConnectResult.FAILED_NO_DEVICE.code;
                message = ConnectResult.FAILED_NO_DEVICE.message;
            }
        }
        LogUtils.d(TAG, "connect code:" + statusCode + ", message:" + message);
        if (null != connectCallback) {
            connectCallback.onConnect(statusCode, message);
        }
        this.connectCallback = connectCallback;
        logMessage(TAG, "connect targetPackage:" + targetPackageName);
        // The pull-up request is sent only on success, and only after the callback has been
        // invoked. If the put fails, the error is logged and the request still goes out with an
        // empty JSON object as its data.
        if (statusCode == ConnectResult.SUCCESS.code) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("package", "com.autonavi.vivomap");
            } catch (JSONException e) {
                LogUtils.e(TAG, "connect", e);
            }
            Request actionRequest = new Request.Builder()
                    .action("action_pull_up_watch")
                    .packageName("com.vivo.health")
                    .data(jsonObject.toString())
                    .build();
            ThirdBridgeManager.getInstance().sendRequest(actionRequest);
        }
    }

    @Override
    public void onServiceDisconnect() {
        LogUtils.i(TAG, "onServiceDisconnect");
    }

    @Override
    public void send(String targetPackageName, String msg, IProviderSendCallback sendCallback) {
        // The callback gets SUCCESS before the message is parsed or forwarded, so a later parse or
        // send error is only logged and never reported to the caller.
        if (null != sendCallback) {
            sendCallback.onSendCallback(SendResult.SUCCESS.code, SendResult.SUCCESS.message);
        }
        logMessage(TAG, "send targetPackage:" + targetPackageName + ", msg:" + msg);
        try {
            JSONObject jsonData = new JSONObject();
            // The envelope is {"action":1,"data":msg parsed as JSON}; any exception while parsing
            // or sending is caught and logged.
            jsonData.put("action", 1);
            jsonData.put("data", VivoJsonObject.parseObject(msg));
            ThirdBridgeManager.getInstance().sendMessage(targetPackageName, jsonData);
        } catch (Exception e) {
            LogUtils.e(TAG, "send error:", e);
        }
    }

    @Override
    public void sendNotify(String targetPackageName, String msg) {
        logMessage(TAG, "sendNotify title:" + targetPackageName + ", msg:" + msg);
    }
}
