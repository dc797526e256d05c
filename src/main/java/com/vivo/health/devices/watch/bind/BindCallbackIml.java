/*
 * Singleton enum callback that turns bind results and bind process codes into EventBus events
 * keyed by AUDIO_CONNECT_STATUS. A result with error code 0 posts value 0. Process code 100 stores
 * true in SPUtil and posts 100, and code 103 stores false and posts 103. Every other code is
 * ignored.
 */
package com.vivo.health.devices.watch.bind;

import android.util.Log;

import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The single constant INSTANT is the shared instance handed to WatchBindManager wherever a
 * callback object is needed.
 */
public enum BindCallbackIml implements WatchBindManager.IBindCallback {
    INSTANT;
    private static final String TAG = "BindCallbackIml";
    public static final String AUDIO_CONNECT_STATUS = "com.vivo.health.device_connect_status";
    @Override
    public void onBindResultCallback(String mac, int errorCode) {
        // Non-zero error codes post nothing, so subscribers never see a failed result.
        if (errorCode == 0){
            Log.d(TAG, "onBindResultCallback: 连接成功");
            EventBus.getDefault().post(new CommonEvent(AUDIO_CONNECT_STATUS, 0));
        }
    }

    @Override
    public void onBindProcessCallback(String mac, int process) {
            // The stored boolean follows the last of the two handled codes: after 100 then 103 it
            // reads false.
            switch (process) {
                case 100:
                    SPUtil.put(AUDIO_CONNECT_STATUS, true);
                    EventBus.getDefault().post(new CommonEvent(AUDIO_CONNECT_STATUS, 100));
                    Log.d(TAG, "onBindResultCallback: 正在重连");
                    break;
                case 103:
                    SPUtil.put(AUDIO_CONNECT_STATUS, false);
                    EventBus.getDefault().post(new CommonEvent(AUDIO_CONNECT_STATUS, 103));
                    Log.d(TAG, "onBindResultCallback: 重连结束");
                    break;

            }
    }

}
