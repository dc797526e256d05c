/*
 * Listens for battery broadcasts and posts the phone's battery percentage on the default EventBus,
 * but only when the new percentage differs from the last one it stored. Its single instance comes
 * from a holder class that loads on first use, so every registration made through getInstance
 * shares one stored level.
 */
package com.vivo.health.devices.watch.ota.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 电量变化监听
 */
public class BatteryAndScreenReceiver extends BroadcastReceiver {

    /**
     * Last percentage posted; it starts at 0, so a first reading of 0 posts nothing.
     */
    private int batteryLevel ; //电池电量

    //单例模式
    private static class InnerClass {
        static BatteryAndScreenReceiver instance = new BatteryAndScreenReceiver();

        private InnerClass() {
        }
    }

    public static BatteryAndScreenReceiver getInstance() {
        return InnerClass.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.i("BatteryAndScreenReceiver","onReceive action : " + action);
        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED: //电池电量变化
                int newLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Level is scaled to a percentage with integer division. For example, level 150 on
                // scale 200 gives 75. A missing scale falls back to 100.
                int cur = newLevel * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Both values are ints, so this is a plain inequality test.
                if(Math.abs(cur - batteryLevel) >= 1) { //电量有变化
                    batteryLevel = cur;
                    EventBus.getDefault().post(new CommonEvent("com.vivo.health.phone.battery_changed", Integer.valueOf(cur)));
                }
                break;
        }
    }

}
