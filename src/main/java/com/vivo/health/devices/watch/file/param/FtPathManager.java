package com.vivo.health.devices.watch.file.param;

import com.vivo.framework.CommonInit;

import java.io.File;

/**
 * Folder of the files received from the watch, ending with a separator.
 */
public class FtPathManager {

    public static String getFtPath() {
        File base = CommonInit.INSTANCE.getApplication().getExternalFilesDir(null);
        if (base == null) {
            base = CommonInit.INSTANCE.getApplication().getFilesDir();
        }
        File dir = new File(base, "ft");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
