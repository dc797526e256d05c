/*
 * Build constants; VivoAsrSpeechCore.getVersionCode and getVersionName return VERSION_CODE and
 * VERSION_NAME from here.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

public final class SdkBuildConfig {
    public static final String APPLICATION_ID = "com.vivo.speechsdk.core.vivospeech.asr";
    public static final int VERSION_CODE = 4010;
    public static final String VERSION_NAME = "4.0.1.0";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
}
