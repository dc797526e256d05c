package com.vivo.health.app.process;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.health.app.VivoHealthApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start-up work of one of the app's side processes. VivoHealthApplication asks forProcess() for
 * the handlers of the process it runs in and forwards attach, create, trim-memory and activity
 * events to them.
 */
public class DefaultAppProcess {

    /** The application of this process, known from attachApplication on. */
    protected VivoHealthApplication attachedApplication;

    /** Every side-process handler, in the order their callbacks run. */
    private static List<DefaultAppProcess> allProcesses() {
        return Arrays.asList(new ConnProcessApplication(), new DevicesAppProcess(), new SkinCameraProcess());
    }

    /** The handlers whose process name is the given one; empty for the main process. */
    public static List<DefaultAppProcess> forProcess(String processName) {
        List<DefaultAppProcess> result = new ArrayList<>();
        if (processName == null) {
            return result;
        }
        for (DefaultAppProcess process : allProcesses()) {
            if (processName.equals(process.getProcessName())) {
                result.add(process);
            }
        }
        return result;
    }

    /** The full name of the process this handler serves. */
    public String getProcessName() {
        return "";
    }

    /** Called from the application's attachBaseContext. */
    public void attachApplication(VivoHealthApplication application) {
        this.attachedApplication = application;
    }

    /** Work a process does right after attach, before onCreate; none by default. */
    protected void initAfterAttach(VivoHealthApplication application) {
    }

    /** Called from the application's onCreate; by default runs onAppCreate. */
    public void onCreate(VivoHealthApplication application) {
        onAppCreate(application);
    }

    /** The process's create-time setup; the base keeps the application. */
    public void onAppCreate(VivoHealthApplication application) {
        this.attachedApplication = application;
    }

    public void onTrimMemory(int level) {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
