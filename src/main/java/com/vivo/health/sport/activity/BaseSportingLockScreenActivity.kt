/*
 * Lock-screen view of a running sport session. It binds title/value widgets for speed, duration
 * and calories, plus a distance widget and an optional GPS-tips widget, then updates them from
 * sticky EventBus events on the main thread. During prepare it blurs the wallpaper on an IO thread
 * and posts the result to the background image. It stays registered only between onResume and
 * onPause, so sticky events refresh the widgets on each resume. A completed state or a successful
 * swipe finishes it, and back presses are ignored.
 */
package com.vivo.health.sport.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.WallpaperHelper
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportState
import com.vivo.health.sport.compat.event.SportMoveEvent
import com.vivo.health.sport.compat.event.SportStateEvent
import com.vivo.health.sport.compat.event.SportTimeEvent
import com.vivo.health.sport.view.BlurBackground
import com.vivo.health.sport.view.UnderView
import com.vivo.health.v2.utils.SportUtil
import com.vivo.health.v2.widget.SportDistanceWidget
import com.vivo.health.v2.widget.SportGPSStatusTipsWidget
import com.vivo.health.v2.widget.TitleValueWidget

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout must contain every view id looked up in init, because each lookup uses !! and throws
 * if the view is missing.
 */
abstract class BaseSportingLockScreenActivity: BaseLockScreenActivity(), IStartSportingActivity {
    private var sportDistanceWidget: SportDistanceWidget? = null
    private var durationWidget: TitleValueWidget? = null
    private var caloriesWidget: TitleValueWidget? = null
    private var speedWidget: TitleValueWidget? = null
    /**
     * Stays null unless isGpsTipsEnabled returned true during init.
     */
    private var gpsTipsWidget: SportGPSStatusTipsWidget? = null

    /**
     * Holds the wallpaper-blur subscription so onDestroy can dispose it.
     */
    private var prepareDisposable: Disposable? = null

    override fun init() {
        super.init()

        speedWidget = createTitleValueWidget(findViewById(R.id.speedRootView)!!)
        durationWidget = createTitleValueWidget(findViewById(R.id.durationRootView)!!)
        caloriesWidget = createTitleValueWidget(findViewById(R.id.caloriesRootView)!!)
        sportDistanceWidget = SportDistanceWidget(findViewById<TextView>(R.id.tvDistance)!!)
        findViewById<UnderView>(R.id.uvRoot)!!.setOnSwipeSuccessListener(object :UnderView.IOnSwipeSuccessListener{
            override fun onSwipeSuccess() {
                finish()
            }
        })

        if (isGpsTipsEnabled()) {
            gpsTipsWidget = SportGPSStatusTipsWidget(findViewById<TextView>(R.id.tvGPSTips)!!)
        }

        // Runs after all widgets exist, so overrides can set titles on them.
        bindTitles()
    }

    override fun prepareLogic() {
        super.prepareLogic()
        // Emits a single item whose value is ignored. Its only purpose is to run the blur on an IO
        // thread.
        prepareDisposable = Flowable.just("").subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<String> {
                @Throws(Exception::class)
                override fun accept(s: String) {
                    LogUtils.i(Companion.TAG, "prepareLogic subscribe")
                    // Returns with no change when no wallpaper bitmap is available or the blur
                    // yields null. The blur radius is 20.
                    val rawWallpaperBitmap: Bitmap = WallpaperHelper.getWallpaperBmp(this@BaseSportingLockScreenActivity) ?: return
                    val modifyWallpaperBitmap: Bitmap? = BlurBackground.with(this@BaseSportingLockScreenActivity).source(rawWallpaperBitmap)
                                    .radius(20).build()
                    modifyWallpaperBitmap ?: return

                    val ivBg = findViewById<ImageView>(R.id.ivBg)!!
                    // Posted to the view's queue because this callback runs on an IO thread.
                    ivBg.post { findViewById<ImageView>(R.id.ivBg)!!.setImageBitmap(modifyWallpaperBitmap) }
                }
            })
    }

    open fun bindTitles() {
        speedWidget?.setTitleRes(R.string.running_speed)
        speedWidget?.setValueRes(R.string.speed)
        durationWidget?.setTitleRes(R.string.time)
        durationWidget?.setValueRes(R.string.running_time_show)
        caloriesWidget?.setTitleRes(R.string.consume_calorie)
        caloriesWidget?.setValueRes(R.string.consumption_show)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sporting_lock_screen
    }

    /**
     * Sticky, so registering in onResume delivers the latest posted move event right away.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSportMove(event: SportMoveEvent) {
        caloriesWidget?.let {
            it.setValue(SportUtil.formatRoundedValue(event.calorie))
        }
        sportDistanceWidget?.let {
            it.setDistance(event.totalDistance)
        }
        LogUtils.i(Companion.TAG, "onSportMove.end $event")
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSportTime(event: SportTimeEvent) {
        durationWidget?.let {
            it.setValue(SportUtil.formatDuration(event.duration))
        }
        // Speed is optional. When it is absent, the speed widget keeps its previous value. The
        // value is shown through formatSpeed.
        event.speed?.let {
            val value = it.toFloat()
            speedWidget?.let {
                it.setValue(formatSpeed(value))
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onSportStateChange(stateEvent: SportStateEvent) {
        // Any state other than COMPLETED is ignored.
        if (SportState.COMPLETED == stateEvent.state) {
            finish()
        }
    }

    /**
     * Left empty so the back key cannot close the screen; only a swipe or completion does.
     */
    override fun onBackPressed() {
    }

    /**
     * Defaults to a pace string. Subclasses may override it to display the value differently.
     */
    open fun formatSpeed(value: Float): String {
        return SportUtil.toPaceString(value)
    }

    /**
     * Gives subclasses access to the speed widget, which is otherwise private.
     */
    protected fun getSpeedWidget(): TitleValueWidget? {
        return speedWidget
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        gpsTipsWidget?.let {
            it.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on each pause means no widget updates arrive while the activity is in the
        // background. The GPS tips are stopped at the same time.
        EventBus.getDefault().unregister(this)
        gpsTipsWidget?.let {
            it.stop()
        }
    }

    override fun onDestroy() {
        LogUtils.i(Companion.TAG, "onDestroy")
        super.onDestroy()
        // Set to null after disposing so the subscription is disposed only once.
        prepareDisposable?.let {
            it.dispose()
            prepareDisposable = null
        }
        gpsTipsWidget = null
        sportDistanceWidget = null
    }

    /**
     * Expects rootView to contain tvTitle and tvValue text views, and throws if either is missing.
     */
    private fun createTitleValueWidget(rootView: View): TitleValueWidget {
        return TitleValueWidget(rootView.findViewById<TextView>(R.id.tvTitle)!!, rootView.findViewById<TextView>(R.id.tvValue)!!)
    }

    /**
     * 默认开启gps提示
     */
    open fun isGpsTipsEnabled(): Boolean {
        // Subclasses returning false skip creating the tips widget, which makes the start and stop
        // calls in onResume and onPause do nothing.
        return true
    }

    /**
     * Returns false. Registration is handled in onResume and onPause instead.
     */
    override fun isEnableEventBus(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "vz-BaseSportingLockScreenActivity"
    }
}
