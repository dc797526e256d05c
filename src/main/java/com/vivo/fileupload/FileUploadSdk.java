/*
 * Process-wide static holder for the Application and a module id that other upload code reads.
 */
package com.vivo.fileupload;

import android.app.Application;
import android.content.Context;

import com.vivo.fileupload.util.LogUtil2;

public class FileUploadSdk {
    private static int moduleId;

    private static Application application;
    private static final String TAG = LogUtil2.buildTag("FileUploadSdk");

    public FileUploadSdk() {
    }

    /**
     * The module id is replaced on every call, but the Application is kept from the first call
     * only.
     */
    public static void init(Application app, int id) {
        LogUtil2.info(TAG, "FileUploadSdk start.");
        moduleId = id;
        if (application==null){
            application = app;
        }
    }

    public static void initModelID(int id){
        moduleId = id;
    }

    public static Application getInstance() {
        return application;
    }

    public static int getModuleId() {
        return moduleId;
    }

    /**
     * Returns null until init has stored an Application.
     */
    public static Context getAppContext() {
        return application != null ? application.getApplicationContext() : null;
    }
}
