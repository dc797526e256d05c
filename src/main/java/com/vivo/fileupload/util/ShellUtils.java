/*
 * Runs a shell command through the "vivo_daemon.service" system service, reached by reflection.
 * ServiceManager.getService returns its binder, VivoDmServiceProxy.asInterface wraps it, and
 * runShellWithResult executes the command and returns the output. Any exception caught here is
 * logged and leaves the result as an empty string.
 */
package com.vivo.fileupload.util;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class ShellUtils {
    private static final String TAG = LogUtil2.buildTag("ShellUtils");

    public static String runShell(String cmd) {
        String result = "";

        try {
            Class smClz = Class.forName("android.os.ServiceManager");
            Method getService = smClz.getMethod("getService", String.class);
            Object daemon = getService.invoke(smClz, "vivo_daemon.service");

            Class vs = Class.forName("com.vivo.services.daemon.VivoDmServiceProxy");
            Method asInterface = vs.getMethod("asInterface", IBinder.class);
            Object vs_ = asInterface.invoke(vs, daemon);

            Method runShellWithResult = vs.getMethod("runShellWithResult", String.class);
            result = (String) runShellWithResult.invoke(vs_, cmd);
        } catch (Exception e) {
            LogUtil2.error(TAG, "Get vivo_daemon.service failed", e);
        }
        return result;
    }
}
