package com.vivo.aiengine.find.device.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Phone states that decide whether a found device may be shown to the user now.
 */
public class StatusUtils {
    /** Secure setting the system keeps at 1 while the children's mode is on. */
    static final String KEY_CHILD_MODE = "vivo_children_mode_enable";
    /** System setting the system keeps at 1 while a game runs in the foreground. */
    static final String KEY_GAME_FOREGROUND = "is_game_mode";

    public static boolean isChildMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), KEY_CHILD_MODE, 0) == 1;
    }

    public static boolean isGameForeground(Context context) {
        return Settings.System.getInt(context.getContentResolver(), KEY_GAME_FOREGROUND, 0) == 1;
    }

    /** True unless a call rings or runs (audio mode other than normal). */
    public static boolean isPhoneIdle(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getMode() == AudioManager.MODE_NORMAL;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
