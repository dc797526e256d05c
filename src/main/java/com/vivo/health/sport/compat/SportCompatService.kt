/*
 * Serves the sport module to other processes over an AIDL binder: callers read steps and sport
 * state, start, pause, resume or complete a sport, pass a step getter or migration data, and set
 * one event listener. While a listener is set, the service stays subscribed to EventBus and
 * forwards sticky move, time, state and GPS events to it on background threads. onDestroy clears
 * the listener, which unsubscribes. One lock covers both the listener swap and each forward.
 */
package com.vivo.health.sport.compat

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vivo.framework.common.CommonSharePreference
import com.vivo.framework.utils.LogUtils
import com.vivo.health.sport.compat.bean.SportState
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.sport.compat.bean.StepMigrateBean
import com.vivo.health.sport.compat.bean.TodaySportAIDLBean
import com.vivo.health.sport.compat.event.SportGPSStateEvent
import com.vivo.health.sport.compat.event.SportMoveEvent
import com.vivo.health.sport.compat.event.SportStateEvent
import com.vivo.health.sport.compat.event.SportTimeEvent
import com.vivo.health.sport.router.provider.SportingArouterProvider
import com.vivo.health.sport.utils.CoroutinesHelp
import com.vivo.health.step.StepDataManager
import com.vivo.health.step.StepMigrateManager
import com.vivo.health.v2.manager.SportManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportCompatService : Service() {
    /**
     * Only one remote listener is held; setting another replaces it and keeps the EventBus
     * subscription.
     */
    private var eventListener: ISportEventListener? = null
    /**
     * Guards eventListener for the swap and for every forwarding call.
     */
    private val lock = Any()
    private val stepMigrateManager = StepMigrateManager()
    companion object {
        const val TAG = "vz-SportCompatService"
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.i(TAG, "onCreate")
    }

    override fun onBind(intent: Intent?): IBinder {
        LogUtils.i(TAG, "onBind")
        return myBinder
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i(TAG, "onDestroy")
        setEventListener(null)
    }

    /**
     * Subscribes only when the listener goes from null to non-null and unsubscribes only on the
     * reverse, since EventBus throws when the same subscriber registers twice. On register
     * EventBus replays the latest sticky events, so a new listener gets current data at once; if
     * that replay runs on this thread, the reentrant lock lets the handlers in.
     */
    private fun setEventListener(listener: ISportEventListener?) {
        synchronized(lock) {
            val previous = eventListener
            eventListener = listener
            if (listener != null && previous == null) {
                LogUtils.i(TAG, "setEventListener1 register")
                EventBus.getDefault().register(this@SportCompatService)
            } else if (listener == null && previous != null) {
                EventBus.getDefault().unregister(this@SportCompatService)
                LogUtils.i(TAG, "setEventListener2 unregister")
            }
        }
        LogUtils.i(TAG, "setEventListener $eventListener")
    }

    private val myBinder = object : ISportServiceBinder.Stub() {

        // The list is cast to the ArrayList type that migrateSteps takes; null passes through the
        // nullable cast.
        override fun setStepMigrateList(list: MutableList<StepMigrateBean>?) {
            LogUtils.d(TAG, "setStep")
            stepMigrateManager.migrateSteps(list as ArrayList<StepMigrateBean>?)
        }

        // Reports the stored privacy agreement flag.
        override fun isSportPrefEnabled(): Boolean {
            return CommonSharePreference.getInstance().privacyAgreement
        }

        override fun getTodaySteps(): Int {
            return StepDataManager().stepCount
        }

        // Each value comes from a fresh StepDataManager, so the three fields are read separately.
        override fun getTodaySportBean(): TodaySportAIDLBean {
            return TodaySportAIDLBean(StepDataManager().stepCount, StepDataManager().distance, StepDataManager().calories)
        }

        override fun getCurrentSportType(): SportType? {
            return SportManager.getSportType()
        }

        override fun getCurrentSportState(): SportState? {
            return SportManager.getCurrentSportState()
        }

        // A null type is logged and ignored instead of starting anything.
        override fun startSport(sportType: SportType?) {
            if (sportType == null) {
                LogUtils.e(TAG, "startSporing error sportType is null")
                return
            }
            SportingArouterProvider.startSporting(sportType)
        }

        // The pause is handed to CoroutinesHelp.launch rather than run inline in the binder call.
        override fun pauseSportAction() {
            CoroutinesHelp.launch {
                LogUtils.i(TAG, "pauseSportAction")
                SportManager.pauseSportAction()
            }
        }

        override fun resumeSportAction() {
            CoroutinesHelp.launch {
                LogUtils.i(TAG, "resumeSportAction")
                SportManager.resumeSportAction()
            }
        }

        override fun completeSportAction(forceComplete: Boolean, saveRecord: Boolean, summary: String?) {
            CoroutinesHelp.launch {
                LogUtils.i(TAG, "completeSportAction")
                SportManager.completeSportAction(forceComplete)
            }
        }

        // Stored in the shared JoviStepGetterDelegate instance; null replaces any earlier getter.
        override fun setStepGetter(stepGetter: IStepGetter?) {
            JoviStepGetterDelegate.getInstance().stepGetter = stepGetter
        }

        override fun setSportEventListener(listener: ISportEventListener?) {
            setEventListener(listener)
            LogUtils.i(TAG, "setSportEventListener1 $listener")
        }

        override fun getBinderVersion(): Int {
            return 100
        }
    }

    /**
     * Delivered off the main thread; the remote call runs inside the lock, so a slow listener also
     * holds up setEventListener.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onSportMove(event: SportMoveEvent) {
        LogUtils.i(TAG, "onSportMove $event")
        synchronized(lock) {
            eventListener?.onMoveEvent(event)
        }
    }


    /**
     * Same delivery and locking as onSportMove, forwarding timer updates.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onSportTime(event: SportTimeEvent) {
        LogUtils.i(TAG, "onSportTime $event")
        synchronized(lock) {
            eventListener?.onTimeEvent(event)
        }
    }


    /**
     * Same delivery and locking as onSportMove, forwarding sport state changes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onSportStateChange(event: SportStateEvent) {
        LogUtils.i(TAG, "onSportStateChange $event")
        synchronized(lock) {
            eventListener?.onStateEvent(event)
        }
    }

    /**
     * Same delivery and locking as onSportMove, forwarding GPS state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onSportGPSState(event: SportGPSStateEvent) {
        LogUtils.i(TAG, "onSportGPSState $event")
        synchronized(lock) {
            eventListener?.onGpsStateEvent(event)
        }
    }
}
