/*
 * ARouter provider for OTA test enrolment. It shows a public-beta dialog and starts either a
 * public-beta check or an alpha test against an activity. Results come back through
 * PublicBetaListener as a beta data string or an integer error code, and a started check can be
 * cancelled.
 */
package com.vivo.health.lib.router.devices

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 公测OTA数据
 */
interface IPublicBetaOTAData : IProvider {
    fun showPublicBetaDialog(activity: FragmentActivity)

    fun startPublicBetaCheck(
        versionOS: String,
        model: String,
        examId: Int,
        beatTestId: Int,
        activity: FragmentActivity,
        listener: PublicBetaListener
    )

    fun startAlphaTest(
        versionOS: String,
        model: String,
        alphaPaperInfo: String,
        activity: FragmentActivity,
        listener: PublicBetaListener
    )

    fun cancelPublicBeta()

    interface PublicBetaListener {
        fun onSuccess(betaData: String)
        fun onError(errorCode: Int)
    }
}
