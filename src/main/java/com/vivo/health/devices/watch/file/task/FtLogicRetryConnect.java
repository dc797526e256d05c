/*
 * A Runnable that logs FtLogic's retry count and asks it to open the BT connection; ftLogic must
 * be assigned before run.
 */
package com.vivo.health.devices.watch.file.task;

import com.vivo.health.devices.watch.file.FtLogicLogger;

class FtLogicRetryConnect implements Runnable {
    FtLogic ftLogic;

    @Override
    public void run() {
        FtLogicLogger.i("retry connect to old device. retryCount:"+ ftLogic.retryCount);
        ftLogic.doSppConnect();
    }
}
