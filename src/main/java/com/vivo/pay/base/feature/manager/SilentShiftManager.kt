/*
 * Runs a background pass that moves server-listed cards onto the connected watch. It loads the
 * installed mifare and bus cards, removes or shifts out flagged cards, fetches the shift-in list,
 * filters that list against local limits and then installs the cards one at a time. Work moves
 * between RxJava io threads and a main-looper Handler, and most steps end by posting a Handler
 * message that starts the next one, so most list and queue changes happen on the main thread.
 * stateFlags records BLE connection and a running pass, while taskFlags records finished fetch
 * steps. External delete, shift and create operations report back through onResult, and a BLE
 * disconnect cancels held requests and posts a reset.
 */
package com.vivo.pay.base.feature.manager

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.collection.ArrayMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.vivo.pay.base.VivoNfcPayApplication
import com.vivo.pay.base.bean.Mobile
import com.vivo.pay.base.ble.bean.BleCardInfo
import com.vivo.pay.base.ble.bean.BleParseDetail
import com.vivo.pay.base.ble.bean.BleParserHciEvent
import com.vivo.pay.base.ble.manager.NfcDeviceModule
import com.vivo.pay.base.ble.manager.WatchOnConnectHandler
import com.vivo.pay.base.buscard.config.CardCode
import com.vivo.pay.base.buscard.http.entities.EseCoreBean
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo
import com.vivo.pay.base.buscard.http.entities.SilentCardData
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository
import com.vivo.pay.base.buscard.receiver.BusApduReceiver
import com.vivo.pay.base.buscard.utils.SyncBuscardInfoUtils
import com.vivo.pay.base.common.util.Logger
import com.vivo.pay.base.common.util.NetworkUtils
import com.vivo.pay.base.contract.ApduResultCallback
import com.vivo.pay.base.contract.ApduResultData
import com.vivo.pay.base.core.SeCardMgmt
import com.vivo.pay.base.db.NfcBusCardDbHelper
import com.vivo.pay.base.db.NfcEseDBHelper
import com.vivo.pay.base.db.NfcMifareDbHelper
import com.vivo.pay.base.db.VivoSharedPreferencesHelper
import com.vivo.pay.base.feature.event.SilentCardFetchedEvent
import com.vivo.pay.base.feature.event.SilentShiftResultEvent
import com.vivo.pay.base.mifare.MifareApi
import com.vivo.pay.base.mifare.bean.MifareApduParams
import com.vivo.pay.base.mifare.bean.MifareBean
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo
import com.vivo.pay.base.mifare.receiver.MifareApduReceiver
import com.vivo.pay.base.mifare.service.MifareApduService
import com.vivo.pay.base.mifare.utils.MifareCardInfoUtils
import com.vivo.pay.base.mifare.utils.Utils
import com.vivo.pay.base.secard.SeCardSdk
import com.vivo.pay.base.service.ese.EseCoreAction
import com.vivo.pay.base.util.DefaultThreadCachePool
import com.vivo.pay.base.util.JsonUtil
import com.vivo.wallet.common.accounts.VivoAccountUtils
import com.vivo.wallet.common.utils.SHA256
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.LinkedList
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

/**
 * The single shared instance is also its own ApduResultCallback, so the bus and mifare receivers
 * it registers deliver their results to onResult.
 */
object SilentShiftManager : ApduResultCallback {
    private const val TAG = "SilentShiftManager"
    /**
     * Module types are matched against SilentCardData.moduleType and ApduResultData.moduleType.
     * They also key the map built by buildShiftCardOrder and are the obj of module replies in
     * ACTION_REMOVE_CARD.
     */
    private const val MODULE_MIFARE = 101
    private const val MODULE_BUS = 102

    /**
     * Bit set of SHIFT_STATE_* values, written only under the class lock through addStateFlag and
     * clearStateFlag.
     */
    private var stateFlags = 0
    /**
     * Set when resumeSilentShift passes its first checks. In this object only onBleDisconnected
     * clears it, so at most one pass starts per BLE connection.
     */
    private const val SHIFT_STATE_SHIFTING = 1
    private const val SHIFT_STATE_BLE_CONNECTED = 1 shl 1

    /**
     * Bit set of TASK_* values marking the finished steps of the current pass; resetState zeroes
     * it. fetchAllShiftCards waits for the three GET bits, and processRemoveQueue waits for
     * TASK_SHIFT_LIST_FETCHED before ordering cards.
     */
    internal var taskFlags = 0
    private const val TASK_GET_MIFARE_INSTALLED = 1 shl 0
    private const val TASK_GET_BUS_INSTALLED = 1 shl 1
    private const val TASK_GET_DOUBT_ORDER = 1 shl 2
    /**
     * Set by onResult when the mifare delete reports resultCode 2, so that removeCardsByModule
     * then drops queued mifare cards.
     */
    private const val TASK_REMOVE_CARD = 1 shl 3 // deleting expired mifare cards failed
    private const val TASK_GET_SHIFT_LIST = 1 shl 5
    private const val TASK_SHIFT_LIST_FETCHED = 1 shl 6
    /**
     * Guards initShiftCardOrder so the order build runs once per pass.
     */
    private const val TASK_CALL_SHIFT_ORDER_INIT = 1 shl 7
    private const val TASK_GET_SHIFT_ORDER = 1 shl 8
    private const val TASK_GET_MIFARE_ORDER = 1 shl 9

    // arg1 of ACTION_REMOVE_CARD: which module finished removing
    private const val REMOVE_FROM_MIFARE = 8
    private const val REMOVE_FROM_BUS = 16

    /**
     * Set from arg1 of ACTION_DELETE_MIFARE_CARD. processRemoveQueue starts the mifare delete only
     * when this is 1, or when it is 2 and reserveMode is above zero.
     */
    private var deleteMode = 0 // 0: nothing to delete; 1 or 2: kind of other user's mifare card found
    /**
     * Taken from arg1 of ACTION_SHIFT_LIST_FETCHED, the count that handleRemoteShiftCards returns.
     * A value of zero makes the mifare delete run with onlyDeleteReserveCard set.
     */
    private var reserveMode = 0 // number of mifare cards in the fetched shift list

    /**
     * Registered lazily before the first bus operation and kept until onShiftComplete unregisters
     * it. Null means not registered.
     */
    private var busApduReceiver: BusApduReceiver? = null
    private var mifareApduReceiver: MifareApduReceiver? = null

    /**
     * FIFO of pending removals. processRemoveQueue pops from the front and acts only on
     * EseCoreBean entries. A mifare entry is put back at the front while the shift list is not yet
     * fetched.
     */
    private val removeCardList by lazy { LinkedList<Any>() }
    private val serverShiftList by lazy { ArrayList<SilentCardData>() } //服务端获取的卡列表
    /**
     * Cards waiting to be shifted in, consumed from the front by startSilentShiftIn.
     * initShiftCardOrder appends the bus cards, and mifare cards are pushed to the front as their
     * orders arrive.
     */
    internal val shiftInList by lazy { LinkedList<SilentCardData>() }
    /**
     * Mifare candidates that still need an order. startGetMifareShiftOrder takes them from the
     * end, one at a time.
     */
    internal val mifareServerList by lazy { LinkedList<SilentCardData>() }

    /**
     * Card whose install is in progress. getShiftingState reports it as -11, and onShiftResult
     * accepts only results whose aid matches it.
     */
    private var currentShiftCard: SilentCardData? = null
    /**
     * True while an external delete, shift-out, shift-in or create runs, and processRemoveQueue
     * and startSilentShiftIn do nothing while it is set. It is cleared by a module reply in
     * ACTION_REMOVE_CARD, by ACTION_SHIFT_CARD with obj false, and by resetState.
     */
    private var silentAddInProgress = false
    /**
     * Holds the bus query, the shift-list request and the order requests so that onBleDisconnected
     * can cancel them. The installed-mifare query and the order-build chain are not added here.
     */
    private val disposables = CompositeDisposable()

    private const val ACTION_RESUME_SHIFT = 1
    private const val ACTION_REMOVE_CARD = 2
    private const val ACTION_DELETE_MIFARE_CARD = 3
    private const val ACTION_REMOVE_BUS_CARDS = 4
    private const val ACTION_SHIFT_CARD = 5
    private const val ACTION_SHIFT_LIST_FETCHED = 6
    private const val ACTION_SILENT_SHIFT_IN = 7
    /**
     * Main-looper dispatcher that keeps the pass in step. Worker threads post their results here,
     * so most queue changes happen on one thread. -1 resets the state, and the ACTION_* values
     * drive the steps.
     */
    internal val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            logState("handleMessage", msg?.what, msg?.arg1)
            // onBleDisconnected posts -1, so the reset runs on the same thread as the list users.
            if (msg != null && msg.what == -1) {
                resetState()
                return
            } else if (msg != null && msg.what == ACTION_RESUME_SHIFT) {
                resumeSilentShift()
                return
            } else if (msg != null && msg.what == ACTION_DELETE_MIFARE_CARD) {
                val eseCoreBean = msg.obj as? EseCoreBean
                val serviceType = eseCoreBean?.serviceType
                logState("mifare card response", "delete card $serviceType")
                deleteMode = msg.arg1
                eseCoreBean?.let {
                    removeCardList.add(it)
                }
                return
            } else if (msg != null && msg.what == ACTION_REMOVE_BUS_CARDS) {
                // A non-empty list of bus removals starts processing at once; an empty or missing
                // list changes nothing.
                val data = msg.obj as? ArrayList<Any>
                logState("bus card response", "busRemoveList ${data?.size}")
                if (data != null && data.isNotEmpty()) {
                    removeCardList.addAll(data)
                    processRemoveQueue()
                }
                return
            } else if (msg != null && msg.what == ACTION_REMOVE_CARD) {
                logState("handleMessage", "start remove card", msg.obj)
                // obj carries the module type boxed, and == compares values. A mifare reply also
                // prunes mifare cards when arg2 has TASK_REMOVE_CARD. Every ACTION_REMOVE_CARD
                // then advances the queue, including the argument-less ones that
                // processRemoveQueue posts to itself.
                if (msg.arg1 == REMOVE_FROM_MIFARE && msg.obj == MODULE_MIFARE) {
                    // For example, resultCode 2 sends arg2 = taskFlags with TASK_REMOVE_CARD set,
                    // so cards are pruned. resultCode 1 sends arg2 = 0, so nothing is pruned.
                    removeCardsByModule(msg.arg2, MODULE_MIFARE)
                    silentAddInProgress = false
                } else if (msg.arg1 == REMOVE_FROM_BUS && msg.obj == MODULE_BUS) {
                    silentAddInProgress = false
                }
                processRemoveQueue()
                return
            } else if (msg != null && msg.what == ACTION_SHIFT_CARD) {
                logState("handleMessage", "start shift card", msg.obj)
                // onResult and the bus update callback send false once an install finishes,
                // freeing the next card. A message without obj leaves the flag as it is.
                if (msg.obj == false) {
                    silentAddInProgress = false
                }
                startSilentShiftIn()
                return
            } else if (msg != null && msg.what == ACTION_SHIFT_LIST_FETCHED) {
                // A fresh list replaces every per-pass list. arg1 is the mifare count from
                // handleRemoteShiftCards.
                val list = msg.obj as? ArrayList<*>
                mifareServerList.clear()
                serverShiftList.clear()
                shiftInList.clear()
                currentShiftCard = null
                reserveMode = msg.arg1
                addTaskFlag(TASK_SHIFT_LIST_FETCHED)
                if (list != null && list.isNotEmpty()) {
                    for (item in list) {
                        (item as? SilentCardData)?.let {
                            serverShiftList.add(it)
                        }
                    }
                }
                // Pending removals run first, and ordering starts once the queue is empty.
                processRemoveQueue()
                return
            } else if (msg != null && msg.what == ACTION_SILENT_SHIFT_IN) {
                (msg.obj as? SilentCardData)?.let {
                    // A card arrives only when both its mifare order and an openid were found.
                    // Pushing it to the front puts it ahead of the bus cards. For example,
                    // mifareServerList [A, B] yields B first and then A, giving shiftInList [A, B,
                    // bus cards].
                    shiftInList.addFirst(it)
                }
                // Loops one card per message until mifareServerList is empty.
                startGetMifareShiftOrder()
            }
        }
    }
    /**
     * Count of created but not yet destroyed activities. onBleConnected schedules a resume only
     * while it is above zero.
     */
    internal var activityCount = 0
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    /**
     * Every log line carries both flag sets, so the pass can be followed from the log alone.
     */
    internal fun logState(method: String, vararg msg: Any?) {
        Logger.i(TAG, "$method: $stateFlags, $taskFlags, ${Arrays.toString(msg)}")
    }

    private fun addStateFlag(flag: Int) {
        synchronized(SilentShiftManager::class.java) {
            stateFlags = stateFlags or flag
        }
    }

    /**
     * Compares only the bits in expectedFlag with result. The default result asks for all of them
     * to be set, and 0 asks for all of them to be clear. For example, stateFlags 2 with
     * expectedFlag 2 and result 0 gives false, meaning BLE is connected.
     */
    private fun matchesFlagsUnsynced(currentFlag: Int, expectedFlag: Int, result: Int = expectedFlag): Boolean {
        return (currentFlag and expectedFlag) == result
    }

    /**
     * The same test under the class lock, for callers that do not already hold it.
     */
    private fun matchesFlags(currentFlag: Int, expectedFlag: Int, result: Int = expectedFlag): Boolean {
        synchronized(SilentShiftManager::class.java) {
            return (currentFlag and expectedFlag) == result
        }
    }

    internal fun clearStateFlag(flag: Int) {
        synchronized(SilentShiftManager::class.java) {
            stateFlags = stateFlags and flag.inv()
        }
    }

    internal fun addTaskFlag(flag: Int) {
        synchronized(SilentShiftManager::class.java) {
            taskFlags = taskFlags or flag
        }
    }

    /**
     * Registers the lifecycle callbacks, which are built on the first call. Activity creation
     * counts up and may schedule a resume; destruction counts down.
     */
    fun onAppCreate(app: Application) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    activityCount++
                    SilentShiftManager.onActivityCreated(activity)
                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                }

                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    activityCount--
                }
            }
        }
        logState("onCreate")
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Schedules a resume 5 seconds later when BLE is connected and no pass is running. A resume
     * that is already pending is kept rather than duplicated.
     */
    fun onActivityCreated(activity: Activity) {
        logState("onActivityCreated", activityCount, activity.componentName)
        if (!matchesFlags(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0) && !matchesFlags(stateFlags, SHIFT_STATE_SHIFTING)) {
            if (!handler.hasMessages(ACTION_RESUME_SHIFT)) {
                handler.sendEmptyMessageDelayed(ACTION_RESUME_SHIFT, 5000L)
            }
        }
    }

    @UiThread
    fun resumeSilentShift() {
        if (matchesFlags(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0) || matchesFlags(stateFlags, SHIFT_STATE_SHIFTING)) {
            return
        }
        if (!NetworkUtils.isConnected()) { //没网络连接，不继续
            logState("resumeSilentShift", "isNetWorkConnected false")
            return
        } else if (!NfcBaseInfoManager.getInstance().isNfcMainSwitchOn) {
            logState("resumeSilentShift", "isNfcMainSwitchOn false")
            return
        }
        val application = VivoNfcPayApplication.getInstance().vivoPayApplication
        val sp = VivoSharedPreferencesHelper.getInstance(application)!!
        // The hash keys this watch's records below. An empty result means no watch_cplc is stored,
        // and the pass is skipped.
        val cplcHash = getWatchCplcHash(sp)
        if (cplcHash.isEmpty()) {
            return
        }
        // Set before the rate check, so even a pass that returns below keeps later resumes out
        // until the next disconnect clears the flag.
        addStateFlag(SHIFT_STATE_SHIFTING)
        val spKey = "silent_shift_$cplcHash"
        val spDisKey = "silent_shift_dis_count_$cplcHash"
        val lastShiftTime = sp.getLong(spKey, -1L)
        val disconnectedCount = sp.getInt(spDisKey, 0)
        // The counter packs two 2-bit values. onBleDisconnected raises bits 0-1, and a pass that
        // runs copies them into bits 2-3.
        val curBleConnected = disconnectedCount and 3
        val lastBleConnected = (disconnectedCount and 12) shr 2
        val nowSeconds = System.currentTimeMillis() / 1000
        logState(
            "resumeSilentShift",
            lastShiftTime.toString(), "currentTimeMillis = $nowSeconds",
            disconnectedCount, curBleConnected, lastBleConnected
        )
        // For example, a first pass stores the time and 0. A disconnect makes the counter 1, so
        // the next resume within 24 hours runs and stores (1 shl 2) + 1 = 5. Later disconnects and
        // passes give 6 then 10, and 11 then 15. At 15 the low bits are 3 and stop rising, so at
        // most three further passes run in the window.
        if (lastShiftTime == (-1L) || abs(nowSeconds - lastShiftTime) >= 24L * 60L * 60L) { // no record yet or 24 hours since the last one
            sp.put(spKey, nowSeconds)
            sp.put(spDisKey, 0)
        } else if (curBleConnected == 0 || curBleConnected == lastBleConnected) {
            return
        } else {
            sp.put(spDisKey, (curBleConnected shl 2) + curBleConnected)
        }
        // Clears what an earlier pass left behind. Both queries then run in parallel on io
        // threads.
        resetState()
        queryRemoteMifareCards()
        queryRemoteBusCards()
    }

    /**
     * Clears the per-pass lists, counters and task bits. stateFlags and any registered receivers
     * are left as they are.
     */
    private fun resetState() {
        currentShiftCard = null
        removeCardList.clear()
        serverShiftList.clear()
        shiftInList.clear()
        mifareServerList.clear()
        silentAddInProgress = false

        deleteMode = 0
        reserveMode = 0
        taskFlags = 0
    }

    @UiThread
    private fun queryRemoteMifareCards() {
        MifareHttpRequestRepository.getInstalledMifareCards().subscribeOn(Schedulers.io()).subscribe(
            { returnMsg ->
                val code = returnMsg?.code
                val msg = returnMsg?.msg
                val data = returnMsg?.data as? List<MifareCardInfo>
                logState("getRemoteMifareCardList getInstalledMifareCards", code, msg, data?.size)
                val cards = returnMsg?.data as? List<MifareCardInfo>
                if ("0" == returnMsg?.code && cards != null) {
                    SeCardMgmt.getInstance().disposeMifareCardFromServer(cards)
                    addTaskFlag(TASK_GET_MIFARE_INSTALLED)
                    if (cards.isNotEmpty()) {
                        val openid = VivoAccountUtils.getOpenid(VivoNfcPayApplication.getInstance().vivoPayApplication)
                        if (openid.isNullOrEmpty()) {
                            logState("getRemoteMifareCardList", "warning, openid is null when checkExpiredMifareCard")
                        }
                        // For example, an openid ending in #deleteApp sets 1 and stops the scan. A
                        // card with another or empty openid and a status other than "0" and "4"
                        // sets 2, and later cards do not lower it.
                        var deleteType = 0
                        for (card in cards) {
                            if (card == null) {
                                continue
                            }
                            if (!card.openid.isNullOrEmpty() && card.openid!!.endsWith("#deleteApp")) {
                                logState("getRemoteMifareCardList", "has deleting card ${card.cardName}")
                                deleteType = 1
                                break
                            }
                            if ("0" != card.cardStatus && (!TextUtils.equals(openid, card.openid) || TextUtils.isEmpty(card.openid))) {
                                // 其他用户的卡
                                logState("getRemoteMifareCardList", "has other mifare card ${card.cardStatus}")
                                if ("4" != card.cardStatus) {
                                    deleteType = 2
                                }
                            }
                        }
                        // Only queues the delete on the handler. Nothing runs until
                        // processRemoveQueue is reached through a bus removal or the shift list.
                        if (deleteType != 0) {
                            val deleteCardsMsg = handler.obtainMessage(ACTION_DELETE_MIFARE_CARD)
                            val eseCoreBean = EseCoreBean().apply { serviceType = "2" }
                            deleteCardsMsg.obj = eseCoreBean
                            deleteCardsMsg.arg1 = deleteType
                            deleteCardsMsg.sendToTarget()
                        }
                    }
                    // Called even when nothing needs deleting. It proceeds only once the bus
                    // queries have also finished.
                    fetchAllShiftCards()
                }
            }, {
                logState("getRemoteMifareCardList getInstalledMifareCards exception", it)
            }
        )
    }

    @UiThread
    private fun queryRemoteBusCards() {
        val disposable = BusCardHttpRequestRepository.getInstallCardList().subscribeOn(Schedulers.io()).flatMap { returnMsg ->
            val data = returnMsg.data as? List<InstallCardInfo>
            logState("getRemoteBusCardList, getInstallCardList", returnMsg.code, returnMsg.msg, data?.size)
            if ("0" == returnMsg.code && data != null) {
                SeCardMgmt.getInstance().updateCacheBusCardList(data)
                addTaskFlag(TASK_GET_BUS_INSTALLED)
            }
            BusCardHttpRequestRepository.getDoubtOrder("")
        }.subscribe({
            addTaskFlag(TASK_GET_DOUBT_ORDER)
            fetchAllShiftCards()
        }, {
            logState("getRemoteBusCardList exception", it)
        })
        disposables.add(disposable)
    }

    @WorkerThread
    fun handleRemoteShiftCards(list: MutableList<SilentCardData>): Int {
        val iterator = list.iterator()
        val busCardMap = ArrayMap<String, SilentCardData>()
        val mifareCardMap = ArrayMap<String, SilentCardData>()
        while (iterator.hasNext()) {
            val card = iterator.next()
            if (null == card) {
                iterator.remove()
                continue
            }
            if (MODULE_MIFARE == card.moduleType) {
                if (card.cardNo.isNullOrEmpty() || card.sectorDataUuid.isNullOrEmpty()) {
                    iterator.remove()
                } else if (mifareCardMap.get(card.cardNo) != null) {
                    iterator.remove()
                } else {
                    mifareCardMap.put(card.cardNo, card)
                }
            } else if (MODULE_BUS == card.moduleType) {
                if (card.aid.isNullOrEmpty() || card.cardCode.isNullOrEmpty()) {
                    iterator.remove()
                } else if (busCardMap.get(card.cardCode) != null) {
                    iterator.remove()
                } else if (busCardMap.get(card.aid) != null) {
                    iterator.remove()
                } else {
                    busCardMap.put(card.aid, card)
                    busCardMap.put(card.cardCode, card)
                }
            } else {
                iterator.remove()
            }
        }
        logState("handleRemoteShiftCard", busCardMap.size, mifareCardMap.size, list.size)
        // The caller sends this count as arg1, where it becomes reserveMode.
        return mifareCardMap.size
    }

    /**
     * True while a card is being shifted in silently.
     */
    fun isSilentShifting(): Boolean {
        return currentShiftCard != null
    }

    @UiThread
    fun getSilentShiftState(moduleType: Int, aid: String?): String {
        if (aid.isNullOrEmpty()) {
            return ""
        }
        val shiftState = getShiftingState(moduleType, aid)
        logState("silentShiftState", moduleType, shiftState)
        // a bus card in state "0" is reported as "-12"
        return if ("-10" == shiftState) {
            "-10"
        } else if ("-11" == shiftState) {
            "-11"
        } else if ("-12" == shiftState) {
            "-12"
        } else if (MODULE_BUS == moduleType && ("0" == shiftState)) {
            "-12"
        } else {
            ""
        }
    }

    /**
     * Checks the card being installed first and reports -11 on a match. It then checks queued
     * cards of the same module and returns that card's own state. Mifare cards match by aid or
     * sectorDataUuid, and bus cards by aid only. No match gives an empty string.
     */
    private fun getShiftingState(moduleType: Int, aid: String): String {
        logState("getShiftCardShifting", moduleType, aid)
        if (TextUtils.isEmpty(aid)) {
            return ""
        }
        currentShiftCard?.let { card ->
            logState("getShiftCardShifting currentShiftCard", card.aid, card.sectorDataUuid, card.uuid, card.cardName)
            if (moduleType == MODULE_MIFARE && (aid == card.aid || aid == card.sectorDataUuid)) {
                return "-11"
            } else if (moduleType == MODULE_BUS && aid == card.aid) {
                return "-11"
            }
        }
        if (shiftInList.isEmpty()) {
            return ""
        }
        for (card in shiftInList) {
            logState("getShiftCardShifting shiftInList", card.aid, card.sectorDataUuid, card.uuid, card.cardName)
            if (card.moduleType != moduleType) {
                continue
            }
            if (moduleType == MODULE_MIFARE && (aid == card.aid || aid == card.sectorDataUuid)) {
                return card.silentShiftState ?: ""
            } else if (moduleType == MODULE_BUS && aid == card.aid) {
                return card.silentShiftState ?: ""
            }
        }
        return ""
    }

    /**
     * Marks BLE as connected. When no pass runs and an activity exists, it schedules a resume in 5
     * seconds unless one is already pending.
     */
    fun onBleConnected() {
        addStateFlag(SHIFT_STATE_BLE_CONNECTED)
        logState("onBleConnected", activityCount)
        if (matchesFlags(stateFlags, SHIFT_STATE_SHIFTING) || matchesFlags(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0)) {
            return
        }
        if (!handler.hasMessages(ACTION_RESUME_SHIFT) && activityCount > 0) {
            handler.sendEmptyMessageDelayed(ACTION_RESUME_SHIFT, 5000L)
        }
    }

    /**
     * Ends the pass by clearing both state bits, cancelling the held requests and any pending
     * resume, and posting -1 so resetState runs on the main thread. It then counts the disconnect
     * for this watch in the low two bits. The count is capped at 3 and rises only while the low
     * bits equal the copy taken by the last pass, so several disconnects between passes count
     * once.
     */
    fun onBleDisconnected() {
        clearStateFlag(SHIFT_STATE_SHIFTING or SHIFT_STATE_BLE_CONNECTED)
        disposables.clear()
        logState("onBleDisconnected")
        if (handler.hasMessages(ACTION_RESUME_SHIFT)) {
            handler.removeMessages(ACTION_RESUME_SHIFT)
        }
        if (!handler.hasMessages(-1)) {
            handler.sendEmptyMessage(-1)
        }
        val sp = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().vivoPayApplication)!!
        val cplcHash = getWatchCplcHash(sp)
        if (cplcHash.isEmpty()) {
            return
        }
        val spDisKey = "silent_shift_dis_count_$cplcHash"
        val disconnectedCount = sp.getInt(spDisKey, 0)
        val firstBleConnected = disconnectedCount and 3
        val lastBleConnected = (disconnectedCount and 12) shr 2
        logState("onBleDisconnected", disconnectedCount, firstBleConnected, lastBleConnected)
        if (firstBleConnected < 3 && firstBleConnected == lastBleConnected) { //如果等于3次，保持不变
            sp.put(spDisKey, disconnectedCount + 1) // 加一
        }
    }

    @UiThread
    internal fun removeCardsByModule(flagAllCardStatus: Int, moduleType: Int) {
        if (!matchesFlagsUnsynced(flagAllCardStatus, TASK_REMOVE_CARD) && moduleType == MODULE_MIFARE) {
            return
        }
        if (shiftInList.isEmpty()) {
            return
        }
        val iterator = shiftInList.iterator()
        while (iterator.hasNext()) {
            val card = iterator.next()
            if (card.moduleType == moduleType) {
                iterator.remove()
            }
        }
    }

    @UiThread
    private fun processRemoveQueue() {
        logState("startRemoveExpiredCard")
        if (matchesFlags(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0)) {
            return
        }
        val shiftListFetched = matchesFlags(taskFlags, TASK_SHIFT_LIST_FETCHED)
        logState("startRemoveExpiredCard list ", removeCardList.size, silentAddInProgress, shiftListFetched)
        if (silentAddInProgress) {
            return
        }
        if (removeCardList.isEmpty() && shiftListFetched) { // nothing left to remove, start ordering the shift cards
            initShiftCardOrder()
            return
        }
        var busCard: EseCoreBean? = null
        try {
            if (removeCardList.isNotEmpty()) {
                // An entry that is not an EseCoreBean becomes null and is handled like an empty
                // pop.
                busCard = removeCardList.pop() as? EseCoreBean
            }
        } catch (e: Exception) {
            logState("startRemoveExpiredCard pop ", e)
        }
        val type = busCard?.serviceType
        logState("startRemoveExpiredCard moveType", busCard?.moveType, busCard?.aid, type, deleteMode)
        // With nothing popped and the list fetched, the self-posted ACTION_REMOVE_CARD re-enters
        // here and reaches initShiftCardOrder. Without the list, the step waits for
        // ACTION_SHIFT_LIST_FETCHED.
        if (null == busCard) {
            if (shiftListFetched) {
                handler.obtainMessage(ACTION_REMOVE_CARD).sendToTarget()
            }
        } else if ("5" == type || "1" == type) {
            val context = VivoNfcPayApplication.getInstance().vivoPayApplication.applicationContext
            registerBusApduReceiver(context)
            if ("9" == busCard.moveType) {
                silentAddInProgress = true
                EseCoreAction.startDeleteCard(context, busCard)
            } else if ("10" == busCard.moveType) {
                silentAddInProgress = true
                EseCoreAction.startShiftOutCard(context, busCard)
            }
        } else if ("2" == type) {
            if (!shiftListFetched) {
                // mifare cards wait until the shift list has been fetched
                removeCardList.addFirst(busCard)
                return
            }
            // For example, deleteMode 2 with reserveMode 0 skips the delete and just advances.
            // deleteMode 1 with reserveMode 0 deletes with onlyDeleteReserveCard true.
            if (deleteMode == 1 || (deleteMode == 2 && reserveMode > 0)) {
                val context = VivoNfcPayApplication.getInstance().vivoPayApplication.applicationContext
                registerMifareApduReceiver(context)
                silentAddInProgress = true
                val params = MifareApduParams()
                params.bizType = "8"
                params.failedCount = 0
                params.onlyDeleteReserveCard = reserveMode == 0
                params.moveType = "11"
                MifareApi.startServiceDeleteExpiredMifare(context, params)
            } else {
                handler.obtainMessage(ACTION_REMOVE_CARD).sendToTarget()
            }
        } else {
            handler.obtainMessage(ACTION_REMOVE_CARD).sendToTarget()
        }
    }

    @WorkerThread
    internal fun fetchAllShiftCards() {
        logState("startGetAllSilentShiftCard")
        synchronized(SilentShiftManager::class.java) {
            if (matchesFlagsUnsynced(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0)
                || !matchesFlagsUnsynced(taskFlags, TASK_GET_MIFARE_INSTALLED or TASK_GET_BUS_INSTALLED or TASK_GET_DOUBT_ORDER)
                || !matchesFlagsUnsynced(taskFlags, TASK_GET_SHIFT_LIST, 0)
            ) {
                return
            }
            addTaskFlag(TASK_GET_SHIFT_LIST)
        }
        val busRequest = ArrayMap<String, String>()
        busRequest["BusinessType"] = "101,102"
        var rxObservable = BusCardHttpRequestRepository.startGetShiftInCardList(busRequest)
        // Query callbacks reach here on io threads. A main-thread caller has the network call
        // moved to the io scheduler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            rxObservable = rxObservable.subscribeOn(Schedulers.io())
        }
        val disposable = rxObservable.subscribe({ returnMsg ->
            val shiftList = ArrayList<SilentCardData>()
            val data = returnMsg?.data
            if ("0" == returnMsg?.code && data != null) {
                shiftList.addAll(data)
            }
            val mifareCount = handleRemoteShiftCards(shiftList)
            val message = handler.obtainMessage(ACTION_SHIFT_LIST_FETCHED)
            message.arg1 = mifareCount
            message.obj = shiftList
            message.sendToTarget()
        }, {
            logState("startGetAllSilentShiftCard exception", it)
        })
        disposables.add(disposable)
    }

    @UiThread
    private fun initShiftCardOrder() {
        logState("initialShiftCardOrder", serverShiftList.size)
        if (serverShiftList.isEmpty()) {
            onShiftComplete()
            return
        }
        if (matchesFlagsUnsynced(taskFlags, TASK_CALL_SHIFT_ORDER_INIT)) {
            return
        }
        addTaskFlag(TASK_CALL_SHIFT_ORDER_INIT)
        // serverShiftList itself is passed, so the removals made by buildShiftCardOrder shrink it
        // in place.
        Observable.just(serverShiftList).map {
            buildShiftCardOrder(it)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                logState("init all card order begin")
                mifareServerList.clear()
                it?.get(MODULE_MIFARE)?.let {
                    mifareServerList.addAll(it)
                    logState("init all card order mifareServerList ", mifareServerList.size)
                }
                it?.get(MODULE_BUS)?.let {
                    shiftInList.addAll(it)
                    logState("init all card order shiftInList ", shiftInList.size)
                }
                startGetBusShiftOrder(it?.get(MODULE_BUS))
                startGetMifareShiftOrder()
            },
            {
                logState("init all card order exception", it)
                onShiftComplete()
            }
        )
    }

    /**
     * Empties the lists and the current card and unregisters both receivers. taskFlags, the
     * removal queue and stateFlags are left untouched, so SHIFTING keeps new passes out until a
     * disconnect.
     */
    fun onShiftComplete() {
        logState("onShiftComplete", "silent add:$silentAddInProgress")
        shiftInList.clear()
        serverShiftList.clear()
        mifareServerList.clear()
        currentShiftCard = null
        unregisterApduReceivers()
    }

    /**
     * Filters the shift list against what is already on the device and against the card limits,
     * and splits it by module. For mifare, a card matching a local cardNo is dropped unless that
     * local card's status is -12, in which case the local aid is copied onto it. For bus, a card
     * whose cardCode or aid matches a local card is dropped.
     */
    private fun buildShiftCardOrder(silentShiftList: MutableList<SilentCardData>): HashMap<Int, ArrayList<SilentCardData>> {
        val localMifareCardList = NfcMifareDbHelper.getInstance().queryAllMifareCards()
        val sp = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().vivoPayApplication)
        val maxShiftNumCount = sp.getInt("max_open_mifare_card", 10)
        val mifareMap = HashMap<String?, MifareCardInfo>()
        if (localMifareCardList != null && localMifareCardList.isNotEmpty()) {
            for (item in localMifareCardList) {
                if (item == null) {
                    continue
                }
                if (!item.cardId.isNullOrEmpty()) {
                    mifareMap[item.cardId] = item
                }
            }
        }
        var localMifareCount = mifareMap.size
        val localBusCardList = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo()
        // The count includes local bizType 4 cards even though they are kept out of busMap. For
        // example, 3 local cards and a limit of 4 admit one bus card, and the next one is removed.
        var localBusCount = localBusCardList?.size ?: 0
        val busMap = HashMap<String?, InstallCardInfo>()
        if (!localBusCardList.isNullOrEmpty()) {
            for (item in localBusCardList) {
                if (item != null) {
                    logState("busMap put bizType", item.bizType, item.cardName, item.aid)
                    if ("4" == item.bizType) {
                        continue
                    } else {
                        busMap[item.aid] = item
                        busMap[item.cardCode] = item
                    }
                }
            }
        }
        val baseConfigs = NfcEseDBHelper.getInstance().queryBaseConfigs()
        val maxOpenCards = baseConfigs?.maxOpenCards ?: 4
        logState("init all card order", ",localMifareCount= $localMifareCount", ",localBusCount= $localBusCount", baseConfigs?.maxOpenCards, maxOpenCards)

        val mifareShiftList = ArrayList<SilentCardData>()
        val busShiftList = ArrayList<SilentCardData>()
        val iterator = silentShiftList.iterator()
        while (iterator.hasNext()) {
            val card = iterator.next()
            if (MODULE_MIFARE == card.moduleType) {
                // The limit comes from the stored max_open_mifare_card, default 10. For example, 9
                // local cards admit the first new card, the count becomes 10, and the next card is
                // removed. Cards that match a local -12 card also raise the count.
                if (localMifareCount >= maxShiftNumCount) {
                    iterator.remove()
                    continue
                }
                val localCard = mifareMap[card.cardNo]
                if (localCard != null) {
                    if (("-12" != localCard.cardStatus)) {
                        iterator.remove()
                        continue
                    } else {
                        card.aid = localCard.aid
                    }
                }
                localMifareCount += 1
                mifareShiftList.add(card)
            } else if (MODULE_BUS == card.moduleType) {
                if (localBusCount >= maxOpenCards) {
                    iterator.remove()
                    continue
                } else if (busMap[card.cardCode] != null) { //相同品牌
                    iterator.remove()
                    continue
                } else if (busMap[card.aid] != null) {
                    iterator.remove()
                    continue
                } else {
                    localBusCount += 1
                    busShiftList.add(card)
                }
            }
        }
        val availableCardCount = HashMap<Int, ArrayList<SilentCardData>>()
        availableCardCount[MODULE_MIFARE] = mifareShiftList
        availableCardCount[MODULE_BUS] = busShiftList
        return availableCardCount
    }

    @UiThread
    fun startGetBusShiftOrder(shiftInBusCard: List<SilentCardData>?) {
        logState("startGetMifareShiftOrder ")
        if (matchesFlags(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0)) {
            return
        }
        if (shiftInBusCard.isNullOrEmpty()) {
            logState("startGetBusShiftOrder", shiftInBusCard?.size ?: 0)
            addTaskFlag(TASK_GET_SHIFT_ORDER)
            return
        }
        // The list is copied, but its card objects are the same ones queued in shiftInList.
        val disposable = BusCardHttpRequestRepository.startBusShiftInInit(ArrayList(shiftInBusCard))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ returnMsg ->
                logState("startGetShiftOrder code", returnMsg?.code, returnMsg?.msg)
                addTaskFlag(TASK_GET_SHIFT_ORDER)
            }, {
                logState("startGetShiftOrder exception", it)
                addTaskFlag(TASK_GET_SHIFT_ORDER)
            })
        disposables.add(disposable)
    }

    @UiThread
    fun startGetMifareShiftOrder() {
        logState("startGetMifareShiftOrder ")
        if (matchesFlags(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0)) {
            return
        }
        if (mifareServerList.isEmpty()) {
            addTaskFlag(TASK_GET_MIFARE_ORDER)
            EventBus.getDefault().post(SilentCardFetchedEvent(MODULE_MIFARE, 0, shiftInList.size))
            handler.obtainMessage(ACTION_SHIFT_CARD).sendToTarget()
            return
        }
        var card: SilentCardData? = null
        try {
            card = mifareServerList.removeLast()
        } catch (e: Exception) {
            logState("startGetMifareShiftOrder removeLast", e)
        }
        // A failed removeLast leaves card null. Posting without obj just re-enters the loop.
        if (card == null) {
            handler.obtainMessage(ACTION_SILENT_SHIFT_IN).sendToTarget()
            return
        }
        val application = VivoNfcPayApplication.getInstance().vivoPayApplication
        val openid = VivoAccountUtils.getOpenid(application)
        val mifareObservable = Observable.just(card).map {
            // Marks the card -10 before the request. getShiftingState reports that state once the
            // card is queued.
            it.silentShiftState = "-10"
            it
        }.flatMap {
            MifareHttpRequestRepository.getMifareOrder(it.aid, "11", "1", "")
        }.flatMap { returnMsg ->
            val orderInfo = returnMsg.data as? MifareOrderInfo
            if ("0" == returnMsg.code && orderInfo != null) {
                card?.mifareOrderInfo = orderInfo
            }
            Observable.just(returnMsg)
        }.subscribeOn(Schedulers.io())
        val disposable = mifareObservable.subscribe({
            val message = handler.obtainMessage(ACTION_SILENT_SHIFT_IN)
            // A card without an order or without a signed-in openid is dropped. The message
            // without obj still advances to the next candidate.
            if (card?.mifareOrderInfo != null && !openid.isNullOrEmpty()) {
                message.obj = card
            }
            message.sendToTarget()
        }, {
            logState("startGetMifareShiftOrder exception", it)
            // On error the card is dropped in the same way and the loop continues.
            handler.obtainMessage(ACTION_SILENT_SHIFT_IN).sendToTarget()
        })
        disposables.add(disposable)
    }

    /**
     * Records the outcome for the card being installed; a result for any other aid, or when no
     * card is in progress, is ignored. Success stores -13 and failure -12. Mifare successes update
     * the mifare table, bus results of either kind go into the bus table, and both post
     * SilentShiftResultEvent. The current card is then released, and callers post
     * ACTION_SHIFT_CARD.
     */
    fun onShiftResult(moduleType: Int, moveType: String, aid: String?, result: Boolean = true, errorCode: String? = null, errorMsg: String? = null) {
        val curShiftCard = currentShiftCard
        if (curShiftCard == null || aid.isNullOrEmpty() || aid != curShiftCard.aid) {
            return
        }
        curShiftCard.silentShiftState = if (result) "-13" else "-12"
        when (moduleType) {
            MODULE_MIFARE -> {
                if (result) {
                    //更新移入状态
                    NfcMifareDbHelper.getInstance().updateShiftCardState(curShiftCard, true)
                }
                EventBus.getDefault().post(SilentShiftResultEvent(moduleType, aid, result, moveType))
            }
            MODULE_BUS -> {
                NfcBusCardDbHelper.getInstance().insertShiftCard(curShiftCard)
                EventBus.getDefault().post(SilentShiftResultEvent(moduleType, aid, result, moveType))
            }
            else -> {}
        }
        currentShiftCard = null
    }

    /**
     * Turns receiver results into handler messages. Mifare delete results 1 and 2 advance the
     * removal queue, and 2 also prunes mifare cards. Mifare or bus moveType 11 results record the
     * outcome and post ACTION_SHIFT_CARD with false. Bus moveType 9 and 10 results advance the
     * removal queue. Other combinations are ignored.
     */
    override fun onResult(resultData: ApduResultData?) {
        resultData?.let { data ->
            logState("receive result callback", data.action, data.moduleType, data.moveType, data.bizType, "current = ${currentShiftCard?.aid}")
            if (data.moduleType == MODULE_MIFARE) {
                if ("action.mifare.delete.expired.card" == data.action) {
                    if (1 == data.resultCode) {
                        val message = handler.obtainMessage(ACTION_REMOVE_CARD)
                        message.arg1 = REMOVE_FROM_MIFARE
                        message.obj = data.moduleType
                        message.sendToTarget()
                        return
                    } else if (2 == data.resultCode) {
                        // The bit must be set before taskFlags is copied into arg2, because
                        // removeCardsByModule tests that copy.
                        addTaskFlag(TASK_REMOVE_CARD)
                        val message = handler.obtainMessage(ACTION_REMOVE_CARD)
                        message.arg1 = REMOVE_FROM_MIFARE
                        message.arg2 = taskFlags
                        message.obj = data.moduleType
                        message.sendToTarget()
                        return
                    }
                } else if ("11" == data.moveType) {
                    if ("action.apdu.success" == data.action) {
                        onShiftResult(data.moduleType, data.moveType!!, data.aid)
                    } else if ("action.adpu.fail" == data.action) {
                        onShiftResult(data.moduleType, data.moveType!!, data.aid, false, data.errorCode, data.errorMsg)
                    }
                    val message = handler.obtainMessage(ACTION_SHIFT_CARD)
                    message.obj = false
                    message.sendToTarget()
                    return
                }
            } else if (data.moduleType == MODULE_BUS) {
                if ("9" == data.moveType || "10" == data.moveType) {
                    val message = handler.obtainMessage(ACTION_REMOVE_CARD)
                    message.arg1 = REMOVE_FROM_BUS
                    message.obj = data.moduleType
                    message.sendToTarget()
                } else if ("11" == data.moveType) {
                    if ("buscard.event.success.action" == data.action
                        || "action.shanghai.buscard.event.success" == data.action
                    ) {
                        onShiftResult(data.moduleType, data.moveType!!, data.aid)
                    } else if ("buscard.event.error.action" == data.action
                        || "action.shanghai.buscard.event.error" == data.action
                    ) {
                        onShiftResult(data.moduleType, data.moveType!!, data.aid, false, data.errorCode, data.errorMsg)
                    }
                    val message = handler.obtainMessage(ACTION_SHIFT_CARD)
                    message.obj = false
                    message.sendToTarget()
                }
            }
        }
    }

    /**
     * Unregister failures are logged and swallowed so that cleanup continues.
     */
    private fun unregisterLocalReceiver(context: Context?, receiver: BroadcastReceiver?) {
        if (context != null && receiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            } catch (e: Throwable) {
                logState("unregister broadcast", e)
            }
        }
    }

    /**
     * Keeps at most one bus receiver registered; calls made while it exists do nothing.
     */
    private fun registerBusApduReceiver(context: Context?) {
        if (busApduReceiver == null && context != null) {
            val receiver = BusApduReceiver(this)
            val filter = IntentFilter()
            filter.addAction("buscard.event.success.action")
            filter.addAction("buscard.event.error.action")
            filter.addAction("action.shanghai.buscard.event.success")
            filter.addAction("action.shanghai.buscard.event.error")
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
            busApduReceiver = receiver
        }
    }

    /**
     * The filter includes the expired-card delete action, so the mifare delete result reaches
     * onResult as well as create results.
     */
    private fun registerMifareApduReceiver(context: Context?) {
        if (mifareApduReceiver == null && context != null) {
            val receiver = MifareApduReceiver(this)
            val filter = IntentFilter()
            filter.addAction("action.apdu.success")
            filter.addAction("action.adpu.fail")
            filter.addAction("action.mifare.delete.expired.card")
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
            mifareApduReceiver = receiver
        }
    }

    /**
     * Each receiver is set to null after unregistering so the next pass registers a fresh one.
     */
    private fun unregisterApduReceivers() {
        val context = VivoNfcPayApplication.getInstance().vivoPayApplication
        if (busApduReceiver != null) {
            unregisterLocalReceiver(context, busApduReceiver)
            busApduReceiver = null
        }
        if (mifareApduReceiver != null) {
            unregisterLocalReceiver(context, mifareApduReceiver)
            mifareApduReceiver = null
        }
        logState("unregisterApduReceiver")
    }

    @UiThread
    fun startSilentShiftIn() {
        logState("startSilentShiftIn", "silent add:$silentAddInProgress")
        if (matchesFlags(stateFlags, SHIFT_STATE_BLE_CONNECTED, 0)) {
            return
        }
        if (silentAddInProgress) {
            return
        }
        logState("startSilentShiftIn", shiftInList.size, currentShiftCard?.cardName, mifareServerList.size)
        //MIFARE和Buscard列表都为空
        if (shiftInList.isEmpty() && currentShiftCard == null && mifareServerList.isEmpty()) {
            onShiftComplete()
            return
        }
        if (currentShiftCard == null && shiftInList.isNotEmpty()) {
            var busShiftData: SilentCardData? = null
            try {
                busShiftData = shiftInList.pop()
            } catch (e: Exception) {
                logState("startSilentShiftIn pop", e)
            }
            if (busShiftData == null) {
                logState("startSilentShiftIn", "shift data is null", shiftInList.size)
                return
            }
            currentShiftCard = busShiftData
        }
        logState("startSilentShiftIn", "current shift card = ${currentShiftCard?.cardName}", shiftInList.size)
        currentShiftCard?.run {
            if (MODULE_BUS == moduleType) {
                if (!orderNo.isNullOrEmpty()) {
                    registerBusApduReceiver(VivoNfcPayApplication.getInstance().vivoPayApplication)
                    tryUpdateBusCardInfo(this)
                }
            } else if (MODULE_MIFARE == moduleType) {
                registerMifareApduReceiver(VivoNfcPayApplication.getInstance().vivoPayApplication)
                startCreateMifareCard(this)
            }
        }
    }

    @WorkerThread
    internal fun startShiftInBusCard(silentCardData: SilentCardData) {
        val cardCode = silentCardData.cardCode
        val eseCoreBean = EseCoreBean()
        eseCoreBean.moveType = "11"
        eseCoreBean.bizType = "5"
        eseCoreBean.actionType = "shiftin"
        eseCoreBean.cardName = silentCardData.cardName
        eseCoreBean.cardPicUrl = silentCardData.cardPicUrl
        eseCoreBean.aid = silentCardData.aid
        eseCoreBean.appCode = silentCardData.appCode
        eseCoreBean.cardCode = cardCode
        eseCoreBean.issuerID = ""
        eseCoreBean.spID = ""
        eseCoreBean.isAllowedShift = 1
        eseCoreBean.balanceLimit = 0L
        eseCoreBean.balanceMin = 0L
        eseCoreBean.isAllowedDel = -1
        eseCoreBean.stationShowSwitch = -1
        eseCoreBean.deviceCardPicUrl = silentCardData.deviceCardPicUrl
        val context = VivoNfcPayApplication.getInstance().vivoPayApplication
        // The phone number is sent as JSON in extraInfo.
        eseCoreBean.extraInfo = JsonUtil.toJson(Mobile(Utils.getPhoneNum(context)))

        //上海市民卡单独处理流程
        if (CardCode.SHT.toString() != cardCode && CardCode.SHT_MOT.toString() != cardCode) {
            // Codes other than SHT and SHT_MOT use serviceType 1 with orderNo. SHT and SHT_MOT use
            // serviceType 5, orderNoShangHai and operation 1. Both kinds fill ordeTsmNo.
            eseCoreBean.serviceType = "1"
            eseCoreBean.ordeTsmNo = silentCardData.orderNo
            eseCoreBean.orderNo = silentCardData.orderNo
        } else {
            eseCoreBean.serviceType = "5"
            eseCoreBean.ordeTsmNo = silentCardData.orderNo
            eseCoreBean.orderNoShangHai = silentCardData.orderNo
            eseCoreBean.operation = "1"
        }
        // Set before the call, so a re-entered startSilentShiftIn waits for the result.
        silentAddInProgress = true
        EseCoreAction.startShiftInCard(context, eseCoreBean)
        logState("startShiftInBusCard", cardCode, silentCardData.aid, silentCardData.cardName)
    }

    @UiThread
    private fun startCreateMifareCard(silentCardData: SilentCardData) {
        val shiftInCard = silentCardData.mifareOrderInfo ?: return
        if (silentCardData.aid.isNullOrEmpty()) {
            currentShiftCard = null
            handler.obtainMessage(ACTION_SHIFT_CARD).sendToTarget()
            return
        }
        val application = VivoNfcPayApplication.getInstance().vivoPayApplication
        val cardName = silentCardData.cardName
        val cardPicUrl = silentCardData.cardPicUrl
        val params = MifareApduParams()
        params.moveType = "11"
        params.actionType = "createmifare"
        params.bizType = "12"
        params.orderNo = shiftInCard.orderNo
        params.cardImgUrl = shiftInCard.cardImgUrl
        params.deviceCardPicUrl = shiftInCard.deviceCardPicUrl
        params.sectorDataUuid = silentCardData.sectorDataUuid
        params.shareUuid = silentCardData.uuid
        params.aid = silentCardData.aid
        params.cardSource = silentCardData.cardCode
        params.failedCount = 0
        params.isDefaultData = "2"
        val mifareBean = MifareBean()
        mifareBean.mob_num = Utils.getPhoneNum(application)
        mifareBean.uid = silentCardData.cardNo
        params.bean = mifareBean
        // a card picture from the shift data wins over the one from the order
        if (!TextUtils.isEmpty(cardPicUrl)) {
            params.cardImgUrl = MifareCardInfoUtils.convertServerToLocal(cardPicUrl)
            params.deviceCardPicUrl = MifareCardInfoUtils.getShiftInDevicePicUrl(cardPicUrl)
        } else {
            // Without a shift picture, missing order pictures become the bundled card for
            // cardSource 4, with the device picture chosen by watch model, and blanks for other
            // sources. Order pictures that are present are kept only for cardSource 2 or 4. Any
            // blank left over is filled from the default card style.
            if (TextUtils.isEmpty(params.cardImgUrl) || TextUtils.isEmpty(params.deviceCardPicUrl)) {
                if ("4" == params.cardSource) {
                    params.cardImgUrl = "file:///android_asset/mifare-bg/mifare_card_linlilinwai.webp"
                    if (NfcDeviceModule.getInstance().isWatch3Device()) {
                        params.deviceCardPicUrl = "file:///android_asset/mifare-bg/watch3_mifare_card_linlilinwai.vug"
                    } else if (!NfcDeviceModule.getInstance().isWatch2Device()) {
                        params.deviceCardPicUrl = "file:///android_asset/mifare-bg/watch_mifare_card_linlilinwai.hdc"
                    } else {
                        params.deviceCardPicUrl = "file:///android_asset/mifare-bg/watch2_mifare_card_linlilinwai.hdc"
                    }
                } else {
                    params.cardImgUrl = ""
                    params.deviceCardPicUrl = ""
                }
            } else if ("2" != params.cardSource && "4" != params.cardSource) {
                params.cardImgUrl = ""
                params.deviceCardPicUrl = ""
            }
            if (TextUtils.isEmpty(params.cardImgUrl) || TextUtils.isEmpty(params.deviceCardPicUrl)) {
                val defaultMifareStyle = MifareCardInfoUtils.getDefaultCardColor()
                params.cardImgUrl = defaultMifareStyle.cardColor
                params.deviceCardPicUrl = defaultMifareStyle.deviceCardUrl
            }
        }
        if (TextUtils.isEmpty(cardName)) {
            params.cardName = MifareCardInfoUtils.getDefaultCardName()
        } else {
            params.cardName = cardName
        }
        // Cleared again when onResult posts ACTION_SHIFT_CARD with false after the create reports
        // moveType 11.
        silentAddInProgress = true
        MifareApduService.startServiceCreateMifare(application, params)
    }

    @MainThread
    fun tryUpdateBusCardInfo(silentCardData: SilentCardData) {
        val aid = silentCardData.aid
        if (aid.isNullOrEmpty()) {
            logState("tryUpdateBusCardInfo", "iot detail parser is null")
            currentShiftCard = null
            handler.obtainMessage(ACTION_SHIFT_CARD).sendToTarget()
            return
        }
        val busDetailParserBean = SeCardSdk.getIotDetailParserBean(aid)
        if (busDetailParserBean == null) {
            logState("tryUpdateBusCardInfo", "iot detail parser is null")
            currentShiftCard = null
            handler.obtainMessage(ACTION_SHIFT_CARD).sendToTarget()
            return
        }
        silentAddInProgress = true
        val application = VivoNfcPayApplication.getInstance().vivoPayApplication
        val sp = VivoSharedPreferencesHelper.getInstance(application)
        // True selects the update that skips the card background. The success callback resets it
        // to false.
        val updateBusCardInfo = sp.getBoolean("ShiftInCourseFragment$aid", false)
        logState("tryUpdateBusCardInfo", "updateBusCardInfo $updateBusCardInfo", silentCardData.deviceCardPicUrl)
        // 更新卡内卡面数据
        DefaultThreadCachePool.getInstance().execute {
            updateBusCardInfoAsync(aid, silentCardData, updateBusCardInfo, application)
        }

    }
    /**
     * Resets the RF configuration, then sends the card info with parsers built for its aid.
     * Success clears the per-aid flag and starts the shift-in. Failure records a failed result and
     * posts ACTION_SHIFT_CARD with false so the next card can start.
     */
    private fun updateBusCardInfoAsync(
        aid: String?,
        silentCardData: SilentCardData,
        updateBusCardInfo: Boolean,
        application: Application
    ) {
        WatchOnConnectHandler.checkRfConfigAndReset("NFC_BUS_SHIFT")
        val updateInfo = BleCardInfo(
            aid,
            silentCardData.cardCode,
            silentCardData.cardName,
            silentCardData.deviceCardPicUrl
        )
        val detailParser = BleParseDetail(aid)
        val eventParser = BleParserHciEvent(aid)
        val callback = object : ApduResultCallback {
            override fun onResult(resultData: ApduResultData?) {
                val action = resultData?.action
                if (TextUtils.equals(action, "action.apdu.success")) {
                    val sp = VivoSharedPreferencesHelper.getInstance(application)
                    sp.put("ShiftInCourseFragment$aid", false)
                    startShiftInBusCard(silentCardData)
                } else if (TextUtils.equals(action, "action.adpu.fail")) {
                    onShiftResult(MODULE_BUS, "11", aid, false)
                    val message = handler.obtainMessage(ACTION_SHIFT_CARD)
                    message.obj = false
                    message.sendToTarget()
                }
            }
        }
        if (updateBusCardInfo) {
            SyncBuscardInfoUtils.sendUpdateWithSkipCardbg(updateInfo, detailParser, eventParser, callback)
        } else {
            SyncBuscardInfoUtils.updateBuscardInfo(updateInfo, detailParser, eventParser, callback)
        }

    }

    /**
     * Keys per-watch records by the value SHA256.encrypt returns for the stored watch_cplc. A
     * missing or empty value gives an empty string, which callers treat as no watch. If hashing
     * throws, the raw watch_cplc is used as the key instead.
     */
    fun getWatchCplcHash(sp: VivoSharedPreferencesHelper): String {
        val cplcData = sp.getString("watch_cplc", "")
        if (cplcData.isNullOrEmpty()) {
            return ""
        }
        try {
            return SHA256.encrypt(cplcData)
        } catch (e: Exception) {
            logState("sha256 encrypt exception", e)
        }
        return cplcData
    }
}
