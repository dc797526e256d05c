/*
 * Forwards the AAID, OAID and VAID lookups and the support check to IdentifierManager, while the
 * IMEI and MEID getters return null without querying anything.
 */
package com.vivo.framework.devices

import android.content.Context
import com.vivo.identifier.IdentifierManager

object IdentifierManagerProxy {

    fun getAaid(context: Context): String? {
        return IdentifierManager.getAAID(context)
    }

    fun getImei(context: Context): String? {
        return null
    }

    fun getMeid(context: Context): String? {
        return null
    }

    fun getOaid(context: Context): String? {
        return IdentifierManager.getOAID(context)
    }

    fun getVaid(context: Context): String? {
        return IdentifierManager.getVAID(context)
    }

    fun isSupported(context: Context): Boolean {
        return IdentifierManager.isSupported(context)
    }
}
