/*
 * Returns the eSIM main activity's class, typed only as some Activity subclass.
 */
package com.vivo.health.esim

import android.app.Activity

import com.vivo.health.devices.watch.euicc.ui.main.ESimMainActivity

/**
 * Desc : 提供 ESIM 主界面的入口
 */
object EsimDLProxy {

    fun getMainActivityClass(): Class<out Activity> {
        return ESimMainActivity::class.java
    }
}
