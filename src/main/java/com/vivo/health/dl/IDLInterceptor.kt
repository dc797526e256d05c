/*
 * Hook checked by DLParam.launch; returning true cancels the jump.
 */
package com.vivo.health.dl

import android.content.Context

interface IDLInterceptor {

    fun process(context: Context, param: DLParam): Boolean

}
