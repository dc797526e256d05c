/*
 * Describes one file to upload, which is either a whole file or one numbered part of a split, and
 * bases equality and hashing on its file path alone.
 */
package com.vivo.fileupload.upload;

import android.os.SystemClock;

import java.io.File;

public final class UploadPart {

    String uuid;
    private File file;
    String filePath = "";
    int index = -1;
    int total = 1;
    String tag = "";
    boolean split = true;
    boolean throughWifi;

    public final File getFile() {
        if (this.file != null) {
            return this.file;
        }
        // When no File is set, a new File is built from filePath on each call.
        return new File(this.filePath);
    }

    public final void setFile(File file) {
        this.file = file;
        this.filePath = file.getAbsolutePath();
    }

    public final void setFilePath(String filePath) {
        // A path set through setFile wins; this setter is ignored once a File is attached.
        if (this.file == null && filePath != null) {
            this.filePath = filePath;
        }
    }

    public final String getUuid() {
        if (this.uuid == null) {
            // Without a uuid, the current elapsed realtime in milliseconds is returned, so
            // repeated calls can give different ids.
            return Long.toString(SystemClock.elapsedRealtime());
        }
        return this.uuid;
    }

    public final void setTag(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
    }

    @Override
    public final boolean equals(Object obj) {

        boolean flag = true;

        if (this == obj) {
            return flag;
        }

        if (obj instanceof UploadPart) {
            UploadPart uploadPart = (UploadPart) obj;
            // Two parts with the same path are equal even when their index, uuid or tag differ.
            if (filePath.equals(uploadPart.filePath)) {
                return flag;
            }
        }
        return false;

    }

    @Override
    public final int hashCode() {
        return filePath.hashCode();
    }


}
