/*
 * Holds the context and DeviceConfigListener that SportDeviceReceiver reads. release unregisters
 * the receiver and drops the listener.
 */
package com.evlanex.sporthealth;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.evlanex.sporthealth.utils.LogUtils;

public class SportDeviceHelper
{
    Context context;
    private BroadcastReceiver receiver;
    DeviceConfigListener listener;

    private void unregisterReceiver2() {
        // An exception from unregistering is swallowed so that release still clears the listener.
        try {
            if (receiver != null) {
                context.getApplicationContext().unregisterReceiver(receiver);
                LogUtils.d("SportDeviceHelper", "registerReceiver");
                receiver = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void release(){
        unregisterReceiver2();
        listener = null;
    }
}
