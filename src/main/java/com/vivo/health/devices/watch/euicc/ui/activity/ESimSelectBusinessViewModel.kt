/*
 * Turns a chosen operator and channel into navigation for eSIM provisioning. onItemClick drops
 * null operators and fast taps, then shows a confirmation dialog. On consent it hands off to
 * checkUpgradeThenStart: CMCC channel 1 online runs an app upgrade check first, and every other
 * case goes straight to startAppFlow or startScanFlow. Those two pick an ARouter path and extras
 * from the operator type, channel and remote config. Results the screen must react to leave
 * through one-shot Event LiveData for toasts and denial, plus an optional ShowToastCb for the
 * unsupported-watch toast.
 */
package com.vivo.health.devices.watch.euicc.ui.activity

import android.os.Build
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.upgrade.UpgradeHelper
import com.vivo.health.config.configCenter.AppConfigCenterManager
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.esim.java.model.ESimOperatorType
import com.vivo.health.devices.watch.euicc.bean.ChannelItem
import com.vivo.health.devices.watch.euicc.bean.operator.BaseOperator
import com.vivo.health.devices.watch.euicc.business.EsimBusiness
import com.vivo.health.devices.watch.euicc.util.ESimDialogUtils
import com.vivo.health.devices.watch.euicc.util.ESimTrackerUtil
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.SystemUtils
import com.vivo.health.utils.log.LogUtils
import io.reactivex.observers.ResourceSingleObserver

class ESimSelectBusinessViewModel : ViewModel() {

    /**
     * Written with postValue from callbacks, so it can be set off the main thread. The Event
     * wrapper lets an observer read each toast once, even after it resubscribes.
     */
    private val mutableToastEvent =  MutableLiveData<Event<Int>>()
    val toastEvent: LiveData<Event<Int>> = mutableToastEvent

    /**
     * Posted when the user declines the confirmation dialog; the Unit payload means observers
     * react only to its arrival.
     */
    private val mutableDenyEvent =  MutableLiveData<Event<Unit>>()
    val denyEvent: LiveData<Event<Unit>> = mutableDenyEvent
    /**
     * Only the unsupported-watch check in startAppFlow uses this, and while it is null that toast
     * is skipped.
     */
    private var toastCallback: ShowToastCb? = null

    fun setToastCallback(cb: ShowToastCb) {
        toastCallback = cb
    }

    /**
     * 开通业务入口，先弹出确认弹窗
     */
    fun onItemClick(operatorInfo: BaseOperator?, channelItem: ChannelItem, online: Boolean) {
        if(operatorInfo == null) {
            return
        }

        // When isFastClick() returns true the tap is dropped without a dialog, so rapid repeat
        // taps cannot open several confirmations.
        if (!ClickUtils.isFastClick()) {
            ESimDialogUtils.showConfirmDialog(0).subscribe(object : ResourceSingleObserver<Boolean>() {
                override fun onSuccess(t: Boolean) {
                    // 用户同意，继续开通业务
                    if (t) {
                        checkUpgradeThenStart(operatorInfo, channelItem, online)
                    } else {
                        // 用户拒绝
                        mutableDenyEvent.postValue(Event(Unit))
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
        }
    }

    private fun checkUpgradeThenStart(operatorInfo: BaseOperator, channelItem: ChannelItem, online: Boolean) {
        // 中国移动渠道1的在线开通需要先检查App升级
        if(operatorInfo.operatorType == ESimOperatorType.CMCC
            && channelItem.channelType == 1 && online) {
            UpgradeHelper.init(CommonInit.application)
            // The result arrives in a callback. A null result, or a stat not listed below, does
            // nothing and gives the user no feedback. For example, stat 210 opens the
            // version-update screen instead of starting provisioning, and 300 to 303 post the
            // checking-failed toast.
            UpgradeHelper.checkUpgrade(true) {
                LogUtils.i("DialCustomNewUtil", "Info:$it")
                if (it != null) {
                    when (it.stat) {
                        200 -> {
                            if (online) {
                                startAppFlow(operatorInfo, channelItem)
                            } else {
                                startScanFlow(operatorInfo, channelItem)
                            }
                        }

                        210 -> {
                            ARouter.getInstance().build("/device/esim/versionUpdate")
                                .navigation()
                        }

                        300, 301, 302, 303 -> {
                            mutableToastEvent.postValue(Event(R.string.toast_checking_failed))
                        }
                    }
                }
            }
            // Returning here stops the direct start below from running before the asynchronous
            // check has answered.
            return
        }

        // 其他情况直接开通
        if (online) {
            startAppFlow(operatorInfo,channelItem)
        } else {
            startScanFlow(operatorInfo,channelItem)
        }
    }

    private fun startAppFlow(operatorInfo: BaseOperator,channelItem: ChannelItem) {
        // 中国移动渠道1单独处理
        if(operatorInfo.operatorType == ESimOperatorType.CMCC
            && channelItem.channelType == 1) {
            val config = AppConfigCenterManager.getInstance().getAppConfig()
            LogUtils.d("DialCustomNewUtil", "config:${config}")
            //根据配置路由到中移开通界面
            if (ESimSelectBusinessActivity.isFeatureEnabled()) {
                LogUtils.d(
                    "DialCustomNewUtil",
                    "cmccHeDuoHaoEnable ${config.cmccHeDuoHaoEnable} ${"cmccESEnabled:"}${config.cmccESEnabled}"
                )
                // This check runs only when the feature is enabled. A watch processor without eSIM
                // support gets the toast through toastCallback, and no screen opens.
                if (!WatchProductBusinessMgr.getCurrentProcessor()
                        .isEsimSupported()
                ) {
                    toastCallback?.onShowToast(R.string.esim_watch_not_support)
                    return
                }
                //合多号开关打开，或合多号与ES开关都关闭时，进入App开通流程
                //如果只有ES开，按手机与系统版本进入不同的仅ES入口
                if (config.cmccHeDuoHaoEnable || !config.cmccESEnabled) {
                    ARouter.getInstance().build("/device/esim/app")
                        .withObject("operator_info", operatorInfo)
                        .withObject("channel_info", channelItem)
                        .navigation()
                } else if (config.cmccESEnabled) {
                    // This branch is reached only when cmccHeDuoHaoEnable is false and
                    // cmccESEnabled is true. Build.VERSION_CODES.TIRAMISU is API 33, so the
                    // selector needs API 34 or higher plus the SystemUtils phone check. For
                    // example, API 33 on a matching phone still goes to openGuide.
                    if (SystemUtils.isVivoPhone() && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        ARouter.getInstance()
                            .build("/device/esim/cmccSelector")
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/device/esim/openGuide")
                            .navigation()
                    }
                }
                return
            }
            // With the feature disabled, the app route opens directly, skipping both the
            // watch-support check and the config flags.
            ARouter.getInstance().build("/device/esim/app")
                .withObject("operator_info", operatorInfo)
                .withObject("channel_info", channelItem)
                .navigation()
            return
        }

        //如果不是中国移动，或者中国移动入口的id不是1，走下面的路由
        ESimTrackerUtil.getInstance().trackSelectBusiness(operatorInfo, channelItem, "1")
        // Tracking with "1" happens only on this path. CUCC also passes esim_cucc_channel 2, while
        // other operators pass no channel extra.
        if (operatorInfo.operatorType == ESimOperatorType.CUCC) {
            ARouter.getInstance().build("/device/esim/app")
                .withObject("operator_info", operatorInfo)
                .withObject("channel_info", channelItem)
                .withInt(
                    "esim_cucc_channel",
                    2
                )
                .navigation()
        } else {
            ARouter.getInstance().build("/device/esim/app")
                .withObject("operator_info", operatorInfo)
                .withObject("channel_info", channelItem)
                .navigation()
        }
    }

    private fun startScanFlow(
        operatorInfo: BaseOperator,
        channelItem: ChannelItem
    ) {
        // The shared EsimBusiness channel is set to 1 before the scan route opens. This flow
        // tracks with "3" and passes esim_cucc_channel 4 for every operator type.
        EsimBusiness.getInstance().setChannel(1)
        ESimTrackerUtil.getInstance().trackSelectBusiness(operatorInfo, channelItem,"3")
        ARouter.getInstance().build("/device/esim/open/scan")
            .withObject("operator_info", operatorInfo)
            .withObject("channel_info", channelItem)
            .withInt(
                "esim_cucc_channel",
                4
            )
            .navigation()
    }

}
