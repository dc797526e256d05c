/*
 * Rings the phone with a looping raw sound at full music-stream volume and vibrates in a repeating
 * pattern until told to stop. startRingDown registers a headset receiver, installs a new focus
 * delegate in the proxy, requests transient audio focus, prepares the player asynchronously and
 * starts vibration. stopRingDown unregisters the receiver, restores volume, routing and focus,
 * then cancels vibration. The working flag gates both calls and every focus reaction; userVolume
 * carries the saved volume from preparation to reset, and scoWasOn carries the SCO state between
 * the two routing methods.
 */
package com.vivo.health.devices.watch.find.business

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.annotation.RequiresApi
import com.vivo.framework.utils.LogUtils
import com.vivo.health.devices.R
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr

object RingAndVibrator {
    /**
     * Music-stream volume read in the prepared listener just before it is raised to maximum, and
     * written back by resetAudio.
     */
    private var userVolume: Int = 0

    /**
     * Makes a second startRingDown or stopRingDown a no-op and makes focus callbacks do nothing
     * after a stop; Volatile makes a write on one thread visible to callbacks on another.
     */
    @Volatile
    private var working: Boolean = false

    /**
     * Lets cancelVibration skip vibrator.cancel when neither vibrate method has run since the last
     * cancel.
     */
    private var vibrating: Boolean = false

    /**
     * Recorded by routeToSpeaker just before it turns SCO off, and reapplied by
     * routeToBluetoothSco.
     */
    private var scoWasOn: Boolean = false

    /**
     * Looked up again on every read from whatever BusinessAppLifecycleMgr currently returns.
     */
    private val appContext: Context?
        get() = BusinessAppLifecycleMgr.getApplication()?.applicationContext

    /**
     * Fetched anew on each read, so methods copy it into a local to fetch it once.
     */
    private val audioManager: AudioManager
        get() = appContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val vibrator: Vibrator
        get() = appContext?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    // Off for 500 ms, then on for 1000 ms, repeated from the start until cancelled.
    private val vibratePattern = longArrayOf(500, 1000)

    /**
     * Paired index by index with vibratePattern on API 26 and later: amplitude 0 for the 500 ms
     * segment and full strength 255 for the 1000 ms segment.
     */
    private val vibrateAmplitudes = intArrayOf(0, 255)
    /**
     * One player reused by every session; startRingDown stops and resets it before setting a new
     * data source.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * abandonAudioFocus must get the same listener instance that requestAudioFocus got, so this
     * one object is used for both while each start swaps in a fresh delegate.
     */
    private val focusListenerProxy = AudioFocusChangedListenerProxy()

    /**
     * Forwards each focus change to the delegate installed last; before the first updateListener
     * call, changes are dropped.
     */
    private class AudioFocusChangedListenerProxy : AudioManager.OnAudioFocusChangeListener {
        private var delegate: AudioManager.OnAudioFocusChangeListener? = null

        override fun onAudioFocusChange(focusChange: Int) {
            delegate?.onAudioFocusChange(focusChange)
        }

        fun updateListener(listener: AudioManager.OnAudioFocusChangeListener) {
            delegate = listener
        }
    }

    /**
     * Registered only between startRingDown and stopRingDown; on any headset state change it
     * queries the adapter's current headset state rather than reading the intent's extras.
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == intent.action) {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                if (BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    // Headset connected: keep the ring on the speaker
                    routeToSpeaker()
                } else {
                    // Headset gone: restore normal mode and the SCO state
                    routeToBluetoothSco()
                }
            }
        }
    }

    /**
     * stopRunnable runs only when focus is lost for good, after the session has already been
     * stopped.
     */
    fun startRingDown(stopRunnable:()->Unit) {
        if (working) {
            return
        }
        working = true
        // Paired with the unregister in stopRingDown; the working check above keeps it from being
        // registered twice.
        appContext?.registerReceiver(
            bluetoothStateReceiver,
            IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        )
        val audioManager = audioManager

        val listener = object : AudioManager.OnAudioFocusChangeListener {
            override fun onAudioFocusChange(focusChange: Int) {
                when (focusChange) {
                    // Resumes after a transient loss: vibration restarts, volume is raised to
                    // maximum again and the paused player continues.
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        if (working) {
                            startVibration()
                            audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                AudioManager.FLAG_PLAY_SOUND
                            )
                            mediaPlayer.start()
                        }
                    }

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        if (working) {
                            cancelVibration()
                            mediaPlayer.pause()
                        }
                    }

                    // stopRingDown clears working first, so any later focus callback does nothing,
                    // then the caller is told.
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        if (working) {
                            stopRingDown()
                            stopRunnable()
                        }
                    }
                }
            }
        }

        focusListenerProxy.updateListener(listener)

        // Requests focus through the proxy so later changes reach the listener above; playback
        // itself begins only in the prepared listener.
        audioManager.requestAudioFocus(
            focusListenerProxy,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )


        // Looping keeps the sound repeating until resetAudio stops the player.
        mediaPlayer.isLooping = true
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()
        )
        // Builds an android.resource URI from the package name and the numeric id of the raw
        // sound.
        val uri =
            Uri.parse("android.resource://" + appContext?.packageName + "/" + R.raw.find_phone_me)
        // Returns the reused player to the idle state so setDataSource is accepted; any exception
        // is logged and setup goes on.
        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
        } catch (e: Exception) {
            LogUtils.e("RingAndVibrator", "Message is ${e.message}.")
        }

        mediaPlayer.setDataSource(appContext, uri)
        // Saves the user's volume before forcing maximum, so resetAudio can restore it.
        mediaPlayer.setOnPreparedListener { player ->
            userVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC
                ),
                AudioManager.FLAG_PLAY_SOUND
            )
            // If a bluetooth headset is already connected, it needs to force routing to the speaker first
            if (isBluetoothHeadsetConnected()) {
                routeToSpeaker()
            }
            player.start()
        }
        // Returns at once; volume, routing and playback happen later in the prepared listener.
        mediaPlayer.prepareAsync()

        // Vibration starts straight away, before the sound is prepared.
        startVibration()
    }

    /**
     * Chooses the waveform API on Android O and later and the deprecated pattern call below it;
     * also called when focus returns.
     */
    fun startVibration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrateWithEffect()
        } else {
            vibrateLegacy()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun vibrateWithEffect() {
        // Repeat index 0 loops the whole waveform from its first segment until cancelled.
        val effect = VibrationEffect.createWaveform(vibratePattern, vibrateAmplitudes, 0)
        vibrator.vibrate(effect)
        vibrating = true
    }

    @Suppress("DEPRECATION")
    private fun vibrateLegacy() {
        // The first pattern entry is an off delay, so this waits 500 ms, vibrates 1000 ms, and
        // repeats from index 0.
        vibrator.vibrate(vibratePattern, 0)
        vibrating = true
    }

    /**
     * Unregisters the receiver, restores audio and cancels vibration, once per session; a second
     * call returns early.
     */
    fun stopRingDown() {
        if (!working) {
            return
        }
        working = false
        appContext?.unregisterReceiver(bluetoothStateReceiver)
        resetAudio()
        cancelVibration()
    }

    private fun resetAudio() {
        val audioManager = audioManager
        // Routing, mode, stop and reset happen only while playing; volume and focus below are
        // restored either way.
        if (mediaPlayer.isPlaying) {
            if (isBluetoothHeadsetConnected()) {
                routeToBluetoothSco()
            }
            audioManager.mode = AudioManager.MODE_NORMAL
            mediaPlayer.stop()
            mediaPlayer.reset()
        }
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            userVolume,
            AudioManager.FLAG_PLAY_SOUND
        )
        // Abandons with the proxy, the same instance passed to requestAudioFocus.
        audioManager.abandonAudioFocus(focusListenerProxy)
    }

    /**
     * Records the SCO state, turns SCO off, forces the speaker in communication mode and sets
     * music volume to maximum.
     */
    private fun routeToSpeaker() {
        val audioManager = audioManager
        scoWasOn = audioManager.isBluetoothScoOn
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
        audioManager.isSpeakerphoneOn = true
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC
            ),
            AudioManager.FLAG_PLAY_SOUND
        )
    }

    /**
     * Returns to normal mode, restarts SCO, reapplies the recorded SCO flag, turns the speaker off
     * and sets music volume to maximum.
     */
    private fun routeToBluetoothSco() {
        val audioManager = audioManager
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = scoWasOn
        audioManager.isSpeakerphoneOn = false
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC
            ),
            AudioManager.FLAG_PLAY_SOUND
        )
    }

    /**
     * True only when the default adapter reports the headset profile as connected.
     */
    private fun isBluetoothHeadsetConnected(): Boolean {
        return BluetoothAdapter.getDefaultAdapter()
            .getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
    }

    /**
     * Cancels only when a vibrate method has run since the last cancel, then clears the flag.
     */
    private fun cancelVibration() {
        if (vibrating) {
            vibrator.cancel()
            vibrating = false
        }
    }
}
