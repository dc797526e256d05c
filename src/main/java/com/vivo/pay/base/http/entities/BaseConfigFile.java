/*
 * Describes one downloadable configuration file, with its kind, owning aid, remote location and
 * signature. It derives where the file is stored locally: a folder under the app's files
 * directory, named by appending aid to that directory, plus the last segment of the remote path.
 */
package com.vivo.pay.base.http.entities;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.VivoNfcPayApplication;

/**
 * 基础配置文件返回实体
 */
public class BaseConfigFile {
    /**
     * 文件类型标识
     */
    public String fileKey;
    public String aid;
    /**
     * 文件地址
     */
    public String file;
    /**
     * 文件签名
     */
    public String fileMd5;

    /**
     * Only a fileKey of exactly "config" counts as the NFC config file; the comparison is
     * case-sensitive and false for null.
     */
    public boolean isNfcConfigFile() {
        return "config".equals(this.fileKey);
    }

    /**
     * If either part is null, string concatenation puts the text "null" into the path instead of
     * failing.
     */
    public String getConfigFilePath() {
        return getConfigFolderPath() + "/" + getConfigFileName();
    }

    /**
     * Returns null while the application context is unavailable. aid is appended with no
     * separator: a files dir of "/data/files" and an aid of "A1" give "/data/filesA1".
     */
    public String getConfigFolderPath() {
        Context application = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        if (application == null) {
            return null;
        }
        return application.getFilesDir() + "" + this.aid;
    }

    public String getConfigFileName() {
        if (this.file != null && !TextUtils.isEmpty(this.file)) {
            return this.file
                    .substring(this.file.lastIndexOf('/') + 1);
        }
        return null;
    }

    @Override
    public String toString() {
        // aid is printed straight after fileKey, inside the same quotes, with no label between
        // them.
        return "BaseConfigFile{" +
                "fileKey='" + fileKey + "" + aid + '\'' +
                ", file='" + file + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                '}';
    }
}
