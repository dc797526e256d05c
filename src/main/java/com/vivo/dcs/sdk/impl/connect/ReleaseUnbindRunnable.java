/*
 * Unbinds the service connection of a SystemDataServerConnectOperImpl while holding that class's
 * syncLock, so it cannot overlap a bind in connectDataCenter.
 */
package com.vivo.dcs.sdk.impl.connect;

import vivo.util.VLog;

class ReleaseUnbindRunnable implements Runnable {
    /**
     * Must be set before run executes.
     */
    public SystemDataServerConnectOperImpl impl;

    @Override
    public void run() {
        synchronized (SystemDataServerConnectOperImpl.syncLock) {
            try{
                // Unbinds only while a proxy is held; otherwise it just logs.
                if (impl.dataCenterInter != null) {
                    VLog.d("SystemDataServerConnectOperImpl", "release unbind start");
                    impl.context.unbindService(impl.serviceConnection);
                } else {
                    VLog.d("SystemDataServerConnectOperImpl", "release unbind iSystemDataCenterInter is  null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
