/*
 * Mutable holder for one payment: the order number and app id used as registry keys, the activity
 * that starts the pay screen and receives its result, the request JSON passed on as prepayparam,
 * and the TransResult set when the payment completes. There is no validation, so any field may be
 * null until set.
 */
package com.vivo.wallet.pay.plugin;

import android.app.Activity;

import com.vivo.wallet.common.model.TransResult;

public class PluginTask {
    private String orderNo;
    private String appId;
    private Activity attachActivity;
    private String request;
    private TransResult transResult;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Activity getAttachActivity() {
        return attachActivity;
    }

    public void setAttachActivity(Activity attachActivity) {
        this.attachActivity = attachActivity;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public TransResult getTransResult() {
        return transResult;
    }

    public void setTransResult(TransResult transResult) {
        this.transResult = transResult;
    }

    /**
     * Leaves out orderNo, so two tasks that differ only by order number log the same text.
     */
    @Override
    public String toString() {
        return "PluginTask [mAppId=" + appId + ", mAttachActivity="
                + attachActivity + ", mRequest=" + request + ", mTransRslt="
                + transResult + "]";
    }
}
