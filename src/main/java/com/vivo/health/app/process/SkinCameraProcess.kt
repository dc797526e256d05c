/*
 * Describes the process whose name getProcessName returns; it overrides the activity create and
 * destroy callbacks with empty bodies, and on app creation runs the base step, then common
 * initialisation when an application is given.
 */
package com.vivo.health.app.process

import android.app.Activity
import android.os.Bundle

import com.vivo.framework.CommonInit
import com.vivo.health.app.VivoHealthApplication

class SkinCameraProcess: DefaultAppProcess() {
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
    override fun onAppCreate(app: VivoHealthApplication?) {
        super.onAppCreate(app)
        app?.let{ CommonInit.init(it) }
    }

    override fun getProcessName(): String {
        return "com.vivo.health.skin"
    }
}
