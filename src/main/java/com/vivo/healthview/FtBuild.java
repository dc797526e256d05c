/*
 * Reports a fixed ROM version of 9.0 and a non-overseas build to every caller.
 */
package com.vivo.healthview;

public class FtBuild {

    public static float getRomVersion() {
        return 9.0f;
    }

    public static boolean isOverSeas() {
        return false;
    }
}
