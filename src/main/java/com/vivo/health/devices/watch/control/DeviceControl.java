/*
 * Turns media commands from the watch into phone actions through AudioManager and answers each
 * with a code. CODE_OK is returned once the action has been handed to AudioManager. CODE_FAIL is
 * returned when the audio service is missing or the command id is none of the three.
 */
package com.vivo.health.devices.watch.control;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * The watch as a remote for the phone's media (business 197): command 1 raises the volume, 2
 * lowers it, 3 plays or pauses. Other commands are refused with code 1.
 */
public class DeviceControl extends AnswerDeviceModule {

    static final int CMD_VOLUME_UP = 1;
    static final int CMD_VOLUME_DOWN = 2;
    static final int CMD_PLAY_PAUSE = 3;

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        AudioManager audioManager = (AudioManager) CommonInit.INSTANCE.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return CODE_FAIL;
        }
        switch (request.getCommandId()) {
            case CMD_VOLUME_UP:
                // Volume steps act on the music stream, one step per command; flags 0 means no
                // volume panel is shown and no sound is played.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                return CODE_OK;
            case CMD_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                return CODE_OK;
            case CMD_PLAY_PAUSE:
                // A full key press needs both a down and an up event. The pair is dispatched as a
                // media key, so whichever app handles media keys toggles between play and pause.
                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                return CODE_OK;
            default:
                return CODE_FAIL;
        }
    }
}
