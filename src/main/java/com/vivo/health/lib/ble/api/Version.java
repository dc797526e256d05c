/*
 * Writes a fixed build description, made up of the library version string and a build fingerprint
 * with OS, host and build time, to the project Log under the "Version" tag.
 */
package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.util.Log;

public class Version {
    public void logVersionInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("v-lib-ble version:").append("0.0.3-alpha.6-SNAPSHOT g3c26715");
        sb.append("\nBUILD_FINGER_PRINT:");
        sb.append("os:" + "linux");
        sb.append(" hostname:" + "build-host.example");
        sb.append(" buildDate:" + "2020_05_26_16_54_05");

        if("3c26715".equalsIgnoreCase("SNAPSHOT")){
            Log.w("Version",sb.toString());
        }else{
            Log.d("Version",sb.toString());
        }
    }
}
