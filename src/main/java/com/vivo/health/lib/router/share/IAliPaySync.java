package com.vivo.health.lib.router.share;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Hands today's steps to Alipay ("/moduleShare/alipay/sync").
 */
public interface IAliPaySync extends IProvider {

    /** Starts the step sync; "to" says where the request came from. */
    void syncAlipayStep(Context context, int to);
}
