/*
 * An eager singleton holds the listeners and, after the first register, a receiver for the app's
 * event broadcasts. When the key names the calling process, post delivers directly through the
 * main-thread handler. Otherwise it sends a broadcast with a PendingIntent token; every registered
 * process receives it, checks the token's uid and its own key, and then dispatches to its
 * listeners. A process gets events from other processes only after it has called register.
 */
package com.vivo.framework.devices.process.basic.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Process;
import android.os.Handler;
import android.os.Looper;

import com.vivo.callee.ParamObject;
import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager;
import com.vivo.framework.utils.LogUtils;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events between the app's processes. An event is posted to a process key (the main process or
 * the device connection process); it travels as a broadcast limited to this app and is handed to
 * the listeners registered in the target process, on its main thread.
 */
public class ProcessEventManager {
    private static final String TAG = "ProcessEventManager";
    /**
     * isThisProcess maps the keys to processes: MAIN is the package's own process name, and DEV is
     * DeviceManager.DEV_PROCESS_NAME.
     */
    public static final String PROCESS_KEY_MAIN = "PROCESS_KEY_MAIN";
    public static final String PROCESS_KEY_DEV = "PROCESS_KEY_DEV";

    private static final String ACTION_PROCESS_EVENT = "com.vivo.health.action.PROCESS_EVENT";
    private static final String EXTRA_PROCESS_KEY = "process_key";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_TOKEN = "token";

    private static final ProcessEventManager DEFAULT = new ProcessEventManager();

    /**
     * Copy-on-write lets dispatch iterate while another thread registers or unregisters a
     * listener.
     */
    private final CopyOnWriteArrayList<ProcessEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and set only inside the synchronized register, so the receiver is registered once per
     * process.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PendingIntent token = intent.getParcelableExtra(EXTRA_TOKEN);
            // Only a token created under this app's uid passes; a broadcast without one is
            // dropped.
            if (token == null || token.getCreatorUid() != Process.myUid()) {
                return;
            }
            String processKey = intent.getStringExtra(EXTRA_PROCESS_KEY);
            // Every process with a receiver gets each broadcast, and only the one that matches the
            // key goes on.
            if (!isThisProcess(context, processKey)) {
                return;
            }
            String action = intent.getStringExtra(EXTRA_ACTION);
            Serializable serializable = intent.getSerializableExtra(EXTRA_DATA);
            // Data that is not a ParamObject reaches listeners as null, the same as an event sent
            // without data.
            Object data = serializable instanceof ParamObject ? ((ParamObject) serializable).getValue() : null;
            dispatch(action, data);
        }
    };

    private ProcessEventManager() {
    }

    public static ProcessEventManager getDefault() {
        return DEFAULT;
    }

    /**
     * A null or duplicate listener is not added, but the receiver is still registered.
     */
    public synchronized void register(ProcessEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        registerReceiverIfNeeded();
    }

    /**
     * The receiver stays registered after the last listener leaves.
     */
    public synchronized void unRegister(ProcessEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends an event to the process of that key.
     *
     * @param data the value of the event, or null
     */
    public void post(String processKey, String action, ParamObject data) {
        Context context = CommonInit.application;
        // Example: post(PROCESS_KEY_MAIN, ...) from the main process runs dispatch on a later turn
        // of the main loop, with no broadcast. The same call from the device process broadcasts,
        // and only the main process dispatches it.
        if (isThisProcess(context, processKey)) {
            mainHandler.post(() -> dispatch(action, data != null ? data.getValue() : null));
            return;
        }
        Intent intent = new Intent(ACTION_PROCESS_EVENT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PROCESS_KEY, processKey);
        // The same request code and intent are used each time, so getBroadcast returns one token,
        // which the receiver checks by its creator uid.
        intent.putExtra(EXTRA_TOKEN, PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_PROCESS_EVENT).setPackage(context.getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        intent.putExtra(EXTRA_ACTION, action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        context.sendBroadcast(intent);
    }

    private void dispatch(String action, Object data) {
        LogUtils.d(TAG, "dispatch " + action);
        for (ProcessEventListener listener : listeners) {
            listener.onEvent(action, data);
        }
    }

    private void registerReceiverIfNeeded() {
        if (receiverRegistered) {
            return;
        }
        Context context = CommonInit.application;
        IntentFilter filter = new IntentFilter(ACTION_PROCESS_EVENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiverRegistered = true;
    }

    private static boolean isThisProcess(Context context, String processKey) {
        if (PROCESS_KEY_MAIN.equals(processKey)) {
            return DeviceManager.isMainProcess(context);
        }
        if (PROCESS_KEY_DEV.equals(processKey)) {
            return DeviceManager.isDevProcess(context);
        }
        // A null or unknown key matches no process, so such events are dropped on both paths.
        return false;
    }
}
