/*
 * Caches the last network fix and reports it as reusable only while a motion sensor says the
 * device is static. LocationTask stores each fix with setLocation and then calls resume, which
 * marks the state unknown and registers for sensor events. A static reading makes the cache valid,
 * while a moving or unknown reading invalidates it and unregisters. The instance is a lazily
 * created singleton whose fields are volatile because they are read across threads.
 */
package com.vivo.framework.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;

public class LocationState implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    // 0: unknown or moving, 1: static
    private volatile int state = 1;
    private volatile Location lastLocation;

    private Sensor sensor;
    private static volatile LocationState instance;

    private LocationState() {
        LogUtils.d("LocationState", "LocationState");
        context = CommonInit.INSTANCE.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // vendor-specific motion state sensor
        sensor = sensorManager.getDefaultSensor(33171006);
    }

    /**
     * Uses double-checked locking; the volatile instance field keeps other threads from seeing a
     * half-built object.
     */
    public static LocationState getInstance() {
        if (instance == null) {
            synchronized (LocationState.class) {
                if (instance == null) {
                    instance = new LocationState();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Codes other than 0, 1 and 2 leave state unchanged. A static reading keeps the listener
        // registered, so a later move still invalidates the cache.
        int motionCode = (int) event.values[0];
        LogUtils.d("LocationState", "onSensorChanged");
        switch(motionCode) {
            case 0: {
                LogUtils.d("LocationState", "UNKNOWN");
                state = 0;
                pause();
                break;
            }
            case 1: {
                LogUtils.d("LocationState", "STATIC");
                state = 1;
                break;
            }
            case 2: {
                LogUtils.d("LocationState", "MOVE");
                state = 0;
                pause();
                break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    protected void resume(){
        LogUtils.d("LocationState", "onResume");
        // Cleared first so the cached fix is not reused until the sensor reports static again.
        state = 0;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    protected void pause(){
        LogUtils.d("LocationState", "onPause");
        sensorManager.unregisterListener(this);
    }

    /**
     * True only when the last reading was static and a fix has been stored; the initial state of 1
     * is not enough on its own, because lastLocation starts null.
     */
    public boolean isValid() {
        LogUtils.d("LocationState", "isValid:" + state);
        boolean sVal=(state == 1) && (lastLocation != null);
        if (sVal){
            LogUtils.d("LocationState", "Location:" + lastLocation.getLatitude() + "," + lastLocation.getLongitude());
        }
        return sVal;
    }

    public void setLocation(Location location) {
        lastLocation = location;
    }

    public Location getLocation() {
        return lastLocation;
    }
}
