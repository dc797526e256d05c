/*
 * Keeps today's phone step, distance and calorie totals in one process-wide instance and pushes
 * them to registered listeners. Sensor readings, watch syncs and system step top-ups are applied
 * on one worker HandlerThread. EventBus time, timezone and clear events become
 * MSG_CLEAR_STEPS_DATA messages posted to that thread. A clear either keeps the current day while
 * its stored start is still today, or resets the counters, folds network, hourly system and total
 * system steps into the phone step counter, and notifies listeners. Every reported total is read
 * from the phone step and phone sport counters.
 */
package com.vivo.health.step;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.eventbus.SportsEvent;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.lib.router.sport.IStepChangeListener;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;
import com.vivo.health.step.cloudreport.StepCloudReport;
import com.vivo.health.step.db.StepDbHelper;
import com.vivo.health.step.exercise.AbsExerciseCount;
import com.vivo.health.step.exercise.NetworkStepExerciseCount;
import com.vivo.health.step.exercise.PhoneSportExerciseCount;
import com.vivo.health.step.exercise.PhoneStepExerciseCount;
import com.vivo.health.step.exercise.PhoneWatchExerciseCount;
import com.vivo.health.step.exercise.StepAddBean;
import com.vivo.health.stepsreport.StepsReportFunction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepService {

    public final static String TAG = StepService.class.getSimpleName();

    /**
     * Created lazily under LOCK by getInstance, so every caller shares one worker thread, one
     * sensor and one set of counters.
     */
    private static StepService instance;

    /**
     * Guarded by synchronized(this) in add, remove and notify; notifications walk it by index and
     * skip null entries.
     */
    private ArrayList<IStepChangeListener> stepListeners = null;
    private int todayStepCount = 0;

    private int[] minuteSteps = new int[24 * 60];

    private ArrayList<AbsExerciseCount> exerciseCounts = new ArrayList<>();
    public static int historySize = 30;
    private int[] historySteps = new int[historySize];


    /**
     * Wall-clock start of the current day, written by initTodayRecord on the worker thread and
     * read from any thread. While it is zero, DateUtils.isToday is false, so reads of today's step
     * post a clear.
     */
    private volatile long todayTimestamp = 0;
    /**
     * Cleared at the start of initTodayRecord and set again at its end; clear messages that arrive
     * while it is false are dropped by the handler.
     */
    private boolean initialized = false;
    private IAccountListener accountListener = new IAccountListener() {
        @Override
        public void loginSuccess() {
            LogUtils.d(TAG, "loginSuccess");
        }

        @Override
        public void loginFailure() {
            LogUtils.d(TAG, "loginFailure");
        }

        @Override
        public void logout() {
            LogUtils.d(TAG, "logout");
        }

        @Override
        public void loginVerifySuccess() {
            LogUtils.d(TAG, "loginVerifySuccess");
        }

        @Override
        public void loginInfoUpdateSuccess() {

        }
    };

    /**
     * Returns the phone step counter's day total. When the stored day start is stale, a non-forced
     * clear is posted first, but the value returned still comes from the counter as it stands,
     * because the reset runs later on the worker thread.
     */
    public int getTodayStep() {

        checkDateChange();

        int step = 0;
        ExerciseBean exerciseBean = phoneStepCount.getDayTotal();
        step = exerciseBean.step;
        return step;
    }

    /**
     * Adds the sport and step counters' distances, e.g. 1.2 from sport plus 3.0 from steps gives
     * 4.2. On a day with zero steps, sport distance is not reported either.
     */
    public float getTodayDistance() {
        if (getTodayStep() == 0) {
            return 0;
        }
        float distance = 0;
        ExerciseBean exerciseBean = phoneSportCount.getDayTotal();
        distance = exerciseBean.distance;

        ExerciseBean exerciseBean1 = phoneStepCount.getDayTotal();
        distance += exerciseBean1.distance;
        return distance;
    }

    /**
     * Same rule as getTodayDistance: calories from both counters, or zero when today's steps are
     * zero.
     */
    public float getTodayCalorie() {
        if (getTodayStep() == 0) {
            return 0;
        }
        float cal = 0;
        ExerciseBean exerciseBean = phoneSportCount.getDayTotal();
        cal = exerciseBean.calories;

        ExerciseBean exerciseBean1 = phoneStepCount.getDayTotal();
        cal += exerciseBean1.calories;

        return cal;
    }

    public boolean isToday() {
        return DateUtils.isToday(todayTimestamp);
    }

    /**
     * Called from clear messages and from initData. With isClearData false and the day start still
     * today, only the flag is restored. Otherwise the day start becomes now, the counters in
     * exerciseCounts are re-initialized, network, hourly system and total system steps are folded
     * into phoneStepCount, the report function starts and listeners get the new totals.
     */
    public void initTodayRecord(boolean isClearData) {
        initialized = false;

        // The cloud report's today state is cleared on every call, including when the day is kept.
        StepCloudReport.clearTodayReport();
        if (!isClearData) {
            boolean today = DateUtils.isToday(todayTimestamp);
            LogUtils.d(TAG, "initTodayRecord " + today + ", " + todayTimestamp);

            if (today) {
                initialized = true;
                return;
            }
        }

        LogUtils.d(TAG, "initTodayRecord " + todayTimestamp + ", " + isClearData);
        // Set before the merges below, because SystemHourStepCount and SystemStepCount return
        // early unless isToday() is true.
        todayTimestamp = System.currentTimeMillis();

        for (AbsExerciseCount exerciseCount : exerciseCounts) {
            exerciseCount.init();
        }

        // The merges run after the counters are re-initialized, so they write into the phone step
        // counter's fresh state.
        this.networkStepCount.merge(phoneStepCount);

        this.systemHourStepCount.addHourlySteps(phoneStepCount);
        this.systemStepCount.addSystemSteps(phoneStepCount);

        StepsReportFunction.getInstance().start(CommonInit.INSTANCE.getApplication());

        notifyExerciseChange();

        initialized = true;
        LogUtils.d(TAG, "initTodayRecord mTodayStepCount =" + todayStepCount);

    }

    /**
     * Field initializers, including systemStepCount, run before this body. The handler is built
     * before StepSensor, which receives it. initAndStartSensor is posted, so initData and the
     * sensor start run on the worker thread after construction. Only four counters join
     * exerciseCounts; the watch counter and systemStepCount are not re-initialized by
     * initTodayRecord.
     */
    public StepService(Context context) {
        stepListeners = new ArrayList<>();
        phoneStepCount = new PhoneStepExerciseCount();
        phoneSportCount = new PhoneSportExerciseCount(phoneStepCount);
        networkStepCount = new NetworkStepExerciseCount();
        systemHourStepCount = new SystemHourStepCount(CommonInit.INSTANCE.getApplication());
        phoneWatchCount = new PhoneWatchExerciseCount();

        exerciseCounts.add(networkStepCount);
        exerciseCounts.add(phoneStepCount);
        exerciseCounts.add(phoneSportCount);
        exerciseCounts.add(systemHourStepCount);
        EventBus.getDefault().register(this);
        initHandler();

        cloudReport = new StepCloudReport(context);
        stepSensor = new StepSensor(context, handler);
        handler.post(() -> initAndStartSensor());
    }

    /**
     * LOCK also guards getHourStageStepArray, so creating the instance and building hour arrays
     * never overlap.
     */
    public static StepService getInstance() {
        synchronized (LOCK) {
            if (null == instance) {
                instance = new StepService(CommonInit.INSTANCE.getApplication());
            }

            return instance;
        }
    }

    /**
     * Registers the account listener, whose callbacks only log, then forces a full day reset.
     */
    public void initData() {
        LogUtils.d(TAG, "initData");

        ARouter.getInstance().navigation(IAccountService.class).register(accountListener);
        initTodayRecord(true);
    }

    /**
     * Folds 1440 per-minute beans into 24 hourly beans; a new bean starts at each multiple of 60,
     * so minute 125 adds into hour 2. Steps come only from the step counter, while distance and
     * calories come from both counters. Because beans[j] is written on every minute, all 24 slots
     * are non-null even when an hour has no data.
     */
    public ExerciseBean[] getHourStageStepArray() {
        LogUtils.d(TAG, "getHourStageStepArray1 start");
        synchronized (LOCK) {
            int count = 24 * 60;
            ExerciseBean[] beans = new ExerciseBean[24];

            int j = 0;
            ExerciseBean bean = new ExerciseBean();
            for (int i = 0; i < count; i++) {
                if (i % 60 == 0 && i != 0) {
                    bean = new ExerciseBean();
                    j++;
                }
                if (j >= 24) {
                    break;
                }
                if (phoneStepCount.getMinuteBeans()[i] != null) {
                    bean.step += phoneStepCount.getMinuteBeans()[i].step;
                    if (phoneSportCount.getMinuteBeans()[i] != null) {
                        bean.distance += phoneStepCount.getMinuteBeans()[i].distance + phoneSportCount.getMinuteBeans()[i].distance;
                        bean.calories += phoneStepCount.getMinuteBeans()[i].calories + phoneSportCount.getMinuteBeans()[i].calories;
                    } else {
                        bean.distance += phoneStepCount.getMinuteBeans()[i].distance;
                        bean.calories += phoneStepCount.getMinuteBeans()[i].calories;
                    }
                } else if (phoneSportCount.getMinuteBeans()[i] != null) {
                    bean.distance += phoneSportCount.getMinuteBeans()[i].distance;
                    bean.calories += phoneSportCount.getMinuteBeans()[i].calories;
                }
                // This is checked at the last minute of each hour. Sport-only distance and calories
                // are dropped when the hour has no steps at all.
                if (i % 60 == 59 && bean.step == 0) {
                    bean.calories = 0;
                    bean.distance = 0;
                }
                beans[j] = bean;
            }
            LogUtils.d(TAG, "getHourStageStepArray4 " + beans + " count=" + count + " j=" + j);
            return beans;
        }
    }

    private final static Object LOCK = new Object();

    /**
     * Builds one snapshot and delivers it to every non-null listener while holding the instance
     * lock, so a listener added or removed concurrently waits. Reading the step total can post a
     * clear if the day has changed.
     */
    private void notifyExerciseChange() {
        synchronized (this) {
            TodayExerciseModel todayExerciseModel = new TodayExerciseModel();
            todayExerciseModel.calorie = getTodayCalorie();
            todayExerciseModel.step = getTodayStep();
            todayExerciseModel.distance = getTodayDistance();
            LogUtils.d(TAG, "onExerciseChange todayExerciseModel :" + todayExerciseModel.toString());

            for (int i = 0; i < stepListeners.size(); i++) {
                IStepChangeListener listener = stepListeners.get(i);
                if (listener != null) {
                    listener.onStepChanged(todayExerciseModel);
                }
            }
        }
    }

    private HandlerThread workThread;
    private Handler handler;

    private PhoneStepExerciseCount phoneStepCount;
    private PhoneSportExerciseCount phoneSportCount;
    private NetworkStepExerciseCount networkStepCount;
    private SystemHourStepCount systemHourStepCount;
    private PhoneWatchExerciseCount phoneWatchCount;
    private SystemStepCount systemStepCount = new SystemStepCount(CommonInit.INSTANCE.getApplication());

    private StepCloudReport cloudReport;
    private StepSensor stepSensor;

    private void initAndStartSensor() {
        initData();
        stepSensor.startWatch(sensorListener);
    }

    /**
     * Negative readings are ignored. Each non-negative reading becomes a timed StepAddBean in the
     * phone step counter, and listeners then get the new totals.
     */
    private ISensorChangeListener<Integer> sensorListener = new ISensorChangeListener<Integer>() {
        @Override
        public void onStepChanged(Integer data, long time) {
            LogUtils.d(TAG, "onSensorChange,data:" + data + ",time=" + time);
            if (data >= 0) {
                StepAddBean bean = new StepAddBean();
                bean.step = data;
                bean.time = time;
                phoneStepCount.addStep(bean);
                notifyExerciseChange();//通知Ui变化
            }
        }
    };

    /**
     * Runs on an EventBus background thread. Timezone changes and forced clears drop queued clears
     * and reset the day unconditionally; time changes and plain clears keep the day while it is
     * still today.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(CommonEvent event) {
        if (event == null) return;
        String eventStr = event.getType();
        LogUtils.d(TAG, "eventStr" + eventStr);

        switch (eventStr) {
            case "com.vivo.health.timezone.change":
            case "com.vivo.health.step.clear.force":
                requestClearSteps(true);
                break;
            case "com.vivo.health.time.change":
            case "com.vivo.health.step.clear":
                requestClearSteps(false);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSportSaveThread(SportsEvent event) {
        LogUtils.d(TAG, "onSportSaveThread");
        if (event == null) return;
        if (cloudReport != null) {
            cloudReport.report();
        }
    }

    /**
     * Receives the same CommonEvent stream as onEventMainThread. A health data sync success is
     * handed to the worker thread, so watch steps merge in order with sensor updates and clears.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWatchStepChangeThread(CommonEvent event) {
        LogUtils.d(TAG, "onWatchStepChangeThread");
        if (event == null) return;
        String eventStr = event.getType();
        switch (eventStr) {
            case "com.vivo.health.HEALTH_DATA_SYNC_SUCCESS": {
                if (handler != null) {
                    handler.post(() -> syncWatchExercise());
                }
            }
            break;
        }
    }

    private void syncWatchExercise() {
        if (phoneWatchCount != null) {
            phoneWatchCount.mergeWatchSteps(phoneStepCount);
            notifyExerciseChange();
        }
    }

    private void initHandler() {
        workThread = new HandlerThread(TAG);
        workThread.start();
        handler = new ThisHandler(workThread.getLooper(), this) {
            @Override
            public void onMessage(Message message) {
                super.onMessage(message);
                // Clears that arrive before initialization has finished are dropped. Outside hours
                // 23 and 0, the system total is first topped up into the current day and listeners
                // are notified. Only then does initTodayRecord decide whether to reset.
                if (message.what == MSG_CLEAR_STEPS_DATA) {
                    LogUtils.d(TAG, "MSG_CLEAR_STEPS_DATA");
                    boolean isForceClear = (message.arg1 == 1);
                    LogUtils.d(TAG, "mIsInit:" + initialized);

                    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    if (!initialized) {
                        return;
                    }

                    if (currentHour != 23 && currentHour != 0) {
                        systemStepCount.addSystemSteps(phoneStepCount);
                        notifyExerciseChange();
                    }

                    initTodayRecord(isForceClear);
                }
            }
        };
    }

    private static final int MSG_CLEAR_STEPS_DATA = 5;

    /**
     * Returns true and posts a non-forced clear when todayTimestamp is not today. With
     * todayTimestamp at zero, as before the first reset, it always posts.
     */
    private boolean checkDateChange() {
        if (DateUtils.isToday(todayTimestamp)) {
            LogUtils.d(TAG, "checkDateChangeToSendResetTodayStepMsg1");
            return false;
        }
        requestClearSteps(false);
        return true;
    }

    /**
     * The new listener gets the current totals at once, under the same lock as notifications, so
     * it cannot miss a snapshot between registering and the next change.
     */
    public void addStepChangeListener(IStepChangeListener listener) {
        synchronized (this) {
            if (listener != null) {
                this.stepListeners.add(listener);
                TodayExerciseModel model = new TodayExerciseModel();
                model.distance = getTodayDistance();
                model.calorie = getTodayCalorie();
                model.step = getTodayStep();
                listener.onStepChanged(model);
            }
        }

    }

    public void removeStepChangeListener(IStepChangeListener listener) {
        synchronized (this) {
            if (listener != null) {
                this.stepListeners.remove(listener);
            }
        }
    }

    /**
     * A forced request removes any clears still queued before adding its own, so pending plain
     * clears are replaced. A plain request is queued behind whatever is pending. Requests made
     * before the handler exists are dropped.
     */
    public void requestClearSteps(boolean forceClear) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = MSG_CLEAR_STEPS_DATA;
            msg.arg1 = forceClear ? 1 : 0;
            if (handler.hasMessages(MSG_CLEAR_STEPS_DATA) && forceClear) {
                handler.removeMessages(MSG_CLEAR_STEPS_DATA);
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Holds the service weakly and forwards messages to onMessage only while the service is still
     * reachable; the subclass in initHandler overrides onMessage.
     */
    static class ThisHandler extends Handler {

        private WeakReference<StepService> serviceWeakReference;

        public ThisHandler(Looper looper, StepService service) {
            super(looper);
            serviceWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message message) {
            StepService service = serviceWeakReference.get();
            if (service == null) return;

            onMessage(message);
        }

        public void onMessage(Message message) {

        }
    }

    public int[] getWeekStepBeans(long startTime) {
        return StepDbHelper.getWeekExerciseBeans(startTime);
    }

    /**
     * Forwards a framework step value to the sensor, as SystemStepCount does after a top-up.
     */
    public void updateSensorStep(int frameWorkStep) {
        if (stepSensor != null) {
            stepSensor.setFrameworkStep(frameWorkStep);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
