/*
 * Serializable payload of bind and unbind replies, carrying one int token status.
 */
package com.vivo.health.main.bind.alipay;

import java.io.Serializable;

/**
 * @Desc 绑定支付宝和解绑定结果数据结构定义
 */
public class AlipayBindingResponseData implements Serializable {

    private static final long serialVersionUID = 6757405717863920385L;

    /**
     * The activity compares response codes to a literal 0 rather than to this constant.
     */
    public static final int RET_OK = 0;

    private int alipayTokenStatus;

    public int getAlipayTokenStatus() {
        return alipayTokenStatus;
    }

    public void setAlipayTokenStatus(int alipayTokenStatus) {
        this.alipayTokenStatus = alipayTokenStatus;
    }

}
