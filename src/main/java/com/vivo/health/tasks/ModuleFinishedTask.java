/*
 * Declares ModuleApplicationTask as the only dependency, then starts a general upload through
 * UploadDataHelper with the flag set to false.
 */
package com.vivo.health.tasks;

import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.health.lib.launcher.task.MainTask;
import com.vivo.health.lib.launcher.task.Task;

import java.util.Collections;
import java.util.List;

public class ModuleFinishedTask extends MainTask {

    @Override
    public List<Class<? extends Task>> dependsOn() {
        return Collections.singletonList(ModuleApplicationTask.class);
    }

    @Override
    public void run() {
        UploadDataHelper.getInstance().startGeneralUpload(false);
    }
}
