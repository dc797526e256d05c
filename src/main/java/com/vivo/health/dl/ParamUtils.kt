/*
 * Plain entry point for reading the DLParam that a launch attached to an intent.
 */
package com.vivo.health.dl

import android.content.Intent

object ParamUtils {

    /**
     * 解析Intent获取DLParam参数
     */
    fun parseParam(intent: Intent) :DLParam {
        return intent.getDLParam()
    }

}
