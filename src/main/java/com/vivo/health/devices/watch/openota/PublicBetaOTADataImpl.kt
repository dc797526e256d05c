/*
 * Forwards public-beta OTA requests to an OpenOTAViewModel and reports each result to a
 * PublicBetaListener. showPublicBetaDialog must run first, because it assigns the lateinit
 * viewModel that both start methods use. Each start method builds a request body through the view
 * model, launches a coroutine in the activity's lifecycleScope and collects a view-model flow.
 * Each emitted result becomes either onSuccess with a string or onError with a code.
 * cancelPublicBeta only posts a process event and does not touch the view model.
 */
package com.vivo.health.devices.watch.openota

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager
import com.vivo.framework.devices.process.basic.event.ProcessEventManager
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.watch.openota.repository.BetaOtaActionErrorType
import com.vivo.health.devices.watch.openota.repository.OtaActionType
import com.vivo.health.lib.router.devices.IPublicBetaOTAData
import com.vivo.health.utils.log.LogUtils
import com.vivo.webviewsdk.account.AccountManager
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

@Route(path = "/device/publicbeta/data")
class PublicBetaOTADataImpl : IPublicBetaOTAData {
    /**
     * Reading this before showPublicBetaDialog throws UninitializedPropertyAccessException outside
     * the coroutine's try, so the caller sees the exception and the listener is never called.
     */
    lateinit var viewModel: OpenOTAViewModel

    override fun init(context: Context) {}

    override fun startPublicBetaCheck(
        versionOS: String,
        model: String,
        examId: Int,
        beatTestId: Int,
        activity: FragmentActivity,
        listener: IPublicBetaOTAData.PublicBetaListener
    ) {
        // A logged-out user is sent to the login page and the method returns without calling the
        // listener.
        if (!AccountManager.getInstance().isLogin) {
            AccountManager.getInstance().jumpToLoginPage(activity)
            return
        }
        val requestBody = viewModel.P(versionOS, model, examId, beatTestId)
        LogUtils.d(
            TAG,
            "getBetaSurver,versionOS:$versionOS,model:$model,examId:$examId,beatTestId:$beatTestId,requestBody:$requestBody"
        )
        // collect keeps running until the flow completes or the activity's scope is cancelled, so
        // the listener can be called once per emission. Cancellation throws CancellationException,
        // which the catch also turns into onError(-1).
        activity.lifecycleScope.launch {
            try {
                viewModel.M(requestBody)
                viewModel.Q().collect {
                    if (it.c() == 0) {
                        // The request body's bbsName and vivoAccount are copied onto the result
                        // before it is serialised, so the JSON passed to onSuccess carries both.
                        if (it.b() != null) {
                            it.b()!!.bbsName = requestBody.bbsName
                            it.b()!!.vivoAccount = requestBody.vivoAccount
                            LogUtils.d(TAG, "getBetaSurvey,data:" + GsonTool.toJson(it.b()))
                            listener.onSuccess(GsonTool.toJson(it.b()))
                        } else {
                            // A result with c() of 0 but a null b() is reported as -1.
                            listener.onError(-1)
                        }
                    } else {
                        LogUtils.d(TAG, "getBetaSurvey, errCode:" + it.c())
                        listener.onError(it.c())
                    }
                }
            } catch (e: Exception) {
                listener.onError(-1)
                LogUtils.e(TAG, "getBetaSurver error", e)
            }
        }
    }

    override fun startAlphaTest(
        versionOS: String,
        model: String,
        alphaPaperInfo: String,
        activity: FragmentActivity,
        listener: IPublicBetaOTAData.PublicBetaListener
    ) {
        LogUtils.d(TAG, "submitSurvey, versionOS:$versionOS,model:$model,alphaPaperInfo:$alphaPaperInfo")
        val deviceType = Utils.getProduct()
        val subscriptionBetaOTABody = viewModel.Y(
            versionOS,
            model,
            deviceType,
            DeviceManager.getInstance().nowDevice,
            alphaPaperInfo
        )
        LogUtils.d(TAG, "submitSurvey, body:$subscriptionBetaOTABody")
        activity.lifecycleScope.launch {
            try {
                viewModel.h0(subscriptionBetaOTABody, OtaActionType.SUBSCRIBE_BETA.statusCode)

                // drop(1) skips the first value this collector receives, so only later emissions
                // reach the listener.
                viewModel.X().drop(1).collect {
                    LogUtils.d(TAG, "submitSurvey success, code:${it.c()},resultStatus=${it.b()?.resultStatus}")
                    // Success needs both c() == 0 and a resultStatus equal to
                    // BETA_SIGN_SUCCESS_100; the listener then receives that status code as a
                    // string.
                    if (it.c() == 0 && it.b()?.resultStatus == BetaOtaActionErrorType.BETA_SIGN_SUCCESS_100.statusCode) {
                        LogUtils.d(TAG, "submitSurvey success, code:${it.c()}")
                        listener.onSuccess(BetaOtaActionErrorType.BETA_SIGN_SUCCESS_100.statusCode.toString())
                    } else {
                        LogUtils.d(TAG, "submitSurvey failed, code:${it.c()}")
                        // Whenever b() is non-null, its resultStatus is reported whatever c() is.
                        // For example, c() = 5 with resultStatus 7 gives onError(7). c() is
                        // reported only when b() is null.
                        if (it.b() != null) {
                            if (it.c() == 0) {
                                listener.onError(it.b()!!.resultStatus)
                            } else {
                                listener.onError(it.b()!!.resultStatus)
                            }
                        } else {
                            listener.onError(it.c())
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "submitSurvey error", e)
                listener.onError(-1)
            }
        }
    }

    override fun showPublicBetaDialog(activity: FragmentActivity) {
        // The view model is scoped to the activity, so later calls with the same activity reuse
        // one instance.
        viewModel = ViewModelProvider(activity).get(OpenOTAViewModel::class.java)
    }

    override fun cancelPublicBeta() {
        LogUtils.w(TAG, "finishAndCleanPrivateData")
        // The event is posted with a null payload, and the listener is not involved.
        ProcessEventManager.getDefault()
            .post("PROCESS_KEY_DEV", "ACTION_CLEAN_PUBLIC_OTA_PRIVATE", null)
    }

    companion object {
        private const val TAG = "PublicBetaOTADataImpl"
    }
}
