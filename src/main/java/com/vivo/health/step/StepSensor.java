/*
 * Turns the hardware step counter, which reports a running total, into step increments for one
 * listener. Raw values go into a PublishSubject; the subscription samples the latest value every
 * second, or every three seconds after a retried registration, and the observer subtracts the
 * previous total to get a delta. The first sample after startWatch, and the first after an invalid
 * jump, only sets the baseline. A failed registration is retried once after 10 seconds on the
 * given Handler; stopWatch unregisters, clears that Handler, drops the listener and disposes the
 * subscription.
 */
package com.vivo.health.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryDataCenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class StepSensor implements ISensor<Integer> {
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private boolean registerFailed = false;
    private boolean listening = false;
    private long lastChangeTime = 0;
    private int lastSensorValue;
    private Context context;
    private Handler handler;
    /**
     * Running-total baseline for deltas, written both by the observer and by setFrameworkStep.
     */
    private volatile int lastFrameworkStep = 0;
    /**
     * Static, so it is shared by all StepSensor instances.
     */
    private static boolean migrationApplied;
    private boolean frameworkInitialized;
    private int initialFrameworkStep;
    private ISensorChangeListener<Integer> changeListener;
    private Runnable retryRegisterTask = () -> scheduleRetry();
    private Observer<Integer> stepObserver;
    private Disposable stepDisposable;
    private PublishSubject<Integer> stepSubject = PublishSubject.create();
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER && event != null) {
                LogUtils.d("StepSensor", "onSensorChanged: " + event.values[0] + ",timestamp=" + event.timestamp);
                // The float total is truncated to int and its arrival time kept, then handed to
                // the subject for sampling.
                lastSensorValue = (int) event.values[0];
                lastChangeTime = System.currentTimeMillis();
                stepSubject.onNext(new Integer((int) event.values[0]));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    public StepSensor(Context context, Handler mHanlder) {
        this.context = context;
        this.handler = mHanlder;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        stepObserver = new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                stepDisposable = d;
            }

            @Override
            public void onNext(Integer temp) {
                LogUtils.d("StepSensor", "onSensorChanged.onNext: " + temp);
                // Example: a first sample of 5000 only sets the baseline; a next sample of 5012
                // yields 12.
                if (!frameworkInitialized) {
                    frameworkInitialized = true;
                    initialFrameworkStep = temp;
                    lastFrameworkStep = temp;
                    LogUtils.d("StepSensor", "onSensorChanged mHasInitFrameworkStep = false ; temp = " + temp);
                    return;
                }
                int tempTotalStep = temp - lastFrameworkStep;
                lastFrameworkStep = temp;
                // A total below the previous one, or a rise of 10000 or more within one sample, is
                // dropped, and clearing frameworkInitialized makes the next sample the new
                // baseline.
                if (tempTotalStep < 0 || tempTotalStep >= 10000) {
                    LogUtils.d("StepSensor", "onSensorChanged step error temp = " + temp + " mLastFrameworkStep = " + lastFrameworkStep + " ; mInitialFrameworkStep =" + initialFrameworkStep);
                    frameworkInitialized = false;
                    return;
                }
                if (!"release".equals("release") && isLocationSwitchEnabled() && !migrationApplied) {
                    // 设置页开关卡下面是信息  这里是 开 的逻辑
                    //获取计步器中存储的步数

                    tempTotalStep = tempTotalStep + getSavedStep();
                    //标示计步器估算步数补充完成
                    migrationApplied = true;
                }
                LogUtils.d("StepSensor", "onSensorChanged tempTotalStep:" + tempTotalStep);
                // Zero deltas are not forwarded; the time passed is that of the latest raw event,
                // not of the sample.
                if (changeListener != null && tempTotalStep != 0) {
                    changeListener.onStepChanged(tempTotalStep, lastChangeTime);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                LogUtils.d("StepSensor", "onComplete");
            }
        };
    }

    private void scheduleRetry() {
        retryRegisterSensor();
    }

    /**
     * 注册传感器
     */
    public void startWatch(ISensorChangeListener<Integer> listener) {
        LogUtils.d("StepSensor", "startWatch");
        if (handler != null) {
            // Clears a pending retry so an earlier failure does not register again after this
            // call.
            handler.removeCallbacks(retryRegisterTask);
        }
        if (isWatching()) {
            LogUtils.d("StepSensor", "has watch back");
            return;
        }
        registerFailed = !sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
        if (registerFailed) {
            LogUtils.d("StepSensor", "register step sensor fail,post runnable after 10s");
            listening = false;
            handler.postDelayed(retryRegisterTask, 10 * 1000);
        } else {
            listening = true;
            // sample emits only the latest value in each second, so several raw events can
            // collapse into one delta. The Disposable arrives in onSubscribe and is kept for
            // stopWatch.
            stepSubject.hide().sample(1, TimeUnit.SECONDS).subscribe(stepObserver);
        }
        // The listener is stored even after a failed registration, so a successful retry delivers
        // to it; clearing frameworkInitialized makes the next sample a baseline.
        this.changeListener = listener;
        frameworkInitialized = false;
    }

    private void retryRegisterSensor() {
        LogUtils.d("StepSensor", "whenRegisterSensorFail");
        // Runs only after a failed registration. A second failure calls stopWatch, which drops the
        // listener, and nothing schedules another retry.
        if (registerFailed) {
            registerFailed = !sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            LogUtils.d("StepSensor", "whenRegisterSensorFail = " + registerFailed);
            if (registerFailed) {
                LogUtils.d("StepSensor", "whenRegisterSensorFail fail");
                listening = false;
                registerFailed = false;
                stopWatch();
            } else {
                LogUtils.d("StepSensor", "whenRegisterSensorFail success");
                listening = true;
                stepSubject.hide().sample(3, TimeUnit.SECONDS).subscribe(stepObserver);
            }
        }
    }

    /**
     * 取消传感器监听
     */
    public void stopWatch() {
        LogUtils.d("StepSensor", "stopWatch");
        // Unregisters only if registration succeeded, since listening stays false after a failure.
        if (isWatching()) {
            sensorManager.unregisterListener(sensorListener);
        }
        listening = false;
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        changeListener = null;
        // Ends the sampled subscription; startWatch subscribes again.
        if (stepDisposable != null) {
            stepDisposable.dispose();
            stepDisposable = null;
        }
    }

    public boolean isWatching() {
        return listening;
    }

    /**
     * Returns the stored location_switch value, or false when it is absent or not a Boolean.
     */
    private boolean isLocationSwitchEnabled() {
        try {
            if (MemoryDataCenter.getInstance().get("location_switch") != null) {
                return (Boolean) MemoryDataCenter.getInstance().get("location_switch");
            }
        } catch (Exception e) {
            LogUtils.d("StepSensor", e.getMessage());
        }
        return false;
    }

    /**
     * Clamps the stored step to 0..100000, e.g. -5 gives 0 and 250000 gives 100000; absent or
     * non-Integer values give 0.
     */
    private int getSavedStep() {
        try {
            if (MemoryDataCenter.getInstance().get("step") != null) {
                int tempStep = (Integer) MemoryDataCenter.getInstance().get("step");
                tempStep = tempStep >= 0 ? tempStep : 0;
                tempStep = tempStep > 100000 ? 100000 : tempStep;
                return tempStep;
            }
        } catch (Exception e) {
            LogUtils.d("StepSensor", e.getMessage());
        }
        return 0;
    }

    /**
     * Only raises the baseline, and only once one is set: with a baseline of 5000, setting 5200
     * makes a next sample of 5210 yield 10 instead of 210, while a lower value is ignored.
     */
    public void setFrameworkStep(int frameworkStep) {
        LogUtils.d("StepSensor", "set frameworkStep:" + frameworkStep + ",mLastFrameworkStep" + lastFrameworkStep);
        if (frameworkInitialized && frameworkStep > lastFrameworkStep) {
            lastFrameworkStep = frameworkStep;
        }
    }
}
