/*
 * Base for activities shown over the lock screen. It adds show-when-locked, dim-behind and
 * allow-lock flags to the window, uses a transparent immersion bar and turns off the default title
 * bar.
 */
package com.vivo.health.sport.activity

import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar
import com.vivo.framework.base.activity.BaseActivity

abstract class BaseLockScreenActivity : BaseActivity() {

    private fun addLockScreenFlags() {
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
    }

    override fun setContentView(layoutResID: Int) {
        // The flags are added before the layout is inflated, on every call with a layout resource.
        addLockScreenFlags()
        super.setContentView(layoutResID)
    }

    override fun initImmersionbar(colorId: Int) {
        ImmersionBar.with(this).transparentBar().init()
    }

    override fun isDefaultTitleBarEnable(): Boolean {
        return false
    }

}
