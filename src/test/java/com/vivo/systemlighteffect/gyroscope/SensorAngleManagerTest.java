/*
 * Feeds raw two-axis readings into a SensorAngleManager and records what its registered callback
 * receives. Tilted readings produce angles through onSensorChanged. Near-zero readings, meaning
 * the device is lying flat, go to onSensorReset instead.
 */
package com.vivo.systemlighteffect.gyroscope;

import static org.junit.Assert.assertEquals;

import com.vivo.systemlighteffect.gyroscope.bean.SensorData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SensorAngleManagerTest {

    @Test
    public void tiltGivesAnglesAndLyingFlatResetsOnce() {
        SensorAngleManager manager = new SensorAngleManager();
        List<Float> angles = new ArrayList<>();
        int[] resets = {0};
        // The callback list is reached as a field and filled directly, with no register call in
        // between.
        manager.callbacks.add(new SensorAngleManager.SensorCallback() {
            @Override
            public boolean onSensorReset(SensorData sensorData) {
                resets[0]++;
                return true;
            }

            @Override
            public void onSensorChanged(SensorData sensorData) {
                angles.add(sensorData.getAngle());
            }
        });
        // Gravity wholly on the second axis should read as 0 degrees, and gravity wholly on the
        // negative first axis as 90 degrees.
        manager.dispatch(0f, 9.8f);
        manager.dispatch(-9.8f, 0f);
        // Two near-flat readings in a row must give one reset between them and no angle for
        // either. The assertions below prove that lying flat is reported once and not once per
        // reading.
        manager.dispatch(0.1f, 0.1f);
        manager.dispatch(0.1f, 0.1f);

        assertEquals(2, angles.size());
        assertEquals(0f, angles.get(0), 1e-3f);
        assertEquals(90f, angles.get(1), 1e-3f);
        assertEquals(1, resets[0]);
    }
}
