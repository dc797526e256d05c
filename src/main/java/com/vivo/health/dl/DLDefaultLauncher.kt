package com.vivo.health.dl

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the registered screen; from a context that is not an Activity the screen gets a task of
 * its own. An error is only logged.
 */
class DLDefaultLauncher : IDLLauncher {

    override fun launch(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun showError(message: String) {
        "jump failed: $message".log()
    }
}
