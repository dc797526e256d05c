/*
 * Checked exception for secure-element card operations that carries a numeric result code and an
 * optional extra message alongside the usual message and cause.
 */
package com.vivo.pay.base.secard.exception;

import com.vivo.pay.base.secard.util.LogUtil;

/**
 * Description: 卡异常
 */
public class SeCardException extends Exception{
    /**
     * Stays 0 for the no-arg and cause-taking constructors; LocalApduHandler reports a 0 code as
     * 400902.
     */
    private int mResultCode = 0;
    private String mExtraMsg = "";

    public SeCardException() {
        super();
    }

    /**
     * @param code 错误码
     * @param msg 消息
     */
    public SeCardException(int code , String msg) {
        super(msg);
        this.mResultCode= code;
        LogUtil.log("set code is "+getResultCode()+"message is "+getMessage());
    }

    /**
     * 错误码默认为499999
     */
    public SeCardException(String msg) {
        super(msg);
        // Unlike the two-argument constructor, this one does not log.
        this.mResultCode = 499999;
    }

    public SeCardException(String message, Throwable cause) {
        super(message, cause);
    }

    public SeCardException(Throwable cause) {
        super(cause);
    }

    /** 取错误码  */
    public int getResultCode() {
        return mResultCode;
    }

    /** 设错误码  */
    public void setResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    /** 取附加消息  */
    public String getExtraMsg() {
        return mExtraMsg;
    }

    /** 设附加消息  */
    public void setExtraMsg(String mExtraMsg) {
        this.mExtraMsg = mExtraMsg;
    }
}
