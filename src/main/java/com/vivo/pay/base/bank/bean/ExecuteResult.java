package com.vivo.pay.base.bank.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 简易的请求处理结果封装类
 */
public class ExecuteResult<T> {
    /**
     * 重试初始化错误
     */
    public static final ExecuteResult INIT_RETRY_ERROR = new ExecuteResult<>("1-01", "init Retry Error");

    /**
     * 请求失败，无响应
     */
    public static final ExecuteResult RESPONSE_NULL = new ExecuteResult<>("1-02", "response null");

    /**
     * 请求失败，出错
     */
    public static final ExecuteResult REQUEST_ERROR = new ExecuteResult<>("1-03", "request error");

    /**
     * 请求失败，次数超限
     */
    public static final ExecuteResult REQUEST_MAX_ERROR = new ExecuteResult<>("1-04", "request max error");

    /**
     * 请求成功
     */
    public static final ExecuteResult SUCCESS = new ExecuteResult<>("0", "success");

    /**
     * 银联没连接上
     */
    public static final ExecuteResult TSM_DISCONNECTED = new ExecuteResult<>("1-05", "UnionPay TSM disconnected");

    /**
     * 结果码
     */
    @SerializedName("code")
    public String code;
    /**
     * 请求结果信息
     */
    @SerializedName("msg")
    public String msg;

    /**
     * 请求结果数据
     */
    @SerializedName("data")
    public T data;

    /**
     * Used when a result carries a payload of type T.
     */
    public ExecuteResult(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Leaves data null; the shared constants above are built this way.
     */
    public ExecuteResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Prints code, msg and data unquoted, with data through its own toString.
     */
    @Override
    public String toString() {
        return "ExecuteResult{" +
                "code=" + code +
                ", msg=" + msg +
                ", data=" + data +
                '}';
    }

    /**
     * Compares code and msg only, ignoring data and the type parameter. A reply with code "0" and
     * msg "success" therefore equals SUCCESS, whatever its payload.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ExecuteResult)) {
            return false;
        }
        // Returns false whenever this object's code or msg is null, even when it is compared with
        // itself.
        return (this.code != null) && this.code.equals(((ExecuteResult) obj).code)
                && (this.msg != null) && this.msg.equals(((ExecuteResult) obj).msg);

    }
}
