/*
 * Routes BLE notifications to callbacks chosen by business ID and ties module start and stop to
 * the link state, through one lazily created shared instance. The notification callback forwards
 * each message to dispatchMessage, which looks up the callback stored under that message's
 * business ID. The connection callback starts the modules and subscribes the notification callback
 * on state 0, and stops the modules on state -2; other states are ignored.
 */
package com.vivo.health.devices.watch.distribute;

import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.message.Message;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class WatchMessageDispatch extends MessageDispatch {

    /**
     * Keyed by business ID; dispatchMessage reads it and drops messages whose ID has no entry.
     */
    private ConcurrentHashMap<Integer, INotificationCallback> callbacks;
    private IBleClient bleClient;
    private INotificationCallback notificationCallback;
    private boolean registered;
    private IConnectionStateChangeCallback connectionCallback;

    private WatchDeviceModuleManager moduleManager;

    public WatchMessageDispatch() {
        super();

        callbacks = new ConcurrentHashMap<Integer, INotificationCallback>();
        bleClient = null;
        notificationCallback = null;
        registered = false;
        connectionCallback = null;
        moduleManager = new WatchDeviceModuleManager();

        notificationCallback = new INotificationCallback() {
            @Override
            public void onNotificationCallback(Message msg) {
                dispatchMessage(msg);
            }
        };

        connectionCallback = new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int newState) {
                switch (newState) {
                    // connected
                    case 0:
                        moduleManager.startModules();
                        // Uses bleClient, which must be non-null by the time a state-0 event
                        // arrives.
                        bleClient.addNotificationCallback(notificationCallback);
                        break;
                    // error
                    case -2:
                        moduleManager.stopModules();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private static WatchMessageDispatch instance;

    public static WatchMessageDispatch getInstance() {
        // The null check and creation both sit inside the class lock, so concurrent first calls
        // build only one instance.
        synchronized (WatchMessageDispatch.class) {
            if (instance == null) {
                instance = new WatchMessageDispatch();
            }
            return instance;
        }
    }

    private void dispatchMessage(Message message) {
        // Null messages, and messages whose ID has no callback, are dropped without notice.
        if (message != null) {
            int id = message.getBusinessId();

            INotificationCallback callback = callbacks.get(id);
            if (callback != null) {
                callback.onNotificationCallback(message);
            }
        }
    }
}
