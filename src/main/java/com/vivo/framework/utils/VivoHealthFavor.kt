package com.vivo.framework.utils

import com.vivo.framework.CommonInit
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil

/**
 * Product flavor the app runs as. The full flavor is the vivo Health app on a vivo phone in
 * China; anywhere else the app runs in its simple mode, and services that exist only in China
 * are off abroad.
 */
class VivoHealthFavor private constructor() {

    /** The full flavor is running. */
    fun isFullFlavor(): Boolean = isFlavorEnabled()

    /** Same as [isFullFlavor]. */
    fun isEnabled(): Boolean = isFlavorEnabled()

    /** The user agreed to the privacy terms. */
    val isPrivacy: Boolean
        get() = CommonMultiProcessKeyValueUtil.isPrivacyAgree()

    companion object {
        private const val CHINA = "CN"

        @JvmField
        val INSTANCE = VivoHealthFavor()

        @JvmStatic
        val instance: VivoHealthFavor
            get() = INSTANCE

        /** The phone's region is outside China. */
        @JvmStatic
        val isInAbroadVersion: Boolean
            get() = !CHINA.equals(CountryCodeUtil.getCountryCode(CommonInit.application), ignoreCase = true)

        @JvmStatic
        fun isChinaVersion(): Boolean = !isInAbroadVersion

        @JvmStatic
        fun isDomestic(): Boolean = isChinaVersion()

        /** The full flavor: a vivo phone in China. */
        @JvmStatic
        fun isFlavorEnabled(): Boolean = SystemUtils.isVivoPhone() && isChinaVersion()

        @JvmStatic
        fun isFavorEnabled(): Boolean = isFlavorEnabled()

        @JvmStatic
        fun isVivoHealthFlavor(): Boolean = isFlavorEnabled()

        /** The reduced flavor on other phones or abroad. */
        @JvmStatic
        fun isSimpleMode(): Boolean = !isFlavorEnabled()

        /** Parameters of the vivo Health flavor (goals, sources) apply. */
        @JvmStatic
        fun isVivoHealthPara(): Boolean = isFlavorEnabled()

        @JvmStatic
        fun isAppleGoalPageEnabled(): Boolean = isFlavorEnabled()

        @JvmStatic
        fun isShowFuseSpot(): Boolean = isFlavorEnabled()

        @JvmStatic
        fun isTrafficMonitorEnabled(): Boolean = isFlavorEnabled()

        /** The privacy computation reporting, which exists only in China. */
        @JvmStatic
        fun isPrivacyRequireShow(): Boolean = isChinaVersion()

        /** Weight records, offered in China. */
        @JvmStatic
        fun isWeightSupported(): Boolean = isChinaVersion()
    }
}
