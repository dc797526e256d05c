/*
 * Generic reply envelope holding a code, a message and typed data.
 */
package com.vivo.pay.base.http.entities;

/**
 * description：http请求统一返回对象
 */
public class ReturnMsg<T> {

    public String code;
    public String msg;
    public T data;

}
