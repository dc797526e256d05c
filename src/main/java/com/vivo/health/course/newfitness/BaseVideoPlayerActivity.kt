/*
 * Runs the shared session logic behind full-screen workout video screens: subclasses supply the
 * player views, the linkage binding and the heart-rate and calorie text, while this base tracks
 * timing, calories, pause state and the linked watch session. init reads the launch extras and,
 * when a linkage type is present, binds the cross-process linkage service and builds a
 * dangerous-heart-rate monitor, and only then calls initPlayerViews. pauseFitness and
 * resumeFitness stop and restart handler message 100 and shift the stored start timestamps by the
 * paused span, so elapsed-time math leaves pauses out. Phone-estimated and watch-reported calories
 * are kept apart and merged into totalCalories by recordHeartRateAndCalories, which also pushes
 * the merged value to the linked app. Ending a session goes through checkFitnessRecord, which
 * shows a dialog, finishes or quits, and finishAndGotoResult saves the record on an IO coroutine
 * before it opens the result screen.
 */
package com.vivo.health.course.newfitness

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.view.animation.PathInterpolator

import com.vivo.health.devices.utils.lifecycleScope

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.callee.CalleeManager
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.bean.sport.CompleteCourseParams
import com.vivo.framework.bean.sport.FitnessActionInfo
import com.vivo.framework.eventbus.CommonEvent
import com.vivo.framework.intentionai.impl.SportRecordDonate
import com.vivo.framework.sport.helper.RecordEidGenerator
import com.vivo.framework.sportdevice.HeartRateBean
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.course.R
import com.vivo.health.course.network.model.CourseRecord
import com.vivo.health.course.network.model.FitnessFusionInfo
import com.vivo.health.course.ui.record.db.saveToAction
import com.vivo.health.course.ui.record.db.saveToBean
import com.vivo.health.course.utils.CourseUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.devices.IDevicesService
import com.vivo.health.lib.router.sport.linkage.AppSubscribeBean
import com.vivo.health.lib.router.sport.linkage.ISportLinkageService
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.sport.utils.KVConstantsUtils
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.v2.detector.SportHeartRateDangerousMonitor
import com.vivo.health.v2.manager.AudioEngineFactory
import com.vivo.health.v2.voice.engine.instr.SimpleInstr
import com.vivo.health.config.configCenter.AppConfigCenterManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.math.ceil

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import manager.DialogManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseVideoPlayerActivity : BaseActivity() {

    /**
     * Wall-clock start of the current watch connection, set by resetLinkTime when both connection
     * flags are true; 0 means no span has been opened, and resetLinkTime then adds nothing to
     * totalConnectedTime.
     */
    open var connectStartTime = 0L
    open var lastConnectTimestamp = 0L
    /**
     * resetLinkTime lowers it by each closed connection span and clamps it at 0; calculateCalories
     * adds it to the train time before estimating.
     */
    open var mRemainingLinkTime = 0L //本次连接的运动时长

    /**
     * resumeFitness moves it forward by each pause span and caps it at now; isVideoPlayerTimeValid
     * reports false until it holds a real timestamp, so this initial value reads as invalid.
     */
    open var mVideoPlayerTime = -25L
    open var fitnessStartTime = 0L

    /**
     * Pause spans are added only while it is already positive, so a value of 0 stays 0 across a
     * resume.
     */
    open var mAccumulatedTime = 0L
    open var dimensionRatio = 0f
    open var isFitnessRunning = false
    open var isPlayingVideo = false
    open var isPausedByUser = false
    open var mTotalFitnessCostTime = 0L //本次锻炼的时长
    open var startTimestamp = System.currentTimeMillis()
    open var endTimestamp = System.currentTimeMillis()
    open var speedFactor = 0.0f
    /**
     * Multiplied by whole seconds in calculateCalories; at 0 the phone estimate stays 0.
     */
    open var caloriesPerSecond = 0.0f
    open var totalCalories = 0
    /**
     * Only calculateCalories writes it, and only ever to a larger value.
     */
    open var phoneTotalCalories = 0
    open var watchTotalCalories = 0
    /**
     * Last cumulative calorie value reported by the watch; updateWatchCalories adds the difference
     * between each new report and this value.
     */
    open var mLastWatchCalories = 0
    open var mInvalidWatchCalories = 0
    /**
     * Set by resumeFitness and by a reconnect event; the next watch report is then used as its own
     * baseline, and updateWatchCalories clears the flag afterwards.
     */
    var needCutWatchSubscribeCalorie = false
    open var sportRecoveryTime = 0
    open var aerobic: Double = 0.0
    open var anaerobic: Double = 0.0
    open var isFinishingFitness: Boolean = false
    open var isVideoEnded: Boolean = false

    /**
     * Besides timing the pause, it acts as a 500 ms guard for pauseFitness(shouldCheck = true) and
     * openScreenMirroring.
     */
    open var mPauseStartTime = 0L
    /** Sum of all pauses of this session, in milliseconds. */
    open var totalPauseTime = 0L
    open var mIsPauseBlocked = false

    /**
     * Last tick value for which recordHeartRateAndCalories queued a placeholder heart rate, so at
     * most one is added per tick.
     */
    open var lastHeartRateTimestamp = 0
    open var currentHeartRate: Int? = 0

    /**
     * Concurrent queue; finishAndGotoResult stores this same queue object in the saved record.
     */
    open val heartRatesQueue = ConcurrentLinkedQueue<HeartRateBean>()

    open var isFromPlan = false
    open var isFromPosterRunning = false

    open val courseActionBriefs: MutableList<CourseRecord.CourseActionBrief> = mutableListOf()

    open var mCompleteCourseParams: CompleteCourseParams? = null

    /**
     * Index into the course actionList when pauseFitness builds the pause view; an index past the
     * list end makes List.get throw.
     */
    open var mCurrentActionIndex = 0

    open var mCurrentVideoIndex = 0

    open var isReCovering = false
    open var lastScreenMirrorTime = System.currentTimeMillis()

    open var totalPlayedTime = 0L
    open var totalConnectedTime = 0L

    open var fitnessFusionInfo: FitnessFusionInfo? = null

    var isFemaleUser = false
        private set

    open var sportLinkageService: ISportLinkageService? = null

    var seriesId: String = ""

    /**
     * Stays -1 unless the launch intent carries a session id; tryRestoreSession writes it to MMKV
     * under kv_session_id.
     */
    open var sportLinkageSessionId = -1
    var confirmDialog: Dialog? = null
        private set

    /**
     * A value of 0 or more marks a linked launch: init then binds the linkage, and onDestroy
     * releases it.
     */
    open var sportLinkageType = -1 //联动的类型

    var heartRateMonitor: SportHeartRateDangerousMonitor? = null
        private set

    /**
     * Together with isWatchActive it decides whether the phone estimates calories and heart rate;
     * both start true for linked launches and change on connection events.
     */
    open var isConnected = false
    open var isWatchActive = false

    open val mDelayMillis = 5000L

    private val disposables = CompositeDisposable()

    /** Keeps a request so it is disposed with the screen. */
    fun addDispose(disposable: Disposable) {
        disposables.add(disposable)
    }

    open fun showPauseActionView(actionInfo: FitnessActionInfo, isShowAnimation: Boolean) {}
    /**
     * 运动恢复后
     */
    open fun onFitnessResumed(isShowAnimation: Boolean) {}
    /**
     * 运动暂停后
     */
    open fun onFitnessPaused() {}

    open var isNeedEndRest = false

    abstract fun initPlayerViews()

    abstract fun bindSportLinkage()

    abstract fun updateHeartRateText(rate: Int?)

    abstract fun updateCalorieText(calorie: String)

    /**
     * 动画开始播放
     */
    open fun onFadeInStart(){}

    /**
     * 动画结束播放
     */
    open fun onFadeOutEnd(){}

    open var isPaused = false

    /**
     * Created on first use, which is the first dangerous-heart-rate alert.
     */
    private val mAudioEngine by lazy { AudioEngineFactory.createAudioEngine() }

    /**
     * Its time field stays null until the first sync and afterwards holds the last tick value sent
     * to the linked app.
     */
    val curAppSubscribeBean by lazy {
        AppSubscribeBean()
    }

    open fun onFinishSportHook() {}

    /**
     * IO scope not tied to the activity lifecycle; only releaseSportLinkage cancels it, and
     * onDestroy calls that only for linked launches.
     */
    val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    /**
     * Read from the config center once, on first access.
     */
    val mHandlerInterval: Long by lazy {
        AppConfigCenterManager.getInstance().getConfig().getFitnessHandlerInterval()
    }
    val recoveryTimeDeferred: CompletableDeferred<Unit> by lazy { CompletableDeferred() }

    /**
     * Resolved once through ARouter; a null account leaves every gender check false.
     */
    val mAccountInfo: AccountInfo? by lazy {
        ARouter.getInstance().navigation(IAccountService::class.java).accountInfo
    }

    override fun init() {
        super.init()

        // The same gender test picks totalTime0 over totalTime1 in checkFitnessRecord and
        // donateIntent.
        isFemaleUser = mAccountInfo?.gender == 2

        // A failed read is logged and leaves fitnessFusionInfo null, so the pause view, the record
        // check and finishAndGotoResult later stop early or fall back to a plain finish.
        try {
            fitnessFusionInfo = intent.getSerializableExtra("KEY_FITNESS_FUSION") as? FitnessFusionInfo
        } catch (e: Exception) {
            LogUtils.d(TAG, "getFitnessFusionInfo error = ${e.message}")
        }

        // 夸应用接收传过来的sportLinkageSessionId（会话id）和type（联动的类型）
        sportLinkageType =
            intent.getIntExtra("SPORT_LINKAGE_TYPE", -1)

        sportLinkageSessionId =
            intent.getIntExtra("SPORT_LINKAGE_SESSION_ID", -1)

        isFromPlan = intent.getBooleanExtra("KEY_IS_FROM_PLAN", false)

        isFromPosterRunning = intent.getBooleanExtra("KEY_IS_FORM_POSTER_RUNNING", false)

        // A linked launch starts with the watch taken as connected and active, which keeps the
        // phone from estimating calories until a connection event says otherwise.
        if (sportLinkageType >= 0) {
            isConnected = true
            isWatchActive = true
            updateHeartRateText(0)
            tryRestoreSession()
        }

        // Anything other than CompleteCourseParams under this key leaves the field null; when
        // present, a suffix is appended to its pagePath every time init runs.
        mCompleteCourseParams = (intent.getParcelableExtra<Parcelable>(
            "PARAM_KEY_COMPLETE_COURSE_PARAMS"
        ) as? CompleteCourseParams)?.also {
            it.pagePath = it.pagePath + "_BaseVideoPlayerActivity"
        }

        LogUtils.d(TAG, "init, mCompleteCourseParams=$mCompleteCourseParams")

        // Runs last so subclasses build their views with every extra and the linkage state already
        // in place.
        initPlayerViews()
    }

    /**
     * Stores the session id in MMKV (removed again by releaseSportLinkage), creates the linkage
     * handler only when none exists yet, then lets the subclass bind it and sets up the heart-rate
     * alert.
     */
    fun tryRestoreSession() {
        LogUtils.d(TAG, "tryRestore1 sessionId=$sportLinkageSessionId")
        KVConstantsUtils.getMMKV().encode("kv_session_id", sportLinkageSessionId)

        if (sportLinkageService == null) {
            sportLinkageService = CalleeManager.getInstance().createHandler(
                "PROCESS_KEY_DEV", "KEY_SPORT_LINKAGE",
                ISportLinkageService::class.java, true
            )
        }
        bindSportLinkage()
        initLinkageDangerousHeartRateAlert()
    }

    private fun initLinkageDangerousHeartRateAlert() {
        // Without a devices service the threshold becomes Int.MAX_VALUE, so no reading can ever
        // exceed it.
        val mWatchDangerousHeartRate = BusinessManager.getService(IDevicesService::class.java)
            ?.getDangerousHeartRate()
            ?: Int.MAX_VALUE
        LogUtils.d(
            TAG,
            "initLinkageDangerousHeartRateAlert, mWatchDangerousHeartRate=$mWatchDangerousHeartRate"
        )
        val heartRateAlertListener = object : SportHeartRateDangerousMonitor.IHeartRateAlertListener {
            override fun onHeartRateTooHigh(heartRate: Int) {
                LogUtils.d(TAG, "onHeartRateTooHigh[$heartRate]! Now play audio!")
                // The audio prompt is played on an IO coroutine in lifecycleScope, while the
                // linked service is notified at once on the calling thread.
                lifecycleScope.launch(Dispatchers.IO) {
                  mAudioEngine.play(SimpleInstr(211))
                }
                sportLinkageService?.notifyDangerousHeartRate(heartRate)
            }
        }

        //如果监听到的心率超过危险心率，就会播放语音提醒
        heartRateMonitor = SportHeartRateDangerousMonitor.Builder()
            .setDangerousHeartRate(mWatchDangerousHeartRate) //设置危险心率阈值
            .setAlertInterval(5)
            .setAlertListener(heartRateAlertListener) //设置播放提醒的方式
            .build()
    }

    /**
     * Pairs the fullscreen window flag with immersive-sticky system UI flags, so status and
     * navigation bars stay hidden and only reappear briefly on a swipe; initWindowFeature calls
     * it.
     */
    fun setFullscreenWindow() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    public fun pauseFitness(isShowAnimation: Boolean = true, shouldCheck: Boolean = false, isShowPauseView: Boolean = true, needSyncWatch: Boolean = true) {
        // With shouldCheck, a call within 500 ms of the last pause start is dropped and only
        // clears mIsPauseBlocked, which stops repeated pause triggers.
        if (shouldCheck && System.currentTimeMillis() - mPauseStartTime < 500L) {
            mIsPauseBlocked = false
            return
        }
        // Unless needSyncWatch is false, the linked watch is told to pause and is sent the current
        // calories and time.
        if(needSyncWatch) {
            pauseSportLinkage()
            syncAppSubscribeBean()
        }
        isPaused = true
        // Stamped after the guard check, so resumeFitness measures the pause from this point.
        mPauseStartTime = System.currentTimeMillis()
        LogUtils.d(TAG, "pauseFitness: mPauseStartTime = $mPauseStartTime")
        // Removing message 100 stops the periodic tick until resumeFitness sends it again.
        mHandler.removeMessages(100)

        onFitnessPaused()

        if(isShowPauseView) {
            // A missing course detail or action list skips the pause view quietly; the pause
            // itself has already taken effect.
            val fitnessInfo = fitnessFusionInfo?.mFitnessDetailInfo ?: return
            val currentAction = fitnessInfo.actionList?.get(mCurrentActionIndex) ?: return

            showPauseActionView(currentAction, isShowAnimation)
        }
    }

    public fun resumeFitness(isShowAnimation: Boolean = true, needSyncWatch: Boolean = true) {
        if(needSyncWatch) {
            resumeSportLinkage()
        }
        // The first watch report after a resume becomes the new baseline, so calories the watch
        // counted during the pause are not added.
        needCutWatchSubscribeCalorie = true
        isPaused = false
        isFitnessRunning = true
        mIsPauseBlocked = false

        LogUtils.d(TAG,"RESUME: mVideoPlayerTime = $mVideoPlayerTime, mFitnessStartTime = $fitnessStartTime")
        val now = System.currentTimeMillis()
        // The pause span is added to every stored start time, so elapsed time computed as now
        // minus start leaves the pause out. Example: paused at 10 000 and resumed at 13 000 gives
        // an offset of 3 000; a start of 4 000 becomes 7 000, so elapsed time at 13 000 is 6 000,
        // as it was when the pause began.
        val timeOffset = if (mPauseStartTime <= 0) 0L else now - mPauseStartTime
        totalPauseTime += timeOffset

        mVideoPlayerTime += timeOffset
        totalPlayedTime += timeOffset
        // None of the shifted start times may lie in the future, so each is capped at now.
        if(mVideoPlayerTime > now){
            mVideoPlayerTime = now
        }
        // A first resume without a start time sets it to now; the offset and the cap that follow
        // keep it at now.
        if(fitnessStartTime == 0L){
            fitnessStartTime = System.currentTimeMillis()
        }
        fitnessStartTime += timeOffset
        if(fitnessStartTime > now){
            fitnessStartTime = now
        }
        if (mAccumulatedTime > 0) {
            mAccumulatedTime += timeOffset
            if(mAccumulatedTime > now)
                mAccumulatedTime = now
        }
        LogUtils.d(TAG,"RESUME: mVideoPlayerTime = $mVideoPlayerTime, mFitnessStartTime = $fitnessStartTime")
        // Restarts the periodic tick that pauseFitness removed.
        mHandler.sendEmptyMessage(100)

        onFitnessResumed(isShowAnimation)
    }

    override fun isDefaultTitleBarEnable(): Boolean {
        return false
    }

    /**
     * colorId is not used; both bars are hidden and the layout is drawn under them.
     */
    override fun initImmersionbar(colorId: Int) {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .fullScreen(true)
            .init()
    }

    override fun initWindowFeature() {
        super.initWindowFeature()
        // Night mode is switched off for the decor view before the fullscreen flags are applied.
        NightModeSettings.forbidNightMode(window.decorView, 0)
        setFullscreenWindow()
    }

    // 视频播放时间已是有效时间戳（晚于 2020-01-01）
    fun isVideoPlayerTimeValid(): Boolean {
        return mVideoPlayerTime > 1577808000000L
    }

    /**
     * 重置连接时长
     */
    fun resetLinkTime() {
        // Called on every connection event. When either flag is false, the open span (now minus
        // connectStartTime) is taken off mRemainingLinkTime, clamped at 0, and added to
        // totalConnectedTime; otherwise a new span starts now. Example: connected at 1 000 and
        // disconnected at 4 000 with 5 000 remaining leaves 2 000 remaining and adds 3 000 to the
        // connected total.
        if (!isWatchActive || !isConnected) {
            lastConnectTimestamp = System.currentTimeMillis()
            //断开连接
            //处理断开前的运动时长
            if (mRemainingLinkTime > 0) {
                mRemainingLinkTime -= (lastConnectTimestamp - connectStartTime)
                if (mRemainingLinkTime < 0) {
                    mRemainingLinkTime = 0
                }
            }
            if (connectStartTime > 0) {
                totalConnectedTime += (lastConnectTimestamp - connectStartTime)
            }

            LogUtils.d(
                TAG,
                "resetLinkTime mTotalConnectedTimeS =${totalConnectedTime / 1000}"
            )
        } else {
            //连接数据打开
            connectStartTime = System.currentTimeMillis()
        }
    }

    /**
     * 计算卡路里
     * 若当前连接，则不计算卡路里
     */
    fun calculateCalories(trainTime: Long = 0L) {
        // The phone estimates calories only while the watch is not both connected and active.
        // Train time plus remaining link time is cut to whole seconds, multiplied by
        // caloriesPerSecond and rounded up. Example: 61 500 ms at 0.15 per second gives 61 s,
        // 9.15, then 10.
        if (!isConnected || !isWatchActive) {
            val tempPhoneCalories =
                ceil((caloriesPerSecond * ((trainTime + mRemainingLinkTime) / 1000).toInt()).toDouble()).toFloat()
                    .toInt()

            // The total only ever rises, so a smaller estimate never lowers it.
            if (tempPhoneCalories > phoneTotalCalories) {
                phoneTotalCalories =
                    ceil((caloriesPerSecond * ((trainTime + mRemainingLinkTime) / 1000).toInt()).toDouble()).toFloat()
                        .toInt()
                LogUtils.d(TAG, "calculateCalories mPhoneTotalCalories = $phoneTotalCalories")
            }
        }
    }

    /**
     * 判断是否存锻炼记录
     * 三分之一为锻炼的有效时间
     * showDialog = true，运动结束或者退出运动，有锻炼记录弹框显示
     */
    fun checkFitnessRecord(showDialog: Boolean = true) {
        // Calls the full version with yogaPlayCompleted set to false.
        checkFitnessRecord(showDialog, false)
    }

    /**
     * @param showDialog 是否显示弹框
     * @param yogaPlayCompleted 瑜伽课程是否播完
     */
    fun checkFitnessRecord(showDialog: Boolean = true, yogaPlayCompleted: Boolean) {

        // The planned course length is chosen by the account gender value; for videoType 2 it is
        // replaced by the first yoga video's duration, or 0 when that duration is null.
        var total: Number? = if (mAccountInfo?.gender == 2)
            fitnessFusionInfo?.mFitnessDetailInfo?.totalTime0
        else
            fitnessFusionInfo?.mFitnessDetailInfo?.totalTime1

        //瑜伽课使用第一个视频的时长
        val yoga = fitnessFusionInfo?.mFitnessDetailInfo?.videoType

        if (yoga == 2){
            total = fitnessFusionInfo?.mFitnessDetailInfo?.yogaVideoList?.get(0)?.duration ?: 0f
        }
        LogUtils.d(TAG, "checkFitnessRecord: total = $total, mTotalFitnessCostTime = $mTotalFitnessCostTime")

        // A null planned length ends the method without a dialog or a finish.
        if (null != total) {
            // The session counts as a record once its cost time reaches one third of the planned
            // length; both values are compared as they are, so they must share a unit. Example: a
            // total of 900 needs at least 300. Above that line, showDialog without a completed
            // yoga play opens the confirm dialog; otherwise finishFitness gets yogaPlayCompleted.
            if (mTotalFitnessCostTime >= (total.toFloat() / 3)) {
                if (showDialog && !yogaPlayCompleted) {
                    showConfirmDialog()
                    return
                }
                if (yogaPlayCompleted) {
                    finishFitness(true)
                } else {
                    finishFitness(false)
                }
            } else {
                // Below one third, either the not-recorded dialog is shown or the screen closes at
                // once and the donation is sent as finished but force-quit, which marks it
                // invalid.
                if (showDialog) {
                    showNotRecordDialog()
                }
                else {
                    finish()
                    donateIntent(true, true)
                }
            }
        }
    }

    /**
     * 打开投屏
     */
    fun openScreenMirroring() {
        // Taps within 500 ms of a pause start are ignored; the tap is tracked and its time stored
        // before the mirroring check.
        if (System.currentTimeMillis() - mPauseStartTime < 500) return
        TrackerUtil.onSingleEvent("A89|10783", mapOf("btn_name" to "5"))
        lastScreenMirrorTime = System.currentTimeMillis()
        // When mirroring is already on, only a toast is shown; otherwise an external activity is
        // started in a new task with this app's package as an extra, and any launch error is only
        // logged.
        if (CourseUtils.isScreenMirroring()) {
            ToastUtil.showToast(this, ResourceUtils.getString(R.string.fitness_screen_mirroring))
            return
        }
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName(
                "com.vivo.upnpserver",
                "com.vivo.upnpserver.activity.BackgroundPrepareActivity"
            )
            intent.putExtra("task_packagename", "com.vivo.health")
            startActivity(intent)
        } catch (e: Exception) {
            LogUtils.d(TAG, "isScreenMirroring.e = $e")
        }
    }

    /**
     * 调整手表顺势卡路里
     */
    fun adjustWatchCalories(calorie: Int) {
        // After a resume or reconnect, the current report becomes the part to subtract; a report
        // below the previous one sets that part to 0, so a restarted watch counter is counted in
        // full.
        if (this.needCutWatchSubscribeCalorie) {
            this.mInvalidWatchCalories = calorie
        }
        if (calorie < this.mLastWatchCalories) {
            this.mInvalidWatchCalories = 0
        }
    }

    /**
     * 手表卡路里的累加
     */
    fun updateWatchCalories(calorie: Int) {
        // The watch sends cumulative values. Example with the baseline flag set and a previous
        // report of 50: a report of 60 adds 0, while a report of 5 adds 5. Without the flag, 60
        // after 50 adds 10.
        adjustWatchCalories(calorie)
        this.watchTotalCalories =
            this.watchTotalCalories + (calorie - (if (this.needCutWatchSubscribeCalorie) this.mInvalidWatchCalories else this.mLastWatchCalories))
        LogUtils.d(
            TAG,
            "mWatchTotalCalories=" + this.watchTotalCalories + ";mWatchCalories=" + calorie +
                    ";mLastWatchCalories=" + this.mLastWatchCalories + ";mInvalidWatchCalories=" + this.mInvalidWatchCalories + ";" +
                    "needCutWatchSubscribeCalorie=" + this.needCutWatchSubscribeCalorie
        )
        // The flag is cleared after one report, so only the first report after a resume or
        // reconnect serves as the baseline.
        this.mLastWatchCalories = calorie
        this.needCutWatchSubscribeCalorie = false
    }

    open fun finishFitness(needSyncWatch: Boolean = true) {}

    /**
     * 发送心率卡路里消息
     */
    fun syncAppSubscribeBean() {
        // Serializes the shared bean with Gson and sends it through the linkage service fetched
        // from BusinessManager, not the sportLinkageService field, tagged with the session id and
        // linkage type.
        val json = Gson().toJson(curAppSubscribeBean)
        BusinessManager.getService(ISportLinkageService::class.java)
            .notifyPhoneEvent(
                sportLinkageSessionId,
                201,
                sportLinkageType,
                0,
                json
            )
    }

    /**
     * 退出联动
     */
    fun stopSportLinkage() {
        // Does nothing when no linkage handler was created; the result code is only logged.
        sportLinkageService?.stopSportLinkage(
            sportLinkageSessionId,
            201,
            sportLinkageType,
            true,
        ) { logResumeSportAction(it) }
    }

    fun releaseSportLinkage() {
        // The stored session id is removed first, then the session is stopped, cleared, unbound
        // and released; cancelling coroutineScope last means it starts no new work afterwards,
        // since a cancelled scope cannot launch.
        KVConstantsUtils.getMMKV().removeValueForKey("kv_session_id")
        sportLinkageService?.stopSession()
        sportLinkageService?.clearSession()
        sportLinkageService?.unbindService()
        sportLinkageService?.release()
        coroutineScope.cancel()
    }

    /**
     * 调用心率卡路里消息
     */
    fun recordHeartRateAndCalories(during: Int) {
        // Called on each tick with the elapsed value during. Calories merge only while during is
        // past the last synced time, and totalCalories only ever rises, which refreshes the text.
        val time = curAppSubscribeBean.time
        if (time == null || time < during) {
            if ((phoneTotalCalories + watchTotalCalories) > totalCalories) {
                totalCalories = (phoneTotalCalories + watchTotalCalories)
                updateCalorieText(totalCalories.toString())
            }
        }

        // While connected, the bean is sent once per new during value. Example: with 30 last sent,
        // 31 is sent and a second 31 is skipped.
        if (isConnected) {
            val lastUpdateTime = curAppSubscribeBean.time
            if (null == lastUpdateTime) {
                curAppSubscribeBean.time = during
                curAppSubscribeBean.calories = totalCalories.toFloat()
                syncAppSubscribeBean()
            } else if (lastUpdateTime < during) {
                curAppSubscribeBean.time = during
                curAppSubscribeBean.calories = totalCalories.toFloat()
                syncAppSubscribeBean()
            }
        }

        // When the watch is not supplying data and the queue already holds readings, one zero-rate
        // placeholder stamped with wall-clock and elapsed time is added for each new during value.
        if ((!isConnected || !isWatchActive) && !heartRatesQueue.isEmpty() && lastHeartRateTimestamp < during) {
            lastHeartRateTimestamp = during

            val heartRateBean = HeartRateBean(
                0,
                System.currentTimeMillis(),
                SystemClock.elapsedRealtime(),
                System.currentTimeMillis()
            )

            heartRatesQueue += heartRateBean
        }
    }

    private fun logResumeSportAction(code: Int) {
        LogUtils.d(TAG, "resumeSportAction code=$code")
    }

    private fun logForceResumeCode(code: Int) {
        LogUtils.d(TAG, "forceResumeSportLinkage code = $code")
    }

    private fun logResumeSportActionResult(it: Int) {
        LogUtils.d(TAG, "resumeSportAction code=$it")
    }

    private fun logResumeSportActionStatus(it: Int) {
        LogUtils.d(TAG, "resumeSportAction code=$it")
    }

    /**
     * 暂停联动
     */
    fun pauseSportLinkage() {
        // A null handler makes this a no-op; the result code is only logged.
        sportLinkageService?.pauseSportLinkage(
            sportLinkageSessionId,
            201,
            sportLinkageType
        ) { logResumeSportActionResult(it) }
    }

    /**
     * 继续联动
     */
    fun resumeSportLinkage() {
        // A null handler makes this a no-op; the result code is only logged.
        sportLinkageService?.resumeSportLinkage(
            sportLinkageSessionId,
            201,
            sportLinkageType
        ) { logResumeSportActionStatus(it) }
    }

    /**
     * 手表连接状态监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectEvent(commonEvent: CommonEvent) {
        // EventBus delivers this on the main thread; only the connection-status type is handled,
        // and its payload is cast to Boolean, so any other payload type throws.
        if (commonEvent.type == "com.vivo.health.bluetooth.connection_status") {
            isConnected = commonEvent.getObject() as Boolean
            // After a disconnect the heart-rate text falls back to 0 and resetLinkTime closes the
            // connection span; after a connect a new span opens.
            if (!isConnected){
                updateHeartRateText(0)
            }
            resetLinkTime()

            LogUtils.d(TAG, "connectEvent isConenct=$isConnected")
            sportLinkageService?.forceResumeSportLinkage(
                sportLinkageSessionId,
                201,
                sportLinkageType
            ) { logForceResumeCode(it) }

            LogUtils.d(
                TAG,
                "BLUETOOTH_CONNECTION_STATUS, isPause = $isPaused, isNeedEndRest = $isNeedEndRest"
            )
            // After the forced resume, the local state decides the final watch state: a paused or
            // resting session is paused again, otherwise the calorie baseline is reset and linkage
            // resumes.
            if (isPaused || isNeedEndRest) {
                pauseSportLinkage()
            } else {
                needCutWatchSubscribeCalorie = true
                resumeSportLinkage()
            }
        }
    }

    fun showConfirmDialog() {
        // For videoType 2 the session is paused without animation or pause view and the dialog
        // cannot be dismissed from outside, so only a button closes it, and cancel resumes the
        // session.
        val isYoga = fitnessFusionInfo?.mFitnessDetailInfo?.videoType == 2
        if (isYoga){
            pauseFitness(isShowAnimation = false, isShowPauseView = false)
        }
        val dialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setPositiveButtonText(ResourceUtils.getString(R.string.common_confirm))
                .setTitleText(ResourceUtils.getString(R.string.fitness_confirm_finish))
                .setNegativeButton(R.string.common_cancel)
                .setOnButtonClickListener { _, i ->
                    if (-1 == i) {
                        // Button code -1 marks the session as finishing and calls finishFitness
                        // with watch sync on; any other button clears isPausedByUser.
                        isFinishingFitness = true
                        finishFitness()
                    } else {
                        isPausedByUser = false
                        if (isYoga){
                            resumeFitness(false)
                        }
                    }
                }
        )

        if (isYoga){
            dialog.setCancelable(false)  // 禁止点击对话框外部关闭
        }
        dialog.show()
        // Kept so the dialog can be reached after it is shown.
        confirmDialog = dialog
    }

    fun showNotRecordDialog(){
        val isYoga = fitnessFusionInfo?.mFitnessDetailInfo?.videoType == 2
        if (isYoga){
            pauseFitness(isShowAnimation = false, isShowPauseView = false)
        }

        // The plan variant of the message is used whenever course params came with the launch.
        val message =
            if (mCompleteCourseParams == null) R.string.fitness_not_record_message_new
            else R.string.fitness_sport_plan_not_record_message_new

        val dialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setTitle(R.string.confirm_finish_training)
                .setPositiveButton(R.string.fitness_stop)
                .setMessage(message)
                .setNegativeButton(R.string.fitness_resume)
                .setAutoDismiss(true)
                .setOnButtonClickListener { _, i ->
                    if(-1 == i){
                        // Button code -1 stops the linkage, closes the screen and sends the
                        // donation as finished but force-quit; the other button runs
                        // onFinishSportHook only when the user had paused, and resumes a yoga
                        // session.
                        isFinishingFitness = true
                        stopSportLinkage()
                        finish()
                        donateIntent(true, true)
                    }else{
                        if (isPausedByUser) {
                            isPausedByUser = false
                            onFinishSportHook()
                        }
                        if (isYoga) {
                            resumeFitness(false)
                        }
                    }
                }
        ).also {
            if (isYoga) {
                it.setCancelable(false)
            }
        }
        dialog.show()

        confirmDialog = dialog
    }

    /**
     * videoType 1 keeps only actions with practicalTimes above 0; other types store seriesId and
     * courseType 2 instead. A null fitnessFusionInfo skips saving and only finishes; a null detail
     * info still saves and shows a record with default fields.
     */
    fun finishAndGotoResult(videoType: Int) {

        val fitnessRecord = CourseRecord()

        val fitnessRecordActions = mutableListOf<CourseRecord.CourseActionBrief>()

        fitnessFusionInfo?.let { fitnessFusionInfo ->
            fitnessFusionInfo.mFitnessDetailInfo?.let { fitnessInfo ->
                if (videoType == 1) {
                    for (item in courseActionBriefs) {
                        if (item.practicalTimes > 0) {
                            fitnessRecordActions.add(item)
                        }
                    }
                } else {
                    fitnessRecord.seriesId = seriesId
                    fitnessRecord.courseType = 2
                }

                fitnessRecord.actions = fitnessRecordActions
                fitnessRecord.actionCounts = fitnessRecordActions.size
                fitnessRecord.calorie = totalCalories.toFloat()
                fitnessRecord.courseId = fitnessInfo.id ?: ""
                fitnessRecord.courseName = fitnessInfo.courseName ?: ""
                fitnessRecord.duration = mTotalFitnessCostTime
                fitnessRecord.startTimestamp = startTimestamp
                fitnessRecord.endTimestamp = endTimestamp
                fitnessRecord.courseImage =
                    fitnessInfo.topGraph.toString()
                fitnessRecord.difficulty = fitnessInfo.difficulty
                // Null trainedNum counts as 0, so the stored number includes this session.
                fitnessRecord.trainedNum = (fitnessInfo.trainedNum ?: 0) + 1
                fitnessRecord.thisCourse = fitnessInfo
                fitnessRecord.sportRecoveryTime = this.sportRecoveryTime
                fitnessRecord.aerobic = aerobic
                fitnessRecord.anaerobic = anaerobic
                fitnessRecord.heartRatesQueue = heartRatesQueue
                // Version 2 when plan params exist or the launch came from a poster run, else 3
                // for videoType 2 and 1 for the rest.
                fitnessRecord.courseVersion =
                if(null != mCompleteCourseParams) 2 else{
                    if(videoType == 2) 3 else 1
                }

                if (isFromPosterRunning) {
                    fitnessRecord.courseVersion = 2
                }
            }

            // Runs on the IO scope: the record goes to the database and its JSON to MMKV, and
            // actions are saved only when the database returns an id, so recordId stays -1
            // otherwise.
            coroutineScope.launch {
                var recordId:Long = -1

                withContext(Dispatchers.IO) {

                    LogUtils.d(
                        "HEART_RATE",
                        "has heart rate fitnessRecord " + (fitnessRecord.heartRatesQueue?.size.toString())
                    )

                    val dbRecord = saveToBean(fitnessRecord)

                    MMKV.defaultMMKV()
                        .encode("KV_FITNESS_RECORD_INFO", GsonTool.toJson(fitnessRecord))

                    dbRecord?.id?.let { id ->
                        recordId = id.toLong()
                        saveToAction(fitnessRecord, recordId)
                        LogUtils.d(TAG, "finishAndGotoResult: dbRecord saveToBean success")
                    }
                }

                // Navigation happens on the main thread after saving; finish follows it, so the
                // result screen is started before this one closes.
                withContext(Dispatchers.Main){
                    val router = ARouter.getInstance().build("/course/fitnessResult")
                        .withString("KEY_PARAM_RESULT_INFO", GsonTool.toJson(fitnessRecord))
                        .withLong("KEY_SPORT_RECORD_DB_ID", recordId) // DB里的id
                        .withParcelable(
                            "KEY_COMPLETE_AUDIO_CONFIG",
                            fitnessFusionInfo.mCommonMap[1975L] as Parcelable?
                        )
                        .withInt("KEY_PARAM_FROM_SOURCE", 2)
                    mCompleteCourseParams?.let {
                        router.withParcelable(
                            "PARAM_KEY_COMPLETE_COURSE_PARAMS",
                            it
                        )
                    }
                    router.navigation()

                    isFinishingFitness = true
                    finish()
                }
            }
        } ?: run {
            isFinishingFitness = true
            finish()
        }
    }

    // 淡入显示 view
    fun fadeInView(view: View) {
        // Runs for 250 ms with the same curve as fadeOutView; the view becomes visible when the
        // animation starts, after the onFadeInStart hook, so the whole fade can be seen.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 250L
        animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
        animator.addUpdateListener { view.alpha = it.animatedValue as Float }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                onFadeInStart()
                view.visibility = View.VISIBLE
            }
        })
        animator.start()
    }

    // 淡出隐藏 view
    fun fadeOutView(view: View) {
        // The view is set to GONE only when the animation ends, after onFadeOutEnd, so the fade
        // stays visible until alpha reaches 0.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 250L
        animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
        animator.addUpdateListener { view.alpha = it.animatedValue as Float }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onFadeOutEnd()
                view.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending requests are cleared; linkage is released only for linked launches, and all
        // handler messages are dropped so no tick runs after destruction.
        disposables.clear()
        if (sportLinkageType >= 0) {
            releaseSportLinkage()
        }
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun shieldDisplaySize(): Boolean {
        return true
    }

    fun donateIntent(isFinish: Boolean=false, forceQuit: Boolean = false){
        LogUtils.d(TAG, "donateIntent, isFinish=$isFinish, forceQuit=$forceQuit")
        // The planned duration uses the same gender choice as checkFitnessRecord and is 0 when
        // missing; the record id is built from the account openId and startTimestamp.
        val planDuration = if (mAccountInfo?.gender == 2)
            fitnessFusionInfo?.mFitnessDetailInfo?.totalTime0
        else
            fitnessFusionInfo?.mFitnessDetailInfo?.totalTime1
        val totalTime = planDuration?:0
        val openId = mAccountInfo?.openId ?: ""
        val sportRecordId = RecordEidGenerator.generate(openId, startTimestamp)
        lifecycleScope.launch (Dispatchers.IO){
            val res = hashMapOf<String, Any>(
                "id" to sportRecordId,
                "sportName" to this@BaseVideoPlayerActivity.getString(R.string.fitness_course),
                "source" to (if (isFinish){1}else{0}),
                "type" to SportType.TYPE_COURSE.typeServer,
                "fitnessCoursesDuration" to totalTime.toInt(),
                "device" to 0,
            )

            val build = SportRecordDonate.create(res)
                .setStartTime(startTimestamp)
            // Only a finished session adds cost time, calories, an is_valid flag (0 for a forced
            // quit) and an end time; an unfinished one sends source 0 without them.
            if (isFinish) {
                res["duration"] = mTotalFitnessCostTime
                res["calories"] = totalCalories
                res["is_valid"] = if (forceQuit) 0 else 1
                build.setEndTime(endTimestamp)
            }
            build.donateExisted()
        }
    }
}
