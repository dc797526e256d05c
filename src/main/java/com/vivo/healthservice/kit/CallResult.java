package com.vivo.healthservice.kit;

/**
 * Result of one health kit call: the code (0 for success), its message, the data and the package
 * that made the call.
 */
public final class CallResult<T> {
    public static final int SUCCESS = 0;

    private final int code;
    private final String msg;
    private final T data;
    private String packageName;

    public CallResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "CallResult{code=" + code + ", msg='" + msg + "', data=" + data
                + ", packageName='" + packageName + "'}";
    }
}
