/*
 * Body of the ephemeris fetch in both directions. GpsModule sends one with only type set. From the
 * reply it uses fileUrl to download the file and fileMd5 to check it, and toString feeds its log
 * lines.
 */
package com.vivo.health.devices.watch.gps;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

@Keep
class GpsFileBean implements NoProguard {
    public String fileMd5;
    public String fileUrl;
    public String version;
    public int type;
    public long fileSize;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("fileMd5:").append(fileMd5).append(" fileUrl:").append(fileUrl).append(" version:").append(version).append(" type:").append(type).append(" fileSize:").append(fileSize);
        return buffer.toString();
    }
}
