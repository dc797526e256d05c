package com.vivo.health.lib.router.sport

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * <p> 运动数据授权接口 </p>
 */
interface IStepAuthorizing : IProvider {
    /**
     * 启动授权界面
     *
     * @param context 上下文
     */
    fun startAuthorization(context: Activity)

    /**
     * 检查是否已授权
     *
     * @param activity 宿主页面
     * @return 是否已授权
     */
    fun isAuthorized(activity: Activity): Boolean
}
