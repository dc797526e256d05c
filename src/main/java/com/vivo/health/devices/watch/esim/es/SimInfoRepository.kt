/*
 * Reads the active SIM subscriptions from Android telephony services and turns them into SimInfo
 * lists, and keeps a StateFlow in step with subscription changes. getAll queries
 * SubscriptionManager and adds IMSI, IMEI, MCC/MNC and phone number to each subscription. It drops
 * any entry that lacks an IMSI or IMEI. On API 30 and above, addListener registers a callback that
 * replaces the flow's contents with a fresh getAll result on every change, and removeListener
 * unregisters it. The flow returned by observeSimInfos holds an empty list until such a callback
 * has run.
 */
package com.vivo.health.devices.watch.esim.es

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.vivo.framework.CommonInit
import com.vivo.health.utils.log.LogUtils

import java.util.concurrent.Executors

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * SIM卡信息仓库实现类
 * 负责从系统服务获取SIM卡信息并监听变化
 */
open class SimInfoRepository : ISimInfoRepository {

    companion object {
        val TAG = "SimInfoRepository"

        /**
         * Single worker thread that runs the subscription-change callbacks, so getAll calls made
         * from the listener run one at a time and never in parallel.
         */
        private val listenerExecutor = Executors.newFixedThreadPool(1)
    }

    // 使用StateFlow管理SIM卡信息状态
    private val simInfos = MutableStateFlow<List<SimInfo>>(emptyList())
    /**
     * Read-only view handed out by observeSimInfos; only the listener below writes to simInfos,
     * and it replaces the whole list each time.
     */
    private val simInfoFlow: StateFlow<List<SimInfo>> = simInfos.asStateFlow()

    // 系统服务管理器
    private val telephonyManager: TelephonyManager =
        CommonInit.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private val subscriptionManager: SubscriptionManager =
        CommonInit.application.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

    // 订阅变化监听器 (Android 11+)
    var subListener: SubscriptionManager.OnSubscriptionsChangedListener? = null

    override fun observeSimInfos(): StateFlow<List<SimInfo>> {
        return simInfoFlow
    }

    /**
     * Registers a listener only on API 30 and above; on older versions this does nothing and the
     * flow stays empty.
     */
    open fun addListener() {
        LogUtils.d(TAG, "addListener() called")

        // 注册Android 11+的订阅变化监听器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Registration and removal are both posted to the main looper, so they run in the
            // order they were called and never overlap each other.
            Handler(Looper.getMainLooper()).post {
                // Unregisters any earlier listener first, so calling addListener twice leaves one
                // active registration rather than two.
                subListener?.let { subscriptionManager.removeOnSubscriptionsChangedListener(it) }
                subListener = object : SubscriptionManager.OnSubscriptionsChangedListener() {
                    override fun getCreatorLooper(): Looper {
                        return Looper.getMainLooper()
                    }

                    // Each change rebuilds the full list through getAll instead of patching it, so
                    // removed SIMs disappear and new ones appear in a single emission.
                    override fun onSubscriptionsChanged() {
                        super.onSubscriptionsChanged()
                        LogUtils.d(
                            GetCmccSimInfosUsecase.tag, "onSubscriptionsChanged() called"
                        )
                        // 使用update函数原子性地更新StateFlow
                        simInfos.update { getAll() }
                    }
                }
                // Passing listenerExecutor makes the callbacks run on that background thread
                // instead of the main looper.
                subscriptionManager.addOnSubscriptionsChangedListener(
                    listenerExecutor, subListener!!
                )
            }
        }
    }

    open fun removeListener() {
        LogUtils.d(TAG, "removeListener() called")

        // 移除订阅变化监听器
        Handler(Looper.getMainLooper()).post {
            // Does nothing if addListener never created a listener, for example below API 30.
            subListener?.let {
                subscriptionManager.removeOnSubscriptionsChangedListener(it)
            }
        }
    }

    /**
     * 获取所有SIM卡信息
     */
    override fun getAll(): List<SimInfo> {
        LogUtils.d(TAG, "getAll() called")

        // A thrown exception or a null list both give an empty result instead of propagating to
        // the caller.
        val subscriptionInfoList = try {
            subscriptionManager.activeSubscriptionInfoList
        } catch (e: Exception) {
            LogUtils.w(TAG, "getActiveSubscriptionInfoList", e)
            return emptyList()
        } ?: return emptyList()

        // 转换为草稿对象列表
        val simInfoDrafts = subscriptionInfoList.map { sub ->
            val mcc = sub.mcc.toString()
            var mnc = sub.mnc.toString()
            // Pads single-digit MNC values to two digits: mnc 1 becomes "01", while 10 or 260 are
            // kept as they are.
            if (mnc.length == 1) mnc = "0$mnc"

            // A failure here becomes an empty IMSI.
            val imsi: String = try {
                telephonyManager.getSubscriberId(sub.subscriptionId)
            } catch (e: Exception) {
                LogUtils.w(TAG, "getSubscriberId", e)
                ""
            }
            // An empty IMSI is only logged here; the filter that requires both IMSI and IMEI drops
            // the entry later, which is what lets the final mapping assert both as non-null.
            if (TextUtils.isEmpty(imsi)) {
                LogUtils.w(TAG, "empty imsi")
            }

            // The IMEI is looked up by SIM slot index, not by subscription id.
            val imei = telephonyManager.getImei(sub.simSlotIndex)
            if (TextUtils.isEmpty(imei)) {
                LogUtils.w(TAG, "empty imei")
            }

            // 获取手机号码
            var phoneNumber = sub.number

            // On API 33 and above, sources are tried in order: SubscriptionInfo.number, then the
            // default getPhoneNumber, then the IMS source. The last non-empty value wins, so IMS
            // takes priority whenever it has a number.
            if (Build.VERSION.SDK_INT >= 33) {
                // Android 13+ 获取手机号码
                try {
                    val phoneNumber3 = subscriptionManager.getPhoneNumber(sub.subscriptionId)
                    if (!TextUtils.isEmpty(phoneNumber3)) {
                        phoneNumber = phoneNumber3
                    }
                } catch (e: Exception) {
                    LogUtils.w(TAG, "getPhoneNumber", e)
                }

                try {
                    val phoneNumber3 = subscriptionManager.getPhoneNumber(
                        sub.subscriptionId,
                        SubscriptionManager.PHONE_NUMBER_SOURCE_IMS
                    )

                    if (!TextUtils.isEmpty(phoneNumber3)) {
                        LogUtils.d(TAG, "update phoneNumber:$phoneNumber3")
                        phoneNumber = phoneNumber3
                    }
                } catch (e: Exception) {
                    LogUtils.w(TAG, "getPhoneNumber IMS", e)
                }
            }
            // Every number, whichever source it came from, passes through
            // CmccSimsViewModel.normalizePhoneNumber before it is stored.
            phoneNumber = CmccSimsViewModel.normalizePhoneNumber(phoneNumber)

            // 创建SimInfo草稿对象
            SimInfoDraft(
                phoneNumber = phoneNumber,
                imsi = imsi,
                imei = imei,
                mcc = mcc,
                mnc = mnc,
                slotIndex = sub.simSlotIndex,
                subId = sub.subscriptionId
            )
        }.filter { !TextUtils.isEmpty(it.imei) && !TextUtils.isEmpty(it.imsi) }

        // 转换为最终的SimInfo对象
        return simInfoDrafts.map { draft ->
            SimInfo(
                phoneNumber = draft.phoneNumber,
                imsi = draft.imsi!!,
                imei = draft.imei!!,
                mcc = draft.mcc,
                mnc = draft.mnc,
                slotIndex = draft.slotIndex,
                subId = draft.subId
            )
        }
    }
}
