/*
 * Drives the in-workout control panel. It wires the pause, resume, lock, music and hold-to-stop or
 * hold-to-unlock buttons to an OnBtnClickListener. It also animates the panel between resumed,
 * paused and locked layouts by applying ConstraintSets inside a TransitionManager transition. The
 * host calls pauseSport, resumeSport or lockSport as the sport state changes, and the
 * zebra-crossing GIF is started or stopped alongside. The constructor registers on EventBus so
 * that SportTryCompleteEvent reaches the listener, and destroy must be called to unregister.
 */
package com.vivo.health.v2.widget

import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.transition.Transition
import android.support.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.R
import com.vivo.health.sport.widget.ViVoProgressCircleView
import com.vivo.health.v2.event.SportTryCompleteEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportingControlWidget(
    private val rootView: ConstraintLayout,
    private val onBtnClickListener: OnBtnClickListener
) {

    companion object {
        const val TAG = "vz-SportingControlWidget"
    }

    /**
     * All views are looked up once at construction, so rootView must already contain these ids.
     */
    private val resumeView: View = rootView.findViewById(R.id.ivSportResume)

    private val pauseView: View = rootView.findViewById(R.id.ivSportPause)

    /**
     * Pairs the stop button with its tip text. onStopComplete fires only when the hold progress
     * completes, not on a tap.
     */
    private val stopProgress = TipsVivoProgressCircleView(
        rootView.findViewById(R.id.tvTipsStop),
        rootView.findViewById(R.id.ivSportStop)
    )

    private val lockView: View = rootView.findViewById(R.id.ivSportLock)

    private val unlockProgress = TipsVivoProgressCircleView(
        rootView.findViewById(R.id.tvTipsUnlock),
        rootView.findViewById(R.id.ivSportLocked)
    )

    private val musicView: View = rootView.findViewById(R.id.ivSportMusic)

    /**
     * Each set is cloned from its layout only on the first transition to that state, then reused.
     */
    private val constraintSetResumed by lazy {
        LogUtils.d(TAG, "constraintSetResumed lazy init")
        ConstraintSet().also {
            it.clone(rootView.context, R.layout.widget_sporting_control_resumed)
        }
    }

    private val constraintSetPaused by lazy {
        LogUtils.d(TAG, "constraintSetPaused lazy init")
        ConstraintSet().also {
            it.clone(rootView.context, R.layout.widget_sporting_control_paused)
        }
    }

    private val constraintSetLocked by lazy {
        LogUtils.d(TAG, "constraintSetLocked lazy init")
        ConstraintSet().also {
            it.clone(rootView.context, R.layout.widget_sporting_control_locked)
        }
    }

    /**
     * Last applied set; null until the first transition, so the first call of any state always
     * applies.
     */
    private var currentConstraintSet: ConstraintSet? = null

    private val transitionConfig = SportControlTransitionConfig()

    /**
     * Stays null until showZebraCrossing runs, and until then updateGifState does nothing.
     */
    private var zebraCrossingView: ImageView? = null

    init {
        pauseView.setOnClickListener {
            onBtnClickListener.onPauseClick()
        }
        resumeView.setOnClickListener {
            onBtnClickListener.onResumeClick()
        }

        stopProgress.setOnLoadingCompleteListener(ViVoProgressCircleView.OnLoadingCompleteListener {
            onBtnClickListener.onStopComplete()
        })

        lockView.setOnClickListener {
            onBtnClickListener.onLockClick()
        }

        // Consumes clicks on the music button without any action
        musicView.setOnClickListener { }

        unlockProgress.setOnLoadingCompleteListener(ViVoProgressCircleView.OnLoadingCompleteListener {
            onBtnClickListener.onUnlockComplete()
        })
        // This registration is paired with the unregister in destroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Not sticky, so events posted before this widget is constructed are not received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCompleteSport(event: SportTryCompleteEvent) {
        onBtnClickListener.onTryComplete(event)
        LogUtils.d(TAG, "onCompleteSport $event")
    }


    fun showZebraCrossing() {
        zebraCrossingView = rootView.findViewById(R.id.ivZebraCrossing)
        zebraCrossingView?.also {
            it.visibility = View.VISIBLE
            Glide.with(it.context)
                .asGif()
                .load(R.drawable.zebra_crossing)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(it)
        }
    }


    private fun updateGifState(start: Boolean) {
        zebraCrossingView?.also {
            val drawable = it.drawable
            // Before Glide has finished loading, the drawable is not a GifDrawable and the call
            // has no effect.
            if (drawable != null && drawable is GifDrawable) {
                if (start)
                    drawable.start()
                else
                    drawable.stop()
            }
        }
    }

    fun pauseSport() {
        LogUtils.i(TAG, "onPauseSport")
        transitionTo(constraintSetPaused, transitionConfig.transitionPausedOrLocked)
        updateGifState(false)
    }

    fun resumeSport() {
        LogUtils.i(TAG, "onResumeSport")
        transitionTo(constraintSetResumed, transitionConfig.transitionResumed)
        updateGifState(true)
    }

    /**
     * start decides whether the GIF keeps playing while locked, since locking can happen from
     * either the running or the paused state.
     */
    fun lockSport(start: Boolean) {
        LogUtils.i(TAG, "onLockedSport")
        transitionTo(constraintSetLocked, transitionConfig.transitionPausedOrLocked)
        updateGifState(start)
    }

    private fun transitionTo(constraintSet: ConstraintSet, transition: Transition) {
        // Requesting the state already shown is ignored, so no empty transition is started.
        if (currentConstraintSet == constraintSet) {
            LogUtils.e(TAG, "transitionScene failed")
            return
        }
        // Must come before applyTo so the layout change is captured and animated rather than
        // applied at once.
        TransitionManager.beginDelayedTransition(rootView, transition)
        constraintSet.applyTo(rootView)
        currentConstraintSet = constraintSet
    }

    fun destroy() {
        EventBus.getDefault().unregister(this)
        LogUtils.d(TAG, "destroy")
    }

    /**
     * onStopComplete and onUnlockComplete report a completed hold on the progress views. The other
     * methods report plain clicks or the forwarded event.
     */
    interface OnBtnClickListener {
        fun onPauseClick()
        fun onResumeClick()
        fun onStopComplete()
        fun onLockClick()
        fun onUnlockComplete()
        fun onTryComplete(event: SportTryCompleteEvent)
    }
}
