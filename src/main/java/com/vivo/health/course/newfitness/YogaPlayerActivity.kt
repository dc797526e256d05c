/*
 * Plays a yoga course video full screen and keeps the current and next action, playback progress,
 * calories and heart rate in step with it. Player callbacks start a main-thread refresh loop on
 * message 100 that moves the progress bar, looks up the action for the position and recomputes
 * calories. Dragging posts throttled frame extraction to a background HandlerThread, whose bitmaps
 * return as message 200; network changes are debounced into message 300. Network loss, leaving the
 * screen, the play button and a linked watch all pause and resume through the base activity's
 * fitness flags. initGestureControl asserts playerProxy, so initPlayerViews must create it before
 * initView runs.
 */
package com.vivo.health.course.newfitness

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.popup.VDropDownListItem
import com.torviria.widget.popup.VListPopupWindow
import com.vivo.framework.CommonInit
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.bean.sport.FitnessActionInfo
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.sportdevice.HeartRateBean
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DensityUtils
import com.vivo.health.course.utils.FitnessValidationUtil
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.widgets.ProgressButtonWidget
import com.vivo.framework.widgets.TipsProgressButtonWidget
import com.vivo.health.course.R
import com.vivo.health.course.databinding.ActivityYogaFitnessVideoBinding
import com.vivo.health.course.logic.FFmpegHandle
import com.vivo.health.course.logic.IGestureProgressCallback
import com.vivo.health.course.logic.StreamVideoPlayerProxy
import com.vivo.health.course.network.CourseApiService
import com.vivo.health.course.network.model.CurrentCourse
import com.vivo.health.course.network.model.SeriesTrainedCourseReport
import com.vivo.health.course.ui.GestureControlView
import com.vivo.health.course.utils.CalculateHeartbeatRate
import com.vivo.health.course.utils.CourseDataTrack
import com.vivo.health.course.utils.maxVolume
import com.vivo.health.lib.router.sport.linkage.SportLinkageServiceCallbackUtil
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.net.NetworkReceiver
import com.vivo.health.widget.HealthListPopupWindow
import com.vivo.playersdk.common.Constants
import com.vivo.playersdk.player.base.IPlayerListener
import com.vivo.playersdk.ui.VivoPlayerView
import com.vivo.video.vp.loading.VpLoadingView
import com.vivo.video.vp.progress.VpProgressView
import com.vivo.video.vp.seekbar.VpSeekBarListener
import com.vivo.widget_loader.utils.DisplayUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.FileInputStream
import java.util.SortedMap

import kotlin.math.floor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONObject

/**
 * 瑜伽播放
 **/
@Route(path = "/course/yoga/fitnessPlay")
class YogaPlayerActivity : BaseVideoPlayerActivity(), NetworkReceiver.NetworkChangeListener {

    companion object

    /**
     * Bound from the layout returned by getLayoutId; most view access below goes through it,
     * though a few views are also kept as fields found with findViewById.
     */
    internal val binding: ActivityYogaFitnessVideoBinding by viewBinding(ActivityYogaFitnessVideoBinding::bind)

    override fun getLayoutId(): Int = R.layout.activity_yoga_fitness_video

    /**
     * Replaced in initPlayerViews by the first yoga video's URL, or by an empty string when the
     * course data has none.
     */
    private var videoUrl =
        "https://static.example/sport_health/default_yoga.mp4"
    /**
     * Created in initPlayerViews and released in onDestroy; most calls go through safe calls, but
     * initGestureControl asserts it with !!.
     */
    private var playerProxy: StreamVideoPlayerProxy? = null
    /**
     * Writes single frames of the proxied stream to disk for the seek preview; its cache is
     * cleared in releasePlayer.
     */
    private var ffmpegHandle: FFmpegHandle? = null

    /**
     * Time of the last frame-extraction request; onProgressChanged lets at most one request
     * through per 300 ms while dragging.
     */
    private var lastSubHandleTime: Long = 0L
    /**
     * The worker thread and subHandler run frame extraction off the main thread; both are created
     * once in initPlayerViews and stopped with quitSafely in onDestroy.
     */
    private var subThread: HandlerThread? = null
    private var subHandler: Handler? = null

    /** 当前播放时间 */
    private var currentProgressMs: Long = 0L
    /**
     * Same view as binding.vpProgressView, looked up again in initProgressView; updateProgressUi
     * does nothing while it is null.
     */
    private var progressView: VpProgressView? = null
    private var gestureControlView: GestureControlView? = null
    private var loadingView: VpLoadingView? = null

    /**
     * Root view passed to NightModeSettings.forbidNightMode in initView.
     */
    private var playerRootView: ConstraintLayout? = null
    private var stopProgressBar: ProgressBar? = null
    private var stopTipsView: TextView? = null
    /**
     * Long-press stop control built in initView from stopTipsView and stopProgressBar; it is
     * created only when both views are found.
     */
    private var stopProgressButton: TipsProgressButtonWidget? = null

    /**
     * Maps each action's start second to its name, sorted by key; actionTimeArray holds the same
     * keys ascending for binary search. The last key is treated as the end of the course, not an
     * action to announce. Example: actions at 0:00, 0:30 and 1:30 give keys 0, 30 and 90.
     */
    private var actionTimeMap: SortedMap<Int, String>? = null
    private var actionTimeArray: IntArray? = null

    /** 第1个元素存入的都是当前动作信息 第2个是下一个动作信息 */
    private var actionNameArray: Array<String?> = arrayOfNulls(2)
    /**
     * Action names in start-time order, filled once from actionTimeMap; its size is the total
     * shown on the pause page.
     */
    private var actionNameList: List<String> = mutableListOf()

    /**
     * True while a drag has the preview thumbnail and cover showing; cleared when the drag ends in
     * onGestureCancel or when the activity resumes.
     */
    private var isProgressStarted = false

    /**
     * The popup rows are built from this list, so a clicked row position indexes it directly;
     * updateSpeedIcon matches the same values.
     */
    private val speedOptions = listOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    private var playbackSpeed = 1.0f

    /** 第二项动作开始的时机，单位s，可能发生变化 */
    private var secondActionStartS = 0

    /**
     * isBrightnessSeeking and isVolumeSeeking record that the current swipe has already synced its
     * bar from the system value; onGestureEnd clears them so the next swipe resyncs.
     */
    private var isBrightnessSeeking = false
    private var isVolumeSeeking = false
    /**
     * Whether the last known connection was Wi‑Fi; refreshNetworkUi compares against it so the
     * mobile-data toast appears on a switch, not on every change.
     */
    private var isWifiNetwork = true
    private var mConnectReceiver: NetworkReceiver? = null
    /**
     * Last volume bar value seen by updateMuteIcon, so the icon changes only when the volume
     * crosses zero.
     */
    private var lastVolumeProgress = 0

    /**
     * BEGIN_PLAY starts timing and the message-100 refresh loop, buffering states toggle the
     * spinner, errors show the overlay's error state, and completion hands over to
     * checkFitnessRecord once.
     */
    private val mIPlayerListener = object : IPlayerListener {
        override fun onBufferingSpeedUpdate(p0: Long) {
        }

        override fun onBufferingUpdate(p0: Int) {
            LogUtils.d(TAG, "IPlayerListener onBufferingUpdate p0=$p0")
        }

        override fun onCmd(p0: Constants.PlayCMD?) {
        }

        override fun onError(p0: Int, p1: String?, p2: MutableMap<String, Any>?) {
            LogUtils.d(TAG, "IPlayerListener onError p1=$p1")
            binding.loadingView.showError()
        }

        override fun onReleased() {
            LogUtils.d(TAG, "IPlayerListener onReleased")
        }

        override fun onStateChanged(p0: Constants.PlayerState?) {
            LogUtils.d(TAG, "IPlayerListener onStateChanged p0=$p0")
            when (p0) {
                Constants.PlayerState.IDLE -> {
                }

                Constants.PlayerState.PLAYBACK_COMPLETED -> {
                    // isPausedByUser also guards completion so it is reported once; onResumeSport
                    // later clears it and rewinds through onFinishSportHook.
                    if (!isPausedByUser) {
                        isPausedByUser = true
                        checkFitnessRecord(true, true)
                    }
                }

                Constants.PlayerState.END -> {
                }

                Constants.PlayerState.BUFFERING_START -> {
                    binding.vpLoadingView.visibility = View.VISIBLE
                }

                Constants.PlayerState.BUFFERING_END -> {
                    binding.vpLoadingView.visibility = View.GONE
                }

                Constants.PlayerState.BEGIN_PLAY -> {
                    // Only a fresh start sets the timestamps; a BEGIN_PLAY while the run is active
                    // or paused keeps them. fitnessStartTime is set only the first time, so
                    // elapsed time in updateProgressUi counts from the first playback and this
                    // toast shows at most once.
                    if (!isFitnessRunning && !isPaused) {
                        LogUtils.d(
                            TAG,
                            "mVideoMediaPlayer: isResumeToPlay = $isFitnessRunning, isPause = $isPaused"
                        )
                        mVideoPlayerTime = System.currentTimeMillis()
                        totalPlayedTime = System.currentTimeMillis()
                        if (fitnessStartTime == 0L) {
                            fitnessStartTime = mVideoPlayerTime
                            if (NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
                                showToast(getString(R.string.mobile_net_remind_toast))
                            }
                        }
                        binding.loadingView.showContent()
                        // 更新进度条UI
                        mHandler.sendEmptyMessage(100)
                    }
                }

                else -> {
                    // Any state not listed above hides the buffering spinner.
                    binding.vpLoadingView.visibility = View.GONE
                }
            }
        }

        override fun onTrackChanged(p0: Int) {
        }

        override fun onVideoSizeChanged(p0: Int, p1: Int) {
        }
    }

    /**
     * Listens for Wi‑Fi and connectivity broadcasts with this activity added as listener, which is
     * how onNetworkChanged is reached. Registered in init and unregistered in onDestroy, so the
     * two stay paired.
     */
    private fun registerNetworkReceiver() {
        mConnectReceiver = NetworkReceiver()
        mConnectReceiver?.addListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        intentFilter.addAction("android.net.wifi.STATE_CHANGE")
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(mConnectReceiver, intentFilter)
    }

    /**
     * Counterpart of registerNetworkReceiver, called from onDestroy.
     */
    private fun unregisterNetworkReceiver() {
        unregisterReceiver(mConnectReceiver)
        mConnectReceiver?.removeListener(this)
    }

    /**
     * Fold展开适配
     *
     * */
    private fun updateFoldLayout() {
        // Lays out the player, pause page and side bars for three cases: an unfolded foldable, a
        // folded foldable, and any other device. Both constraint sets are cloned from the current
        // layouts, so only the constraints touched here change, and both are applied at the end in
        // every case. Runs from initView and after every configuration change. The side margin is
        // 90 dp on foldables and 70 dp otherwise.
        val foldIconMargin = if (FoldScreenUtils.isFoldableDevice()) 90 else 70
        val pauseSet = ConstraintSet().apply { clone(binding.clFitnessPause) }
        val constraintRootSet = ConstraintSet().apply { clone(binding.clRoot) }
        //FullState 方向的适配，非FullState 不需要针对方向做适配
        if (FoldScreenUtils.isFoldableDevice() && !FoldScreenUtils.isFoldState(this)) {
            val playerLayoutParams = binding.flPlayer.layoutParams as ConstraintLayout.LayoutParams
            // Portrait fills the height with width 0, so the width comes from constraints;
            // landscape does the reverse. Side margins are removed.
            if (!FoldScreenUtils.isLandscape(this)) {
                playerLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                playerLayoutParams.width = 0
            } else {
                playerLayoutParams.height = 0
                playerLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT

            }
            playerLayoutParams.marginStart = 0
            playerLayoutParams.marginEnd = 0
            binding.flPlayer.layoutParams = playerLayoutParams

            // The pause picture is centred horizontally, and the control block is stacked under it
            // and matched to its width.
            pauseSet.apply {
                clear(R.id.clFitnessPausePic, ConstraintSet.END)
                connect(R.id.clFitnessPausePic, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.clFitnessPausePic, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(R.id.clFitnessPausePic, ConstraintSet.BOTTOM, R.id.clPauseControl, ConstraintSet.TOP)
                connect(R.id.clFitnessPausePic, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(R.id.clPauseControl, ConstraintSet.TOP, R.id.clFitnessPausePic, ConstraintSet.BOTTOM)
                connect(R.id.clPauseControl, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(R.id.clPauseControl, ConstraintSet.START, R.id.clFitnessPausePic, ConstraintSet.START)
                connect(R.id.clPauseControl, ConstraintSet.END, R.id.clFitnessPausePic, ConstraintSet.END)
            }

            // Both side bars are tied to the parent's top and bottom, which centres them
            // vertically.
            constraintRootSet.apply {
                clear(R.id.vpSeekbarLight, ConstraintSet.TOP)
                clear(R.id.vpSeekbarVolume, ConstraintSet.TOP)
                connect(R.id.vpSeekbarLight, ConstraintSet.TOP, 0, ConstraintSet.TOP, 0)
                connect(R.id.vpSeekbarLight, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
                connect(R.id.vpSeekbarVolume, ConstraintSet.TOP, 0, ConstraintSet.TOP, 0)
                connect(R.id.vpSeekbarVolume, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
            }
        } else if (FoldScreenUtils.isFoldableDevice() && FoldScreenUtils.isFoldState(this)) {
            // Folded: full width between side margins, the picture pinned to the end with a 24 dp
            // margin and the controls to its start, and both bars pinned 88 dp from the top after
            // their bottom constraints are cleared.
            val playerLayoutParams = binding.flPlayer.layoutParams as ConstraintLayout.LayoutParams
            playerLayoutParams.height = 0
            playerLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            playerLayoutParams.setMarginStart(DisplayUtils.dp2px(foldIconMargin.toFloat()))
            playerLayoutParams.setMarginEnd(DisplayUtils.dp2px(foldIconMargin.toFloat()))
            binding.flPlayer.layoutParams = playerLayoutParams

            pauseSet.apply {
                clear(R.id.clFitnessPausePic, ConstraintSet.START)
                connect(R.id.clFitnessPausePic, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                setMargin(R.id.clFitnessPausePic, ConstraintSet.END, DensityUtils.dp2px(24))
                connect(R.id.clFitnessPausePic, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(
                    R.id.clFitnessPausePic, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                connect(R.id.clPauseControl, ConstraintSet.TOP, R.id.clFitnessPausePic, ConstraintSet.TOP)
                connect(
                    R.id.clPauseControl,
                    ConstraintSet.BOTTOM,
                    R.id.clFitnessPausePic,
                    ConstraintSet.BOTTOM
                )
                connect(
                    R.id.clPauseControl,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                connect(R.id.clPauseControl, ConstraintSet.END, R.id.clFitnessPausePic, ConstraintSet.START)
            }

            constraintRootSet.apply {
                clear(R.id.vpSeekbarLight, ConstraintSet.BOTTOM)
                clear(R.id.vpSeekbarVolume, ConstraintSet.BOTTOM)
                connect(R.id.vpSeekbarLight, ConstraintSet.TOP, 0, ConstraintSet.TOP, DensityUtils.dp2px(88))
                connect(R.id.vpSeekbarVolume, ConstraintSet.TOP, 0, ConstraintSet.TOP, DensityUtils.dp2px(88))

            }
        } else {
            LogUtils.d(
                TAG,
                "setFoldLayoutParams, else"
            )
            // Other devices only get side margins; the cloned constraint sets are applied
            // unchanged.
            val playerLayoutParams = binding.flPlayer.layoutParams as ConstraintLayout.LayoutParams
            playerLayoutParams.setMarginStart(DisplayUtils.dp2px(foldIconMargin.toFloat()))
            playerLayoutParams.setMarginEnd(DisplayUtils.dp2px(foldIconMargin.toFloat()))
            binding.flPlayer.layoutParams = playerLayoutParams
        }
        pauseSet.applyTo(binding.clFitnessPause)
        constraintRootSet.applyTo(binding.clRoot)
    }

    /**
     * 刷新播放进度、动作指引和卡路里，并定时再次刷新
     */
    private fun updateProgressUi() {
        // One tick of the refresh loop on message 100. It moves the progress and buffered bars,
        // updates the action guidance, recomputes elapsed time and calories, then schedules the
        // next tick after mHandlerInterval. An early return schedules nothing, so a pause or a
        // missing player ends the loop until 100 is sent again by BEGIN_PLAY, a finished seek or a
        // configuration change.
        if (progressView == null) {
            return
        }
        if (playerProxy?.getPlayer() == null || isPaused) {
            return
        }
        // isReCovering false means the controls are visible. After 3 s without interaction they
        // are hidden again, because every control touch refreshes lastScreenMirrorTime.
        if (System.currentTimeMillis() - lastScreenMirrorTime >= 3000L && !isReCovering) {
            toggleControlVisibility()
        }
        // Removing a pending tick first keeps only one tick queued, even when 100 was also sent
        // from elsewhere.
        mHandler.removeMessages(100)
        val currentPosition: Long? = playerProxy?.currentPosition
        // Buffered ratio is bufferedPosition / duration; for example, 90 000 ms buffered of 180
        // 000 ms gives 0.5. Without a player the bar falls back to 0.25.
        val bufferedPercent: Float? = playerProxy?.getPlayer()?.let {
            it.bufferedPosition.toFloat() / (playerProxy?.duration ?: 1L)
        }
        progressView?.setPlaybackProgress(
            currentPosition ?: 0L,
            playerProxy?.getPlayer()?.duration ?: 0L
        )
        progressView?.setSecondaryProgressRatio(bufferedPercent ?: 0.25f)
        if (currentPosition != null) {
            // Positions are converted to whole seconds because action keys are stored in seconds.
            updateActionNames(currentPosition / 1000L)
            updateActionText(currentPosition / 1000L)
        }
        // mTotalFitnessCostTime counts wall-clock seconds since the first playback, pauses
        // included. trainTimeMs subtracts totalPauseTime once a pause has started, and only that
        // value feeds calories. Example: started 600 s ago with 120 s paused gives 480 s of
        // training.
        mTotalFitnessCostTime = (System.currentTimeMillis() - fitnessStartTime) / 1000
        val trainTimeMs = if (mPauseStartTime > 0L) {
            System.currentTimeMillis() - fitnessStartTime - totalPauseTime
        } else {
            System.currentTimeMillis() - fitnessStartTime
        }
        calculateLongVideoCalories((trainTimeMs / 1000).toInt())
        recordHeartRateAndCalories(mTotalFitnessCostTime.toInt())
        mHandler.sendEmptyMessageDelayed(100, mHandlerInterval)
    }

    /**
     *  点击play区域，控制控件显示/隐藏
     */
    private fun toggleControlVisibility() {
        // isReCovering true means the controls are hidden. Showing them restarts the 3 s auto-hide
        // countdown, and the mirroring button returns only when mirroring is supported. The
        // brightness and volume bars are hidden here but not shown again, since swipes and the
        // mute button show them.
        if (isReCovering) {
            isReCovering = false
            lastScreenMirrorTime = System.currentTimeMillis()
            LogUtils.d(
                TAG,
                "hideControl: mHideCountTime = $lastScreenMirrorTime"
            )
            if (FitnessValidationUtil.canScreenMirroring()) {
                binding.ivScreenMirroring.visibility = View.VISIBLE
            }
            binding.ivMusic.visibility = View.VISIBLE
            binding.vpProgressView.visibility = View.VISIBLE
            binding.playPauseBtn.visibility = View.VISIBLE
            binding.ivTitleBarBack.visibility = View.VISIBLE
            binding.ivSpeedChoice.visibility = View.VISIBLE
        } else {
            isReCovering = true
            binding.ivScreenMirroring.visibility = View.GONE
            binding.ivMusic.visibility = View.GONE
            binding.vpProgressView.visibility = View.GONE
            binding.vpSeekbarLight.visibility = View.GONE
            binding.vpSeekbarVolume.visibility = View.GONE
            binding.playPauseBtn.visibility = View.GONE
            binding.ivTitleBarBack.visibility = View.GONE
            binding.ivSpeedChoice.visibility = View.GONE
        }
    }

    /**
     * 控制控件整体显隐
     */
    private fun setControlsHidden(isHide: Boolean, allView: Boolean) {
        // Hiding removes the control layer and both action captions. Showing restores the layer
        // and shows the captions only between the second key and the second-to-last key of
        // actionTimeArray. With allView set it also toggles the individual controls. The speed
        // popup calls it with (true, true) when shown and (false, false) when closed.
        if (isHide) {
            binding.clLayoutFitnessControl.visibility = View.GONE
            binding.tvCenterCurrent.visibility = View.GONE
            binding.tvCenterNext.visibility = View.GONE
        } else {
            binding.clLayoutFitnessControl.visibility = View.VISIBLE
            actionTimeArray?.let {
                val currentPositionS = (playerProxy?.currentPosition ?: 0L) / 1000
                //最后一个是结束时间，不显示浮层
                if (currentPositionS > it[1] && currentPositionS < it[it.size - 2]) {
                    binding.tvCenterCurrent.visibility = View.VISIBLE
                    binding.tvCenterNext.visibility = View.VISIBLE
                }
            }
        }
        if (allView) {
            toggleControlVisibility()
        }
    }

    /** 使用二分查找索引当前时间所对应的动作 */
    private fun findActionIndex(timeStamp: Int): Int {
        // Returns the index of the last start time not after timeStamp. On a miss binarySearch
        // returns -(insertionPoint + 1), and -(index + 2) turns that into insertionPoint - 1.
        // Example: keys 0, 30 and 90 with timeStamp 45 give -3, so the result is 1, the key 30. An
        // exact hit above index 0 is returned as it is.
        var index = actionTimeArray?.binarySearch(timeStamp) ?: 0
        if (index > 0) {
            return index
        } else {
            return -(index + 2)
        }
    }

    /**
     * Fills actionNameArray with the current and next action for a position in seconds and sets
     * mCurrentVideoIndex. Up to the second action's start the first two names are used directly,
     * which reads actionNameList[1], so at least two names are expected. Later the binary search
     * picks the action; from index size - 2 on, the next name is empty because the last key marks
     * the end. Example: keys 0, 30, 90, 120 at 100 s give index 2, the name at 90, no next name,
     * and index 3.
     */
    private fun updateActionNames(currentPosition: Long) {
        if (currentPosition <= secondActionStartS && actionNameList.isNotEmpty()) {
            actionNameArray[0] = actionNameList[0]
            actionNameArray[1] = actionNameList[1]
            mCurrentVideoIndex = 1
            return
        }
        actionTimeArray?.let { timeArray ->
            val index: Int = findActionIndex(currentPosition.toInt())
            actionNameArray[0] = actionTimeMap?.getOrDefault(timeArray[index], "")
            actionNameArray[1] = if (index >= timeArray.size - 2) {
                ""
            } else {
                actionTimeMap?.getOrDefault(timeArray[index + 1], "")
            }
            // mCurrentVideoIndex is 1-based. The pause page shows it as "index/total".
            mCurrentVideoIndex = index + 1
        }
    }

    /**
     * Shows the centre captions only strictly between the second key and the last key, in seconds,
     * and hides them outside that window. No caption is made visible while the speed popup is
     * open, and the next-action caption is hidden when there is no next name. Arrays with fewer
     * than two keys are ignored.
     */
    private fun updateActionText(currentPlayProgress: Long) {
        actionTimeArray?.let { timeArray ->
            if (timeArray.size < 2) {
                return
            }
            val needShowText =
                currentPlayProgress > timeArray[1] && currentPlayProgress < timeArray[timeArray.size - 1]
            val startShowText = binding.tvCenterCurrent.visibility == View.VISIBLE
            if (!needShowText) {
                if (startShowText) {
                    binding.tvCenterCurrent.visibility = View.GONE
                    binding.tvCenterNext.visibility = View.GONE
                }
                return
            }
            if (!startShowText && !mSpeedPopupWindow.isShowing) {
                binding.tvCenterCurrent.visibility = View.VISIBLE
            }
            binding.tvCenterCurrent.text = actionNameArray[0] ?: ""

            val nextActionName = actionNameArray[1]
            if (nextActionName != null && !TextUtils.isEmpty(nextActionName)) {
                if(binding.tvCenterNext.visibility == View.GONE && !mSpeedPopupWindow.isShowing) {
                    binding.tvCenterNext.visibility = View.VISIBLE
                }
                binding.tvCenterNext.text =
                    getString(R.string.action_next_name, actionNameArray[1])
            } else {
                binding.tvCenterNext.visibility = View.GONE
            }
        }
    }

    /**
     * 设置静音按钮
     *
     * @param isMute 是否静音
     */
    private fun setMuteIcon(isMute: Boolean) {
        // Only the icon changes; the volume itself is set through gestureControlView.
        val muteIcon: Drawable? = if (isMute)
            ResourceUtils.getDrawable(R.drawable.ic_volume_mute)
        else
            ResourceUtils.getDrawable(R.drawable.ic_volume)
        binding.ivMusic.setImageDrawable(muteIcon)
    }

    /**
     * Runs on subThread. ffmpegHandle writes the frame for the given time to its cache path, which
     * is then decoded as RGB_565 and scaled to 435 × 297. A result of 1 from runFrameExtraction
     * returns null, as does any exception while decoding; the stream is closed in finally. Empty
     * strings are passed on when the player or handle is missing.
     */
    private fun loadFrameBitmap(timeMs: Long): Bitmap? {
        val outputPath = ffmpegHandle?.getFramePath(timeMs.toInt()) ?: ""
        val isValid =
            ffmpegHandle?.runFrameExtraction(playerProxy?.getPlayer()?.proxyUrl ?: "", outputPath, timeMs.toFloat())
        if (isValid != null && isValid == 1) {
            LogUtils.e(TAG, "getBitmap error !")
            return null
        }

        var muLoaded: FileInputStream? = null
        return try {
            muLoaded = FileInputStream(outputPath)
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            Bitmap.createScaledBitmap(
                BitmapFactory.decodeStream(muLoaded, null, options),
                435,
                297,
                true
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "getBitmap e = $e")
            null
        } finally {
            try {
                muLoaded?.close()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 拖动进度条
     */
    private fun onProgressSeeking(progress: Int) {
        // Called for each horizontal-drag step of the gesture view. It shows the progress bar with
        // its thumbnail, shows the full cover once per drag through isProgressStarted, queues a
        // preview through onProgressChanged and moves the bar to progress * 1000 / duration. The
        // duration is asserted non-null, so a prepared player is needed.
        if (binding.vpProgressView.visibility == View.GONE) {
            binding.vpProgressView.visibility = View.VISIBLE
        }
        binding.vpProgressView.showTopTimeLineWithPicWithAnim(true)
        if (!isProgressStarted) {
            binding.vpVoverView.showFullCover()
            isProgressStarted = true
        }
        onProgressChanged(progress.toLong())

        // progress 单位为秒，乘以1000变成毫秒
        progressView?.setProgress(((progress * 1000f / playerProxy?.duration!!).toInt()))
    }

    /**
     * 音量滑动
     *
     */
    private fun onVolumeSwipe(progress: Float) {
        // The swipe delta is subtracted from the current bar value and clamped to 0..maxProgress
        // of the brightness bar, which is set to the same 900 steps. Example: bar at 450 and delta
        // -30 give 480. The first step of each swipe resyncs the bar from the system volume and
        // logs one tracking event. Showing the volume bar hides the brightness bar.
        if (!isVolumeSeeking) {
            isVolumeSeeking = true
            binding.vpSeekbarVolume.setPercent(gestureControlView?.getCurrentVolumePercent() ?: 0f)
            CourseDataTrack.trackYogaFitnessPlayerPageClick(7, "")
        }
        if (binding.vpSeekbarVolume.visibility == View.GONE) {
            binding.vpSeekbarLight.visibility = View.GONE
            binding.vpSeekbarVolume.visibility = View.VISIBLE
        }

        val finalProgress =
            (binding.vpSeekbarVolume.progress - progress).coerceIn(
                0f,
                binding.vpSeekbarLight.maxProgress.toFloat()
            )
        binding.vpSeekbarVolume.setProgress(finalProgress.toInt())
        updateMuteIcon(finalProgress.toInt())
    }

    /**
     * 亮度滑动
     *
     */
    private fun onBrightnessSwipe(progress: Float) {
        // Same scheme as onVolumeSwipe: one resync per swipe from the window brightness, then the
        // visible bar is swapped, and the delta is subtracted and clamped to the bar's range.
        if (!isBrightnessSeeking) {
            isBrightnessSeeking = true
            binding.vpSeekbarLight.setPercent(
                gestureControlView?.getBrightnessFromActivity(
                    this@YogaPlayerActivity
                ) ?: 0f
            )
            CourseDataTrack.trackYogaFitnessPlayerPageClick(6, "")
        }

        if (binding.vpSeekbarLight.visibility == View.GONE) {
            binding.vpSeekbarLight.visibility = View.VISIBLE
            binding.vpSeekbarVolume.visibility = View.GONE
        }

        binding.vpSeekbarLight.setProgress(
            (binding.vpSeekbarLight.progress - progress).coerceIn(
                0f,
                binding.vpSeekbarLight.maxProgress.toFloat()
            ).toInt()
        )


    }

    /**
     * 手势监听
     */
    private fun initGestureControl() {
        // Connects the gesture view to the player and routes its callbacks: horizontal drags seek
        // with a preview, vertical swipes drive brightness and volume, a single tap acts as a tap
        // on the root, and volume keys sync the volume bar. Both bars are configured later through
        // post with a 900-step range.
        val gestureControl = findViewById<GestureControlView>(R.id.gestureControlView).apply {
            setPlayerProxy(playerProxy!!)
            setBrightnessActivity(this@YogaPlayerActivity)
            setGestureProgressCallback(object : IGestureProgressCallback {
                override fun onGestureCancel() {
                    LogUtils.d(
                        TAG,
                        "onHorizonMoveFinish mCurrentMs=$currentProgressMs"
                    )
                    // Commits the seek to currentProgressMs, hides the preview, re-locates the
                    // action and restarts the refresh loop that onProgressChanged stopped.
                    lastScreenMirrorTime = System.currentTimeMillis()
                    isReCovering = false
                    playerProxy?.seekTo(currentProgressMs)
                    if (isProgressStarted) {
                        binding.vpProgressView.showTopTimeLineWithPicWithAnim(false)
                        binding.vpVoverView.hideAllParts()
                        isProgressStarted = false
                    }
                    updateActionNames((playerProxy?.currentPosition ?: 0L) / 1000L)
                    // 更新播放进度UI
                    mHandler.sendEmptyMessage(100)
                    CourseDataTrack.trackYogaFitnessPlayerPageClick(5, "")
                }

                override fun onBrightnessChange(progress: Float): Int {
                    LogUtils.d(TAG, "onVerticalLeftProgress progress=$progress")
                    onBrightnessSwipe(progress)
                    // The bar's resulting value is returned to the gesture view.
                    return binding.vpSeekbarLight.progress
                }

                override fun onVolumeChange(progress: Float): Int {
                    onVolumeSwipe(progress)
                    return binding.vpSeekbarVolume.progress
                }

                override fun onGestureDoubleClick() {

                }

                override fun onGestureSingleClick() {
                    binding.clRoot.performClick()
                    LogUtils.d(TAG, "onSingleTapped")
                }

                override fun onSeekProgress(progress: Int) {
                    onProgressSeeking(progress)
                }

                override fun onGestureStart() {
                }

                // Restarts the hide countdown and clears the seeking flags, so the next swipe
                // resyncs its bar.
                override fun onGestureEnd() {
                    lastScreenMirrorTime = System.currentTimeMillis()
                    isReCovering = false
                    isBrightnessSeeking = false
                    isVolumeSeeking = false
                }

                override fun setProgress(volume: Int) {
                    LogUtils.d(TAG, "onKeyVolumeChange volume=$volume")
                    if (binding.vpSeekbarVolume.visibility == View.GONE) {
                        binding.vpSeekbarVolume.visibility = View.VISIBLE
                    }
                    // Maps a system volume step to the bar: max(volume, 0) / maxVolume *
                    // maxProgress. Example: step 5 of 15 on a 900-step bar gives 300.
                    val vipVolume: Float =
                        (Math.max(volume, 0) / maxVolume.toFloat()) * binding.vpSeekbarVolume.maxProgress
                    binding.vpSeekbarVolume.progress = vipVolume.toInt()
                    updateMuteIcon(vipVolume.toInt())
                    lastScreenMirrorTime = System.currentTimeMillis()
                    isReCovering = false
                }
            })
        }
        gestureControlView = gestureControl
        // post runs this setup from the view's queue after the current method returns. The percent
        // falls back to 5 without a gesture view, and a volume bar that starts at 0 shows the mute
        // icon.
        binding.vpSeekbarLight.post {
            binding.vpSeekbarLight.apply {
                setMaxProgress(900)
                setStyle(0)
                setPercent(
                    gestureControlView?.getBrightnessFromActivity(
                        this@YogaPlayerActivity
                    ) ?: 5f
                )
                setSmallMode(true)
            }
        }
        binding.vpSeekbarVolume.post {
            binding.vpSeekbarVolume.apply {
                setMaxProgress(900)
                setStyle(1)
                setPercent(gestureControlView?.getCurrentVolumePercent() ?: 5f)
                setSmallMode(true)
                if (progress <= 0) {
                    setMuteIcon(true)
                }
            }
        }

    }


    /**
     * The overlay's retry action calls onNetworkRetry; it stays in the loading state until
     * BEGIN_PLAY calls showContent.
     */
    private fun initLoadingView() {
        binding.loadingView.apply {
            setErrorText(getString(R.string.loading_error))
            setOnLoadingListener {
                onNetworkRetry()
            }
            showLoading()
        }
    }


    /**
     * Dragging the bar only records the position and requests previews. The actual seek happens
     * once in onTrackingStop, which also restarts the refresh loop and re-locates the action.
     */
    private fun initProgressView() {
        progressView = findViewById<VpProgressView>(R.id.vpProgressView)?.apply {
            setMode(2)
            setOnlyDrag(false)
            setHorizontalProgressColors(Color.WHITE, Color.WHITE)
            setTopViewWithPicFlag(true)
            showTopTimeLineWithPicWithAnim(false)
        }


        progressView?.setSeekListener(object : VpProgressView.VpProgressListener {
            override fun onTrackingStart() {
                LogUtils.d(TAG, "startSeek")
            }

            override fun onTrackingStop() {
                LogUtils.d(TAG, "endSeek：mCurrentMs = $currentProgressMs")
                playerProxy?.seekTo(currentProgressMs)
                // 更新播放进度UI
                mHandler.sendEmptyMessage(100)
                binding.vpVoverView.hideAllParts()

                /** 重新定位动作指引 */
                updateActionNames((playerProxy?.currentPosition ?: 0L) / 1000L)
            }

            /**
             * @param currentMs 进度条刻度 单位毫秒
             * */
            override fun onSeekChanged(currentMs: Long, fromUser: Boolean) {
                // Only user drags request previews, but every change updates currentProgressMs.
                if (fromUser) {
                    onProgressChanged(currentMs)
                    binding.vpVoverView.showFullCover()
                }
                currentProgressMs = currentMs
            }
        })
    }


    /**
     * Created on first use; updateActionText reads isShowing, which creates it at that point if
     * needed.
     */
    private val mSpeedPopupWindow: HealthListPopupWindow by lazy {
        HealthListPopupWindow(this).apply {
            setDefaultDropDownOffset()
            setAnimation(1)
        }
    }

    /**
     * Set in the show listener and cleared on dismiss or item click, so controls are hidden once
     * per showing.
     */
    private var isSpeedPopupDisplayed = false

    /**
     * Latest preview frame; written on subThread and handed to the main thread in the message-200
     * object.
     */
    private var seekProgressBitmap: Bitmap? = null

    /**
     * 设置播放倍速下拉框
     */
    private fun initSpeedPopup() {
        // Rows read 0.75x, 1.0x, 1.25x, 1.5x and 2.0x. A click within 800 ms of the previous one
        // is ignored; otherwise the speed goes to the player, the row is marked, the popup closes
        // and the icon updates. On show the current speed's row is marked and the controls are
        // hidden.
        mSpeedPopupWindow.setItemDataInfos(speedOptions.map { "${it}x" }.map { VDropDownListItem(it) })
        mSpeedPopupWindow.run {
            setItemSelectedChoiceModeUIType(1)
            setItemSelectedChoiceMode(1)
            backgroundDrawable =
                AppCompatResources.getDrawable(this@YogaPlayerActivity, R.drawable.bg_palyer_speed_choice)
            setNeedHighlightColorStateList(false)
            itemTextColor = resources.getColor(R.color.color_e6FFFFFF, null)
            itemNormalDividerColor = ColorStateList.valueOf(Color.parseColor("#26FFFFFF"))

            onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (ClickUtils.isFastClick(800)) return@OnItemClickListener
                    playbackSpeed = speedOptions[position]
                    playerProxy?.setSpeed(playbackSpeed)
                    mSpeedPopupWindow.updateItemSelected(position, true)
                    mSpeedPopupWindow.dimissByItemClick()
                    isSpeedPopupDisplayed = false
                    setControlsHidden(isHide = false, allView = false)
                    updateSpeedIcon()
                }
            addOnShowlistener(object : VListPopupWindow.OnShowListener {
                override fun onShow(vListPopupWindow: VListPopupWindow?) {
                    super.onShow(vListPopupWindow)
                    mSpeedPopupWindow.updateItemSelected(
                        speedOptions.indexOf(playbackSpeed), true
                    )
                    if (!isSpeedPopupDisplayed) {
                        setControlsHidden(true, true)
                        isSpeedPopupDisplayed = true
                    }
                }
            })
            addOnDimisslistener {
                isSpeedPopupDisplayed = false
                setControlsHidden(isHide = false, allView = false)
            }
        }
    }

    /** 初始化缓冲进度条 */
    private fun initBufferingView() {
        // Buffering spinner without percent, text or speed; BUFFERING_START shows it, and
        // BUFFERING_END and unlisted states hide it.
        loadingView = findViewById<VpLoadingView>(R.id.vpLoadingView)?.apply {
            setPercentVisible(false)
            setTextVisible(false)
            setSpeedVisible(false)
        }
    }

    /**
     * 网络重试
     */
    private fun onNetworkRetry() {
        // Retry from the loading overlay. With a connection it restores the player view, resumes
        // if needed and records whether the link is Wi‑Fi; without one the error state stays.
        if (NetUtils.isNetConnected()) {
            binding.flNetError.visibility = View.GONE
            binding.loadingView.showContent()
            binding.flPlayer.visibility = View.VISIBLE

            // Only a pause caused by network loss or by leaving the screen is resumed, never one
            // the user made (mIsPauseBlocked).
            if (isVideoEnded && !mIsPauseBlocked) {
                LogUtils.d(TAG, "refreshLoadingPage resumeFitness")
                resumeFitness(false)
                isVideoEnded = false
            }
            isWifiNetwork = NetUtils.isWifiConnected()
        } else {
            binding.loadingView.showError()
        }
    }

    /**
     * 更新网络UI适配
     */
    private fun refreshNetworkUi() {
        // Handles message 300. A switch from Wi‑Fi to mobile data shows a toast. Losing the
        // connection pauses the run unless it is finishing or user-paused, sets isVideoEnded so
        // onNetworkRetry or onResume can resume it, and shows the error page. isWifiNetwork is set
        // true on loss, so reconnecting over mobile data shows the toast again.
        val isAvailable = NetUtils.isNetConnected()
        val isWifi = NetUtils.isWifiConnected()
        LogUtils.d(
            TAG,
            "refreshNetUi,isAvailable=$isAvailable,isWifi =$isWifi,mLastIsWife=$isWifiNetwork"
        )
        if (isAvailable && !isWifi && isWifiNetwork) {
            showToast(getString(R.string.mobile_net_switch_remind_toast))
        } else if (!isAvailable) {
            if (!isFinishingFitness && !mIsPauseBlocked) {
                LogUtils.d(
                    TAG,
                    "refreshNetUi pauseFitness"
                )

                pauseFitness()
                isVideoEnded = true
            }
            binding.flPlayer.visibility = View.GONE
            binding.flNetError.visibility = View.VISIBLE
            binding.loadingView.showError()
            isWifiNetwork = true
            return
        }
        isWifiNetwork = isWifi
    }

    /**
     * Float equality against the exact speedOptions values; any other value shows the 1.0x icon.
     */
    private fun updateSpeedIcon() {
        val iconRes = when (playbackSpeed) {
            0.75f -> R.drawable.ic_player_speed_0_75x
            1.5f -> R.drawable.ic_player_speed_1_5x
            2.0f -> R.drawable.ic_player_speed_2_0x
            1.25f -> R.drawable.ic_player_speed_1_25x
            else -> R.drawable.ic_player_speed_1_0x
        }
        binding.ivSpeedChoice.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                iconRes
            )
        )
    }

    /**
     * After rotation or a fold change it closes the speed popup at once, hides both side bars and
     * the preview, resyncs the bar and seeks to currentProgressMs. The refresh loop restarts after
     * 1 s only when the bar is visible and playback has begun (fitnessStartTime set). The
     * auto-hide countdown restarts.
     */
    private fun refreshUiOnConfigurationChanged() {
        LogUtils.d(TAG, "refreshUiOnConfigurationChanged")
        if (mSpeedPopupWindow.isShowing) {
            mSpeedPopupWindow.dismissImmediate()
        }

        if (binding.vpSeekbarVolume.visibility == View.VISIBLE) {
            binding.vpSeekbarVolume.visibility = View.GONE
        }
        if (binding.vpSeekbarLight.visibility == View.VISIBLE) {
            binding.vpSeekbarLight.visibility = View.GONE
        }

        binding.vpProgressView.showTopTimeLineWithPicWithAnim(false)
        if (progressView?.visibility == View.VISIBLE) {
            progressView?.setPlaybackProgress(
                playerProxy?.currentPosition ?: 0L,
                playerProxy?.getPlayer()?.duration ?: 0L
            )
            playerProxy?.seekTo(currentProgressMs)
            if (fitnessStartTime > 0) {
                mHandler.sendEmptyMessageDelayed(100, 1000)
            }
        }
        lastScreenMirrorTime = System.currentTimeMillis()
    }

    /**
     * Switches the icon only when the volume crosses zero: from 120 to 0 shows mute, and from 0 to
     * 0 does nothing. lastVolumeProgress is read back from the volume bar rather than from the
     * argument.
     */
    private fun updateMuteIcon(currentProgression: Int) {
        if (lastVolumeProgress > 0 && currentProgression <= 0) {
            setMuteIcon(true)
        } else if (lastVolumeProgress <= 0 && currentProgression > 0) {
            setMuteIcon(false)
        }
        lastVolumeProgress = binding.vpSeekbarVolume.progress
    }

    /**
     * Phone-side calories, computed only when no worn watch is connected. The total is
     * floor(caloriesPerSecond × seconds) and only ever rises. Example: 0.05 per second over 125 s
     * gives floor(6.25) = 6.
     */
    private fun calculateLongVideoCalories(trainS: Int) {
        if (!isConnected || !isWatchActive) {
            val totalCal = floor(caloriesPerSecond * trainS).toInt()
            if (totalCal > phoneTotalCalories) {
                phoneTotalCalories = floor(caloriesPerSecond * trainS).toInt()
                LogUtils.d(
                    TAG,
                    "calculateLongVideoCalories mPhoneTotalCalories = $phoneTotalCalories," +
                            "trainTimeS = $trainS" +
                            ",mFitnessCaloriePerSecond=$caloriesPerSecond"
                )
            }
        }
    }

    /**
     * Takes seven main controls out of accessibility; enableControlsAccessibility puts the same
     * seven back.
     */
    fun disableControlsAccessibility() {
        binding.vpProgressView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        binding.animLayoutBack.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        binding.ivMusic.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        binding.ivScreenMirroring.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        binding.playPauseBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        binding.gestureControlView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        binding.clRoot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    fun enableControlsAccessibility() {
        binding.vpProgressView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.animLayoutBack.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.ivMusic.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.ivScreenMirroring.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.playPauseBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.gestureControlView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        binding.clRoot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * Stops the refresh loop so ticks don't move the bar during a drag, then posts a frame request
     * to subThread only when more than 300 ms have passed since the last one. The position is
     * passed in whole seconds, and a non-null frame returns as message 200. currentProgressMs
     * takes the newest value even when the request is skipped.
     */
    private fun onProgressChanged(newCurrentMs: Long) {
        mHandler.removeMessages(100)
        if (Math.abs(System.currentTimeMillis() - lastSubHandleTime) > 300) {
            LogUtils.d(TAG, "subHandler onProgressChanged：$newCurrentMs")

            val timeS = newCurrentMs / 1000L
            subHandler?.post {
                seekProgressBitmap = loadFrameBitmap(timeS)
                if (seekProgressBitmap != null) {
                    val msg = Message.obtain()
                    msg.what = 200
                    msg.obj = seekProgressBitmap
                    mHandler?.sendMessage(msg)
                }
            }
            lastSubHandleTime = System.currentTimeMillis()
        }
        currentProgressMs = newCurrentMs
    }


    /**
     * Handles message 200: labels the preview with the action at the bar's current position.
     */
    private fun refreshUserPreview(bitmap: Bitmap) {
        val currentProgress = binding.vpProgressView.currentProgress
        updateActionNames(currentProgress / 1000)
        LogUtils.d(
            TAG,
            "userRefresh newProgress = $currentProgress,mActionNameArray[0]=${actionNameArray[0]}"
        )
        binding.vpProgressView.setTopPicInfo(bitmap, actionNameArray[0])
    }

    /**
     * Anchors the popup to the tapped view before showing it.
     */
    private fun showSpeedPopup(view: View) {
        mSpeedPopupWindow.run {
            anchorView = view
            show()
        }
    }

    // region Activity

    override fun init() {
        // The series id is read before reportTrainedCourse, which skips the report when it is
        // empty. initData builds the action tables that the progress and caption code later read.
        super.init()
        seriesId = intent?.getStringExtra("KEY_SERIES_ID") ?: ""
        reportTrainedCourse()

        registerNetworkReceiver()
        initData()
        initProgressView()
        initBufferingView()
        bindControlListeners()
        initView()
        donateIntent(false, false)
    }

    /**
     * 结束页跳转
     *
     */
    override fun finishFitness(needSyncWatch: Boolean) {
        // With a worn watch connected it shows a saving state and waits for recovery data in a
        // coroutine before finishing; otherwise it goes straight to the result page.
        if (needSyncWatch) {
            stopSportLinkage()
        }
        endTimestamp = System.currentTimeMillis()
        if (isConnected && isWatchActive) {
            binding.loadingView.showSaving()

            coroutineScope.launch {
                // The save is bounded by mDelayMillis. On timeout withTimeoutOrNull returns
                // null, and the page is still finished on the main thread.
                withTimeoutOrNull(mDelayMillis) {
                    awaitRecoveryTime()
                }
                withContext(Dispatchers.Main) {
                    finishAfterLoadingStop()
                }
            }
        } else {
            finishAndGotoResult(2)
        }
    }

    /**
     * Fades in or simply shows the pause page, loads the pause image with a 24 corner radius, and
     * shows the current action with its position as "index/total", for example "3/12". The
     * talkback text joins the current text, the action name and the count.
     */
    override fun showPauseActionView(actionInfo: FitnessActionInfo, isShowAnimation: Boolean) {
        LogUtils.d(
            TAG,
            "drawPauseView mActionNameArray = $actionNameArray,isShowAnimation = $isShowAnimation"
        )

        if (isShowAnimation) {
            fadeInView(binding.clFitnessPause)
        } else {
            binding.clFitnessPause.visibility = View.VISIBLE
        }

        // draw pic view
        ImageLoaderUtil.getInstance().loadImageWithCorner(
            this@YogaPlayerActivity,
            fitnessFusionInfo?.mFitnessDetailInfo?.pause,
            0,
            binding.ivPausePic,
            24
        )

        binding.tvCurrentActionName.text = actionNameArray[0]
        binding.tvPauseTimeOrCount.text =
            "$mCurrentVideoIndex/" + actionNameList.size

        var talkpause = getString(
            com.vivo.health.course.R.string.talkback_course_times,
            mCurrentVideoIndex.toString(),
            actionInfo.num.toString()
        )
        binding.viewPauseDes.contentDescription =
            "" + binding.tvCurrent.text + "," + binding.tvCurrentActionName.text + "," + talkpause
    }

    /**
     * 继续
     * 1、播放器继续
     * 2、隐藏暂停页
     *
     * @param isShowAnimation 是否显示动画
     */
    override fun onFitnessResumed(isShowAnimation: Boolean) {
        // The player is not resumed while the loading or error overlay shows, but the pause page
        // is hidden either way.
        if (!binding.loadingView.isShowing()) {
            playerProxy?.resume()
        }

        binding.playPauseBtn.setPlayBtnShow(false)
        if (isShowAnimation) {
            fadeOutView(binding.clFitnessPause)
        } else {
            binding.clFitnessPause.visibility = View.GONE
        }
    }

    override fun onFitnessPaused() {
        playerProxy?.pause()
        binding.playPauseBtn.setPlayBtnShow(true)
    }

    /**
     * Used when the watch resumes after completion: playback restarts from the second action's
     * start.
     */
    override fun onFinishSportHook() {
        playerProxy?.apply {
            seekTo(secondActionStartS * 1000L)
            resume()
        }
    }

    /**
     * super is not called, so back alone never closes the page; checkFitnessRecord decides.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        checkFitnessRecord()
    }

    /**
     * 配置改变
     *
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Layout rules depend on fold state and orientation, so transient UI is reset before
        // re-laying out.
        super.onConfigurationChanged(newConfig)
        refreshUiOnConfigurationChanged()
        updateFoldLayout()
    }

    /**
     * Frees the player and frame cache, detaches gestures, drops queued frame jobs, stops
     * subThread, unregisters the network receiver and releases the loading view.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        gestureControlView?.removeGestureCallback()
        subHandler?.removeCallbacksAndMessages(null)
        subThread?.quitSafely()
        unregisterNetworkReceiver()
        binding.loadingView.release()
    }

    /**
     * Volume keys go to the gesture view and count as interaction, except while the overlay shows,
     * when default handling applies.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        LogUtils.d(TAG, "onKeyDown keyCode = $keyCode,event = $event")
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (!binding.loadingView.isShowing()) {
                gestureControlView?.handleVolumeKey(keyCode)
                lastScreenMirrorTime = System.currentTimeMillis()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Leaving the screen pauses an active run unless it is finishing, user-paused, loading or
     * already paused.
     */
    override fun onPause() {
        super.onPause()
        if (!isFinishingFitness && !mIsPauseBlocked && !binding.loadingView.isShowing() && !isPaused) {
            pauseFitness()
        }
        // Set on every pause of the activity; onResume resumes only when isPaused is also true.
        isVideoEnded = true
    }

    /**
     * Forces landscape, then resumes only a pause caused by leaving the screen or network loss,
     * and only when no confirm dialog is showing. isVideoEnded is cleared unless the overlay
     * shows, and a preview left open by an unfinished drag is reset.
     */
    override fun onResume() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
        super.onResume()
        if (isVideoEnded && !mIsPauseBlocked && !binding.loadingView.isShowing() && isPaused && (confirmDialog == null || !confirmDialog!!.isShowing)) {
            LogUtils.d(
                TAG,
                "onResume resumeFitness"
            )
            resumeFitness(false)
        }
        if (!binding.loadingView.isShowing()) {
            isVideoEnded = false
        }
        if (isProgressStarted) {
            binding.vpProgressView.showTopTimeLineWithPicWithAnim(false)
            binding.vpVoverView.hideAllParts()
            isProgressStarted = false
            isReCovering = false
            lastScreenMirrorTime = System.currentTimeMillis()
        }
    }

    // endregion

    //region PlayerControl

    override fun handleMessage(msg: Message): Boolean {
        // Dispatches 100 (progress tick), 200 (preview frame) and 300 (debounced network change),
        // then passes the message to the base.
        val what = msg.what
        if (what == 100) {
            updateProgressUi()

        } else if (what == 200) {
            refreshUserPreview(msg.obj as Bitmap)

        } else if (what == 300) {
            refreshNetworkUi()
        }
        return super.handleMessage(msg)
    }


    /**
     * Creates the worker thread once, starts the player on the first yoga video URL with
     * mIPlayerListener, prepares the frame extractor and adds a full-size player view without
     * built-in controls to flPlayer. yogaVideoList[0] is read, so a present list must not be
     * empty.
     */
    override fun initPlayerViews() {
        LogUtils.d(TAG, "initPlayer")
        if (subThread == null) {
            subThread = HandlerThread("subThread")
            subThread?.start()
            subHandler = Handler(subThread!!.looper)
        }

        playerProxy = StreamVideoPlayerProxy(CommonInit.application).apply {
            videoUrl = fitnessFusionInfo?.mFitnessDetailInfo?.yogaVideoList?.get(0)?.videoUrl ?: ""
            play(videoUrl, mIPlayerListener)
        }
        ffmpegHandle = FFmpegHandle().apply {
            initialize(CommonInit.application.applicationContext)
        }

        val videoView = VivoPlayerView(this).apply {
            setCustomViewMode(1)
            title = "aaa"
            setUseController(false)
            player = playerProxy?.getPlayer()
        }
        val playerLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        binding.flPlayer.addView(videoView, playerLayoutParams)
        playerProxy?.resume()
    }

    /**
     * Called from onDestroy.
     */
    private fun releasePlayer() {
        playerProxy?.run {
            release()
        }
        ffmpegHandle?.clearCache()

    }

    /**
     * Wires the on-screen controls. Most handlers reset lastScreenMirrorTime to restart the
     * auto-hide countdown and log a click through CourseDataTrack.
     */
    private fun bindControlListeners() {
        //返回键
        binding.animLayoutBack.setOnClickListener { checkFitnessRecord() }
        //播放/暂停按钮
        binding.playPauseBtn.setOnPlayClickListener {
            lastScreenMirrorTime = System.currentTimeMillis()
            // Toggles on the player's own state. A pause here sets mIsPauseBlocked so network and
            // lifecycle code won't resume it, and a resume clears it. This pause doesn't show the
            // pause page.
            if (playerProxy?.playState == Constants.PlayerState.PAUSED) {
                mIsPauseBlocked = false
                resumeFitness(isShowAnimation = false)
            } else {
                mIsPauseBlocked = true
                pauseFitness(isShowPauseView = false)
                playerProxy?.pause()
            }
            CourseDataTrack.trackYogaFitnessPlayerPageClick(4, "")
        }
        //暂停页播放按钮
        binding.ivResume.setOnClickListener {
            lastScreenMirrorTime = System.currentTimeMillis()
            resumeFitness()
            CourseDataTrack.trackYogaFitnessPlayerPageClick(9, "")
        }
        // 视频播放区域点击事件
        binding.clRoot.setOnClickListener {
            // Taps on the video toggle the controls only while not paused.
            val isPause = isPaused
            if (!isPause) {
                toggleControlVisibility()
            }
        }

        //静音/反静音按钮
        binding.ivMusic.setOnClickListener {
            lastScreenMirrorTime = System.currentTimeMillis()
            binding.vpSeekbarVolume.setPercent(gestureControlView?.getCurrentVolumePercent() ?: 0f)
            binding.vpSeekbarVolume.visibility = View.VISIBLE
            // sport bi record
            CourseDataTrack.trackYogaFitnessPlayerPageClick(2, "")
        }

        // An empty listener makes the pause page consume taps, so they don't reach the root's
        // toggle.
        binding.clFitnessPause.setOnClickListener {
        }
        binding.ivScreenMirroring.setOnClickListener {
            openScreenMirroring()
            lastScreenMirrorTime = System.currentTimeMillis()

            CourseDataTrack.trackYogaFitnessPlayerPageClick(1, "")

        }

        binding.ivSpeedChoice.setOnClickListener { view ->
            showSpeedPopup(view)
            lastScreenMirrorTime = System.currentTimeMillis()
        }

        // 亮度调节条变化监听
        binding.vpSeekbarLight.setSeekbarListener(object : VpSeekBarListener {
            override fun onSeekStart() {
            }

            override fun onSeekStop() {
            }

            override fun onSeekChanged(progress: Int, percent: Float) {
                gestureControlView?.setBrightnessProgress(progress)
                lastScreenMirrorTime = System.currentTimeMillis()
            }
        })

        // 音量调节条变化监听
        binding.vpSeekbarVolume.setSeekbarListener(object : VpSeekBarListener {
            override fun onSeekStart() {
            }

            override fun onSeekStop() {
            }

            override fun onSeekChanged(progress: Int, percent: Float) {
                gestureControlView?.setVolumeProgress(progress)
                updateMuteIcon(progress)
                lastScreenMirrorTime = System.currentTimeMillis()
            }
        })
    }

    // endregion

    // region View

    private fun reportTrainedCourse() {
        // Reports this course as trained within the series; skipped without a series id. The plan
        // id falls back to "-1". The call runs on the IO scheduler, results arrive on the main
        // thread, the subscription goes to addDispose, and errors are only logged.
        LogUtils.d(
            TAG,
            "reportTrainedCourse seriesId = $seriesId "
        )
        if (TextUtils.isEmpty(seriesId)) {
            return
        }
        val seriesId = seriesId
        val plainId =
            fitnessFusionInfo?.mFitnessDetailInfo?.id?.toString()
                ?: "-1"
        val trainedTime = System.currentTimeMillis()
        val courseName = fitnessFusionInfo?.mFitnessDetailInfo?.courseName ?: ""

        val currentCourse = CurrentCourse(
            plainId,
            trainedTime,
            courseName,
            0
        )
        val seriesTrainedCourseReport = SeriesTrainedCourseReport(seriesId, currentCourse)
        val observable: Observable<BaseResponseEntity<String>> =
            NetworkManager.getApiService(CourseApiService::class.java)
                .reportSeriesTrainedCourse(seriesTrainedCourseReport).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        addDispose(
            observable.subscribe(
                { result: BaseResponseEntity<String> ->
                    LogUtils.d(
                        TAG,
                        "reportTrainedCourse seriesTrainedCourseReport=$seriesTrainedCourseReport" + ",result isSuccess"
                    )
                },
                { throwable: Throwable ->
                    LogUtils.e(TAG, "reportTrainedCourse error: " + throwable.message)
                })
        )
    }

    /**
     * Ignored while the overlay shows. Each change replaces the pending message 300, so
     * refreshNetworkUi runs once, 1 s after the last change, and queries NetUtils itself.
     */
    override fun onNetworkChanged(isAvailable: Boolean) {
        if (binding.loadingView.isShowing()) {
            return
        }
        mHandler.removeMessages(300)
        val msg = Message.obtain()
        msg.what = 300
        msg.obj = isAvailable
        mHandler.sendMessageDelayed(msg, 1000)
    }

    /**
     * Updates only on a changed value; five or more characters shrink the text to 21 sp.
     */
    override fun updateCalorieText(calorie: String) {
        if (!TextUtils.equals(binding.tvFitnessCalorie.text.toString(), calorie)) {
            binding.tvFitnessCalorie.text = calorie
            binding.clLayoutCalorieHeartRate.contentDescription =
                calorie + getString(com.vivo.health.course.R.string.unit_kilo)
            if (calorie.length >= 5) {
                binding.tvFitnessCalorie.textSize = 21f
            }
        }
    }

    /**
     * Skips work only when the rate is unchanged and already shown. Null or 0 shows "--" and
     * clears the zone indicator; otherwise the zone comes from the age (18 when unknown) and the
     * rate.
     */
    override fun updateHeartRateText(rate: Int?) {
        if (rate != currentHeartRate) {
            currentHeartRate = rate
        } else {
            if (binding.tvFitnessHeartRate.visibility == View.VISIBLE) return
        }
        binding.tvFitnessHeartRate.visibility = View.VISIBLE
        binding.tvFitnessHeartRateUnit.visibility = View.VISIBLE
        binding.ivFitnessHeartRate.visibility = View.VISIBLE
        binding.heartRateIndicator.setVisibility(View.VISIBLE)
        if (rate != null && rate != 0) {
            binding.tvFitnessHeartRate.text = rate.toString()
            binding.heartRateIndicator.setCurrentIndex(
                CalculateHeartbeatRate.getHeartRateLevel(
                    mAccountInfo?.age ?: 18, rate
                )
            )
        } else {
            binding.tvFitnessHeartRate.text = "--"
            binding.heartRateIndicator.clearIndex()
        }
    }

    /**
     * Logs a page event with from "1" for a plan and "2" otherwise, and builds the long-press stop
     * button whose completion calls checkFitnessRecord. It also keeps the screen on and
     * initialises gestures, the speed popup, the loading overlay and the fold layout.
     */
    private fun initView() {
        val params: MutableMap<String, String> = HashMap()
        if (isFromPlan) {
            params["from"] = "1"
        } else {
            params["from"] = "2"
        }
        TrackerUtil.onSingleEvent("A89|10782", params)
        playerRootView = findViewById(R.id.clPlayerRootView)
        stopProgressBar = findViewById(R.id.pbSportStop)
        stopTipsView = findViewById(R.id.tvFitnessTipsStop)
        val progressBar = stopProgressBar
        val tipsView = stopTipsView
        if (progressBar != null && tipsView != null) {
            stopProgressButton = TipsProgressButtonWidget(tipsView, progressBar).apply {
                setCompleteListener(object : ProgressButtonWidget.IOnCompletedListener {
                    override fun onCompleted() {
                        val statusParams: MutableMap<String, String> = HashMap()
                        statusParams["btn_name"] = "3"
                        TrackerUtil.onSingleEvent("A89|10783", statusParams)
                        checkFitnessRecord()
                    }
                })
            }
            // Announces the stop bar as a non-clickable button with a hold hint; the plain click
            // action is removed.
            ViewCompat.setAccessibilityDelegate(progressBar, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val customAction =
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
                    info.removeAction(customAction)
                    info.setClickable(false)
                    info.setContentDescription(getString(com.vivo.health.course.R.string.common_continue))
                    info.setRoleDescription(
                        ResourceUtils.getString(
                            R.string.talkback_button
                        )
                    )
                    info.setHintText(ResourceUtils.getString(R.string.talk_back_double_click_long_down))
                }
            })
        }
        NightModeSettings.forbidNightMode(playerRootView, 0)
        //视频运动全过程让屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LogUtils.d(
            TAG,
            "init: mFitnessFusionInfo = $fitnessFusionInfo"
        )
        initGestureControl()
        initSpeedPopup()
        initLoadingView()
        updateFoldLayout()

        if (!FitnessValidationUtil.canScreenMirroring()) {
            binding.ivScreenMirroring.visibility = View.GONE
        }
    }

    /**
     * 初始化数据，并计算总时长，动作时间映射等...
     *
     */
    private fun initData() {

        // Calorie rate: speedFactor = weight × course calorie, and caloriesPerSecond = speedFactor
        // / first video's duration. A weight of 0 or less uses defaultWeight, else 60. Example: 60
        // × 0.5 = 30 over 600 gives 0.05 per second. The rate is left unchanged when the duration
        // is 0.
        fitnessFusionInfo?.mFitnessDetailInfo?.let { detailInfo ->
            dimensionRatio =
                detailInfo.yogaVideoList?.get(0)?.duration?.toFloat() ?: 0f
            val weight =
                if ((mAccountInfo?.weight ?: 0) <= 0) mAccountInfo?.defaultWeight
                    ?: 60 else mAccountInfo?.weight ?: 60
            speedFactor = detailInfo.calorie?.let { cal -> weight * cal } ?: 0f
            if (dimensionRatio > 0) {
                caloriesPerSecond = speedFactor / dimensionRatio
                LogUtils.d(
                    TAG,
                    "mFitnessCaloriePerSecond = $caloriesPerSecond, " +
                            "mFitnessTotalCalorie = $speedFactor, " +
                            "mFitnessTotalTime = $dimensionRatio"
                )
            }
        }

        // Starts as an empty map, so lookups still work when the course has no action list.
        actionTimeMap = sortedMapOf()

        fitnessFusionInfo?.let {
            val actionListSize = it.mFitnessDetailInfo?.actionList

            // Key = startMinute × 60 + startSecond, for example 1:30 gives 90; associate keeps the
            // last name for a repeated start time. Entries 0 and 1 are read directly, so two
            // actions are expected. actionNameList and secondActionStartS are set only while still
            // empty or 0.
            actionListSize?.let { yogaActionList ->
                actionTimeMap = yogaActionList.associate { yogaActionInfo ->
                    (yogaActionInfo?.startMinute ?: 0) * 60 +
                            (yogaActionInfo?.startSecond ?: 0) to (yogaActionInfo?.actionName ?: "")
                }.toSortedMap()

                actionTimeArray = actionTimeMap?.keys?.toIntArray()
                actionNameArray[0] = yogaActionList[0]?.actionName
                actionNameArray[1] = yogaActionList[1]?.actionName
                if (actionNameList.isEmpty()) {
                    actionNameList = actionTimeMap?.values?.toList() ?: listOf()
                }
                if (secondActionStartS == 0) {
                    secondActionStartS =
                        yogaActionList[1]?.startMinute?.let { minute ->
                            minute * 60 + (yogaActionList[1]?.startSecond ?: 0)
                        } ?: 0
                }

            }

        }

        // Marks the start of the linked period when a worn watch is connected; otherwise resets
        // lastConnectTimestamp.
        if (isWatchActive && isConnected) {
            connectStartTime = System.currentTimeMillis()
        } else {
            lastConnectTimestamp = 0L
        }
        LogUtils.d(
            TAG,
            "initActionTimeMap mActionTimeMap =$actionTimeMap"
        )
    }

    // endregion

    // region SportLinkage

    override fun bindSportLinkage() {
        // Each watch callback moves to the UI thread with runOnUiThread before touching state; the
        // wearing flag is asserted non-null.
        sportLinkageService?.registerWearingStateCallback { isWearing ->
            LogUtils.d(TAG, "WatchWearingStateCallback isWearing=$isWearing")
            runOnUiThread {
                isWatchActive = isWearing!!
                resetLinkTime()
            }
        }


        // Stores heart rate and the aerobic and anaerobic values, updates watch calories (0 when
        // missing), queues a heart-rate sample and refreshes the display.
        sportLinkageService?.registerSportDataCallback { subscribeBean, timestamp ->
            LogUtils.d(
                TAG,
                "SportLinkageDataCallback subscribeBean=$subscribeBean, timestamp=$timestamp"
            )
            runOnUiThread {
                curAppSubscribeBean.setHeartRate(subscribeBean.heartRate)
                updateWatchCalories(subscribeBean.calories ?: 0)
                curAppSubscribeBean.setAerobic(subscribeBean.aerobicCapacity)
                curAppSubscribeBean.setAnaerobic(subscribeBean.anaerobicCapacity)

                val heartRateBean = HeartRateBean(
                    subscribeBean.heartRate ?: 0,
                    System.currentTimeMillis(),
                    SystemClock.elapsedRealtime(),
                    System.currentTimeMillis()
                )
                heartRatesQueue.add(heartRateBean)
                updateHeartRateText(subscribeBean.heartRate)
            }
        }

        sportLinkageService?.registerControlCallback(object :
            SportLinkageServiceCallbackUtil.ISportLinkageControlCallBack {

            override fun onStartSport(sessionId: Int) {
            }

            // A resume after completion first rewinds through onFinishSportHook, then resumes and
            // closes any confirm dialog.
            override fun onResumeSport(sessionId: Int) {
                runOnUiThread {
                    lastScreenMirrorTime = System.currentTimeMillis()
                    if (isPausedByUser) {
                        isPausedByUser = false
                        onFinishSportHook()
                    }
                    resumeFitness(isShowAnimation = false)
                    if (confirmDialog?.isShowing == true) {
                        confirmDialog?.dismiss()
                    }
                }
            }

            override fun onPauseSport(sessionId: Int) {
                LogUtils.d(
                    TAG,
                    "onPauseSport sessionId=$sessionId"
                )
                runOnUiThread {
                    lastScreenMirrorTime = System.currentTimeMillis()
                    // A watch pause is treated as a user pause, so lifecycle and network code
                    // won't resume it; needSyncWatch is false, so the watch isn't told back.
                    mIsPauseBlocked = true
                    pauseFitness(needSyncWatch = false)
                }
            }

            override fun onFinishSport(
                sessionId: Int,
                callBack: SportLinkageServiceCallbackUtil.ISportLinkageServiceActionCallBack
            ) {
                runOnUiThread {
                    // Marks finishing so network loss and onPause no longer pause, then checks the
                    // record.
                    isFinishingFitness = true
                    checkFitnessRecord(false)
                }
            }

            override fun onCancelSport(sessionId: Int) {
            }
        })
        // Reads rt, abc and ana from the JSON, dividing abc and ana by 1000.0, so 2500 becomes
        // 2.5; getInt throws on a missing key. Recovery is then completed in a coroutine and the
        // callback acknowledged with 0.
        sportLinkageService?.registerLastDataCallback { _, _, jsonData, back ->
            LogUtils.d(TAG, "SportLinkLastDataCallback jsonData = $jsonData")

            JSONObject(jsonData).apply {
                //恢复时间
                sportRecoveryTime = getInt("rt")
                //有氧训练
                aerobic = getInt("abc") / 1000.0
                //无氧训练
                anaerobic = getInt("ana") / 1000.0
            }

            coroutineScope.launch {
                completeRecoveryTime()
            }
            back?.onResponse(0)
        }
    }

    // endregion
}
