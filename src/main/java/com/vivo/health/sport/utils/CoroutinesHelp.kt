/*
 * Launches a suspending block in GlobalScope on the main dispatcher, so the coroutine is bound to
 * no caller's lifecycle.
 */
package com.vivo.health.sport.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CoroutinesHelp {
    companion object {
        fun launchInMain(block: suspend CoroutineScope.() -> Unit) {
            GlobalScope.launch(Dispatchers.Main, block = block)
        }
    }
}
