/*
 * Per-target strategy that starts the built intent or handles an error param's message.
 */
package com.vivo.health.dl

import android.content.Context
import android.content.Intent

interface IDLLauncher {

    fun launch(context: Context, intent: Intent)

    fun showError(message: String)
}
