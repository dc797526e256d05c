/*
 * Front door for install tasks. Each start method checks the watch connection, the network and,
 * for the eSIM task, device support. It then registers the caller's callback under the task's
 * bizType and asks EseAppletApi to start the service. Results come back as EseAppletEvent on the
 * main thread through EventBus. messageEventBus calls and drops every callback registered for that
 * bizType, then starts the event's next Intent when the task is part of a chain. Callbacks are
 * one-shot, so a caller must register again for each run.
 */
package com.vivo.pay.base.eseapplet

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.utils.NetUtils
import com.vivo.pay.base.blebiz.BleNfc
import com.vivo.pay.base.common.util.Logger
import com.vivo.pay.base.eseapplet.biz.AlipayEseAppletDownloadHandler
import com.vivo.pay.base.eseapplet.biz.EsimEseAppletDownloadHandler
import com.vivo.pay.base.eseapplet.utils.EseAppletEvent
import com.vivo.pay.base.eseapplet.utils.IEseAppletDownloadCallback2
import com.vivo.pay.base.eseapplet.utils.SeckeyDownloadListener
import com.vivo.pay.base.seckey.SecSdkManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object EseAppletManager {

    private const val TAG = "EseAppletManager"

    /**
     * Object initializers run in declaration order, so this registration happens before the init
     * block at the end assigns callbacksByBizType. Both run on first use of EseAppletManager, and
     * no events are received before then.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Maps bizType to callbacks waiting for that type's next result. Lists are created on first
     * registration and emptied when the result event is handled.
     */
    val callbacksByBizType: HashMap<String, ArrayList<IEseAppletDownloadCallback2>>

    fun registerCallback(bizType: String, callback: IEseAppletDownloadCallback2?) {
        if (callback == null) {
            return
        }
        // Registering the same callback twice keeps both entries, so it is called twice for one
        // result.
        val existing = callbacksByBizType[bizType]
        if (existing == null) {
            val list = ArrayList<IEseAppletDownloadCallback2>()
            list.add(callback)
            callbacksByBizType[bizType] = list
        } else {
            existing.add(callback)
        }
    }

    /**
     * 通用的前置条件检查：是否连接了手表、网络是否可用、当前设备是否支持下 Esim
     */
    fun checkTaskPrecondition(
        bizType: String?,
        callback: IEseAppletDownloadCallback2?,
    ): Boolean {
        // Each failure sends code 2 with a reason to the callback and returns false. The checks
        // run in this order, so a disconnected watch is reported even when the network is also
        // down.
        if (!OnlineDeviceManager.isConnected()) {
            Logger.e(TAG, "startTaskError: biz = $bizType, reason = device is not connected")
            callback?.onDownloadResult(
                bizType,
                2,
                "requestInstall: disconnect watch",
            )
            return false
        }
        if (!NetUtils.isNetConnected()) {
            Logger.e(TAG, "startTaskError: biz = $bizType, reason = network is not connected")
            callback?.onDownloadResult(
                bizType,
                2,
                "requestInstall: network is not connected, abort",
            )
            return false
        }

        // When bizType is null, as in startAllTasksSequentially, this check is skipped;
        // requestInstallAll instead leaves storeProtectionKey out of the chain.
        if ("storeProtectionKey" == bizType && !canDownloadEsim()) {
            Logger.e(TAG, "startTaskError: biz = $bizType, reason = not support")
            callback?.onDownloadResult(
                bizType,
                2,
                "requestInstall: not support",
            )
            return false
        }
        return true
    }

    /**
     * 触发 alipay 的下载、安装流程
     */
    fun startAlipayDownloadTask(
        retryTimes: Int,
        callback: IEseAppletDownloadCallback2?,
        ignoreMaxFailedLimit: Boolean,
    ) {
        val bizType = "installAlipayApplet"
        if (!checkTaskPrecondition(bizType, callback)) {
            return
        }
        Logger.i(TAG, "exeAlipayEseAppletDownloadTask")
        // The callback is registered before the service starts, so it is already in the map when
        // the result event arrives.
        registerCallback(bizType, callback)
        EseAppletApi.requestInstallAliPay(retryTimes, ignoreMaxFailedLimit)
    }

    /**
     * 完整的流程：先下载安全服务，然后下载 Esim（支付码），最后 alipay
     */
    fun startAllTasksSequentially(retryTimes: Int, callback: IEseAppletDownloadCallback2?) {
        if (!checkTaskPrecondition(null, callback)) {
            return
        }
        Logger.i(TAG, "startTaskSequentially")
        // All three types are registered even when canDownloadEsim keeps storeProtectionKey out of
        // the chain. In that case the eSIM entry stays until a later eSIM result arrives.
        registerCallback("downloadSecKey", callback)
        registerCallback("storeProtectionKey", callback)
        registerCallback("installAlipayApplet", callback)
        EseAppletApi.requestInstallAll(retryTimes)
    }

    /**
     * 触发 esim（支付码）的下载
     */
    fun startEsimDownloadTask(retryTimes: Int, callback: IEseAppletDownloadCallback2?) {
        val bizType = "storeProtectionKey"
        if (!checkTaskPrecondition(bizType, callback)) {
            return
        }
        Logger.i(TAG, "exeEsimEseAppletDownloadTask")
        registerCallback(bizType, callback)
        // ignoreMaxFailedLimit takes its default of false here, unlike the Alipay path, which
        // passes the caller's value.
        EseAppletApi.requestInstallESim(retryTimes)
    }

    /**
     * 触发手表上安全组件的下载
     */
    fun startSeckeyDownloadTask(retryTimes: Int, callback: IEseAppletDownloadCallback2?) {
        val bizType = "downloadSecKey"
        if (!checkTaskPrecondition(bizType, callback)) {
            return
        }
        Logger.i(TAG, "exeSeckeyDownloadTask")
        registerCallback(bizType, callback)
        EseAppletApi.requestSecKeyDownload(retryTimes)
    }

    /**
     * 如果 sec key 未安装，则下载安全组件
     */
    fun startSeckeyDownloadIfNeeded(listener: SeckeyDownloadListener?) {
        // The listener is passed on as the task callback. If NFC is unsupported or the key is
        // already present, it gets onDownloadFinished at once and no task starts. Otherwise one
        // retry is requested.
        if (BleNfc.get().isNfcSupported() && !SecSdkManager.getInstance().isSecKeyDownloaded()) {
            startSeckeyDownloadTask(1, listener)
        } else {
            listener?.onDownloadFinished()
        }
    }

    fun resetOnWatchSwitch() {
        Logger.i(TAG, "resetValueWhenSwitchWatch")
        // Clears the handlers' per-watch flags so that a newly selected watch starts from a fresh
        // state.
        EsimEseAppletDownloadHandler.getInstance().resetFlags()
        AlipayEseAppletDownloadHandler.getInstance().resetFlags()
    }

    /**
     * 根据手表的 productId 判断是否支持下载 esim
     */
    fun canDownloadEsim(): Boolean {
        val deviceInfo = OnlineDeviceManager.getDeviceInfo()
        // A missing device info is folded into -1 and treated as unsupported, the same as an id of
        // -1.
        val productId = deviceInfo?.getProductId() ?: -1
        if (productId == -1) {
            Logger.e(TAG, "canDownLoadEsim: productId is -1")
            return false
        }

        // Product id 6 is excluded outright; every other known id is allowed.
        if (productId == 6) {
            Logger.e(TAG, "canDownLoadEsim: false, productId = 6")
            return false
        }
        return true
    }

    /**
     * Runs on the main thread, so callbacks may touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: EseAppletEvent?) {
        Logger.i(TAG, "eventbus: $event")
        event?.let {
            val bizType = event.bizType
            // A null bizType matches no callbacks, but the next Intent is still started below.
            val callbacks = bizType?.let { callbacksByBizType[it] }
            if (callbacks != null) {
                val iterator = callbacks.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    item.onDownloadResult(
                        bizType,
                        event.code,
                        event.msg,
                    )
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked, which leaves each callback called once per registration.
                    iterator.remove()
                }
            }
            // The next task starts whatever the result code is, so later links still run after a
            // failed step.
            val nextIntent = event.nextIntent ?: return
            Logger.i(TAG, "continue next task...")
            EseAppletApi.startServiceSafely(nextIntent)
        }
    }

    init {
        // Runs after the EventBus registration in the first init block, following declaration
        // order.
        callbacksByBizType = HashMap()
    }
}
