package com.vivo.framework.devices.vipc;

import com.vivo.framework.devices.vipc.business.ThirdAppModule;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.deviceRpcSdk.client.RpcClient;
import com.vivo.health.deviceRpcSdk.data.Notification;
import com.vivo.health.deviceRpcSdk.data.Request;
import com.vivo.health.deviceRpcSdk.data.Response;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridge between phone apps and their counterparts on the watch. Registered apps get what the
 * watch sends for them through their handler; requests and messages for the watch go out through
 * {@link ThirdAppModule}; phone apps are called through {@link RpcClient}.
 */
public class ThirdBridgeManager {
    private static final String TAG = "ThirdBridgeManager";
    private static final String GALLERY_PACKAGE = "com.vivo.gallery";
    private static final String ACTION_GET_PICTURES = "action_tap_get_picture";

    private static final ThirdBridgeManager INSTANCE = new ThirdBridgeManager();

    private final ConcurrentHashMap<String, ThirdApp> thirdApps = new ConcurrentHashMap<>();

    private ThirdBridgeManager() {
    }

    public static ThirdBridgeManager getInstance() {
        return INSTANCE;
    }

    public void registerThirdApp(ThirdApp thirdApp) {
        if (thirdApp == null || thirdApp.getPackageName() == null) {
            return;
        }
        LogUtils.i(TAG, "registerThirdApp " + thirdApp);
        thirdApps.put(thirdApp.getPackageName(), thirdApp);
    }

    /** Sends a request of a phone app to the watch. */
    public void sendRequest(Request request) {
        ThirdAppModule.getInstance().sendToWatch(ThirdAppModule.TYPE_REQUEST,
                request.getPackageName(), request.getAction(), request.getData());
    }

    /** Sends a message to the watch counterpart of an app. */
    public void sendMessage(String targetPackageName, JSONObject data) {
        ThirdAppModule.getInstance().sendToWatch(ThirdAppModule.TYPE_MESSAGE,
                targetPackageName, null, data != null ? data.toString() : null);
    }

    /**
     * Asks the gallery for the pictures the user picked. The callback gets code -1 when the
     * gallery cannot be reached.
     */
    public void getGalleryPictures(RpcClient.Callback callback) {
        Request request = new Request.Builder()
                .action(ACTION_GET_PICTURES)
                .packageName(GALLERY_PACKAGE)
                .build();
        RpcClient.getInstance().callAsync(request, response -> {
            if (callback != null) {
                callback.onResponse(response != null ? response : new Response(request.getId(), -1, null));
            }
        });
    }

    /** Hands what the watch sent for a phone app to the app's handler. */
    public void dispatchFromWatch(int type, String packageName, String action, String data) {
        ThirdApp thirdApp = thirdApps.get(packageName);
        IAppDataHandler handler = thirdApp != null ? thirdApp.getAppDataHandler() : null;
        if (handler == null) {
            LogUtils.w(TAG, "no handler for " + packageName);
            return;
        }
        if (type == ThirdAppModule.TYPE_NOTIFICATION) {
            if (handler.isNotificationSupported()) {
                handler.handleNotification(new Notification(action, packageName, data));
            }
        } else if (type == ThirdAppModule.TYPE_CALLBACK) {
            handler.onCallback(data);
        } else if (handler.isRequestSupported()) {
            handler.handleRequest(new Request.Builder().action(action).packageName(packageName).data(data).build());
        }
    }
}
