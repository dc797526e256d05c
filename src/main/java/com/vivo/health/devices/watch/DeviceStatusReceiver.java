/*
 * Turns system broadcasts about power, Bluetooth, network, shutdown, time, time zone and screen
 * state into CommonEvent posts on the default EventBus, each tagged with a fixed string key and,
 * for some, a boolean or network-state payload. Bluetooth is the only case with effects beyond
 * posting: turning on asks WatchBindManager to bind the last device, and turning off clears the
 * shared OnlineDeviceManager.boundAndConnected flag. No state is kept between calls to onReceive.
 */
package com.vivo.health.devices.watch;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.health.devices.watch.bind.WatchBindManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 基本的设备状态接收器，比如接收充电状态等
 *
 */
public class DeviceStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        LogUtils.i(DeviceStatusReceiver.class.getSimpleName(), "onReceive action : " + action);
        // Actions are matched by their literal strings; any action not listed falls to default and
        // posts nothing, though it is still logged above.
        switch (action) {
            case "android.intent.action.ACTION_POWER_CONNECTED":// 充电
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.power_status",
                                true));
                break;
            case "android.intent.action.ACTION_POWER_DISCONNECTED":// 停止充电
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.power_status",
                                false));
                break;
            case "android.bluetooth.adapter.action.STATE_CHANGED":// 蓝牙开关
                // A missing extra yields -1, which matches neither branch, and the transitional
                // TURNING_ON and TURNING_OFF states are ignored too, so only the final on or off
                // state produces events.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_ON) {
                    // Binding of the last device is requested before the status event is posted;
                    // no connection_status event is posted on this path.
                    WatchBindManager.getInstance().bindLastDevice();
                    EventBus.getDefault().post(
                            new CommonEvent("com.vivo.health.bluetooth_status",
                                    true));
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // Cleared before the events below are posted, so a subscriber that reads the
                    // flag while handling them sees false.
                    OnlineDeviceManager.boundAndConnected = false;
                    EventBus.getDefault().post(
                            new CommonEvent("com.vivo.health.bluetooth_status",
                                    false));
                    EventBus.getDefault().post(
                            new CommonEvent("com.vivo.health.bluetooth.connection_status",
                                    false));
                }
                break;
            case "android.net.conn.CONNECTIVITY_CHANGE":// 网络状态改变
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.network_status",
                                NetUtils.getNetworkState()));
                break;
            case "android.intent.action.ACTION_SHUTDOWN":// 关闭
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.shut.down"));
                break;
            case "android.intent.action.TIME_SET":
            // Both actions fall through to one event, so subscribers cannot tell a manual time
            // change from a date rollover.
            case "android.intent.action.DATE_CHANGED":
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.time.change"));
                break;
            case "android.intent.action.TIMEZONE_CHANGED":
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.timezone.change"));
                break;
            case "android.intent.action.SCREEN_OFF":
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.screen.off"));
                break;
            case "android.intent.action.SCREEN_ON":
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.screen.on"));
                break;
            case "android.intent.action.USER_PRESENT":
                EventBus.getDefault().post(
                        new CommonEvent("com.vivo.health.screen.unlock"));
                break;
            default:
                break;
        }
    }
}
