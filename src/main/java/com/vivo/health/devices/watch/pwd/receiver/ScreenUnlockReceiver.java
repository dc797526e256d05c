/*
 * Relays phone unlocks to the watch. When ACTION_USER_PRESENT arrives while PwdBleModule reports a
 * connection, it sends an UnlockScreenRequest over BLE and logs the result code. register keeps
 * the service to use and subscribes to the broadcast. unregister clears the service and
 * unsubscribes. A boolean flag makes repeated register or unregister calls do nothing.
 */
package com.vivo.health.devices.watch.pwd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.pwd.ble.PwdBleHelper;
import com.vivo.health.devices.watch.pwd.ble.PwdBleModule;
import com.vivo.health.devices.watch.pwd.ble.entity.UnlockScreenRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.UnlockScreenResponse;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ScreenUnlockReceiver extends BroadcastReceiver {

    /**
     * Set only by register and cleared by unregister, so it is non-null exactly while the receiver
     * is registered.
     */
    private IDeviceModuleService deviceModuleService;
    /**
     * Guards against double registration. It also prevents calling Context.unregisterReceiver on a
     * receiver that is not registered, which would throw IllegalArgumentException.
     */
    private boolean registered = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        // All three checks must pass: the action is an unlock, the watch is connected and a
        // service is held. Any other broadcast is ignored.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && PwdBleModule.instance().isConnected() && deviceModuleService != null) {
            // The phone was unlocked: tell the watch to unlock as well
            PwdBleHelper.unlockScreen(new UnlockScreenRequest(), deviceModuleService)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<UnlockScreenResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(UnlockScreenResponse response) {
                            LogUtils.d("ScreenUnlockReceiver", " unlock result " + response.code);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
        }
    }

    public void register(Context context, IDeviceModuleService deviceServiceManager) {
        // A null service leaves the receiver unregistered, and a later call with a real service
        // can still succeed.
        if (registered || deviceServiceManager == null) {
            return;
        }
        deviceModuleService = deviceServiceManager;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        deviceModuleService = null;
        context.unregisterReceiver(this);
        registered = false;
    }
}
