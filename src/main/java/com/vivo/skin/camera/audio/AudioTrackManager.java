/*
 * Plays one voice prompt at a time from a fixed set of raw PCM resources through a single
 * streaming AudioTrack built in the constructor. playPrompt starts the track and hands the chosen
 * index to a new background thread. That thread copies the resource into the track, calls stop,
 * and then tells every registered listener which prompt ended. The playing flag is set in
 * playPrompt and cleared in stop, so a second prompt cannot start while one is running. Once
 * release has dropped an initialized track, later playPrompt and setVolume calls return without
 * effect.
 */
package com.vivo.skin.camera.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.R;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioTrackManager {

    /**
     * playPrompt takes an index into this array, and listeners get the same index back. The
     * playing thread writes each entry's bytes straight to the track without parsing them, so each
     * entry has to be mono 16-bit PCM at FREQUENCY.
     */
    public final static int[] promptResIds = new int[] {
            R.raw.closer_female, R.raw.complete_female, R.raw.dark_female, R.raw.eye_female, R.raw.eyeglasses_female,
            R.raw.face_female, R.raw.forehead_female, R.raw.front_female, R.raw.further_female, R.raw.middle_female, R.raw.start_female,
            R.raw.top, R.raw.bottom, R.raw.left, R.raw.right,R.raw.portrait,R.raw.start_keep
    };

    private static final int FREQUENCY = 16000;
    private static final int PCM_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * This is the minimum buffer for the track's rate, channel and encoding, and it also sizes
     * each chunk the playing thread reads from the resource.
     */
    public final int bufferSize = AudioTrack.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_CONFIGURATION_MONO, PCM_ENCODING);
    public Thread playingThread;
    public int promptIndex;
    public boolean playing = false;
    public List<IAudioTrackListener> listeners;
    public AudioTrack audioTrack;

    /**
     * If the AudioTrack constructor rejects its arguments, the field stays null and playPrompt
     * ignores every request. The listener list is created either way.
     */
    public AudioTrackManager() {
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    PCM_ENCODING, bufferSize, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            LogUtils.e("AudioTrackManager", "AudioTrackManager constructor exception: " + e);
        }
        listeners = new ArrayList<>();
    }

    /**
     * @param index position of the prompt in {@link #promptResIds}
     * */
    @SuppressLint("SecDev_Quality_DR_15")
    synchronized public void playPrompt(int index) {
        // A prompt already in progress wins: a request made while playing is dropped, not queued,
        // and no listener hears about it.
        if (playing) {
            return;
        }
        // This covers a failed construction, a released track and a track the platform left
        // uninitialized.
        if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }

        try {
            // If play throws, the method returns before setting playing or starting a thread, so
            // the next request can still go through.
            audioTrack.play();
        } catch (Exception e) {
            LogUtils.e("AudioTrackManager", "play exception: " + e.getMessage());
            return;
        }

        // These are written under the monitor before the thread starts. The runnable reads
        // promptIndex when it begins.
        promptIndex = index;
        playing = true;

        playingThread = new Thread(new PlayingRunnable(), "PlayingThread");
        playingThread.start();
    }

    /**
     * Null is ignored. A listener added twice is stored twice and is then notified twice for each
     * prompt.
     */
    public void addListener(IAudioTrackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(IAudioTrackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Clearing playing here is what lets the next playPrompt through. The playing thread calls
     * this after each prompt, and outside callers can call it too.
     */
    synchronized public void stop() {
        try {
            if (audioTrack != null) {
                playing = false;
                audioTrack.stop();
                LogUtils.e("AudioTrackManager", "track: " + audioTrack.getState());
            }
        } catch (Exception e) {
            LogUtils.e("AudioTrackManager", "stop", e);
        }
    }

    public void release() {
        try {
            if (playingThread != null) {
                playingThread.interrupt();
                LogUtils.e("AudioTrackManager", "thread: " + playingThread.isAlive());
                playingThread = null;
                LogUtils.e("AudioTrackManager", "thread:  " + playingThread);
            }
        } catch (Exception e) {
            LogUtils.e("AudioTrackManager", "releaseAudioTrack", e);
        }

        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.release();
            audioTrack = null;
        }
        LogUtils.e("AudioTrackManager", "thread: " + playingThread + "; audiotrack:  " + audioTrack);
    }

    public void setVolume(float gain) {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.setVolume(gain);
        }
    }

    public class PlayingRunnable implements Runnable {
        @Override
        public void run() {
            // The index is captured before any I/O, so listeners receive the index this run began
            // with.
            final int finishedIndex = promptIndex;
            try {
                AudioManager audioManager = (AudioManager) CommonInit.INSTANCE.getApplication().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    //request transient audio focus first, other apps may keep playing at a lower volume
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                }

                InputStream inputStream = BaseApplication.getInstance().getResources().openRawResource(promptResIds[promptIndex]);
                DataInputStream dis = new DataInputStream(inputStream);
                byte[] buffer = new byte[bufferSize];
                // available() on the resource stream decides when the copy ends. Each chunk is at
                // most bufferSize bytes, and in stream mode write blocks until the track accepts
                // the data.
                while (dis.available() > 0) {
                    int len = dis.read(buffer);
                    // The field is read once per chunk into a local. If release nulls it in the
                    // meantime, the loop skips the write instead of calling through a null track.
                    AudioTrack track = audioTrack;
                    if (len > 0 && track != null) {
                        track.write(buffer, 0, len);
                    }
                }
                dis.close();
                inputStream.close();

                // stop runs before focus is abandoned and before listeners are called, so a
                // listener that reacts can already start a new prompt.
                stop();
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(null);
                }

                // Listeners run on this background thread. Each listener's exception is logged on
                // its own, so one failing listener does not keep the rest from being called.
                for (IAudioTrackListener listener : listeners) {
                    try {
                        listener.onPlaybackFinished(finishedIndex);
                    } catch (Exception e) {
                        LogUtils.e("AudioTrackManager", "PlayingRunnable onAudioFinish", e);
                    }
                }
            } catch (Exception e) {
                // A failure anywhere above is logged here, and listeners are not notified for that
                // run.
                LogUtils.e("AudioTrackManager", "PlayingRunnable", e);
            }
        }
    }

}
