/*
 * Integer error codes for the speech core, returned by init methods or reported to listeners; in
 * the code here, VivoAsrSpeechCore.init returns 20101 or 20010 on failure, and
 * VivoRecognizeEngine.init reports 20002. The class holds only constants and cannot be
 * instantiated.
 */
package com.vivo.speechsdk.core.internal.exception;

public final class SpeechCoreErrorCode {
    private SpeechCoreErrorCode() {
    }

    /**
     * Codes are grouped by their leading digits: 121xx for audio recording, 15xxx for network, and
     * 20xxx for SDK and engine setup. Values must stay unique across groups because callers
     * receive only the bare number.
     */
    public static final int ERROR_UNKNOWN_ERROR = 10001;

    public static final int ERROR_AUDIO_RECORD_INIT_FAILED = 12101;
    public static final int ERROR_AUDIO_RECORD_CREATE_FAILED = 12102;
    public static final int ERROR_AUDIO_RECORD_BUFFER_SIZE_ERROR = 12103;
    public static final int ERROR_AUDIO_RECORD_RECORDING_OCCUR_ERROR = 12104;

    public static final int ERROR_NETWORK_UNAVAILABLE = 15001;

    /**
     * VivoAsrSpeechCore.init returns this when VadCheck.init reports failure. By then the caller's
     * fields and the user id have already been stored.
     */
    public static final int ERROR_VAD_INIT_FAILED = 20010;

    public static final int ERROR_NETWORK_WS_ON_FAILED = 15102;
    public static final int ERROR_NETWORK_WS_ON_CLOSING = 15103;
    public static final int ERROR_NETWORK_WS_REMOTE_EXCEPTION = 15104;

    // sdk初始化错误码
    public static final int ERROR_VIVO_SPEECH_SDK_NOT_INIT = 20002;
    /**
     * The codes 20101 through 20117 run in sequence. Of these, VivoAsrSpeechCore.init as shown
     * returns only 20101, when the context is null.
     */
    public static final int ERROR_SDK_INIT_NO_CONTEXT = 20101;
    public static final int ERROR_SDK_INIT_NO_IMEI = 20102;
    public static final int ERROR_SDK_INIT_NO_MODEL = 20103;
    public static final int ERROR_SDK_INIT_NO_SYSVER = 20104;
    public static final int ERROR_SDK_INIT_NO_APPVER = 20105;
    public static final int ERROR_SDK_INIT_NO_PRODUCT = 20106;
    public static final int ERROR_SDK_INIT_NO_ANDROID_VERSION = 20107;
    public static final int ERROR_SDK_INIT_INVALID_ENGINE_MODE = 20108;
    public static final int ERROR_SDK_INIT_INVAILD_PACKAGE_NAME = 20109;
    public static final int ERROR_SDK_INIT_PKG_INVALID = 20110;
    public static final int ERROR_SDK_INIT_NO_APPLICATION = 20111;
    public static final int ERROR_SDK_INTI_NO_PARAMS = 20112;
    public static final int ERROR_SDK_INIT_NO_VAID = 20113;
    public static final int ERROR_SDK_INIT_NO_APPID = 20114;
    public static final int ERROR_SDK_INIT_NO_API_KEY = 20115;
    public static final int ERROR_SDK_INIT_INVALID_CONN_KEEP_TIME = 20116;
    public static final int ERROR_SDK_INIT_INVALID_USER_ID = 20117;


    // ifly SpeechSdk 引擎Assit包初始化错误码
    public static final int ERROR_CANNOT_FIND_VIVO_SPEECH_CORE = 20004;
    public static final int ERROR_CANNOT_FIND_IFLY_SPEECH_CORE = 20005;
    public static final int ERROR_IFLY_SPEECH_SDK_NOT_INIT = 20003;
    public static final int ERROR_IFLY_SDK_MC_CFG_FILE = 20200;
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_LOG_LVL = 20201;
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_WORK_DIR_PATH = 20202;
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_IS_SENSITIVE_LOG_ENABLE = 20203;
    public static final int ERROR_IFLY_SDK_PARAMS_USER_ID_NULL = 20204;
    public static final int ERROR_IFLY_SDK_PARMAS_KEY_AUTH_ID = 20205;

}
