/*
 * Process hook for the process named com.vivo.health.deviceConn. On creation it keeps the
 * application in a public field, then initialises CommonInstant and CommonInit with it. The
 * trim-memory and activity callbacks do nothing.
 */
package com.vivo.health.app.process;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.CommonInstant;

/**
 * 设备连接进程
 */
public class ConnProcessApplication extends DefaultAppProcess {
    public Application application;

    @Override
    public String getProcessName() {
        return "com.vivo.health.deviceConn";
    }

    @Override
    public void onCreate(VivoHealthApplication application) {
      LogUtils.d("ConnProcessApplication", "onCreate:" + application);
      // The field is assigned before CommonInstant.init, so anything reading it during that init
      // already sees the application.
      this.application = application;
        CommonInstant.getInstance().init(this.application);
        CommonInit.INSTANCE.init(application);
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
