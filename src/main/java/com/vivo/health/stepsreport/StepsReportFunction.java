/*
 * Reports today's step count as a TrackerUtil event tagged with account and region data, from two
 * triggers. Each time tick runs reportHalfHourSteps, which reports any increase and then calls the
 * cloud report, and each step-service update runs reportNewSteps, which reports only after 1000
 * new steps. Both pass through reportSteps, which works on the RxJava io scheduler, checks login
 * and account, resolves an adcode and ends in reportToServer. start must run first, since it sets
 * the stepService and cloudReport that the triggers read, and lastReportedSteps returns to 0 when
 * the day changes.
 */
package com.vivo.health.stepsreport;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.location.AdCodeConvert;
import com.vivo.framework.location.Adcode;
import com.vivo.framework.location.LocationClient;
import com.vivo.framework.location.SportLocationTask;
import com.vivo.framework.location.timetick.ITimeTickListener;
import com.vivo.framework.location.timetick.TimeTick;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.sport.IStepChangeListener;
import com.vivo.health.lib.router.sport.IStepService;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;
import com.vivo.health.step.StepService;
import com.vivo.health.step.cloudreport.IReport;
import com.vivo.health.step.cloudreport.StepCloudReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class StepsReportFunction {

    private static final String TAG = "StepsReportFunction";
    /**
     * Static, so one TimeTick is built on the first start and reused afterwards.
     */
    private static TimeTick timeTick;
    private static StepsReportFunction instance;
    /**
     * Set at the end of start, so listener and tick registration happen only once per instance.
     */
    private boolean initialized = false;
    private Context context;
    /**
     * The baseline both triggers compare against; it is written from reportToServer, never
     * directly from the tick or step callbacks.
     */
    private int lastReportedSteps = 0;
    /**
     * Stays 0 until the first event, so the first resetOnNewDay sees a different day and zeroes
     * lastReportedSteps, which is already 0.
     */
    private long lastReportTime;
    private IStepService stepService;
    private IReport cloudReport;
    /** Which entry asked for the step permission last (6: the sport preview page). */
    private int requestSource;

    private ITimeTickListener timeTickListener = new ITimeTickListener() {
        @Override
        public void onTimeTick() {
            reportHalfHourSteps();
        }
    };

    private IStepChangeListener stepChangeListener = new IStepChangeListener() {
        @Override
        public void onStepChanged(@Nullable TodayExerciseModel model) {
            if (model != null) {
                reportNewSteps(model.getStep());
            }
        }
    };

    public StepsReportFunction(Context context) {
        this.context = context;
    }

    /**
     * Lazily builds the instance with the application context, guarded by the LocationClient.class
     * monitor, the same lock that start uses.
     */
    public static StepsReportFunction getInstance() {
        synchronized (LocationClient.class) {
            if (instance == null) {
                instance = new StepsReportFunction(CommonInit.INSTANCE.getApplication());
            }
            return instance;
        }
    }

    public void setRequestSource(int requestSource) {
        this.requestSource = requestSource;
    }

    /**
     * The context argument only builds TimeTick; StepCloudReport gets the field's context. The
     * step listener is attached inside initStepService, so reportNewSteps may fire before the tick
     * starts, and both callbacks rely on the fields set here.
     */
    public void start(Context context) {
        synchronized (LocationClient.class) {
            if (initialized) {
                return;
            }
            if (timeTick == null) {
                timeTick = new TimeTick(context);
            }
            cloudReport = new StepCloudReport(this.context);
            initStepService();
            timeTick.startTimeTick(timeTickListener, 60);
            initialized = true;
        }
    }

    private void initStepService() {
        stepService = (IStepService) ARouter.getInstance().build("/sport/stepservice").navigation();
        stepService.addStepListener(stepChangeListener);
    }

    private void reportHalfHourSteps() {
        resetOnNewDay();
        // Needs start to have run, otherwise stepService is null.
        int todayStep = stepService.getStepCount();
        LogUtils.i(TAG, "HalfHour--todayStep: " + todayStep);
        // Any increase counts: if the last report was 5200, a count of 5200 is skipped and 5201 is
        // reported.
        if ((todayStep - lastReportedSteps) <= 0) {
            LogUtils.i(TAG, "No NewStep!");
            return;
        }
        reportSteps(todayStep,null);
        // Called right after reportSteps is scheduled, without waiting for the asynchronous event
        // to finish.
        if(cloudReport != null){
            cloudReport.report();
        }
    }

    private void resetOnNewDay() {
        if (!DateFormatUtils.isSameDay(lastReportTime, System.currentTimeMillis(), TimeZone.getDefault())) {
            lastReportedSteps = 0;
        }
    }

    private void reportNewSteps(int todayStepCount) {
        resetOnNewDay();
        // Only jumps of 1000 or more are reported: if the last report was 3000, a count of 3800 is
        // skipped and 4100 is reported.
        if (todayStepCount > 0 && todayStepCount - lastReportedSteps >= 1000) {
            LogUtils.i(TAG, "NewSteps > 1000  todayStepCount = " + todayStepCount);
            reportSteps(todayStepCount,null);
        } else {
            LogUtils.i(TAG, "NewSteps < 1000  todayStepCount = " + todayStepCount);
        }
    }

    /**
     * The work runs on an RxJava io thread once subscribed; both callers here pass null for
     * adCode, so the region is always resolved inside.
     */
    private void reportSteps(final int steps, final Adcode adCode) {
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                LogUtils.i(TAG, Thread.currentThread().getName());
                IAccountService accoutService = ARouter.getInstance().navigation(IAccountService.class);
                if (null == accoutService || !accoutService.isLogin()) {
                    LogUtils.i(TAG, "No Login");
                    return;
                }

                final AccountInfo info = accoutService.getAccountInfo();
                if (null == info) {
                    LogUtils.i(TAG, "No AccountInfo");
                    return;
                }

                if (null == adCode) {
                    // A cached, non-empty adcode is used directly; otherwise SportLocationTask
                    // resolves one, and reportToServer runs in its success callback.
                    final Adcode code = AdCodeConvert.getAdCode();
                    if(code != null && !code.isEmpty()){
                        reportToServer(info, steps, code);
                    }else {
                        SportLocationTask task = new SportLocationTask(new AdCodeConvert.AdCodeCallBack() {
                            @Override
                            public void onSuccess(Adcode adcode) {
                                reportToServer(info, steps, adcode);
                            }
                            @Override
                            public int onError(int code) {
                                LogUtils.i(TAG, "No Adcode");
                                return 0;
                            }
                        });
                        task.start();
                    }
                } else {
                    reportToServer(info, steps, adCode);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void reportToServer(AccountInfo info, int steps, Adcode code) {
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // While StepService.isToday() returns false, nothing is sent and lastReportedSteps stays
        // as it was.
        boolean isToday = StepService.getInstance().isToday();
        LogUtils.d(TAG, "reportToServer - isToday:"+isToday);
        if(!isToday){
            return;
        }
        // Reports made before 00:30 are filed under the previous day: at 00:10 on day D,
        // create_time becomes 23:59:59 on day D-1, keeping the current millisecond part.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) < 30) {
            LogUtils.i(TAG, "00:00-00:30之间");
            calendar.add(Calendar.DATE, -1);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            currentTime = calendar.getTimeInMillis();
        }
        Map<String,String> reportInfo = new HashMap<>();
        reportInfo.put("ad_code",code.adCode);
        reportInfo.put("create_time",Long.toString(currentTime));
        reportInfo.put("area_code_ch",code.areaName);
        reportInfo.put("prov_code_ch",code.priName);
        reportInfo.put("user_id",info.getOpenId());
        reportInfo.put("ad_code_ch",code.cityName);
        reportInfo.put("prov_code",code.priCode);
        reportInfo.put("steps",String.valueOf(steps));
        reportInfo.put("rank_switch",info.isRankSwitch()?"1":"0");
        TrackerUtil.onSingleEvent("A89","A89|10028", reportInfo);
        // Apart from the reset on a new day, this is the only place lastReportedSteps changes. Any
        // skipped path leaves it as is, so the next trigger tries again.
        lastReportedSteps = steps;
        // Uses the real time rather than the shifted create_time, so a report at 00:10 marks day
        // D, and the next resetOnNewDay that day keeps lastReportedSteps.
        lastReportTime = System.currentTimeMillis();
        LogUtils.i(TAG, "Report Success" + reportInfo.toString());
    }
}
