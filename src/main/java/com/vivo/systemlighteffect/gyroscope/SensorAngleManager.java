package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the gravity sensor while any callback is registered and turns each reading into the
 * direction the device tilts toward in the screen plane. A reading with almost no tilt (the phone
 * lying flat) resets the callbacks instead.
 */
public class SensorAngleManager implements SensorEventListener {

    public interface SensorCallback {
        /** The tilt vanished; return whether the callback handled it. */
        boolean onSensorReset(SensorData sensorData);

        void onSensorChanged(SensorData sensorData);
    }

    /** Below this screen-plane gravity (m/s²) the tilt direction is not meaningful. */
    public static final float MIN_TILT = 1.0f;

    private static SensorAngleManager instance;

    public final CopyOnWriteArrayList<SensorCallback> callbacks = new CopyOnWriteArrayList<>();
    public SensorManager sensorManager;
    public boolean registered;
    public boolean tilted;

    public static synchronized SensorAngleManager getInstance() {
        if (instance == null) {
            instance = new SensorAngleManager();
        }
        return instance;
    }

    public void register(Context context, SensorCallback callback) {
        callbacks.addIfAbsent(callback);
        if (!registered) {
            sensorManager = context.getApplicationContext().getSystemService(SensorManager.class);
            Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (sensor == null && sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensor != null) {
                registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregister(SensorCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty() && registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    /** The tilt direction of a gravity vector: 0 when the top edge points down the slope, clockwise. */
    public static SensorData toSensorData(float gx, float gy) {
        float magnitude = (float) Math.hypot(gx, gy);
        float angle = (float) Math.toDegrees(Math.atan2(-gx, gy));
        if (angle < 0) {
            angle += 360f;
        }
        return new SensorData(angle, magnitude);
    }

    public void dispatch(float gx, float gy) {
        SensorData data = toSensorData(gx, gy);
        if (data.getMagnitude() < MIN_TILT) {
            if (tilted) {
                tilted = false;
                for (SensorCallback callback : callbacks) {
                    callback.onSensorReset(data);
                }
            }
            return;
        }
        tilted = true;
        for (SensorCallback callback : callbacks) {
            callback.onSensorChanged(data);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        dispatch(event.values[0], event.values[1]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
