/*
 * Feeds the recognition's audio to a VadProcessor and turns its reports into messages for the
 * recognizer's handler. Start arms the begin timeout once, each PCM chunk goes to the processor,
 * and stop or close stops the processor once. The Callback's flags and silence counter decide when
 * speech began and when trailing silence ends the recognition.
 */
package com.vivo.speechsdk.core.vivospeech.asr.chain;

import android.os.Handler;
import android.os.SystemClock;

import com.vivo.speechsdk.core.vivospeech.asr.AsrRecognizer;
import com.vivo.speechsdk.core.vivospeech.asr.audio.vad.VadCallback;
import com.vivo.speechsdk.core.vivospeech.asr.audio.vad.VadProcessor;

/**
 * Watches the audio for speech. Without speech within the begin timeout the recognizer gets
 * MSG_VAD_BEGIN_TIMEOUT; the first speech moves it to PHASE_ASR_START; with asrStyle 0 a second
 * of silence after speech (counted in audio, 16 ms frames of 16 kHz) ends it with
 * MSG_VAD_END_CHECK. The VAD's end is reported as MSG_VAD_CLOSED.
 */
public final class VadChainHandler extends ChainHandler {
    static final int DEFAULT_BEGIN_TIMEOUT_MS = 5000;
    /** About one second of 16 ms frames. */
    static final int END_SILENCE_FRAMES = 62;

    private final int asrStyle;
    private final int beginTimeout;
    private final AsrRecognizer recognizer;
    private final VadProcessor processor;
    private boolean started;
    private boolean stopped;
    /**
     * Set by the first detected speech and never cleared, so the timeout is removed and the phase
     * message sent only once.
     */
    private volatile boolean speaking;
    private volatile boolean endSent;
    /**
     * Only counts while speaking, in style 0 and before the end is sent, because of the
     * short-circuit in onAudio; each speech report resets it to 0.
     */
    private int silentFrames;

    public VadChainHandler(int asrStyle, int vadTimeout, String audioFormat, AsrRecognizer recognizer) {
        this.asrStyle = asrStyle;
        this.beginTimeout = vadTimeout > 0 ? vadTimeout : DEFAULT_BEGIN_TIMEOUT_MS;
        this.recognizer = recognizer;
        this.processor = new VadProcessor(new Callback(), audioFormat);
    }

    private void post(int what, Object obj) {
        Handler handler = recognizer.getHandler();
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    @Override
    public synchronized void handleEvent(String event, Object data) {
        // started is never reset, so the processor starts and the timeout is armed at most once
        // per handler.
        if (AsrRecognizer.EVENT_RECOGNIZE_START.equals(event) && !started) {
            started = true;
            processor.start();
            Handler handler = recognizer.getHandler();
            if (handler != null) {
                // onSpeechDetected removes this message, so it fires only when no speech comes
                // within beginTimeout ms.
                handler.sendEmptyMessageDelayed(AsrRecognizer.MSG_VAD_BEGIN_TIMEOUT, beginTimeout);
            }
        } else if (AsrRecognizer.EVENT_PROCESS_PCM.equals(event) && data instanceof byte[]) {
            processor.feed((byte[]) data);
        } else if ((AsrRecognizer.EVENT_ASR_STOP.equals(event) || AsrRecognizer.EVENT_RECOGNIZE_CLOSE.equals(event))
                && started && !stopped) {
            stopped = true;
            processor.stop();
        }
    }

    private final class Callback implements VadCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onAudio(byte[] data) {
            // After speech in style 0, each audio callback without speech adds one. The 62nd in a
            // row posts MSG_VAD_END_CHECK, and endSent stops any repeat.
            if (speaking && asrStyle == 0 && !endSent && ++silentFrames >= END_SILENCE_FRAMES) {
                endSent = true;
                post(AsrRecognizer.MSG_VAD_END_CHECK, null);
            }
        }

        @Override
        public void onSpeechDetected() {
            silentFrames = 0;
            if (!speaking) {
                speaking = true;
                Handler handler = recognizer.getHandler();
                if (handler != null) {
                    handler.removeMessages(AsrRecognizer.MSG_VAD_BEGIN_TIMEOUT);
                }
                // The first speech time is written straight into the recognizer before the phase
                // message is queued.
                recognizer.vadSpeakStartTime = SystemClock.elapsedRealtime();
                post(AsrRecognizer.MSG_SET_PHASE, AsrRecognizer.PHASE_ASR_START);
            }
        }

        @Override
        public void onEnd() {
            // Forwarded whether or not speech was found.
            post(AsrRecognizer.MSG_VAD_CLOSED, null);
        }

        @Override
        public void onCancel() {
        }
    }
}
