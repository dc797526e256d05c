/*
 * Compile-time build constants for the speech SDK; SpeechSdk.init logs and reports the same
 * version code and name, written there as literal values.
 */
package com.vivo.speechsdk;

public final class SdkBuildInfo {
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String FLAVOR = "";

    public static final String PACKAGE_NAME = "com.vivo.speechsdk";

    public static final int SDK_VERSION_CODE = 4010;

    public static final String SDK_VERSION_NAME = "4.0.1.0";
}
