package com.vivo.vipc.databus.request;

import com.vivo.vipc.internal.utils.LogUtils;

/**
 * wait until the timeout period arrive or be cancelled,
 * then report the timeout unless cancelled
 */

class Timeout$1 implements Runnable {
        Timeout.CallBack callBack;
        Timeout timeout;

        @Override
        public void run() {
            synchronized (timeout.lock) {
                try {
                    timeout.lock.wait(timeout.timeout);
                } catch (InterruptedException e) {
                    LogUtils.e("AsyncCallImp", "begin--- InterruptedException= " + e);
                    callBack.onError(e);
                    return;
                }
            }

            if (timeout.cancelled) {
                return;
            }
            callBack.onTimeout();
        }
}
