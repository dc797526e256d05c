package com.vivo.framework.health;

import android.content.Intent;

import com.vivo.framework.CommonInit;

/**
 * Tells the widget app that new sleep data is stored, so its sleep widget reloads.
 */
public class SleepWidgetHelper {
    public static final String WIDGET_PACKAGE = "com.vivo.healthwidget";
    public static final String ACTION_REFRESH_SLEEP = "com.vivo.healthwidget.sleep.refresh";

    private SleepWidgetHelper() {
    }

    public static void sendRefreshApplicationWidgetResultBroadcast() {
        Intent intent = new Intent(ACTION_REFRESH_SLEEP);
        intent.setPackage(WIDGET_PACKAGE);
        CommonInit.application.sendBroadcast(intent);
    }
}
