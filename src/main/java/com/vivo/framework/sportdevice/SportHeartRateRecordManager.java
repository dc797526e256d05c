/*
 * Records heart-rate readings for one sport session and relays changes in sport state. startSport
 * creates a fresh queue and binds internalHeartRateBinder to the device returned by
 * SportDeviceManager.getRecentAddSportDevice(). Each reading is added to the queue, then passed to
 * the optional external binder. pauseSport and stopSport unbind; resumeSport looks the device up
 * again and rebinds, keeping the same queue. Each state change sends a number to
 * SportHealthManager (start 1, pause 2, stop 3, resume 4) and then notifies the optional action
 * listener.
 */
package com.vivo.framework.sportdevice;

import android.support.annotation.NonNull;

import com.evlanex.sporthealth.SportHealthManager;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.utils.LogUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SportHeartRateRecordManager {
    private static final String TAG = "vz-" + SportHeartRateRecordManager.class.getSimpleName();

    private SportDevice sportDevice;

    /**
     * Null until the first startSport, so readings that arrive earlier are dropped. It is volatile
     * so that a queue swapped in by startSport is seen by other threads.
     */
    private volatile ConcurrentLinkedQueue<HeartRateBean> heartRateQueue = null;

    /**
     * get current sport device
     *
     * @return 当前运动设备
     */
    public SportDevice getSportDevice() {
        return sportDevice;
    }

    private boolean refreshCurrentSportDevice() {
        // The field is overwritten even when no device is found; the null then makes unbinding a
        // no-op.
        sportDevice = SportDeviceManager.getInstance().getRecentAddSportDevice();
        if (sportDevice == null) {
            LogUtils.e(TAG, "refreshCurrentSportDevice error : currentSportDevice is null");
            return false;
        }
        // The internal binder is bound rather than heartRateBinder, so readings reach the queue
        // even when no external binder is set.
        sportDevice.getHeartRateDelegate().bindHeartRate(internalHeartRateBinder, SportDeviceManager.getApplicationContext());
        return true;
    }

    public ConcurrentLinkedQueue<HeartRateBean> getHeartRateQueue() {
        return heartRateQueue;
    }

    private SportDeviceHeartRateDelegate.OnHeartRateBinder heartRateBinder = null;
    private IOnSportActionListener actionListener = null;

    private void unregisterHeartRateBinder() {
        if (sportDevice == null) return;
        sportDevice.getHeartRateDelegate().unbindHeartRate(internalHeartRateBinder);
    }

    /**
     * Only onHeartRateChanged adds to the queue; errors and disconnects are just forwarded.
     */
    private final SportDeviceHeartRateDelegate.OnHeartRateBinder internalHeartRateBinder = new SportDeviceHeartRateDelegate.OnHeartRateBinder() {

        @Override
        public void onHeartRateChanged(@NonNull HeartRateBean heartRate) {
            onGetHeartRate(heartRate);
            if (heartRateBinder != null) {
                heartRateBinder.onHeartRateChanged(heartRate);
            }
        }

        @Override
        public void onError(int err, String msg) {
            super.onError(err, msg);
            if (heartRateBinder != null) {
                heartRateBinder.onError(err, msg);
            }
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            if (heartRateBinder != null) {
                heartRateBinder.onDisconnected();
            }
        }
    };

    /**
     * Keeps every (queueSampleLimit + 1)th reading, starting with the first, and averages them.
     * For example, 7 readings with a min limit of 5 and a sample limit of 2 keep indices 0, 3 and
     * 6. A negative sample limit, or a queue no larger than queueMinLimit, makes the step 1, so
     * every reading is used.
     */
    private static float sampleAverageHeartRate(int queueMinLimit, int queueSampleLimit, ConcurrentLinkedQueue<HeartRateBean> heartRateQueue, @NonNull LinkedList<HeartRateBean> sampleQueue) {
        // Cleared first so that sampleQueue holds exactly the readings averaged in this call, and
        // is empty when 0 is returned.
        sampleQueue.clear();
        if (heartRateQueue == null || heartRateQueue.size() < 3) {
            return 0.0f;
        }
        int queueMaxLimit = queueSampleLimit;
        if (queueSampleLimit < 0 || heartRateQueue.size() <= queueMinLimit) {
            queueMaxLimit = 0;
        }
        long sum = 0L;
        int i = 0;
        for (HeartRateBean rate : heartRateQueue) {
            if (i == 0) {
                sampleQueue.add(rate);
                sum += rate.getRate();
            }

            // With queueMaxLimit 0 the counter stays at 0, so every reading is taken.
            if (queueMaxLimit > 0) {
                i++;
                if (i > queueMaxLimit)
                    i = 0;
            }
        }
        LogUtils.d(TAG, "sampleHeartRateQueue1, " + sum);
        if (sampleQueue.size() > 0)
            return ((float) sum) / sampleQueue.size();

        return 0.0f;
    }

    /**
     * Returns -1 for a null record, a negative id or a missing queue, and 0 when the queue has
     * fewer than 3 readings, so a caller can tell an invalid record from too little data.
     */
    public static float calculateAverageHeartRate(SportRecordByPhoneBean sportRecord, int sampleMinSize, int sampleMaxSize, LinkedList<HeartRateBean> out) {
        if (sportRecord == null)
            return -1.0f;

        if (sportRecord.getId() < 0)
            return -1.0f;

        if (sportRecord.getHeartRateQueue() == null)
            return -1.0f;

        return sampleAverageHeartRate(sampleMinSize, sampleMaxSize, sportRecord.getHeartRateQueue().getQueue(), out);
    }

    public void setOnSportActionListener(IOnSportActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void onGetHeartRate(HeartRateBean heartRate) {
        if (heartRateQueue == null) {
            return;
        }
        LogUtils.d(TAG, "onGetHeartRate: " + heartRate);
        heartRateQueue.add(heartRate);
    }

    public void startSport() {
        // Each start replaces the queue, so readings from an earlier session are not mixed in.
        heartRateQueue = new ConcurrentLinkedQueue<>();
        // The result is ignored: without a device the state is still sent and the listener is
        // still told the sport started.
        refreshCurrentSportDevice();
        SportHealthManager.getInstance(SportDeviceManager.getApplicationContext()).sendSportState(1);
        if (actionListener != null) {
            actionListener.onSportStart();
        }
    }

    public void stopSport() {
        unregisterHeartRateBinder();
        SportHealthManager.getInstance(SportDeviceManager.getApplicationContext()).sendSportState(3);
        if (actionListener != null) {
            actionListener.onSportStop();
        }
    }

    public void resumeSport() {
        refreshCurrentSportDevice();
        SportHealthManager.getInstance(SportDeviceManager.getApplicationContext()).sendSportState(4);
        if (actionListener != null) {
            actionListener.onSportResume();
        }
    }

    public void pauseSport() {
        unregisterHeartRateBinder();
        SportHealthManager.getInstance(SportDeviceManager.getApplicationContext()).sendSportState(2);
        if (actionListener != null) {
            actionListener.onSportPause();
        }
    }

    public void setHeartRateBinder(SportDeviceHeartRateDelegate.OnHeartRateBinder binder) {
        this.heartRateBinder = binder;
    }

    public interface IOnSportActionListener {
        void onSportStart();

        void onSportStop();

        void onSportResume();

        void onSportPause();
    }

    /**
     * No-op implementations, so a subclass overrides only the callbacks it needs.
     */
    public static abstract class DefaultOnSportActionListener implements IOnSportActionListener {
        @Override
        public void onSportStart() {

        }

        @Override
        public void onSportStop() {

        }

        @Override
        public void onSportResume() {

        }

        @Override
        public void onSportPause() {

        }
    }
}
