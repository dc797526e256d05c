package com.vivo.health.lib.router.share;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Hands steps to WeChat Sport.
 */
public interface IWechatSync extends IProvider {

    /** Sends today's step count reported by the watch; called in the device process. */
    void syncWechatStepInDevProcess(Context context, int steps);
}
