/*
 * Holds an app id, package name and secret as public fields set by the constructor; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.vivo.framework.devices.netapi;

import androidx.annotation.Keep;

@Keep
public class PermissionRequestBody {

    public String appId;
    public String packageName;
    public String secret;

    public PermissionRequestBody(String appId, String packageName, String secret) {
        this.appId = appId;
        this.packageName = packageName;
        this.secret = secret;
    }
}
