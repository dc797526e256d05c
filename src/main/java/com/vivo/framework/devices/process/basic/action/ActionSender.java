/*
 * A process joins only by calling getInstance, whose constructor registers the receiver on
 * CommonInit.application; that process misses actions sent before then. sendAction stamps each
 * broadcast with a PendingIntent made by this app, and the receiver checks that token before
 * rebuilding the ActionData. Once it has an instance, the sending process receives its own actions
 * too.
 */
package com.vivo.framework.devices.process.basic.action;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Parcelable;

import com.vivo.framework.CommonInit;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends an {@link ActionData} to every process of the app. It travels as a broadcast limited to
 * this app; each process that has used the sender posts what it receives to its own event bus.
 */
public class ActionSender {
    private static final String ACTION_DATA = "com.vivo.health.action.ACTION_DATA";
    private static final String EXTRA_ACTION_ID = "action_id";
    private static final String EXTRA_DEVICE_ID = "device_id";
    private static final String EXTRA_BUNDLE = "bundle";
    private static final String EXTRA_SENDER = "sender";

    private static volatile ActionSender instance;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with the same action but from another package carries no token created
            // by this package, so it is ignored.
            Parcelable sender = intent.getParcelableExtra(EXTRA_SENDER);
            if (!(sender instanceof PendingIntent)
                    || !context.getPackageName().equals(((PendingIntent) sender).getCreatorPackage())) {
                return;
            }
            // Missing ids read as 0, and the bundle is null when the sender had none.
            ActionData data = new ActionData(intent.getIntExtra(EXTRA_ACTION_ID, 0));
            data.setDeviceId(intent.getIntExtra(EXTRA_DEVICE_ID, 0));
            data.setBundle(intent.getBundleExtra(EXTRA_BUNDLE));
            EventBus.getDefault().post(data);
        }
    };

    private ActionSender() {
        Context context = CommonInit.application;
        IntentFilter filter = new IntentFilter(ACTION_DATA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the flag keeps the receiver unexported; older versions use the
            // two-argument form.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Double-checked locking on the volatile field creates the sender, and so registers the
     * receiver, only once. CommonInit.application must be set before the first call.
     */
    public static ActionSender getInstance() {
        if (instance == null) {
            synchronized (ActionSender.class) {
                if (instance == null) {
                    instance = new ActionSender();
                }
            }
        }
        return instance;
    }

    public void sendAction(ActionData data) {
        Context context = CommonInit.application;
        Intent intent = new Intent(ACTION_DATA);
        intent.setPackage(context.getPackageName());
        // Request code 0 and the same empty package intent make getBroadcast return the same token
        // each time rather than a new one.
        intent.putExtra(EXTRA_SENDER, PendingIntent.getBroadcast(context, 0,
                new Intent().setPackage(context.getPackageName()), senderFlags()));
        intent.putExtra(EXTRA_ACTION_ID, data.getActionId());
        intent.putExtra(EXTRA_DEVICE_ID, data.getDeviceId());
        if (data.getBundle() != null) {
            intent.putExtra(EXTRA_BUNDLE, data.getBundle());
        }
        context.sendBroadcast(intent);
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23, so older versions pass 0.
     */
    private static int senderFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
