/*
 * Constant build metadata for the core library: package name, release build type, debug flag off,
 * and numeric and dotted version.
 */
package com.vivo.speechsdk.core;

public final class SdkBuildInfo {
    public static final String FLAVOR = "";

    public static final String LIBRARY_PACKAGE_NAME = "com.vivo.speechsdk.core";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 4010;
    public static final String VERSION_NAME = "4.0.1.0";

}
