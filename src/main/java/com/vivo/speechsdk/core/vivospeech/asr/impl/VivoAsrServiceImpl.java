/*
 * Runs one recognition for VivoAsrClient. start builds an AsrRecognizer from the request,
 * registers this job with the engine's job manager and starts it. feed passes audio to the
 * recognizer and reports it to the listener together with its volume, while stop and cancel are
 * forwarded to the recognizer. Recognizer events come back through the inner Events and Audio
 * callbacks, which update the job state and post listener calls to the engine's UI handler. When
 * the recognizer reports its end, finish removes the job from the manager, returns this instance
 * to the engine's pool and drops the recognizer.
 */
package com.vivo.speechsdk.core.vivospeech.asr.impl;

import android.os.Handler;

import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.vivospeech.asr.AsrCallback;
import com.vivo.speechsdk.core.vivospeech.asr.AsrJob;
import com.vivo.speechsdk.core.vivospeech.asr.AsrRecognizer;
import com.vivo.speechsdk.core.vivospeech.asr.AudioCallback;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsNluResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsTtsResult;

import java.util.function.Consumer;

/**
 * Runs one recognition: the fed audio goes through an AsrRecognizer, and its events reach the
 * caller's listener on the engine's main-thread handler. Instances are pooled by the engine.
 */
public final class VivoAsrServiceImpl extends AsrJob {
    private VivoRecognizeEngine engine;
    private IRecognizeListener listener;
    private AsrRecognizer recognizer;

    /**
     * Shares its lock with feed, stop and cancel, so those calls wait until the recognizer exists
     * and is wired up.
     */
    synchronized void start(VivoRecognizeEngine engine, VivoAsrRequest request, IRecognizeListener listener) {
        init(request);
        this.engine = engine;
        this.listener = listener;
        // Any format other than "opus" counts as PCM, so a null or unknown format also takes the
        // PCM path.
        boolean pcm = !"opus".equals(request.getAudioFormat());
        // The PCM-file flag is on only when the audio is PCM and saveAudio is set.
        recognizer = new AsrRecognizer(request.getReqId(), request.isVadEnable(), 1, request.getAsrStyle(),
                request.getVadTimeout(), request.getSampleRate(), 0, 0, request.getLanguage(),
                request.isPunctuation(), request.isSaveAudio(), VivoAsrSpeechCore.getAppId(), request.getToken(),
                request.getAudioFormat(), new DefaultAudioProvider(), pcm && request.isSaveAudio(),
                VivoAsrSpeechCore.getPcmFileCacheDir(), request.isVadEnable(), request.isSaveAudio());
        // Both callbacks are attached before startRecognizer runs, so they are in place for its
        // first events.
        recognizer.listener = new Events();
        recognizer.audioCallback = new Audio();
        // Registering under the manager's lock lets VivoAsrAssistClient see this job and reach it
        // through destroyJob.
        synchronized (engine.getJobManager().lock) {
            engine.getJobManager().jobs.add(this);
        }
        setState(STATE_RECORDER_START);
        recognizer.startRecognizer();
    }

    synchronized void feed(byte[] data) {
        if (recognizer == null || data == null) {
            return;
        }
        recognizer.feedAudioData(data);
        // The volume is computed on the feeding thread, and the listener receives the same array
        // that went to the recognizer, on the UI thread.
        final int volume = volumeOf(data);
        post(l -> {
            l.onAudioProcess(data, data.length);
            l.onVolumeChanged(volume);
        });
    }

    synchronized void stop() {
        if (recognizer != null) {
            recognizer.stopByUser();
        }
    }

    synchronized void cancel() {
        if (recognizer != null) {
            recognizer.cancelByUser();
        }
    }

    @Override
    public void destroyJob() {
        // Cancels rather than stops, so cancelAll ends each recognition without waiting for final
        // results.
        cancel();
    }

    /** 0..100 from the RMS of little-endian 16-bit samples. */
    static int volumeOf(byte[] pcm) {
        // An odd trailing byte is ignored, and fewer than two bytes give volume 0.
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked to stay unsigned, and the high byte is sign-extended by the
            // shift, so the bytes 0x00, 0x80 give -32768.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        // Scaled so that an RMS of 8000 or more gives 100, and an RMS of 2000 gives 2000 * 100 /
        // 8000 = 25.
        return (int) Math.min(100, rms * 100 / 8000);
    }

    /** Runs the call on the engine's main-thread handler, when there is a listener. */
    private void post(Consumer<IRecognizeListener> call) {
        // Engine and listener are read once, so the null check and the posted call use the same
        // objects.
        VivoRecognizeEngine e = engine;
        final IRecognizeListener l = listener;
        if (e != null && l != null) {
            Handler ui = e.getUIHandler();
            ui.post(() -> call.accept(l));
        }
    }

    /**
     * Called only from onRecognizeEnd. Clearing the recognizer makes later feed, stop and cancel
     * calls return without effect until start runs again.
     */
    private synchronized void finish() {
        VivoRecognizeEngine e = engine;
        if (e != null && e.getJobManager() != null) {
            synchronized (e.getJobManager().lock) {
                e.getJobManager().jobs.remove(this);
            }
            if (e.getsAsrImplPool() != null) {
                e.getsAsrImplPool().release(this);
            }
        }
        recognizer = null;
    }

    private final class Events implements AsrCallback {
        @Override
        public void onRecognizeStart() {
            setState(STATE_RECORDING);
        }

        @Override
        public void onRecognizeEnd() {
            setState(STATE_RECOGNIZE_END);
            // onEnd is posted before finish releases this instance to the pool.
            post(IRecognizeListener::onEnd);
            finish();
        }

        @Override
        public void onWsShakeHandSuccess(WsResult result) {
        }

        @Override
        public void onRecognizedError(SpeechException e, ServerRemoteException remote) {
            setState(STATE_RECOGNIZE_ERROR);
            // Code and message come from the local error when there is one, otherwise from the
            // server's. The state becomes error, but the job is finished only by onRecognizeEnd.
            final int code = e != null ? e.getCode() : remote.getCode();
            final String msg = e != null ? e.getMsg() : remote.getMsg();
            post(l -> l.onError(code, msg));
        }

        @Override
        public void onAsrResult(WsAsrResult result) {
            // Text, the last flag and the result id come from the message's data, and the session
            // id comes from the message itself.
            final AsrInfo info = new AsrInfo(result.getData().getText(), result.getData().isLast(),
                    result.getData().getResultId(), result.getSid());
            post(l -> l.onAsrResult(info));
        }

        /**
         * NLU and TTS results are not forwarded to the recognize listener.
         */
        @Override
        public void onNluResult(WsNluResult result) {
        }

        @Override
        public void onTtsResult(WsTtsResult result) {
        }

        @Override
        public void onAsrStart() {
            setState(STATE_RECOGNIZING_ASR_START);
            post(IRecognizeListener::onSpeechStart);
        }

        @Override
        public void onRecording() {
        }
    }

    private final class Audio implements AudioCallback {
        @Override
        public void onRecordStart() {
            post(IRecognizeListener::onRecordStart);
        }

        @Override
        public void onAudioDataProcess(byte[] data, int length) {
        }

        @Override
        public void onRecordStop() {
            // One posted call reports end of recording and then end of speech, so the listener
            // gets them back to back in that order.
            setState(STATE_RECORDER_STOP);
            post(l -> {
                l.onRecordEnd();
                l.onSpeechEnd();
            });
        }
    }
}
