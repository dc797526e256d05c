/*
 * Extension functions that chain parse, filter and launch through DLInit, plus one that reads a
 * DLParam back from a launched intent.
 */
@file:JvmName("ExtUtilsKt")

package com.vivo.health.dl

import android.content.Context
import android.content.Intent

fun Intent.parse() :DLParam{
    return DLInit.parse(this)
}

fun DLParam.filter() :DLParam{
    return DLInit.filter(this)
}

fun DLParam.launch(context: Context){
    val wrapper = DLInit.findWrapper(this.to)
    if(wrapper == null) {
        "can't find corresponding registration message.".log()
        return
    }
    val launcher = wrapper.launcher
    if(this.isInternalError()) {
        launcher.showError(this.message)
        return
    }
    // Unlike DLHelper.proceed, an interceptor returning true stops the jump here. If it returns
    // false, or there is no interceptor, the jump goes ahead.
    if(wrapper.interceptor?.process(context, this) == true) {
        "current jump had been intercepted.".log()
        return
    }
    launcher.launch(context, this.attachTo(Intent(context, wrapper.clazz)))
}

fun Intent.getDLParam(): DLParam {
    // A missing extra gives an error param instead of null.
    return getParcelableExtra<DLParam>("dl_param_key") ?: DLParam("get DLParam from Intent error.")
}
