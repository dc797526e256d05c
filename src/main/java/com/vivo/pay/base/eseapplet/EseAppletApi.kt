/*
 * Builds and starts EseCoreService intents, each carrying an EseCoreBean that names one install
 * task, and turns each task's result into a report and an EventBus event. When several tasks run,
 * they form a linked chain: every bean holds the Intent of the next task, so only the head is
 * started and the rest follow one by one as results arrive. handleServiceAction is the
 * service-side entry point. It dispatches on bizType to the matching download handler and gives it
 * publishInstallResult as the completion callback. EseAppletManager receives the posted event and
 * starts the next Intent.
 */
package com.vivo.pay.base.eseapplet

import android.content.Intent
import android.os.SystemClock
import com.vivo.pay.base.VivoNfcPayApplication
import com.vivo.pay.base.buscard.http.entities.EseCoreBean
import com.vivo.pay.base.common.util.Logger
import com.vivo.pay.base.eseapplet.biz.AlipayEseAppletDownloadHandler
import com.vivo.pay.base.eseapplet.biz.EsimEseAppletDownloadHandler
import com.vivo.pay.base.eseapplet.utils.EseAppletEvent
import com.vivo.pay.base.eseapplet.utils.EseAppletReportUtils
import com.vivo.pay.base.seckey.SecSdkManager
import com.vivo.pay.base.service.ese.EseCoreService
import org.greenrobot.eventbus.EventBus

/**
 * 负责 Ese 相关网络任务的实现
 */
object EseAppletApi {
    private const val TAG = "EseAppletApi"

    /**
     * 构建 EseCoreBean，设置业务类型和重试次数
     */
    fun createServiceIntent(
        bizType: String,
        retryTimes: Int,
        nextIntent: Intent? = null,
        ignoreMaxFailedLimit: Boolean = false,
    ): Intent {
        val appCtx = VivoNfcPayApplication.getInstance().vivoPayApplication
        val bean = EseCoreBean()
        bean.serviceType = "7"
        bean.bizType = bizType
        bean.retryTimes = retryTimes
        bean.ignoreMaxFailedLimit = ignoreMaxFailedLimit
        // The next task travels inside this bean, so a whole chain is nested within the single
        // extra of the head Intent.
        bean.nextIntent = nextIntent
        return Intent(appCtx, EseCoreService::class.java).apply {
            action = "action.ese.applet.install"
            // logTaskChain reads the bean back under this same key, so the key must stay in step
            // with every reader.
            putExtra("key.EseCoreBean", bean)
        }
    }

    /**
     * 依此指定业务的 intent
     */
    fun buildTaskChain(bizTypes: List<String>, retryTimes: Int): Intent {
        var next: Intent? = null
        // The list is walked backwards so each Intent can wrap the one after it. For [A, B, C], C
        // is built with next = null, then B with next = C, then A with next = B, and A is returned
        // as the head.
        for (i in bizTypes.size - 1 downTo 0) {
            next = createServiceIntent(bizTypes[i], retryTimes, next)
        }
        logTaskChain(next)
        // bizTypes must not be empty: with no items, next stays null and the !! throws after an
        // empty log line.
        return next!!
    }

    fun logTaskChain(head: Intent?) {
        val sb = StringBuilder()
        var cur = head
        while (cur != null) {
            // The !! throws if any Intent in the chain lacks the bean; intents built by
            // createServiceIntent always carry one.
            val bean = cur.getParcelableExtra<EseCoreBean?>("key.EseCoreBean")!!
            val bizType = bean.bizType
            val retryTimes = bean.retryTimes
            // For a two-task chain with retryTimes 1, this produces "[downloadSecKey,1] ->
            // [installAlipayApplet,1] -> ".
            sb.append("[").append(bizType).append(",").append(retryTimes).append("] -> ")
            cur = bean.nextIntent
        }
        Logger.e(TAG, sb.toString())
    }

    /**
     * 触发具体的业务
     */
    fun handleServiceAction(bean: EseCoreBean?) {
        // A missing bean or bizType returns silently, so no event is posted and any chain stops
        // here.
        if (bean == null) {
            return
        }

        val bizType = bean.bizType
        if (bizType == null) {
            return
        }

        val retryTimes = bean.retryTimes
        val nextIntent = bean.nextIntent

        val ignoreMaxFailedLimit = bean.ignoreMaxFailedLimit
        // Taken before dispatch, so the elapsed time in publishInstallResult covers the whole
        // asynchronous task.
        val start = SystemClock.elapsedRealtime()

        when (bizType) {
            "downloadSecKey" -> {
                SecSdkManager.getInstance().downloadSecKey(
                    { code, msg ->
                        publishInstallResult(
                            bizType,
                            code,
                            msg,
                            nextIntent,
                            start,
                        )
                    },
                    retryTimes,
                )
                // Each known bizType returns here once handed off. Its result arrives later
                // through the lambda, which also carries nextIntent on to the event.
                return
            }

            "storeProtectionKey" -> {
                EsimEseAppletDownloadHandler.getInstance().requestInstall(
                    retryTimes,
                    { code, msg ->
                        publishInstallResult(
                            bizType,
                            code,
                            msg,
                            nextIntent,
                            start,
                        )
                    },
                    ignoreMaxFailedLimit,
                )
                return
            }

            "installAlipayApplet" -> {
                AlipayEseAppletDownloadHandler.getInstance().requestInstall(
                    retryTimes,
                    { code, msg ->
                        publishInstallResult(
                            bizType,
                            code,
                            msg,
                            nextIntent,
                            start,
                        )
                    },
                    ignoreMaxFailedLimit,
                )
                return
            }

            else -> {}
        }

        // An unknown bizType only logs. No event is posted, so registered callbacks are not called
        // and the next Intent in the chain is not started.
        Logger.e(TAG, "handleEseServiceAction bizType error: $bizType")
    }

    fun publishInstallResult(
        bizType: String,
        code: Int,
        msg: String,
        nextIntent: Intent?,
        start: Long,
    ) {
        // Milliseconds since dispatch. For example, start at 10000 and a result at 12500 gives
        // 2500.
        val e = SystemClock.elapsedRealtime() - start
        EseAppletReportUtils.reportInstallResult(bizType, code, msg, e)
        // EseAppletManager.messageEventBus receives this event on the main thread, calls the
        // callbacks for bizType, and starts nextIntent if there is one.
        EventBus.getDefault().post(
            EseAppletEvent(
                bizType,
                code,
                msg,
                nextIntent,
            ),
        )
    }

    /**
     * Starts a single Alipay task with no next Intent, so no chain follows it.
     */
    fun requestInstallAliPay(retryTimes: Int, ignoreMaxFailedLimit: Boolean = false) {
        val bizType = "installAlipayApplet"
        startInstallService(bizType, retryTimes, ignoreMaxFailedLimit)
    }

    /**
     * The order is fixed: secure key first, then eSIM only when canDownloadEsim allows it, then
     * Alipay. Without eSIM support, the chain has two links.
     */
    fun requestInstallAll(retryTimes: Int) {
        val bizTypes: MutableList<String> = ArrayList<String>()
        bizTypes.add("downloadSecKey")
        if (EseAppletManager.canDownloadEsim()) {
            bizTypes.add("storeProtectionKey")
        }
        bizTypes.add("installAlipayApplet")

        val intent = buildTaskChain(bizTypes, retryTimes)
        // Only the head is started here; each later link is started from the event handler after
        // the previous result.
        startServiceSafely(intent)
    }

    fun requestInstallESim(retryTimes: Int, ignoreMaxFailedLimit: Boolean = false) {
        val bizType = "storeProtectionKey"
        startInstallService(bizType, retryTimes, ignoreMaxFailedLimit)
    }

    fun requestSecKeyDownload(retryTimes: Int) {
        // The max-failure limit is never ignored for the secure key task.
        startInstallService("downloadSecKey", retryTimes, false)
    }

    fun startInstallService(
        bizType: String,
        retryTimes: Int,
        ignoreMaxFailedLimit: Boolean,
    ) {
        // A failed startService is only logged, so the caller's registered callback gets no result
        // for this run.
        try {
            VivoNfcPayApplication.getInstance().vivoPayApplication
                .startService(createServiceIntent(bizType, retryTimes, null, ignoreMaxFailedLimit))
        } catch (e: Exception) {
            Logger.e(TAG, "startService error: $e")
        }
    }

    /**
     * Does the same as startInstallService for a prebuilt Intent, used for chain heads and for
     * each next link.
     */
    fun startServiceSafely(intent: Intent) {
        try {
            VivoNfcPayApplication.getInstance().vivoPayApplication.startService(intent)
        } catch (e: Exception) {
            Logger.e(TAG, "startService error: $e")
        }
    }
}
