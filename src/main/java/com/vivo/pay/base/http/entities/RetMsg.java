/*
 * Generic reply envelope with a code, a message and a typed payload.
 */
package com.vivo.pay.base.http.entities;

/**
 * 请求返回实体基本信息
 */
public class RetMsg<T> {
    public String resp_code;
    public String resp_msg;
    public T resp_data;
}
