package com.vivo.pay.base.secard.bean;

/**
 * @Desc: 用于返回结果
 */

public class SeResult<T> {

    /**
     * 普通错误
     */
    public static final int ERROR_NORMAL = 499999;

    /**
     * 错误码,成功时候返回0,其余为错误
     */
    private int code = ERROR_NORMAL;

    /**
     * 消息
     */
    private String message = "";

    /**
     * 泛型数据
     */
    private T data;

    /**
     * 返回错误，并附带状态码和状态信息
     *
     * @param code    错误码
     * @param message 错误消息
     * @param <T>     数据类型
     * @return 生成的结果
     */
    public static <T> SeResult<T> err(int code, String message) {
        SeResult<T> result = new SeResult<T>();
        result.setData(null);
        result.setCode(code);
        result.setMessage(message);
        return result;
    }

    /**
     * 返回错误，仅附带状态码
     *
     * @param code 错误码
     * @param <T>  数据类型
     * @return 生成的结果
     */
    public static <T> SeResult<T> err(int code) {
        // The message becomes an empty string.
        return err(code, "");
    }

    /**
     * 返回正确的结果，附带了数据
     *
     * @param data 数据
     * @param <T>  数据类型
     * @return 生成的结果
     */
    public static <T> SeResult<T> suc(T data) {
        // The message keeps its default empty string.
        SeResult<T> result = new SeResult<T>();
        result.setData(data);
        result.setCode(0);
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Only code 0 counts as success; a new instance defaults to ERROR_NORMAL, so it reads as
     * failed until set.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
