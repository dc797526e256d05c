/*
 * Forwards each process lifecycle callback to the VivoNfcPayApplication singleton after the
 * superclass handler. Only onCreate passes this Application along.
 */
package com.vivo.pay.base;

public class VivoPayApplication extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        VivoNfcPayApplication.getInstance().onCreate(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        VivoNfcPayApplication.getInstance().onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        VivoNfcPayApplication.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        VivoNfcPayApplication.getInstance().onTrimMemory(level);
    }
}
