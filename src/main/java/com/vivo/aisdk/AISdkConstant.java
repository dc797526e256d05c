package com.vivo.aisdk;

public final class AISdkConstant {
    /** Image format used when a request names none. */
    public static final String DEFAULT_FORMAT = "jpeg";

    /** Result codes of AISdkApiCallback. */
    public static final int RESULT_SUCCESS = 200;
    public static final int RESULT_PARAM_ERROR = 4001;
    public static final int RESULT_NOT_INIT = 4002;
    public static final int RESULT_SERVICE_NOT_CONNECTED = 4004;
    public static final int RESULT_SERVICE_UNSUPPORTED = 5001;

    /** Call types of AISdkApiCallback. */
    public static final int API_INIT = 1;
    public static final int API_CV_MATTING = 2;

    private AISdkConstant() {
    }
}
