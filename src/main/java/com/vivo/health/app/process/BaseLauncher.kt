package com.vivo.health.app.process

import android.content.Context
import android.content.Intent

/**
 * Opens a screen for an incoming intent; each subclass decides from the intent where to go.
 */
abstract class BaseLauncher {
    abstract fun launch(context: Context, intent: Intent)
}
