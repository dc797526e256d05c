/*
 * Handler on a supplied looper that turns a message with code 992 into a cold start report through
 * AppSpeedTracer.reportColdTIme.
 */
package com.vivo.framework.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.framework.core.app.AppSpeedTracer;

public class ReportHandler extends Handler {

    public ReportHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //992: 冷启动耗时
        if (msg.what == 992) {
            AppSpeedTracer.reportColdTIme();
        }
    }
}
