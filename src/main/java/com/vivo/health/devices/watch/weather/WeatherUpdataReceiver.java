/*
 * Turns the weather alarm broadcast into message 1 on the handler given at construction; other
 * actions and null intents are ignored, and the handler must be non-null.
 */
package com.vivo.health.devices.watch.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.vivo.framework.utils.LogUtils;

public class WeatherUpdataReceiver extends BroadcastReceiver {

    private Handler handler = null;

    public WeatherUpdataReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            LogUtils.i("WeatherUpdataReceiver", "action = " + action);
            if ("com.vivo.health.updata.WeatherUpdataReceiver".equals(action)) {
                // WeatherModule's handler treats what 1 as the trigger for a location refresh and
                // sync.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    }
}
