package com.vivo.speechsdk.core.vivospeech.asr.impl;

import com.vivo.speechsdk.core.internal.exception.SpeechCoreErrorCode;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;

/** What an app holds for one recognition: start it, feed it audio, stop or cancel it. */
public final class VivoAsrClient {
    private final VivoRecognizeEngine engine;
    private final VivoAsrRequest request;
    private final IRecognizeListener listener;
    private VivoAsrServiceImpl service;

    public VivoAsrClient(VivoRecognizeEngine engine, VivoAsrRequest request, IRecognizeListener listener) {
        this.engine = engine;
        this.request = request;
        this.listener = listener;
    }

    /** 0 when the recognition started; 20002 when the engine is not initialised; 30102 when started twice. */
    public synchronized int startRecognize() {
        if (!engine.isInit()) {
            return SpeechCoreErrorCode.ERROR_VIVO_SPEECH_SDK_NOT_INIT;
        }
        if (service != null) {
            return 30102;
        }
        VivoAsrServiceImpl impl = engine.getsAsrImplPool().acquire();
        service = impl != null ? impl : new VivoAsrServiceImpl();
        service.start(engine, request, listener);
        return 0;
    }

    /** Feeds the first length bytes of 16-bit PCM. */
    public synchronized void feedAudioData(byte[] data, int length) {
        if (service == null || data == null || length <= 0) {
            return;
        }
        byte[] chunk = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, chunk, 0, chunk.length);
        service.feed(chunk);
    }

    /** Ends the audio; the final result still arrives. */
    public synchronized void stopRecognize() {
        if (service != null) {
            service.stop();
        }
    }

    /** Ends the recognition at once, without waiting for results. */
    public synchronized void cancelRecognize() {
        if (service != null) {
            service.cancel();
        }
    }
}
