package com.vivo.health.care.activity

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.vivo.framework.base.activity.BaseActivity
import utils.FontSizeLimitUtils

/**
 * Base of the family care screens. A screen can keep its layout at the stable density whatever
 * display size the user chose ([shieldDisplaySize]) and can fix its text at one of the system's
 * font size levels ([isNeedForceResize], [getForceFontSize], 1 smallest to 7 largest).
 */
abstract class CareBaseActivity : BaseActivity() {

    override fun shieldDisplaySize(): Boolean = false

    open fun isNeedForceResize(): Boolean = false

    /** The font size level the screen keeps when [isNeedForceResize]; 3 is the normal size. */
    open fun getForceFontSize(): Int = 3

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null || (!shieldDisplaySize() && !isNeedForceResize())) {
            super.attachBaseContext(newBase)
            return
        }
        val configuration = Configuration(newBase.resources.configuration)
        if (shieldDisplaySize()) {
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        }
        if (isNeedForceResize()) {
            configuration.fontScale = FontSizeLimitUtils.getLevelScale(getForceFontSize())
        }
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }
}
