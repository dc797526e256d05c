/*
 * Checks that each StatusUtils query follows its platform source. Child mode follows a secure
 * setting, game foreground follows a system setting, screen-on follows PowerManager interactivity,
 * and phone idle follows the AudioManager mode. Robolectric's settings, PowerManager shadow and
 * AudioManager provide these values for the test.
 */
package com.vivo.aiengine.find.device.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneStatesFollowSettingsPowerAndAudio() {
        assertFalse(StatusUtils.isChildMode(context));
        // Before the key is written it is expected to read false; writing 1 flips the answer.
        Settings.Secure.putInt(context.getContentResolver(), StatusUtils.KEY_CHILD_MODE, 1);
        assertTrue(StatusUtils.isChildMode(context));

        assertFalse(StatusUtils.isGameForeground(context));
        Settings.System.putInt(context.getContentResolver(), StatusUtils.KEY_GAME_FOREGROUND, 1);
        assertTrue(StatusUtils.isGameForeground(context));

        // The shadow's interactive flag is the only change made before isScreenOn is checked.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertFalse(StatusUtils.isScreenOn(context));

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The default audio mode counts as idle, and MODE_IN_CALL must make isPhoneIdle false.
        assertTrue(StatusUtils.isPhoneIdle(context));
        audio.setMode(AudioManager.MODE_IN_CALL);
        assertFalse(StatusUtils.isPhoneIdle(context));
    }
}
