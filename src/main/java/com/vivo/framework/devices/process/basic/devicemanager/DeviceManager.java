package com.vivo.framework.devices.process.basic.devicemanager;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.vivo.framework.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Entry to the device manager of this process. The connection layer installs its manager when
 * it starts; until then {@link DefaultDeviceManager} answers. Also tells which app process runs.
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    /** Name of the process that holds the watch connection. */
    public static final String DEV_PROCESS_NAME = "com.vivo.health.deviceConn";

    private static volatile IDeviceManager sManager;

    private DeviceManager() {
    }

    public static IDeviceManager getInstance() {
        IDeviceManager manager = sManager;
        return manager != null ? manager : DefaultDeviceManager.getInstance();
    }

    /** Installs the manager of the connection layer for this process. */
    public static void install(IDeviceManager manager) {
        LogUtils.i(TAG, "install " + manager);
        sManager = manager;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName();
        return context != null && processName != null && processName.equals(context.getPackageName());
    }

    public static boolean isDevProcess(Context context) {
        return DEV_PROCESS_NAME.equals(getProcessName());
    }

    private static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"))) {
            String line = reader.readLine();
            if (line != null) {
                int end = line.indexOf('\0');
                return (end >= 0 ? line.substring(0, end) : line).trim();
            }
        } catch (IOException e) {
            LogUtils.i(TAG, "getProcessName " + e);
        }
        return null;
    }
}
