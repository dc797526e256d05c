/*
 * Runs the on-phone screen for a workout in progress, and is shared by the concrete sport screens
 * that supply the sport type and tracking ids. When no workout is running, init plays a countdown
 * and then starts one. When a workout of the same type is already running, it skips straight to
 * the sporting view, and a different type closes the screen. startSporting swaps the countdown for
 * an inflated content view, builds the widgets and asks SportManager to begin. While the screen is
 * resumed, EventBus events fill in the figures and switch the control buttons between states.
 */
package com.vivo.health.sport.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.animation.PathInterpolatorCompat
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.bean.SportSource
import com.vivo.framework.track.TrackerHelper
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DialogManager
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportState
import com.vivo.health.sport.compat.event.SportMoveEvent
import com.vivo.health.sport.compat.event.SportStateEvent
import com.vivo.health.sport.compat.event.SportTimeEvent
import com.vivo.health.v2.event.SportIotStateEvent
import com.vivo.health.v2.event.SportTryCompleteEvent
import com.vivo.health.v2.manager.SportManager
import com.vivo.health.v2.notification.SportingNotificationMgr
import com.vivo.health.v2.utils.SportUtil
import com.vivo.health.v2.widget.CountDownWidget
import com.vivo.health.v2.widget.DeviceConnectStateWidget
import com.vivo.health.v2.widget.SportDistanceWidget
import com.vivo.health.v2.widget.SportGPSStatusTipsWidget
import com.vivo.health.v2.widget.SportingControlWidget
import com.vivo.health.v2.widget.TitleValueWidget
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseStartSportingActivity() : BaseActivity(), IStartSportingActivity {
    /**
     * Only created on the fresh-start path in init, so it stays null when the screen reopens onto
     * an ongoing workout.
     */
    private var countDownWidget: CountDownWidget? = null//开始前倒计时
    private var distanceWidget: SportDistanceWidget? = null//距离
    /**
     * Subclasses can read it but only this class assigns it, once showContent has inflated the
     * sporting layout.
     */
    protected var speedWidget: TitleValueWidget? = null
        private set
    private var durationWidget: TitleValueWidget? = null
    private var caloriesWidget: TitleValueWidget? = null//消耗卡路里

    protected var controlWidget: SportingControlWidget? = null//进行中的按钮
        private set

    private var gpsStatusWidget: SportGPSStatusTipsWidget? = null
    private var deviceStateWidget: DeviceConnectStateWidget? = null//设备连接状态

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d("vz-BaseStartSportingActivity","onCreate")
        super.onCreate(savedInstanceState)
        // The same handling runs again in onNewIntent, so an intent that reuses this screen is
        // also passed on with the sport type.
        handleIntent(intent)
        // Volume keys adjust the music stream while this screen is in front.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        SportingNotificationMgr.handleContentIntent(intent, getSportType())
    }

    override fun isDefaultTitleBarEnable(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        // A non-idle manager means a workout is already under way, for example when the screen is
        // reopened, so the countdown is skipped.
        if (!SportManager.isIdle()) {
            LogUtils.i("vz-BaseStartSportingActivity","init1 ${SportManager.getCurrentSportState()}")
            val type = SportManager.getSportType()
            // A running workout of another type cannot be shown here, so the screen closes without
            // touching it.
            if (type != getSportType()) {
                LogUtils.e("vz-BaseStartSportingActivity","init error start ${getSportType()} currentType $type");
                finish()
                return
            }
            startSporting()
        } else {
            startCountDown()
        }
    }

    private fun startCountDown() {
        val lavCountDown = findViewById<LottieAnimationView>(R.id.lavCountDown)
        countDownWidget = CountDownWidget(lavCountDown)

        // Status "1" records that the countdown started and status "2" records that it finished,
        // both under the same event id.
        TrackerHelper.ParamBuilder()
            .withSportsType(getSportType().typeServer.toString())
            .withParam("status","1")
            .build()
            .also {
                TrackerHelper.sendSingleEvent("A89|10062",it)
            }

        // The workout only begins from this completion callback, after the countdown has run to
        // the end.
        countDownWidget?.startCount {
            LogUtils.i("vz-BaseStartSportingActivity","init complete count down")
            startSporting()

            TrackerHelper.ParamBuilder()
                .withSportsType(getSportType().typeServer.toString())
                .withParam("status","2")
                .build()
                .also {
                    TrackerHelper.sendSingleEvent("A89|10062",it)
                }
        }
    }

    /**
     * Returns false, and registration is instead done by hand in onResume and undone in onPause,
     * so events arrive only while the screen is resumed.
     */
    override fun isEnableEventBus(): Boolean {
        return false
    }

    private fun startSporting() {
        // Has to run first, because updateTitles and the device check act on widgets that
        // showContent creates, and they would silently do nothing while those are still null.
        showContent()
        updateTitles()

        // Must run at most once per screen, since showContent inflates a ViewStub that is gone
        // from the layout after its first inflation.
        SportManager.beginSportAction(getSportType(), this)

        deviceStateWidget?.checkConnectState()
    }

    private fun showContent() {
        val contentFLayout = findViewById<FrameLayout>(R.id.rootFLayout)
        // The countdown animation view is removed even when it never played, which is the case
        // when resuming an ongoing workout.
        contentFLayout.removeView(findViewById(R.id.lavCountDown))

        findViewById<ViewStub>(R.id.vsContentSporting).inflate()
        playEntryAnimation()

        // The three figure blocks use the same inner view ids, so each lookup is scoped to its own
        // root view.
        speedWidget = createTitleValueWidget(findViewById(R.id.speedRootView))
        durationWidget = createTitleValueWidget(findViewById(R.id.durationRootView))
        caloriesWidget = createTitleValueWidget(findViewById(R.id.caloriesRootView))

        controlWidget = SportingControlWidget(findViewById<ConstraintLayout>(R.id.rootConstraintLayout),
            object : SportingControlWidget.OnBtnClickListener {
                override fun onPauseClick() {
                    SportManager.pauseSportAction()
                    TrackerHelper.sendClickEvent(getClickTrackId(),buildTrackParams().withBtnName("1").build())
                }

                override fun onResumeClick() {
                    SportManager.resumeSportAction()
                    TrackerHelper.sendClickEvent(getClickTrackId(),buildTrackParams().withBtnName("3").build())
                }

                // Reached when the stop button completes its press, and it ends the workout by
                // passing false; the exit dialog below passes true instead.
                override fun onStopComplete() {
                    SportManager.completeSportAction(false)
                    TrackerHelper.sendLongPressEvent(getLongPressTrackId(),buildTrackParams().withBtnName("2").build())
                }

                override fun onLockClick() {
                    SportManager.lockSport()
                    TrackerHelper.sendClickEvent(getClickTrackId(),buildTrackParams().withBtnName("2").build())
                }

                override fun onUnlockComplete() {
                    SportManager.unlockSport()
                    TrackerHelper.sendLongPressEvent(getLongPressTrackId(),buildTrackParams().withBtnName("1").build())
                }

                // When the workout succeeded or covered enough distance, the screen closes, and
                // the result page opens only on success. Otherwise the user decides in a dialog
                // whether to end anyway or to resume.
                override fun onTryComplete(event: SportTryCompleteEvent) {
                    if (event.success || event.enoughDistance) {
                        if (event.success) {
                            startSportResultActivity(event.idSportRecord)
                        }
                        finish()
                        LogUtils.d("vz-BaseStartSportingActivity","onTryCompleteEvent finish")
                    } else {
                        showExitDialog({
                            SportManager.completeSportAction(true)
                            val trackMap = HashMap<String, String>(2)
                            trackMap["page"] = "2"
                            trackMap["btn_name"] = "2"
                            TrackerUtil.onSingleEvent("A89|10010", trackMap)
                        }, {
                            SportManager.resumeSportAction()
                            val trackMap = HashMap<String, String>(2)
                            trackMap["page"] = "2"
                            trackMap["btn_name"] = "1"
                            TrackerUtil.onSingleEvent("A89|10010", trackMap)
                        }
                        )
                    }
                }
            })

        distanceWidget = SportDistanceWidget(findViewById(R.id.tvDistance))
        deviceStateWidget = DeviceConnectStateWidget(findViewById(R.id.iotConnectStatusTip))

        // Subclasses that turn GPS tips off never inflate this stub, which leaves gpsStatusWidget
        // null so that the start and stop calls in onResume and onPause do nothing.
        if (isGpsTipsEnabled()) {
            val gpsTipsStub = findViewById<ViewStub>(R.id.vsGPSTips).inflate()
            gpsStatusWidget = SportGPSStatusTipsWidget(gpsTipsStub as TextView)

            // If the screen is already resumed, the start call in onResume ran before this widget
            // existed, so it is started here. Otherwise onResume will start it later.
            if (isActivityResumed()) {
                gpsStatusWidget?.start()
            }
        }
    }

    /**
     * The content fades in over 200 ms while it shrinks from 1.5x to normal size over 750 ms, and
     * only the scale pair uses the custom curve.
     */
    private fun playEntryAnimation() {
        var alphaAnim = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.rootConstraintLayout), "alpha", 0f, 1f)
        alphaAnim.duration = 200
        alphaAnim.start()

        val scaleXAnim = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.rootConstraintLayout), "scaleX", 1.5f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.rootConstraintLayout), "scaleY", 1.5f, 1f)
        scaleXAnim.duration = 750
        scaleYAnim.duration = 750
        var animSet = AnimatorSet()
        animSet.interpolator = PathInterpolatorCompat.create(0.30f, 0.977f, 0.32f, 1.0f)
        animSet.play(scaleXAnim).with(scaleYAnim)
        animSet.start()
    }

    /**
     * Subclasses override this to relabel the three figure blocks for their sport.
     */
    open fun updateTitles() {
        speedWidget?.setTitleRes(R.string.running_speed)
        speedWidget?.setValueRes(R.string.speed)

        durationWidget?.setTitleRes(R.string.time)
        durationWidget?.setValueRes(R.string.running_time_show)

        caloriesWidget?.setTitleRes(R.string.consume_calorie)
        caloriesWidget?.setValueRes(R.string.consumption_show)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_sporting
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIotDeviceStatusChanged(event: SportIotStateEvent) {
        val status = event.state
    }

    /**
     * The events are sticky, so registering in onResume at once delivers the last posted event and
     * catches up figures missed while the screen was paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSportMove(event: SportMoveEvent) {
        caloriesWidget?.setValue(SportUtil.formatRoundedValue(event.calorie))
        distanceWidget?.setDistance(event.totalDistance)

        LogUtils.i("vz-BaseStartSportingActivity","onSportMove.end $event")
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSportTime(event: SportTimeEvent) {
        durationWidget?.setValue(SportUtil.formatDuration(event.duration))
        // A null speed leaves the speed block showing its previous value.
        event.speed?.apply {
            speedWidget?.setValue(formatSpeed(this))
        }
    }

    /**
     * By default speed is shown as a pace string, and subclasses may format it another way.
     */
    open fun formatSpeed(speed: Float): String {
        return SportUtil.toPaceString(speed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSportStateChange(event: SportStateEvent) {
        LogUtils.i("vz-BaseStartSportingActivity","onSportStateChange1 ${event.state}")
        // IDLE and PAUSED both show the paused buttons. The two locked states call lockSport with
        // true when the workout is running and false when it is paused, and any other state is
        // ignored.
        when (event.state) {
            SportState.IDLE, SportState.PAUSED -> {
                controlWidget?.pauseSport()
            }
            SportState.SPORTING -> {
                controlWidget?.resumeSport()
            }
            SportState.SPORTING_LOCKED -> {
                controlWidget?.lockSport(true)
            }
            SportState.PAUSED_LOCKED -> {
                controlWidget?.lockSport(false)
            }
            else -> {}
        }
    }

    /**
     * Both actions are given as Kotlin lambdas that convert into View.OnClickListener at the call
     * site.
     */
    private fun showExitDialog(
        completeAction: View.OnClickListener,
        continueAction: View.OnClickListener
    ) {
        // Records that the exit dialog was shown, on page "2".
        val trackMap = HashMap<String, String>(1)
        trackMap["page"] = "2"
        TrackerUtil.onSingleEvent("A89|10009", trackMap)

        val messageLeft = getString(R.string.keep_sporting)
        val messageRight = getString(R.string.end_sporting)
        val message = getString(R.string.run_short_string)

        val dialog = DialogManager.getSimpleDialog(
            this, null, message, messageLeft, messageRight, completeAction, continueAction
        )
        dialog.show()
        // The dialog stays registered with the base activity until it is dismissed.
        addShowingDialog(dialog)
        dialog.setOnDismissListener {
            removeShowingDialog(dialog)
        }
    }

    /**
     * Leaving with back is blocked because super is never called. A hint is shown that depends on
     * whether the workout is active or paused.
     */
    override fun onBackPressed() {
        if (SportManager.isSportingActive()) {
            ToastUtil.showToast(R.string.tips_finish_sporting)
        } else {
            ToastUtil.showToast(R.string.tips_finish_sporting_at_paused)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("vz-BaseStartSportingActivity","onResume EventBus register")

        EventBus.getDefault().register(this)
        gpsStatusWidget?.start()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        LogUtils.d("vz-BaseStartSportingActivity","onPause EventBus unregister")

        gpsStatusWidget?.stop()
    }

    /**
     * The GPS widget was already stopped in onPause, so here it is only released.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("vz-BaseStartSportingActivity","onDestroy")

        countDownWidget?.cancel()
        countDownWidget = null

        controlWidget?.destroy()
        controlWidget = null

        gpsStatusWidget = null
        distanceWidget = null

        deviceStateWidget?.destroy()
    }

    private fun startSportResultActivity(id: Long) {
        // A negative record id is treated as having no saved record, and no result page opens.
        if (id < 0) {
            LogUtils.e("vz-BaseStartSportingActivity","startSportResultActivity failed $id")
            return
        }
        // Opens the result detail for a record from the phone source, with page type 2 and the
        // sport's server type code.
        ARouter.getInstance().build("/sport/sportResultDetail")
            .withSerializable("sport_source", SportSource.PHONE)
            .withLong("sport_id", id)
            .withInt("sport_page_type", 2)
            .withInt("sport_type", getSportType().typeServer)
            .navigation()
    }

    /**
     * Every tracking event from the control buttons starts from this builder, which already
     * carries the sport type, and subclasses may add more.
     */
    open fun buildTrackParams(): TrackerHelper.ParamBuilder {
        return TrackerHelper.ParamBuilder()
            .withSportsType(getSportType().typeServer.toString())
    }

    open fun isGpsTipsEnabled(): Boolean {
        return true
    }

    /**
     * Click and long-press events go to separate ids that each subclass supplies.
     */
    abstract fun getClickTrackId(): String
    abstract fun getLongPressTrackId(): String

    private fun createTitleValueWidget(root: View): TitleValueWidget {
        return TitleValueWidget(
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.tvValue)
        )
    }
}
