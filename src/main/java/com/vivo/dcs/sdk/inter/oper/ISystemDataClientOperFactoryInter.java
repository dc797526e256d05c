/*
 * Factory that builds a local operation handler from a route code and an Android context.
 */
package com.vivo.dcs.sdk.inter.oper;

import android.content.Context;

public interface ISystemDataClientOperFactoryInter {
    /**
     * 创建本地操作
     */
    ISystemDataClientOperInter createClientOper(int routeCode, Context context);
}
