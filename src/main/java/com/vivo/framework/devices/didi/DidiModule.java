package com.vivo.framework.devices.didi;

import com.tencent.mmkv.MMKV;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;

/**
 * Watch business 0x24: trip cards (trains and flights) shown on the watch. While a watch is
 * connected the trip SDK wrappers are connected and push their trips to it, if the voice
 * assistant has the trip cards enabled.
 */
public class DidiModule extends BaseDeviceModule {
    private static final String TAG = "DidiModule";
    private static final DidiModule INSTANCE = new DidiModule();

    private final XiaoVVipcClient xiaoVVipcClient = new XiaoVVipcClient();
    private final Railway railway = new Railway(this);
    private final ChinaRailway chinaRailway = new ChinaRailway(this);
    private final Norsabex norsabex = new Norsabex(this);
    private boolean sdkInited;

    private DidiModule() {
    }

    public static DidiModule getInstance() {
        return INSTANCE;
    }

    public static void logd(String tag, String msg) {
        LogUtils.d(TAG, tag + ": " + msg);
    }

    public static void logw(String tag, String msg) {
        LogUtils.w(TAG, tag + ": " + msg);
    }

    public XiaoVVipcClient getXiaoVVipcClient() {
        return xiaoVVipcClient;
    }

    /** Same as {@link #getXiaoVVipcClient()}. */
    public XiaoVVipcClient xiaoVVipcClient() {
        return xiaoVVipcClient;
    }

    /** Forgets the trip card setting, for example when the watch is unbound. */
    public void resetSettings() {
        logd(TAG, "resetSettings");
        xiaoVVipcClient.reset();
    }

    @Override
    public void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {
        super.onConnected(moduleService, connectInfo);
        synchronized (this) {
            if (!sdkInited) {
                railway.init();
                chinaRailway.init();
                norsabex.init();
                sdkInited = true;
            }
        }
        railway.connect();
        chinaRailway.connect();
        norsabex.connect();
    }

    @Override
    public void onDisconnected(IDeviceModuleService moduleService, int disconnectReason) {
        super.onDisconnected(moduleService, disconnectReason);
        railway.disconnect();
        chinaRailway.disconnect();
        norsabex.disconnect();
    }

    /**
     * Whether the voice assistant shows trip cards on the watch. The assistant writes the
     * setting into the app's store; it is on until the assistant turns it off.
     */
    public static class XiaoVVipcClient {
        private static final String MMKV_ID = "didi_xiaov";
        private static final String KEY_ENABLE = "trip_card_enable";

        private MMKV kv() {
            return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE);
        }

        public boolean isEnabled() {
            return kv().decodeBool(KEY_ENABLE, true);
        }

        void reset() {
            kv().removeValueForKey(KEY_ENABLE);
        }
    }
}
