package com.vivo.vcode.bean;

import android.text.TextUtils;

/**
 * Answer of an upgrade query. retCode: 210 a new version, 200 none, 300 server error, 301
 * invalid data.
 */
public class UpgradeInfo2 {
    public int retCode;
    public String message;
    public String pkgName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public int apkSize;
    public String apkMd5;
    public int level;
    public String notifyContent;

    /** A package can be downloaded and checked only with name, version, url, size and md5. */
    public boolean isValid() {
        return !TextUtils.isEmpty(pkgName) && versionCode > 0 && !TextUtils.isEmpty(downloadUrl)
                && apkSize > 0 && !TextUtils.isEmpty(apkMd5);
    }
}
