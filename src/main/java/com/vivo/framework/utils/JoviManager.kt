package com.vivo.framework.utils

import com.vivo.framework.CommonInit

/**
 * The phone's assistant (Jovi), which also counts steps: when it is installed, its step records
 * of the last days are the ones the app shows and keeps.
 */
object JoviManager {
    private const val JOVI_PACKAGE = "com.vivo.assistant"

    /** The assistant is installed on this phone. */
    @JvmStatic
    fun isJoviSupported(): Boolean = AppUtils.isAppInstalled(CommonInit.application, JOVI_PACKAGE)

    /** Steps of the assistant are used: it is installed and the user agreed to the privacy terms. */
    fun isJoviEnabled(): Boolean =
        isJoviSupported() && com.vivo.framework.common.CommonMultiProcessKeyValueUtil.isPrivacyAgree()

    /** The step pages show the assistant's records of the last seven days. */
    @JvmStatic
    fun isJoviUi(): Boolean = isJoviEnabled()
}
