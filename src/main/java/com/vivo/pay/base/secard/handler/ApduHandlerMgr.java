/*
 * Process-wide holder that builds both APDU handlers once and hands out the local OMA handler when
 * a mock system property is "1", and the BLE remote handler otherwise.
 */
package com.vivo.pay.base.secard.handler;

import android.content.Context;

import com.vivo.pay.base.secard.util.PropertyUtils;

/**
 * APDU处理中心（单例模型）
 */
public class ApduHandlerMgr {

    private IApduHandler localHandler;
    private IApduHandler remoteHandler;

    private boolean mockEnabled;

    private ApduHandlerMgr() {
        localHandler = null;
        remoteHandler = null;
        // Read once when the singleton is created, so changing the property later has no effect in
        // the same process.
        mockEnabled = "1".equalsIgnoreCase(PropertyUtils.get("persist.vivo.esemock", ""));
    }

    public static ApduHandlerMgr get() {
        return MySingletonHandlerMgr.instance;
    }

    static class MySingletonHandlerMgr {
        private static ApduHandlerMgr instance = new ApduHandlerMgr();

        private MySingletonHandlerMgr() {
        }
    }

    public void init(Context context) {
        if (null == localHandler) {
            localHandler = new LocalApduHandler(context);
        }

        if (null== remoteHandler) {
            remoteHandler = new RemoteApduHandler(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public IApduHandler getHandler() {
        if (mockEnabled) {
            return localHandler;
        } else {
            return remoteHandler;
        }
    }
}
