/*
 * Drives a page that makes the paired watch ring so it can be found, with pageState as a small
 * state machine. A tap on the action view starts or stops ringing through FindControlBusiness,
 * whose Single results are observed on the main thread and move the page between states.
 * Connection and notification callbacks registered in init can force the ready or error state at
 * any time. A delayed main-looper message returns the page to ready 30 seconds after a start or a
 * successful ring. When the page finishes, the callbacks are cleared and a pending or active ring
 * is stopped.
 */
package com.vivo.health.devices.watch.find

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.track.EventTrackFactory
import com.vivo.framework.track.ITrackExposure
import com.vivo.framework.track.PageClickWrapper
import com.vivo.framework.utils.DoubleClickAvoidUtil
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.find.business.FindControlBusiness
import com.vivo.health.devices.watch.find.business.IFindConnectionState
import com.vivo.health.devices.watch.find.business.IFindNotification

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.ResourceSingleObserver

import kotlinx.android.synthetic.main.activity_find_watch.*

import java.lang.ref.WeakReference

@Route(path = "/devices/watch/find")
class FindWatchActivity : BaseActivity(), ITrackExposure {

    companion object {

        private const val MSG_RESET = 1
        /**
         * 30 * 1000 = 30000 ms. The same delay bounds both the wait for a start result and the
         * ringing time before the page drops back to ready.
         */
        private const val RESET_DELAY_TIME = 30 * 1000L
    }

    private val clickWrapper: PageClickWrapper = EventTrackFactory.produceClickWrapper()

    //防止误差开始，增加了按钮频繁点击的判定, 需要重置成true
    private var canStarFindWatch = true

    //防止误差停止，增加了按钮频繁点击的判定，需要重置成true
    private var canStopFindWatch = true

    // 1: ready, 2: finding, 3: ringing (can stop), -1: disconnected
    private var pageState = 1

    /**
     * The activity is held only weakly, so a pending reset message does not keep it reachable
     * after it is gone.
     */
    private val delayHandler: DelayHandler = DelayHandler(WeakReference(this), Looper.getMainLooper())


    override fun getLayoutId(): Int {
        return R.layout.activity_find_watch
    }


    override fun init() {

        super.init()
        FindControlBusiness.setConnectionState(object : IFindConnectionState {
            override fun onConnectionStateChanged(state: Int) {
                // Codes -2, -1 and 1 show the error view and 0 shows ready. Any other code changes
                // nothing. A 0 arriving while ringing also resets the page to ready.
                when (state) {
                    -2, -1, 1 -> {
                        showErrorState()
                    }

                    0 -> {
                        showReadyState()
                    }

                    else -> {
                    }
                }
            }
        })
        FindControlBusiness.setNotification(object : IFindNotification {
            override fun onNotification(what: Int) {
                when (what) {
                    // watch stopped ringing on its own
                    3 -> {
                        showReadyState()
                    }
                    else -> {

                    }
                }
            }
        })

        initTitleBar()

        // On a fresh page, pageState is still 1 here, so ready is shown. States 2 and 3 have no
        // branch and leave the views as they are.
        when (pageState) {
            1 -> {
                showReadyState()
            }
            -1 -> {
                showErrorState()
            }

        }

        clickWrapper.setClickInfoProvider(
                pageId(), PageClickWrapper.EventClickInfoGetter()
        )

        clickWrapper.trackView(actionTv, 2)
    }

    override fun onTrackGetBase(trackPageType: Int): MutableMap<String, String>? {
        return null
    }

    override fun onTrackGetOthers(trackPageType: Int): MutableMap<String, String>? {
        return null
    }

    override fun pageId(): Int {
        return 91
    }


    override fun onPause() {
        super.onPause()
        // Releasing while finishing sends the stop as the page leaves. onDestroy calls release
        // again, but canStopFindWatch drops a second stop while the first is still in flight.
        if (isFinishing) {
            releaseFindWatch()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        releaseFindWatch()
    }


    private fun releaseFindWatch() {
        FindControlBusiness.clearConnectionState()
        FindControlBusiness.clearNotification()
        // A ringing watch (state 3) or one still being started (state 2) is told to stop. Other
        // states send nothing.
        if (pageState == 3 || pageState == 2) {
            // stop the ringing watch when leaving the page
            stopFindWatch()
        }
    }


    fun doOnAction(v: View) {
        if (DoubleClickAvoidUtil.isFastDoubleClick()) {
            return
        }
        // Cancels an older timer so it cannot reset the page in the middle of the new action. Taps
        // in state 2 or -1 fall through the when and do nothing.
        delayHandler.removeMessages(MSG_RESET)
        when (pageState) {
            1 -> {
                startFindWatch(
                        Runnable {
                            // fall back to the ready state after the timeout
                            delayHandler.sendEmptyMessageDelayed(MSG_RESET, RESET_DELAY_TIME)
                            // The timer is queued before the state changes to ringing, so ringing
                            // is limited to 30 seconds from a successful start.
                            showStopState()
                        },
                        Runnable {
                            // A disconnect reported during the start has already shown the error
                            // view, and it must not be replaced by ready.
                            if (pageState != -1) {
                                showReadyState()
                            }
                        })
            }

            3 -> {
                // Ready is shown for either Boolean result. An error runs nothing, and the page
                // stays in the ringing state.
                stopFindWatch(Runnable {
                    showReadyState()
                }, null)
            }
        }
    }


    private fun initTitleBar() {
        initImmersionbar(R.color.color_ffffff)
        newTitleBarBuilder()
                .setBackImgRes(R.drawable.lib_back)
                .setMiddleTitleRes(R.string.find_watch_title)
                .setBackClickListener(View.OnClickListener {
                    finish()
                })
                .apply(true)
    }

    private fun showReadyState() {
        pageState = 1
        // Only a running animation is stopped. The ringing state is the only one that starts it.
        if (dynamicFdc.isAnimating()) {
            dynamicFdc.stopAnimation()
        }
        actionTv.setText(R.string.find_watch_action_to_start)
        actionTv.isEnabled = true
        normalGroup.visibility = View.VISIBLE
        errorGroup.visibility = View.GONE
    }

    private fun showFindingState() {
        pageState = 2
        if (dynamicFdc.isAnimating()) {
            dynamicFdc.stopAnimation()
        }
        actionTv.setText(R.string.find_watch_action_to_finding)
        actionTv.isEnabled = false
        normalGroup.visibility = View.VISIBLE
        errorGroup.visibility = View.GONE
    }

    private fun showStopState() {
        pageState = 3
        dynamicFdc.startAnimation()
        actionTv.setText(R.string.find_watch_action_to_stop)
        actionTv.isEnabled = true
        normalGroup.visibility = View.VISIBLE
        errorGroup.visibility = View.GONE
    }

    /**
     * The action view's text and enabled flag are left as they were, because hiding normalGroup
     * covers it.
     */
    private fun showErrorState() {
        pageState = -1
        if (dynamicFdc.isAnimating()) {
            dynamicFdc.stopAnimation()
        }
        normalGroup.visibility = View.GONE
        errorGroup.visibility = View.VISIBLE
    }


    private fun startFindWatch(ok: Runnable?, fail: Runnable?) {
        // While a start request is unresolved, further starts are dropped. doFinally re-arms the
        // flag after success or error.
        if (!canStarFindWatch) {
            return
        }
        canStarFindWatch = false
        FindControlBusiness.startFindWatch()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    canStarFindWatch = true
                }
                .subscribe(
                        object : ResourceSingleObserver<Boolean>() {
                            // ok runs for a true result. A false result or an error runs fail.
                            override fun onSuccess(t: Boolean) {
                                notifyResult(t)
                            }

                            override fun onError(e: Throwable) {
                                fail?.run()
                            }

                            private fun notifyResult(success: Boolean) {
                                if (success) ok?.run() else fail?.run()
                            }
                        }
                )
        // The finding state is set after subscribing. Results are delivered through observeOn, so
        // they arrive on a later main-thread pass and their ok/fail state is not overwritten here.
        // The timer also covers a start result that never comes.
        delayHandler.sendEmptyMessageDelayed(MSG_RESET, RESET_DELAY_TIME)
        showFindingState()
    }

    private fun stopFindWatch(ok: Runnable? = null, fail: Runnable? = null) {
        if (!canStopFindWatch) {
            return
        }
        canStopFindWatch = false
        FindControlBusiness.stopFindWatch()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    canStopFindWatch = true
                }
                .subscribe(
                        object : ResourceSingleObserver<Boolean>() {
                            override fun onSuccess(t: Boolean) {
                                notifyResult(t)
                            }

                            private fun notifyResult(success: Boolean) {
                                // The success parameter is ignored, so both true and false results
                                // run ok.
                                ok?.run()
                            }

                            override fun onError(e: Throwable) {
                                fail?.run()
                            }
                        }
                )
    }


    private class DelayHandler(private val activityRef: WeakReference<FindWatchActivity>, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            msg?.run {
                if (what == MSG_RESET) {
                    // Clears any duplicate reset still queued. For example, a start at 0 s queues
                    // a reset for 30 s, and success at 2 s queues another for 32 s. The first
                    // reset shows ready at 30 s, and this call drops the one due at 32 s.
                    removeMessages(MSG_RESET)
                    // If the activity has already been collected, the message is consumed without
                    // any view change.
                    activityRef.get()?.run {
                        showReadyState()
                    }
                }
            }
        }

    }
}
