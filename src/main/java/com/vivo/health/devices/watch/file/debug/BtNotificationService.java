/*
 * Runs as a started foreground service that shows the Bluetooth file-transfer connection state in
 * a notification. onCreate reads the current state from the singleton FileTransferClientManager,
 * goes foreground, then registers a connection callback and a debug listener on that manager. Each
 * of these rebuilds the notification with the state, the latest message and whether a transfer is
 * running. connectionState and statusText are shared between the two callbacks, so a debug message
 * is shown next to the state the connection callback last stored. onDestroy takes both
 * registrations off the manager and drops queued updates.
 */
package com.vivo.health.devices.watch.file.debug;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;

/**
 * Debug service that shows the Bluetooth file transfer status in a foreground notification.
 */
public class BtNotificationService extends Service {
    public FileTransferClientManager fileTransferManager;
    /**
     * Starts as disconnected and is replaced in onCreate from the manager's state code. The debug
     * listener reads it, so its notifications show the latest state the connection callback
     * stored.
     */
    public IConnectionStateChangeCallback.STATE connectionState = IConnectionStateChangeCallback.STATE.STATE_DISCONNECTED;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until the first callback, so the notification shown at startup has an empty third
     * text.
     */
    public String statusText = "";
    private IConnectionStateChangeCallback connectionCallback;
    private FileTransferClientManager.OnDebugListener debugListener;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fileTransferManager = FileTransferClientManager.getInstance();
        connectionState = IConnectionStateChangeCallback.STATE.fromCode(fileTransferManager.getFileClientState());
        // startForeground and every later rebuild use notification id 5000, the same id
        // createNotification passes on to NotificationUtils.
        startForeground(5000, createNotification("bt status:"+connectionState, "message ", statusText, 0));

        fileTransferManager.addConnectionCallback(connectionCallback = new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(IBleClient bleClient, STATE state) {
                statusText = "transferring:" + FileTransferClientManager.getInstance().isTransferring();
                connectionState = state;
                createNotification("bt status:"+state, "",  statusText, 0);
            }
        });

        fileTransferManager.setDebugListener(debugListener = new FileTransferClientManager.OnDebugListener() {
            @Override
            public void onDebugMessage(final String message) {
                // Posting moves the notification rebuild onto the main looper, whatever thread the
                // message was delivered on.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText = "transferring:" + FileTransferClientManager.getInstance().isTransferring();
                        createNotification("bt status:"+connectionState, message ,statusText, 0);
                    }
                });
            }
        });

        // Debug logging is configured on the shared manager: the file log at the ERROR level, the
        // socket log off and the Vscp debug flag off.
        FileTransferClientManager.setFileLogOpen(Log.ERROR);
        FileTransferClientManager.setSocketLogOpen(false);
        FileTransferClientManager.setVscpDebugOpen(false);
    }

    @Override
    public void onDestroy() {
        // The manager is a singleton: what this service registered on it goes with the service.
        fileTransferManager.removeConnectionCallback(connectionCallback);
        fileTransferManager.removeDebugListener(debugListener);
        // Removes any rebuild the debug listener has queued, so none runs after the service is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final Notification createNotification(String title, String content, String updateContent, int progress) {
        Intent intent = new Intent("com.vivo.health");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces the previous PendingIntent on each
        // rebuild. FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or
        // later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = NotificationUtils.showNotification(this, pendingIntent,
                5000, title, content, updateContent, progress, null, null);
        return notification;
    }
}
