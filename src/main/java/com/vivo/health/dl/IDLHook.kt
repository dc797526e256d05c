/*
 * Declares two callbacks: initialize without arguments, and onAttach receiving a Context.
 */
package com.vivo.health.dl

import android.content.Context

interface IDLHook {
    fun initialize()
    fun onAttach(activity: Context)
}
