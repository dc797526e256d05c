/*
 * Runs as a foreground service that mirrors the file-transfer client's Bluetooth connection in a
 * notification with id 5000. onCreate reads the current state from the FileTransferClientManager
 * singleton, posts the first notification through startForeground, then registers a state callback
 * and a debug listener that each rebuild the notification with the latest state and MAC address.
 * Both handlers share connectionState and statusText, so a debug message shows whatever state last
 * arrived. onDestroy unregisters both and drops pending main-thread updates.
 */
package com.vivo.health.example.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.bt.BluetoothUtil;

public class BtNotificationService extends Service {

    /**
     * Lets debug messages be turned into notification updates on the main thread; onDestroy
     * empties its queue.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private FileTransferClientManager transferManager;
    /**
     * Subtext of the notification, refreshed from the manager's MAC address on each callback, so
     * the first notification has none.
     */
    private String statusText = "";
    /**
     * Starts at -2, but onCreate replaces it with getFileClientState() before any notification is
     * built.
     */
    private int connectionState = -2;
    /**
     * Kept so onDestroy can remove the same instance that onCreate registered.
     */
    private IConnectionStateChangeCallback connectionCallback;
    private FileTransferClientManager.OnDebugListener debugListener;

    @Override
    public void onCreate() {
        super.onCreate();
        transferManager = FileTransferClientManager.getInstance();
        connectionState = transferManager.getFileClientState();
        startForeground(5000, showStatusNotification("蓝牙状态:" + BluetoothUtil.getBluetoothStateMsg(connectionState), "信息 ", statusText, Notification.PRIORITY_DEFAULT));

        transferManager.addConnectionCallback(connectionCallback = new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int state) {
                // Storing the state here lets later debug-message updates show it, since they
                // carry no state of their own.
                statusText = FileTransferClientManager.getInstance().getMacAddress();
                connectionState = state;
                showStatusNotification("蓝牙状态:" + BluetoothUtil.getBluetoothStateMsg(state), "", statusText, Notification.PRIORITY_DEFAULT);
            }
        });
        transferManager.setDebugListener(debugListener = new FileTransferClientManager.OnDebugListener() {
            @Override
            public void onDebugMessage(final String msg) {
                // Posting moves the field updates and the notification rebuild onto the main
                // looper, whatever thread delivers the message; msg is final so the Runnable can
                // capture it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText = FileTransferClientManager.getInstance().getMacAddress();
                        showStatusNotification("蓝牙状态:" + BluetoothUtil.getBluetoothStateMsg(connectionState), msg, statusText, Notification.PRIORITY_DEFAULT);
                    }
                });
            }
        });
        FileTransferClientManager.setFileLogOpen(6);
        FileTransferClientManager.setSocketLogOpen(false);
        FileTransferClientManager.setVscpDebugOpen(false);
    }

    @Override
    public void onDestroy() {
        // The manager is a singleton: what this service registered on it goes with the service.
        transferManager.removeConnectionCallback(connectionCallback);
        transferManager.removeDebugListener(debugListener);
        // Drops queued debug updates so none rebuilds the notification after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows the notification under id 5000, the same id given to startForeground, and returns what
     * the debug-package NotificationUtils builds.
     */
    private Notification showStatusNotification(String title, String message, String subText, int priority) {
        Intent intent1 = new Intent("com.vivo.health");
        // NEW_TASK lets the activity start from a service context; SINGLE_TOP reuses it when it is
        // already on top.
        intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_CANCEL_CURRENT, each call cancels the previous
        // PendingIntent for this intent and makes a new one.
        PendingIntent intent = PendingIntent.getActivity(BtNotificationService.this, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        return com.vivo.health.devices.watch.file.debug.NotificationUtils.showNotification(BtNotificationService.this, intent, 5000, title, message, subText, priority, null, null);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }
}
