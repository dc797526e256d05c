/*
 * Runs the app's full start, then feeds the watch's volume-key notifications (business 197)
 * through the mock BLE client and reads the phone's music volume back from AudioManager. The
 * volume starts at 5 so each step shows up: one command 1 takes it to 6, and two command 2s take
 * it to 4. That shows each key press moves the volume by exactly one step.
 */
package com.vivo.health.devices.watch.control;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.DevicesApplicationLifecycleImpl;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The watch as the phone's music remote: after the start, its volume keys (business 197, command 1
 * up, 2 down) change the phone's music volume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class MusicControlFromStartTest {

    @Test
    public void theWatchsVolumeKeysChangeTheMusicVolume() throws Exception {
        AppStart.run();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // The payload is empty; the command id alone selects the key.
        DevicesApplicationLifecycleImpl.mockBleClient.dispatchNotification(MessageRegister.parse(197, 1, new byte[0]));
        // The 100 ms idle lets the notification's handling run before the volume is read.
        AppStart.idle(Duration.ofMillis(100));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        DevicesApplicationLifecycleImpl.mockBleClient.dispatchNotification(MessageRegister.parse(197, 2, new byte[0]));
        // Both down presses are sent before a single idle: 6 minus 2 gives 4.
        DevicesApplicationLifecycleImpl.mockBleClient.dispatchNotification(MessageRegister.parse(197, 2, new byte[0]));
        AppStart.idle(Duration.ofMillis(100));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
