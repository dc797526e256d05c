/*
 * Runs one speech-recognition session. It starts the audio provider, builds a ChainManager of
 * WebSocket, optional Opus and optional VAD handlers, and has a pool thread push polled audio into
 * that chain. Results, timeouts, recorder events and module shutdowns all come back as Messages on
 * a private HandlerThread. There handleRecognizerMessage moves the phase string from
 * PHASE_RECOGNIZE_PRE through PHASE_ASR_START and PHASE_ASR_STOP to PHASE_CLOSE, and forwards
 * results to the AsrCallback. The session ends only after the recorder, VAD and WebSocket modules
 * have each reported closed; the looper then quits, end data is uploaded to DataTracker and most
 * references are cleared, so an instance serves a single session.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.internal.audio.data.IAudioProviderListener;
import com.vivo.speechsdk.core.internal.audio.exception.AudioException;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.internal.pcm.IPcmSaveListener;
import com.vivo.speechsdk.core.internal.pcm.PcmSave;
import com.vivo.speechsdk.core.vivospeech.asr.chain.ChainManager;
import com.vivo.speechsdk.core.vivospeech.asr.chain.OpusChainHandler;
import com.vivo.speechsdk.core.vivospeech.asr.chain.VadChainHandler;
import com.vivo.speechsdk.core.vivospeech.asr.chain.WebSocketChainHandler;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsNluResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsTtsResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

// 管理识别流程生命周期的类
public final class AsrRecognizer {
    private static final String TAG = "VivoRecognizer";

    /**
     * MSG_SET_PHASE below has the same value 1, so a message sent with either code is handled by
     * the MSG_PHASE_CHANGED case, which reads the new phase from msg.obj.
     */
    private static final int MSG_PHASE_CHANGED = 1;  //识别阶段改变
    public static final int MSG_SET_PHASE = 1;
    public static final int MSG_VAD_BEGIN_TIMEOUT = 2;  //用户没有说话
    public static final int MSG_VAD_END_CHECK = 3;  //vad end check生效
    public static final int MSG_VAD_TEXT_TIMEOUT = 4;  //兜底生效
    public static final int MSG_HANDSHAKE_SUCCESS = 5;  //WS握手成功
    public static final int MSG_ASR_RESULT = 6;  //Asr结果返回通知
    public static final int MSG_TTS_RESULT = 7;  //Tts结果返回通知
    public static final int MSG_NLU_RESULT = 8;  //Nlu结果返回通知
    public static final int MSG_ERROR_NO_SPEECH = 9;
    public static final int MSG_RECORD_START = 10;  //录音开始
    public static final int MSG_RECORDING = 11;  //录音中
    public static final int MSG_RECORD_STOP = 12;  //录音结束
    public static final int MSG_AUDIO_ERROR = 13;  //录音设备出现异常
    public static final int MSG_ASR_TIMEOUT = 16;  //识别超时
    public static final int MSG_TTS_TIMEOUT = 17;  //合成超时
    public static final int MSG_NLU_TIMEOUT = 18;  //nlu 超时
    public static final int MSG_POLL_ERROR = 19;  //音频采集线程 异常了
    public static final int MSG_VAD_CLOSED = 20;  //VAD模块已经关闭
    public static final int MSG_WS_CLOSED = 21;  //WS模块已经关闭
    public static final int MSG_TOTAL_TIMEOUT = 22;  //总超时，整个识别流程超时
    public static final int MSG_USER_NO_SPEAK = 23;  //用户没有说话

    /**
     * 60 * 1000 + 20 * 100 = 62000 ms. startRecognizer posts MSG_TOTAL_TIMEOUT with this delay,
     * and the message is dropped only when the handler queue is cleared in doStop's pre-ASR branch
     * or in checkAllModulesClosed.
     */
    public static final int TOTAL_TIMEOUT_MS = 60 * 1000 + 20 * 100; // 超时等待，单位毫秒

    /**
     * Event names passed to ChainManager.dispatchEvent; in this class only EVENT_PROCESS_PCM
     * carries data (the polled audio buffer), and the rest are sent with null.
     */
    public static final String EVENT_RECOGNIZE_START = "event_recognize_start";
    public static final String EVENT_RECORDER_START = "event_recognize_recorder_start";
    public static final String EVENT_RECOGNIZE_CLOSE = "event_recognize_close";
    public static final String EVENT_ASR_STOP = "event_asr_stop";
    public static final String EVENT_PROCESS_PCM = "event_recognize_process_pcm_data";
    public static final String EVENT_START_SPEAK = "event_recognize_start_speak";
    public static final String EVENT_WS_RESULT_ASR = "event_recognize_ws_result_asr";

    /**
     * Values held in asrPhase. doStop and doClose pick their branch by comparing against these,
     * and doClose calls asrPhase.equals, so it expects startRecognizer to have set a phase first.
     */
    public static final String PHASE_RECOGNIZE_PRE = "phase_recognize_pre";
    public static final String PHASE_ASR_START = "phase_recognize_asr_start";
    public static final String PHASE_ASR_STOP = "phase_recognize_asr_stop";
    public static final String PHASE_CLOSE = "phase_recognize_close";

    /**
     * Guards the read-modify-write of closedModules in addClosedModule; checkAllModulesClosed
     * reads the value under the instance lock instead.
     */
    private final Object stateLock = new Object();
    private volatile int closedModules = 0;

    /**
     * Speak states used by the MSG_ASR_RESULT case: a session starts at NONE and moves to SPEAKING
     * on the first ASR result.
     */
    public static final int SPEAK_STATE_NONE = 0; // 开始，等待状态
    public static final int SPEAK_STATE_WAIT = 1;
    public static final int SPEAK_STATE_SPEAKING = 2;

    private volatile int prevSpeakState = SPEAK_STATE_NONE;
    private volatile int speakState = SPEAK_STATE_NONE;

    /**
     * Bit flags OR-ed into closedModules. MODULE_ALL is 1 | 2 | 4 = 7, the value
     * checkAllModulesClosed waits for. Example without VAD: startRecognizer sets 2,
     * MSG_RECORD_STOP adds 1 to make 3, and MSG_WS_CLOSED adds 4 to reach 7.
     */
    public static final int MODULE_RECORDER = 1;
    public static final int MODULE_VAD = 2;
    public static final int MODULE_WS = 4;
    public static final int MODULE_ALL = MODULE_RECORDER | MODULE_VAD | MODULE_WS;

    /**
     * Assigned by callers before startRecognizer. resetState sets both to null after
     * onRecognizeEnd, so the null-checked callbacks are skipped from then on.
     */
    public AudioCallback audioCallback;
    public AsrCallback listener;

    private IPcmSaveListener pcmSaveListener;

    /**
     * Created with the instance, started in startRecognizer and set to null in resetState, so
     * startRecognizer can run only once per instance.
     */
    private HandlerThread handlerThread = new HandlerThread(TAG + "_handlerThread");
    private Handler handler;
    /**
     * Volatile because it is written on the handler thread and on caller threads that invoke
     * stopByUser or cancelByUser.
     */
    private volatile String asrPhase;
    private RecognizerMessageCallback messageCallback;
    private ChainManager chainManager = new ChainManager();
    /**
     * Code uploaded by reportEnd. 0 means no error, and it is also the condition under which
     * reportEnd adds the timing durations.
     */
    private int errorCode = 0;

    /**
     * Timestamps come from SystemClock.elapsedRealtime, so their differences do not shift with
     * wall-clock changes. reportEnd turns them into durations, and resetState sets them back to 0.
     */
    private volatile long totalStartTime;  //识别流程开始时间（反馈数据）
    private volatile long totalEndTime;  //识别流程结束时间（反馈数据）
    volatile long recordStartTime;  //录音启动时间（反馈数据）
    private volatile long asrStopTime;  //音频库停止时间（反馈数据）
    public volatile long vadSpeakStartTime; //VAD判缝 开始时间（反馈数据）
    private volatile long firstTextTime; //asr第一条返回时间（反馈数据）
    private volatile long lastTextTime;  //asr最后一条返回时间（反馈数据）

    /**
     * stopReason is uploaded from doStop through reportStopReason. endReason is set by the message
     * cases and cancelByUser, and is uploaded by reportEnd.
     */
    private String stopReason;  //停止原因
    private String endReason;  //结束原因

    /**
     * Runnable that moves audio from the provider into the chain; doStop and doClose call
     * stopPolling on it to end capture.
     */
    private PollAudioThread pollThread;

    private long requestId;
    private boolean vadEnabled;
    private int channelCount;
    private int asrStyle;
    private int vadTimeout;
    private int sampleRate;
    private int speakStatus;
    private int pauseStatus;
    private String language;
    private DefaultAudioProvider audioProvider;
    private boolean punctuation;
    private boolean saveFile;
    private String appId;
    private String token;
    private String audioFormat;
    private boolean hasPcmSave;
    private String cacheDir;
    private boolean enableVad;
    private boolean enableNlu;

    /*
     * 音频监听器回调
     * */
    private IAudioProviderListener audioListener = new IAudioProviderListener() {
        // Runs on the provider's thread, so the event is posted to the handler thread. The
        // timestamp taken here is the base from which reportEnd measures the VAD speak-start and
        // first-text delays.
        @Override
        public void onStart() {
            LogUtil.v(TAG, "录音开始回调");
            getHandler().obtainMessage(MSG_RECORD_START).sendToTarget();
            recordStartTime = SystemClock.elapsedRealtime();
        }

        // Unlike the other callbacks, this goes straight to audioCallback on the calling thread
        // without passing through the handler.
        @Override
        public void onAudioDataProcess(byte[] data, int offset) {
            if (audioCallback != null) {
                audioCallback.onAudioDataProcess(data, offset);
            }
        }

        // On the handler thread, MSG_RECORD_STOP finishes the saved file and marks MODULE_RECORDER
        // closed.
        @Override
        public void onStop() {
            LogUtil.v(TAG, "录音结束回调");
            getHandler().obtainMessage(MSG_RECORD_STOP).sendToTarget();
        }

        // The AudioException travels in msg.obj. handleRecognizerMessage reports it through
        // handleError only if it is a SpeechException or ServerRemoteException, because its
        // fallback branch has no entry for MSG_AUDIO_ERROR.
        @Override
        public void onError(AudioException throwableErrorInfo) {
            Message msg = Message.obtain();
            msg.obj = throwableErrorInfo;
            msg.what = MSG_AUDIO_ERROR;
            getHandler().sendMessage(msg);
        }
    };

    /**
     * Reached only through this() from the public constructor.
     */
    private AsrRecognizer() {
    }

    /**
     * Stores the session options and registers audioListener on the provider. That listener posts
     * to getHandler(), which is null until startRecognizer creates the handler.
     */
    public AsrRecognizer(long requestId, boolean vadEnabled, int channelCount, int asrStyle, int vadTimeout,
                         int sampleRate, int speakStatus, int pauseStatus, String language, boolean punctuation,
                         boolean saveFile, String appId, String token, String audioFormat,
                         DefaultAudioProvider audioProvider, boolean hasPcmSave, String cacheDir, boolean enableVad,
                         boolean enableNlu) {
        this();
        this.requestId = requestId;
        this.vadEnabled = vadEnabled;
        this.channelCount = channelCount;
        this.asrStyle = asrStyle;
        this.vadTimeout = vadTimeout;
        this.sampleRate = sampleRate;
        this.speakStatus = speakStatus;
        this.pauseStatus = pauseStatus;
        this.language = language;
        this.audioProvider = audioProvider;
        this.punctuation = punctuation;
        this.saveFile = saveFile;
        this.appId = appId;
        this.token = token;
        this.audioFormat = audioFormat;

        if (this.audioProvider != null) {
            this.audioProvider.setProviderListener(audioListener);
        }
        this.hasPcmSave = hasPcmSave;
        this.cacheDir = cacheDir;
        this.enableVad = enableVad;
        this.enableNlu = enableNlu;
    }

    /**
     * Must run before stopByUser, cancelByUser or any message handling, because it creates the
     * handler, sets the phase and creates the poll thread that the stop and close paths use. The
     * handler is built before audioProvider.start so recorder callbacks can post to it, and the
     * chain is complete before the poll thread starts feeding it.
     */
    public final synchronized void startRecognizer() {
        LogUtil.d(TAG, "startRecognizer");
        // Start of the totalDuration uploaded by reportEnd.
        this.totalStartTime = SystemClock.elapsedRealtime();
        //create handler
        messageCallback = new RecognizerMessageCallback();
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // Handler below binds to a ready queue.
        handlerThread.start(); // 启动Handler Thread
        // messageCallback routes every message on this looper to handleRecognizerMessage.
        handler = new Handler(handlerThread.getLooper(), messageCallback);
        // 准备状态
        asrPhase = PHASE_RECOGNIZE_PRE;

        // 开启录音设备
        audioProvider.start();

        // 创建处理链
        if (chainManager != null) {
            // wsChain
            if ("pcm".equals(audioFormat) && hasPcmSave) {
                // 增加opus编码链
                WebSocketChainHandler webSocketChainHandler =
                        new WebSocketChainHandler(requestId,
                                channelCount,
                                asrStyle,
                                vadTimeout,
                                sampleRate,
                                speakStatus,
                                pauseStatus,
                                language,
                                punctuation,
                                saveFile,
                                appId,
                                token,
                                "opus",
                                cacheDir,
                                enableVad,
                                handler);

                // Only this branch adds an OpusChainHandler, registered after the WebSocket
                // handler. In all three branches the WebSocket handler is given the format "opus"
                // whatever audioFormat holds.
                OpusChainHandler opusChainHandler = new OpusChainHandler();

                chainManager.addHandler("webSocketChainHandler", webSocketChainHandler);
                chainManager.addHandler("opusChainHandler", opusChainHandler);
            } else if ("opus".equals(audioFormat)) {
                // Opus input gets only the WebSocket handler.
                WebSocketChainHandler webSocketChainHandler =
                        new WebSocketChainHandler(requestId,
                                channelCount,
                                asrStyle,
                                vadTimeout,
                                sampleRate,
                                speakStatus,
                                pauseStatus,
                                language,
                                punctuation,
                                saveFile,
                                appId,
                                token,
                                "opus",
                                cacheDir,
                                enableVad,
                                handler);
                chainManager.addHandler("webSocketChainHandler", webSocketChainHandler);
            } else if ("pcm".equals(audioFormat)) {
                // PCM input without hasPcmSave also gets only the WebSocket handler; any other
                // audioFormat gets no WebSocket handler at all.
                WebSocketChainHandler webSocketChainHandler =
                        new WebSocketChainHandler(requestId,
                                channelCount,
                                asrStyle,
                                vadTimeout,
                                sampleRate,
                                speakStatus,
                                pauseStatus,
                                language,
                                punctuation,
                                saveFile,
                                appId,
                                token,
                                "opus",
                                cacheDir,
                                enableVad,
                                handler);

                chainManager.addHandler("webSocketChainHandler", webSocketChainHandler);
            }
        }

        // 根据标志位判断 是否需要Vad chain
        if (vadEnabled) {
            // The VAD handler receives this instance. The session stays in PHASE_RECOGNIZE_PRE
            // until an MSG_PHASE_CHANGED message sets PHASE_ASR_START.
            VadChainHandler vadChainHandler =
                    new VadChainHandler(
                            asrStyle,
                            vadTimeout,
                            audioFormat,
                            this);
            if (chainManager != null) {
                chainManager.addHandler("vadChainHandler", vadChainHandler);
            }
        } else {
            // 如果不需要Vad，直接进入ASR开始阶段
            asrPhase = PHASE_ASR_START;
            // Without VAD, no chain handler will send MSG_VAD_CLOSED, so its bit is set up front;
            // otherwise closedModules could never reach MODULE_ALL.
            addClosedModule(MODULE_VAD); // VAD直接置为已经关闭状态
        }

        // 此处需要显示的触发一下打开操作
        if (chainManager != null) {
            // Sent once every handler is registered, so each one receives the start event.
            chainManager.dispatchEvent(EVENT_RECOGNIZE_START, null);
        }

        // 是否需要保存文件
        if (saveFile) {
            // Any format other than pcm or opus leaves pcmSaveListener null, so nothing is saved
            // even with saveFile set.
            if ("pcm".equals(audioFormat)) {
                pcmSaveListener =
                        new PcmSave(VivoAsrSpeechCore.getPcmFileCacheDir(), "pcm").getPcmSaveListener();
            } else if ("opus".equals(audioFormat)) {
                pcmSaveListener =
                        new PcmSave(VivoAsrSpeechCore.getOpusFileCacheDir(), "opus").getPcmSaveListener();
            }
            if (pcmSaveListener != null) {
                pcmSaveListener.onStart();
            }
        }

        // 开启音频采集线程
        pollThread =
                new PollAudioThread(
                        audioProvider,
                        pcmSaveListener,
                        chainManager,
                        handler);
        // The poll thread runs on the shared executor and pushes audio into the chain until
        // stopPolling, poison data or an exception ends it.
        VivoAsrSpeechCore.getThreadPoolExecutor().execute(pollThread);

        // 总超时Message
        handler.sendEmptyMessageDelayed(MSG_TOTAL_TIMEOUT, TOTAL_TIMEOUT_MS);

        // listener is read here on the caller's thread, so it must be assigned before this call to
        // receive onRecognizeStart.
        if (listener != null) {
            listener.onRecognizeStart();
        }
    }

    //-----------------------Start,other getter and setter方法区域-----------------------------------//

    private void setListener(AsrCallback listener) {
        this.listener = listener;
    }

    private void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    /**
     * Synchronized so other threads see the handler set in startRecognizer. It returns null before
     * startRecognizer and after resetState.
     */
    public final synchronized Handler getHandler() {
        return handler;
    }

    private String getAsrPhase() {
        return asrPhase;
    }

    private synchronized void setAsrPhase(String asrPhase) {
        LogUtil.d(TAG, "setAsrPhase asrPhase==" + asrPhase);
        this.asrPhase = asrPhase;
    }

    private void setVadSpeakStartTime(long vadSpeakStartTime) {
        this.vadSpeakStartTime = vadSpeakStartTime;
    }

    //-----------------------End,other getter and setter方法区域-----------------------------------//

    final boolean handleRecognizerMessage(Message msg) {
        // Every path leaves this false, so the Handler does not treat the message as consumed by
        // the callback.
        boolean ret = false;
        switch (msg.what) {
            case MSG_PHASE_CHANGED:
                // The new phase arrives as a String in msg.obj, and a null obj changes nothing.
                // Only PHASE_ASR_START triggers onAsrStart.
                if (msg.obj != null) {
                    setAsrPhase((String) msg.obj);

                    if (PHASE_ASR_START.equals(msg.obj)) {
                        if (listener != null) {
                            listener.onAsrStart();
                        }
                    }

                    LogUtil.i(TAG, "ASR PHASE CHANGED phase=" + msg.obj);
                }
                break;
            case MSG_VAD_BEGIN_TIMEOUT:
            case MSG_AUDIO_ERROR: // 没有捕获到也需要有对应的处理
            case MSG_NLU_TIMEOUT:
            case MSG_ERROR_NO_SPEECH:
            case MSG_ASR_TIMEOUT:
            case MSG_TTS_TIMEOUT:
            case MSG_POLL_ERROR:
            case MSG_USER_NO_SPEAK:
            case MSG_TOTAL_TIMEOUT:
                LogUtil.i(TAG, "!!!!!异常发生 code =" + msg.what);
                // An exception in msg.obj takes precedence, and its code becomes errorCode.
                // Otherwise a fixed code is chosen by message type: MSG_TOTAL_TIMEOUT, 62000 ms
                // after start, gives 30205 with endReason total_over_time. In that fallback
                // errorCode is left as it was, so reportEnd still treats the session as
                // error-free. MSG_AUDIO_ERROR, MSG_POLL_ERROR and MSG_ERROR_NO_SPEECH without an
                // exception object change nothing.
                if (msg.obj instanceof SpeechException) {
                    handleError((SpeechException) msg.obj, null);
                    endReason = "exception";
                    errorCode = ((SpeechException) msg.obj).getCode();
                } else if (msg.obj instanceof ServerRemoteException) {
                    handleError(null, (ServerRemoteException) msg.obj);
                    endReason = "net_remote_exception";
                    errorCode = ((ServerRemoteException) msg.obj).getCode();
                } else {
                    if (MSG_VAD_BEGIN_TIMEOUT == msg.what) {
                        handleError(new SpeechException(30200,
                                "用户没有说话"), null);
                        endReason = "vad_begin_chckout_over_time";
                    } else if (MSG_ASR_TIMEOUT == msg.what) {
                        handleError(new SpeechException(30201,
                                "获取ASR结果超时"), null);
                        endReason = "get_asr_result_over_time";
                    } else if (MSG_TTS_TIMEOUT == msg.what) {
                        handleError(new SpeechException(30202,
                                "获取TTS结果超时"), null);
                        endReason = "get_tts_result_over_time";
                    } else if (MSG_NLU_TIMEOUT == msg.what) {
                        handleError(new SpeechException(30203,
                                "获取NLU结果超时"), null);
                        endReason = "get_nlu_result_over_time";
                    } else if (MSG_TOTAL_TIMEOUT == msg.what) {
                        handleError(new SpeechException(30205,
                                "语音识别总时间超时"), null);
                        endReason = "total_over_time";
                    } else if (MSG_USER_NO_SPEAK == msg.what) {
                        handleError(new SpeechException(30206,
                                "用户没有说话"), null);
                        endReason = "user_no_speak";
                    }
                }
                break;
            // VAD found the end of speech. doStop moves the session to PHASE_ASR_STOP, and later
            // messages such as the last ASR result close it.
            case MSG_VAD_END_CHECK:
                LogUtil.i(TAG, "vad end check生效");
                stopReason = "vad_end_check_active";
                stopInternal();
                break;
            case MSG_VAD_TEXT_TIMEOUT:
                LogUtil.i(TAG, "兜底生效");
                stopReason = "vad_check_text_over_time";
                stopInternal();
                break;
            // Each close notice adds its bit and rechecks, so the session ends on whichever of the
            // three modules reports last.
            case MSG_VAD_CLOSED:
                LogUtil.i(TAG, "VAD模块已经关闭");
                addClosedModule(MODULE_VAD);
                checkAllModulesClosed();
                break;
            case MSG_WS_CLOSED:
                LogUtil.i(TAG, "WS模块已经关闭");
                addClosedModule(MODULE_WS);
                checkAllModulesClosed();
                break;
            // An NLU result marked finished closes the session through doClose.
            case MSG_NLU_RESULT: // NLU结果
                WsNluResult nluInfo = (WsNluResult) msg.obj;
                if (nluInfo != null) {
                    listener.onNluResult(nluInfo);

                    if (nluInfo.isfinish()) {
                        finishRecognize();
                    }
                }
                break;
            case MSG_RECORDING:
                if (listener != null) {
                    listener.onRecording();
                }
                break;
            case MSG_RECORD_START:
                if (audioCallback != null) {
                    audioCallback.onRecordStart();
                }
                // Locking on the instance keeps resetState, which is also synchronized, from
                // nulling chainManager during the dispatch.
                synchronized (AsrRecognizer.this) {
                    if (chainManager != null) {
                        chainManager.dispatchEvent(EVENT_RECORDER_START, null);
                    }
                }
                break;
            // Same pattern as the NLU case: a finished TTS result closes the session.
            case MSG_TTS_RESULT: // TTS结果
                WsTtsResult ttsInfo = (WsTtsResult) msg.obj;
                if (ttsInfo != null) {
                    listener.onTtsResult(ttsInfo);
                    if (ttsInfo.isfinish()) {
                        finishRecognize();
                    }
                }
                break;
            case MSG_RECORD_STOP:
                if (audioCallback != null) {
                    audioCallback.onRecordStop();
                }
                // onEnd finishes the saved file before the recorder bit is set. Setting that bit
                // may end the session at once, and resetState then drops pcmSaveListener.
                synchronized (AsrRecognizer.this) {
                    if (pcmSaveListener != null) {
                        pcmSaveListener.onEnd();
                    }
                }
                LogUtil.i(TAG, "录音设备已经关闭");
                addClosedModule(MODULE_RECORDER);
                checkAllModulesClosed();
                break;
            case MSG_HANDSHAKE_SUCCESS:
                if (msg.obj != null) {
                    listener.onWsShakeHandSuccess(((WsResult) msg.obj));
                }
                break;
            case MSG_ASR_RESULT: // ASR结果
                //Start,分阶段
                synchronized (AsrRecognizer.this) {
                    // Both states start at NONE, so only the first ASR result takes this branch:
                    // speakState becomes SPEAKING, the chain gets EVENT_START_SPEAK and
                    // firstTextTime is stamped. Every later result dispatches EVENT_WS_RESULT_ASR
                    // instead.
                    if (prevSpeakState == SPEAK_STATE_NONE && speakState == SPEAK_STATE_NONE) { // 第一次返回text,首字
                        prevSpeakState = speakState;
                        speakState = SPEAK_STATE_SPEAKING;
                        chainManager.dispatchEvent(EVENT_START_SPEAK, null);
                        firstTextTime = SystemClock.elapsedRealtime();
                    } else { // 第n次返回text
                        chainManager.dispatchEvent(EVENT_WS_RESULT_ASR, null);
                    }
                }
                //End,分阶段

                WsAsrResult result = (WsAsrResult) msg.obj;
                // A result with empty text is not forwarded to the listener, but its isLast flag
                // is still acted on below.
                if (result != null && result.getData() != null) {
                    String text = result.getData().getText();
                    if (!TextUtils.isEmpty(text)) {
                        listener.onAsrResult(result);
                    }
                    // The last result ends the session. With text, endReason is chosen by vadCode
                    // and the session closes normally; with empty text it becomes error 30213 with
                    // endReason no_result_data.
                    if (result.getData().isLast()) {//说话结束
                        if (!TextUtils.isEmpty(text)) {
                            if (result.getVadCode() == 1) { // 云端兜底导致的最后一个字请求返回
                                LogUtil.i(TAG, "云端兜底生效 vadCode=1");
                                endReason = "cloud_vad_get_all_result"; //云端vad判缝获得所有返回结果
                            } else { //所有数据处理完成
                                endReason = "normal_get_all_result";
                            }

                            // Keeps an earlier stamp if one exists. reportEnd uploads lastTextTime
                            // minus asrStopTime, clamped at 0.
                            if (lastTextTime == 0) {
                                lastTextTime = SystemClock.elapsedRealtime();
                            }

                            //调用web socket关闭，
                            finishRecognize();
                        } else {
                            handleError(
                                    new SpeechException(30213,
                                            "get response, but no result data return"), null);
                            endReason = "no_result_data";
                        }
                    }
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /*
     *调用录音线程，将数据传入识别启动流程
     *
     */
    public final synchronized void feedAudioData(byte[] audioData) {
        // The instanceof test also rejects a null provider, so feeding data after resetState does
        // nothing.
        if (audioData != null && audioProvider instanceof DefaultAudioProvider) {
            DefaultAudioProvider provider = audioProvider;
            provider.onFeedData(audioData);
        }
    }

    /**
     * AsrRecognizer public Method
     */
    public final synchronized void stopByUser() {
        // Stops capture and lets pending results arrive; the session closes when a later message
        // reaches doClose.
        stopReason = "user_stop";//用户结束（手动结束）
        stopInternal();
    }

    /**
     * Cancelling skips doStop and goes straight to doClose, so pending results are not waited for.
     */
    public final synchronized void cancelByUser() {//用户结束（取消识别）
        endReason = "user_cancle";
        finishRecognize();
    }

    /**
     * The first error moves the phase to PHASE_CLOSE through doClose, so only that error reaches
     * the listener. Callers still overwrite endReason and errorCode even when a later error is
     * ignored here.
     */
    private synchronized void handleError(SpeechException throwableErrorInfo, ServerRemoteException remoteErrorInfo) {
        LogUtil.d(TAG, "handleOnError");
        if (!PHASE_CLOSE.equals(asrPhase)) {
            if (listener != null) {
                listener.onRecognizedError(throwableErrorInfo, remoteErrorInfo);
            }
            doClose();
        }
    }

    /**
     * 各种退出返回，结束识别
     */
    private synchronized void finishRecognize() {
        doClose();
    }

    /**
     * 停止识别
     */
    private synchronized void stopInternal() {
        doStop();
    }

    /**
     * 关闭对应的模块
     *
     * @param moduleFlag 已关闭模块的标志位
     */
    private void addClosedModule(int moduleFlag) {
        // OR-ing makes a repeated report for the same module harmless.
        synchronized (stateLock) {
            closedModules |= moduleFlag;
        }
    }

    /*
     * 判断所有的需要关闭的模块是否都成功关闭
     * */
    private synchronized void checkAllModulesClosed() {
        // Runs on the handler thread. The queue is cleared, including a pending total timeout, and
        // the looper quits before the listener hears onRecognizeEnd. The end time is stamped and
        // uploaded before resetState clears reasons, codes and times.
        if (closedModules == MODULE_ALL) {
            LogUtil.i(TAG, "所有模块已经关闭成功");
            // 释放资源
            handler.removeCallbacksAndMessages(null);
            handlerThread.getLooper().quit();
            if (listener != null) {
                listener.onRecognizeEnd();
            }
            totalEndTime = SystemClock.elapsedRealtime();

            // 数据反馈
            reportEnd(endReason, errorCode);

            //触发重置
            resetState();
        }
    }

    /*
     * 停止录音设备并停止VAD和WebSocket模块操作
     * */
    private synchronized void doStop() {
        // stop record
        if (PHASE_RECOGNIZE_PRE.equals(asrPhase)) {
            // Stopping before ASR started means no speech was found. The queue is cleared, which
            // also drops the total timeout, and MSG_USER_NO_SPEAK is posted, so the handler
            // reports error 30206 and doClose closes the session from PHASE_ASR_STOP.
            LogUtil.i(TAG, "执行停止ASR识别，PHASE_RECOGNIZE_PRE");
            asrPhase = PHASE_ASR_STOP;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.obtainMessage(MSG_USER_NO_SPEAK).sendToTarget();
            }
            audioProvider.stop();
            pollThread.stopPolling();

            // Start of the wait that asrLastTextDuration measures in reportEnd.
            asrStopTime = SystemClock.elapsedRealtime();

            // 用户手动停止asr事件上报
            if (!TextUtils.isEmpty(stopReason)) {
                reportStopReason(stopReason);
            }
        } else if (PHASE_ASR_START.equals(asrPhase)) {
            // Normal stop: the recorder and poll thread stop, the chain is told EVENT_ASR_STOP,
            // and the phase waits in PHASE_ASR_STOP for final results. In PHASE_ASR_STOP or
            // PHASE_CLOSE doStop does nothing, so repeated stops are ignored.
            LogUtil.i(TAG, "执行停止ASR识别");
            asrPhase = PHASE_ASR_STOP;
            audioProvider.stop();
            pollThread.stopPolling();
            // 音频停止发送
            if (chainManager != null) {
                chainManager.dispatchEvent(EVENT_ASR_STOP, null);
            }

            //停止时间
            asrStopTime = SystemClock.elapsedRealtime();

            // 上传数据
            if (!TextUtils.isEmpty(stopReason)) {
                reportStopReason(stopReason); //用户手动停止asr事件上报
            }
        }
    }

    /*
     * 关闭所有模块资源
     *
     */
    private synchronized void doClose() {
        if (asrPhase.equals(PHASE_RECOGNIZE_PRE)
                || asrPhase.equals(PHASE_ASR_START)) {
            // From PRE or ASR_START doStop never ran, so capture is stopped here first. From
            // ASR_STOP only the chain is closed, and in PHASE_CLOSE nothing happens, so duplicate
            // close requests are ignored.
            LogUtil.i(TAG, "执行停止与关闭ASR识别");
            audioProvider.stop();
            pollThread.stopPolling();

            asrPhase = PHASE_CLOSE;
            // 停止时间
            asrStopTime = SystemClock.elapsedRealtime();

            // close
            if (chainManager != null) {
                // Handlers receive the close event before ChainManager.close runs.
                chainManager.dispatchEvent(EVENT_RECOGNIZE_CLOSE, null);
                chainManager.close();
            }
        } else if (asrPhase.equals(PHASE_ASR_STOP)) {
            LogUtil.i(TAG, "执行关闭ASR识别");
            asrPhase = PHASE_CLOSE;
            // close
            if (chainManager != null) {
                chainManager.dispatchEvent(EVENT_RECOGNIZE_CLOSE, null);
                chainManager.close();
            }
        }
    }

    /**
     * 重置状态
     */
    private synchronized void resetState() {
        // 释放资源
        asrStopTime = 0;
        // Runs last in checkAllModulesClosed. chainManager is released before being dropped, and
        // with handler, chainManager and audioProvider null the instance cannot run another
        // session; getHandler returns null from here on.
        handler = null;
        messageCallback = null;
        handlerThread = null;
        pollThread = null;
        chainManager.release();
        chainManager = null;
        audioProvider = null;
        pcmSaveListener = null;
        audioCallback = null;
        listener = null;

        stopReason = "";
        endReason = "";
        errorCode = 0;

        totalStartTime = 0;
        totalEndTime = 0;
        recordStartTime = 0;
        asrStopTime = 0;
        vadSpeakStartTime = 0;
        firstTextTime = 0;
        lastTextTime = 0;
    }

    /**
     * 停止反馈
     *
     * @param reason 停止原因
     */
    private void reportStopReason(String reason) {
        // Builds the same base fields as reportEnd plus the stop reason. It is called from doStop,
        // before the session has ended.
        HashMap<String, String> params = new HashMap<>();
        params.put("engineType", "1");

        params.put("requestId", String.valueOf(requestId));
        params.put("asrStyle", String.valueOf(channelCount));
        params.put("businessName", VivoAsrSpeechCore.getAppId());
        params.put("stopReason", reason);

        DataTracker.getInstance()
                .upload("S33|10023", params);
    }

    /**
     * 结束反馈
     */
    private void reportEnd(String reason, int errorCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("engineType", "1");
        params.put("requestId", String.valueOf(requestId));
        params.put("asrStyle", String.valueOf(channelCount));
        params.put("businessName", VivoAsrSpeechCore.getAppId());
        // Durations are added only when errorCode is 0, and each is clamped at 0 so a missing or
        // out-of-order stamp never uploads a negative value. Example: recordStartTime 1000 and
        // firstTextTime 1800 give asrFirstTextDuration 800, while a vadSpeakStartTime still at 0
        // gives -1000, uploaded as 0.
        if (errorCode == 0) { // 没有错码
            long duration = totalEndTime - totalStartTime;
            duration = duration < 0 ? 0 : duration;   // 防止时间异常
            params.put("totalDuration", String.valueOf(duration));
            duration = vadSpeakStartTime - recordStartTime;
            duration = duration < 0 ? 0 : duration;   // 防止时间异常
            params.put("vadCheckSpeakStartDuration", String.valueOf(duration));
            duration = firstTextTime - recordStartTime;
            duration = duration < 0 ? 0 : duration;   // 防止时间异常
            params.put("asrFirstTextDuration", String.valueOf(duration));
            duration = lastTextTime - asrStopTime;
            duration = duration < 0 ? 0 : duration;   // 防止时间异常
            params.put("asrLastTextDuration", String.valueOf(duration));

        }
        params.put("endReason", reason);
        params.put("errorCode", String.valueOf(errorCode));
        DataTracker.getInstance()
                .upload("S33|10024", params);
    }

    /*
     * Handler消息回调
     * */
    final class RecognizerMessageCallback implements Handler.Callback {

        RecognizerMessageCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Handing every message to the outer instance keeps all session state changes on the
            // handler thread.
            return handleRecognizerMessage(msg);
        }
    }

    /**
     * 采集音频线程
     *
     */
    static final class PollAudioThread implements Runnable {
        private static final String TAG = "PollAudioDataThread";
        /**
         * started lets MSG_RECORDING fire only for the first non-null buffer.
         */
        private boolean started = false;
        /**
         * Cleared by stopPolling from another thread; the loop also ends on poison data or an
         * exception.
         */
        private boolean running = true;
        private DefaultAudioProvider audioProvider;
        private IPcmSaveListener pcmSaveListener;
        private ChainManager chainManager;
        private Handler handler;

        public PollAudioThread(DefaultAudioProvider audioProvider,
                               IPcmSaveListener pcmSaveListener,
                               ChainManager chainManager,
                               Handler handler) {
            this.audioProvider = audioProvider;
            this.pcmSaveListener = pcmSaveListener;
            this.chainManager = chainManager;
            this.handler = handler;
        }

        @Override
        public void run() {
            //start thread
            LogUtil.i(TAG, "PollAudioDataThread start");
            // With no provider the thread exits without posting any message.
            if (audioProvider == null) {
                LogUtil.e(TAG, "PollAudioDataThread audioProvider == null");
                return;
            }
            LogUtil.i(TAG, "queue size before run =" + audioProvider.getQueueSize());
            try {
                while (running) {
                    // A null buffer is skipped, and polling repeats while running stays true.
                    byte[] data = audioProvider.poolAudioData();

                    if (data != null) {
                        LogUtil.v(TAG, "pollAudioData data =" + data);
                        // stopPolling queues this marker, so the loop can also end through the
                        // data path and not only through running.
                        if (audioProvider.isPoisonData(data)) {//poison数据为关闭识别的标记
                            LogUtil.i(TAG, "pollAudioData get posion data");
                            break;
                        }

                        if (!started) {
                            started = true;
                            if (handler != null) {
                                handler.obtainMessage(MSG_RECORDING).sendToTarget();
                            }
                        }

                        //发送给 所有拦截器
                        if (chainManager != null) {
                            // The chain receives the buffer before the file save, and both get the
                            // same array.
                            chainManager.dispatchEvent(EVENT_PROCESS_PCM, data);
                        }

                        // 是否需要保存文件
                        if (pcmSaveListener != null) {
                            pcmSaveListener.onBuffer(data, data.length);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "PollAudioDataThread error e=" + e.toString());
                // A SpeechException is posted as it is. Any other exception is wrapped with code
                // 30210 and its message, so the MSG_POLL_ERROR case finds a SpeechException in
                // msg.obj and reports it through handleError.
                if (e instanceof SpeechException) {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = MSG_POLL_ERROR;
                        msg.obj = e;
                        handler.sendMessage(msg);
                    }
                } else {
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = MSG_POLL_ERROR;
                        msg.obj = new SpeechException(30210,
                                e.getMessage());
                        handler.sendMessage(msg);
                    }
                }
            } finally {
                LogUtil.i(TAG, "PollAudioDataThread 采集线程关闭");
                // Dropping the references after the loop means a later stopPolling only clears
                // running and queues no marker.
                running = false;
                audioProvider = null;
                pcmSaveListener = null;
                chainManager = null;
                handler = null;
            }
        }

        /**
         * Synchronized, but run is not. The poison marker is queued only while the provider
         * reference is still held.
         */
        public synchronized void stopPolling() {
            LogUtil.i(TAG, "call stopPollThread");
            running = false;

            if (audioProvider != null) {
                audioProvider.putPoisonData();
            }
        }
    }

    /**
     * Builder用于创建Recognizer
     */
    public static
    final class RecognizerBuilder {
        /**
         * Fields mirror the AsrRecognizer constructor parameters. appId and token have no setter
         * here and are set only through these public fields.
         */
        public long requestId;
        public boolean vadEnabled;
        public int channelCount;
        public int asrStyle;
        public int vadTimeout;
        public int sampleRate;
        public int speakStatus;
        public int pauseStatus;
        public String language;
        public boolean punctuation;
        public boolean saveFile;
        public String appId;
        public String token;
        public String audioFormat;
        public String cacheDir;
        public DefaultAudioProvider audioProvider;
        public boolean hasPcmSave;
        public boolean enableVad;
        public boolean enableNlu;

        private RecognizerBuilder setEnableVad(boolean enableVad) {
            this.enableVad = enableVad;
            return this;
        }

        private RecognizerBuilder setEnableNlu(boolean enableNlu) {
            this.enableNlu = enableNlu;
            return this;
        }

        private RecognizerBuilder setRequestId(long requestId) {
            this.requestId = requestId;
            return this;
        }

        private RecognizerBuilder setVadEnabled(boolean vadEnabled) {
            this.vadEnabled = vadEnabled;
            return this;
        }

        /**
         * Through the builder's setters channelCount can only be set to 1.
         */
        private RecognizerBuilder setChannelCountOne() {
            this.channelCount = 1;
            return this;
        }

        private RecognizerBuilder setAsrStyle(int asrStyle) {
            this.asrStyle = asrStyle;
            return this;
        }

        private RecognizerBuilder setVadTimeout(int vadTimeout) {
            this.vadTimeout = vadTimeout;
            return this;
        }

        private RecognizerBuilder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        /**
         * Speak and pause status can only be reset to 0 through the builder.
         */
        private RecognizerBuilder resetSpeakStatus() {
            this.speakStatus = 0;
            return this;
        }

        private RecognizerBuilder resetPauseStatus() {
            this.pauseStatus = 0;
            return this;
        }

        private RecognizerBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        private RecognizerBuilder setPunctuation(boolean punctuation) {
            this.punctuation = punctuation;
            return this;
        }

        private RecognizerBuilder setSaveFile(boolean saveFile) {
            this.saveFile = saveFile;
            return this;
        }

        private RecognizerBuilder setAudioFormat(String audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        private RecognizerBuilder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        private RecognizerBuilder setAudioProvider(DefaultAudioProvider audioProvider) {
            this.audioProvider = audioProvider;
            return this;
        }

        private RecognizerBuilder setHasPcmSave(boolean hasPcmSave) {
            this.hasPcmSave = hasPcmSave;
            return this;
        }

        private AsrRecognizer build() {
            // Passes the fields in the constructor's parameter order; swapping two same-typed
            // arguments here would compile without error.
            return new AsrRecognizer(requestId, vadEnabled, channelCount, asrStyle, vadTimeout, sampleRate,
                    speakStatus, pauseStatus, language, punctuation, saveFile, appId, token, audioFormat,
                    audioProvider, hasPcmSave, cacheDir, enableVad, enableNlu);
        }

    }


    /**
     * SOURCE retention: the annotation is dropped at compile time and is not visible at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecognizerSource {
    }

}
