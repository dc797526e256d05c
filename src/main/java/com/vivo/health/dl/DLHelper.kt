/*
 * Looks up a DLParam's target in DLInit's registry and hands an intent for the registered class to
 * its launcher. If the param is an error, it shows the message through that launcher instead.
 * Interceptors are not consulted here.
 */
package com.vivo.health.dl

import android.content.Context
import android.content.Intent

class DLHelper {

    companion object {

        @JvmStatic
        fun proceed(context: Context, param: DLParam) {
            // An error param needs the key dl_internal_error to be registered, or it is only
            // logged.
            val wrapper = DLInit.findWrapper(param.to)
            if(wrapper == null) {
                "can't find corresponding registration message.".log()
                return
            }
            val launcher = wrapper.launcher
            if (param.isInternalError()) {
                launcher.showError(param.message)
                return
            }
            val intent = Intent(context, wrapper.clazz)
            launcher.launch(context, param.attachTo(intent))
        }


    }




}
