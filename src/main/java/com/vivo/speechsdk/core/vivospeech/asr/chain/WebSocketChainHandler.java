/*
 * Runs one recognition's server session. On recognize-start it checks the network, builds the
 * request URL and starts a protocol parser. Until the socket opens, audio queues in pending and a
 * stop only sets endPending; onOpened then sends the start frame, drains the queue in order and
 * sends any pending end. Results and the handshake go to the recognizer's handler. MSG_WS_CLOSED
 * is posted at most once, by whichever of close or the socket's own closing comes first. State is
 * guarded by this object's lock.
 */
package com.vivo.speechsdk.core.vivospeech.asr.chain;

import android.net.Uri;
import android.os.Handler;

import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.internal.exception.SpeechCoreErrorCode;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.vivospeech.asr.AsrRecognizer;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.asr.audio.opus.Opus;
import com.vivo.speechsdk.core.vivospeech.asr.websocket.AsrWebSocketProtocolParserV2;
import com.vivo.speechsdk.core.vivospeech.net.IWsListener;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;

import java.util.ArrayList;
import java.util.List;

/**
 * Streams the recognition's audio to the speech server over a WebSocket and posts its answers to
 * the recognizer's handler. Audio that arrives before the socket is open waits and is sent after
 * the start frame. Opus is used only when the codec is available; otherwise plain PCM is sent and
 * declared. The server address is read from the system property "speechsdk.asrUrl".
 */
public final class WebSocketChainHandler extends ChainHandler {
    private static final String TAG = "WebSocketChainHandler";
    static final String DEFAULT_ASR_URL = "wss://speech-asr.example/asr/v2";
    private static final long SOCKET_TIMEOUT_MS = 10000;

    private final long requestId;
    private final int channelCount;
    private final int sampleRate;
    private final boolean punctuation;
    private final String appId;
    private final String token;
    private final String codec;
    private final boolean autoStop;
    private final Handler handler;

    private AsrWebSocketProtocolParserV2 parser;
    private final List<byte[]> pending = new ArrayList<>();
    private boolean open;
    private boolean endPending;
    private boolean closedReported;

    public WebSocketChainHandler(long requestId, int channelCount, int asrStyle, int vadTimeout, int sampleRate,
                                 int speakStatus, int pauseStatus, String language, boolean punctuation,
                                 boolean saveFile, String appId, String token, String codec, String cacheDir,
                                 boolean enableVad, Handler handler) {
        this.requestId = requestId;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.punctuation = punctuation;
        this.appId = appId;
        this.token = token;
        // Opus is used only when it is requested and the codec is loaded at construction; anything
        // else, null included, becomes pcm. The start frame and send both use this value.
        this.codec = "opus".equals(codec) && Opus.isAvailable() ? "opus" : "pcm";
        // Server auto stop is asked for only with VAD enabled and asrStyle 0, the style in which
        // VadChainHandler ends on silence.
        this.autoStop = enableVad && asrStyle == 0;
        this.handler = handler;
    }

    static String asrUrl() {
        return System.getProperty("speechsdk.asrUrl", DEFAULT_ASR_URL);
    }

    private String buildUrl() {
        // A null appId falls back to the one held by VivoAsrSpeechCore, and the token is added
        // only when non-empty.
        Uri.Builder builder = Uri.parse(asrUrl()).buildUpon()
                .appendQueryParameter("app_id", appId == null ? VivoAsrSpeechCore.getAppId() : appId)
                .appendQueryParameter("user_id", VivoAsrSpeechCore.getUserId())
                .appendQueryParameter("request_id", String.valueOf(requestId))
                .appendQueryParameter("sdk_version", VivoAsrSpeechCore.getVersionName())
                .appendQueryParameter("package", VivoAsrSpeechCore.getPkg());
        if (token != null && !token.isEmpty()) {
            builder.appendQueryParameter("token", token);
        }
        return builder.build().toString();
    }

    private void post(int what, Object obj) {
        // The handler passed to the constructor must not be null.
        handler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public synchronized void handleEvent(String event, Object data) {
        if (AsrRecognizer.EVENT_RECOGNIZE_START.equals(event)) {
            // Without a network no parser is made. Later audio then only accumulates in pending,
            // and a stop only sets endPending, until close.
            if (!NetworkUtil.getInstance().isConnected()) {
                // Reported like a lost server, as an error carried in the message.
                post(AsrRecognizer.MSG_ASR_TIMEOUT, new VivoNetException(SpeechCoreErrorCode.ERROR_NETWORK_UNAVAILABLE, "no network"));
                return;
            }
            parser = new AsrWebSocketProtocolParserV2(SOCKET_TIMEOUT_MS, buildUrl(), new Listener());
            parser.start();
        } else if (AsrRecognizer.EVENT_PROCESS_PCM.equals(event) && data instanceof byte[]) {
            byte[] audio = (byte[]) data;
            // open becomes true only in onOpened; until then chunks are kept in arrival order.
            if (open) {
                send(audio);
            } else {
                pending.add(audio);
            }
        } else if (AsrRecognizer.EVENT_ASR_STOP.equals(event)) {
            if (open) {
                parser.sendEnd();
            } else {
                endPending = true;
            }
        } else if (AsrRecognizer.EVENT_RECOGNIZE_CLOSE.equals(event)) {
            close();
        }
    }

    private void send(byte[] audio) {
        parser.sendAudio("opus".equals(codec) ? Opus.encode(audio) : audio);
    }

    /**
     * Runs from the socket listener. If close already ran, parser is null and a late open is
     * ignored. Holding the same lock as handleEvent means no chunk can arrive between open
     * becoming true and the queue being flushed, so audio order is kept.
     */
    private synchronized void onOpened() {
        if (parser == null) {
            return;
        }
        open = true;
        parser.sendStart(requestId, "asr", sampleRate, channelCount, codec, punctuation, true, autoStop);
        for (byte[] audio : pending) {
            send(audio);
        }
        pending.clear();
        // A stop that came before the socket opened is sent after all queued audio, so the end
        // stays last.
        if (endPending) {
            parser.sendEnd();
        }
    }

    private synchronized void close() {
        if (parser != null) {
            parser.destroy();
            parser = null;
        }
        open = false;
        pending.clear();
        // The closedReported flag keeps this from repeating a report already made by the socket's
        // onClosed.
        reportClosed();
    }

    private synchronized void reportClosed() {
        if (!closedReported) {
            closedReported = true;
            post(AsrRecognizer.MSG_WS_CLOSED, null);
        }
    }

    @Override
    public synchronized void release() {
        // Unlike close, release posts nothing and leaves pending and the flags as they are.
        if (parser != null) {
            parser.destroy();
            parser = null;
        }
    }

    private final class Listener implements IWsListener {
        @Override
        public void onOpen() {
            onOpened();
        }

        @Override
        public void onMessage(WsResult result) {
            // Results go out as MSG_ASR_RESULT. Of other messages only the "started" action is
            // forwarded, as the handshake; the rest are dropped.
            if (result instanceof WsAsrResult) {
                post(AsrRecognizer.MSG_ASR_RESULT, result);
            } else if ("started".equals(result.getAction())) {
                post(AsrRecognizer.MSG_HANDSHAKE_SUCCESS, result);
            }
        }

        @Override
        public void onError(SpeechException local, ServerRemoteException remote) {
            LogUtil.w(TAG, "socket error " + (local != null ? local.getMessage() : remote.getMessage()));
            // Server and socket errors end the recognition through the recognizer's error path.
            post(AsrRecognizer.MSG_ASR_TIMEOUT, local != null ? local : remote);
        }

        @Override
        public void onClosed() {
            // A close from the socket's side also yields a single MSG_WS_CLOSED; a later close
            // call will not post it again.
            reportClosed();
        }
    }
}
