package com.vivo.health.devices.watch.find;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.DevicesApplicationLifecycleImpl;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The watch finds the phone: after the start, its find-phone start (business 11, command 1) rings
 * and vibrates the phone, and its stop (command 2) stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class FindPhoneFromStartTest {

    @Test
    public void theWatchRingsThePhoneAndStops() throws Exception {
        AppStart.run();
        // The phone plays its ring file as a second of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        DevicesApplicationLifecycleImpl.mockBleClient.dispatchNotification(MessageRegister.parse(11, 1, new byte[0]));
        AppStart.idle(Duration.ofMillis(100));
        assertTrue(shadowOf(vibrator).isVibrating());

        DevicesApplicationLifecycleImpl.mockBleClient.dispatchNotification(MessageRegister.parse(11, 2, new byte[0]));
        AppStart.idle(Duration.ofMillis(100));
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
