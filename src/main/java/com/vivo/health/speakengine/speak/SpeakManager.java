/*
 * Wraps Android TextToSpeech in a hierarchical state machine with the tree root → pause (pausing,
 * paused), idle, and speak (initialization with notInit and initializing, then speaking). States
 * and engine callbacks raise events through sendEvent. sendEvent queues each event as a message
 * for the states and also posts it to event listeners on HeavyWorkerThread. A StartSpeakEvent
 * leads to Initializing building the engine, then InitFinished, Speaking calling speak, OnDone,
 * ContentSpeakDone and back to Idle. Each state that broadcasts on entry replaces currentState
 * with a detached copy under lock, and isSpeaking reads that copy from other threads.
 */
package com.vivo.health.speakengine.speak;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.speakengine.StateMachine.IState;
import com.vivo.health.speakengine.StateMachine.StateMachine;
import com.vivo.health.speakengine.utils.CommonUtils;
import com.vivo.health.speakengine.utils.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 *  对Android TextToSpeech的封装
 *  采用有状态的文字转声音框架
 *  内部实现的播报状态有
 *  1.闲置
 *  2.播报
 *      2.1 初始化
 *         2.1.1 "未"初始化
 *        2.1.2 初始化中
 *      2.2 正在播报中
 *  3.暂停中
 *      3.1 暂停"中"
 *      3.2 暂停
 */

public class SpeakManager extends StateMachine {

    private final String tag = "SpeakManager";
    /**
     * Set by the first focus request in onStart and cleared by abandonAudioFocus on stop, done or
     * error; requestAudioFocus treats a non-null value as "already requested".
     */
    private AudioManager audioManager;
    /**
     * Null until Initializing first runs; each entry into Initializing shuts down the old instance
     * and assigns a new one.
     */
    private TextToSpeech tts;
    /**
     * One Bundle reused for every speak call: initParams fills the fixed keys once, and Speaking
     * overwrites "speaker" before each line.
     */
    private Bundle params = new Bundle();
    /**
     * Iterated on the heavy worker thread during broadcasts. The AddStateListener and
     * RemoveStateListener runnables add and remove entries.
     */
    final ArrayList<ISpeakStateChangeListener> stateListeners = new ArrayList();
    /**
     * Each sent event is delivered to these by the runnable sendEvent posts to HeavyWorkerThread;
     * RemoveEventListener takes entries out.
     */
    final ArrayList<ISpeakEventListener> eventListeners = new ArrayList();
    /**
     * Guards currentState, which broadcastStateChange writes and isSpeaking reads from other
     * threads such as the disconnect handler.
     */
    private final Object lock = new Object();
    /**
     * Only its size is read: when content finishes, a non-empty list sends IdleEvent instead of
     * ExitEvent. AddPendingRequest stores equal entries once.
     */
    final ArrayList<Object> pendingRequests = new ArrayList();
    /**
     * Cache for getDeviceId; it stays empty when READ_PHONE_STATE is not granted, so a later call
     * looks again.
     */
    private String deviceId;

    protected SpeakManager(String name, Looper looper, Context context) {
        super(name, looper);
        this.context = context;
        initStates();
        initParams();
        reserved();
        // Built on the same looper given to the machine, so the onInit check below runs on the
        // thread that processes state messages and sees a consistent current state.
        handler = new Handler(looper);
    }


    /**
     * volatile, so the double-checked read in getInstance never sees a partly built manager.
     */
    private static volatile SpeakManager instance;
    private Context context;
    private Handler handler;
    /**
     * Set only by the root state on StartSpeakEvent. Speaking speaks the whole value on every
     * entry, so resuming or re-initializing replays the text from its start.
     */
    private String speakText;
    private String speaker;
    //根状态
    private BaseState rootState = new BaseState() {
        // The root catches events that no child consumed and returns true for all of them, so
        // unmatched events such as a stray OnStop or OnStart end here with no effect.
        @Override
        public boolean processMessage(Message msg) {
            BaseEvent event = (BaseEvent) msg.obj;
            if (event instanceof StartSpeakEvent) {
                // The text is stored before the transition so that Speaking, reached after init,
                // speaks it. Going to Initializing also rebuilds the engine even when one already
                // exists.
                speakText = ((StartSpeakEvent) event).text;
                transitionTo(initializingState);
            } else if (event instanceof IdleEvent) {
                transitionTo(idleState);
            } else if (event instanceof OnError) {
                transitionTo(idleState);
            } else if (event instanceof ExitEvent) {
                // Stops any playback still running before going idle.
                if (tts != null && tts.isSpeaking()) {
                    tts.stop();
                }
                transitionTo(idleState);
            }
            return true;
        }
    };


    private Pause pauseState = new Pause() {
        @Override
        public void enter() {
            broadcastStateChange();
        }

        @Override
        public boolean processMessage(Message msg) {
            BaseEvent event = (BaseEvent) msg.obj;
            // Resume goes straight to Speaking, whose enter speaks the whole speakText again
            // rather than continuing where playback stopped.
            if (event instanceof ResumeEvent) {
                transitionTo(speakingState);
                return true;
            }
            return false;
        }
    };

    private Pausing pausingState = new Pausing() {
        @Override
        public void enter() {
            broadcastStateChange();
            // 没有引擎时收不到OnStop回调，直接发送OnStop事件
            if (tts == null)
                sendEvent(new OnStop());
            else
                tts.stop();
        }

        @Override
        public boolean processMessage(Message msg) {
            // OnStop comes from the progress listener after tts.stop, or from enter itself when
            // there is no engine.
            if (msg.obj instanceof OnStop) {
                transitionTo(pausedState);
                return true;
            }
            return false;
        }
    };

    private Paused pausedState = new Paused() {
        @Override
        public void enter() {
            broadcastStateChange();
        }
    };


    private Initialization initializationState = new Initialization() {
        @Override
        public void enter() {
            broadcastStateChange();
        }
    };

    private NotInit notInitState = new NotInit() {
        @Override
        public void enter() {
            broadcastStateChange();
        }
    };
    private Initializing initializingState = new Initializing() {
        @Override
        public void enter() {
            broadcastStateChange();
            // Only one engine instance is kept: the old one is shut down before the field is
            // replaced.
            if (tts != null) {
                tts.shutdown();
            }
            // enginePackage picks the engine. The init result is re-posted to handler so it is
            // checked on the machine's thread.
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(final int status) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops a result that arrives after the machine has left Initializing,
                            // for example after an ExitEvent sent it to Idle.
                            if (SpeakManager.this.getCurrentState() == initializingState) {
                                if (status == TextToSpeech.SUCCESS) {
                                    // Language and progress listener are set only after a
                                    // successful init; before that the engine produces no OnStart,
                                    // OnDone or OnStop events.
                                    configureTts();
                                    LogUtils.d(tag, "mSpeech onInit SUCCESS");
                                    sendEvent(new InitFinished());
                                } else {
                                    LogUtils.w(tag, "mSpeech onInit Error");
                                    // A failed init ends in Idle through the root state.
                                    sendEvent(new IdleEvent());
                                }
                            } else {
                                LogUtils.i(tag, "TextToSpeech OnInitListener onCallback ,but current state is not Initializing,so abort");
                            }
                        }
                    });

                }
            }, enginePackage);
        }

        @Override
        public boolean processMessage(Message msg) {
            if (msg.obj instanceof InitFinished) {
                transitionTo(speakingState);
                return true;
            }
            return false;
        }
    };
    private Idle idleState = new Idle() {
        @Override
        public void enter() {
            broadcastStateChange();
        }
    };
    private Speak speakState = new Speak() {
        // Created in enter and cancelled in exit.
        private Timer timer;
        // The binding exists only to notice when the engine service dies; onServiceConnected just
        // logs.
        private ServiceConnection connection;

        {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.i(tag, "TTS engine onServiceConnected!");
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtils.i(tag, "TTS engine onServiceDisconnected!");
                    // Waits 500 ms off the machine thread, then acts only if the current snapshot
                    // is still a Speak state. In that case it raises OnSpeakEngineDisconnectEvent,
                    // which Speaking turns into re-initialization, and binds again.
                    HeavyWorkerThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                LogUtils.e(tag, "onServiceDisconnected", e);
                            }
                            if (isSpeaking()) {
                                sendEvent(new OnSpeakEngineDisconnectEvent());
                                bindEngine();
                            }
                        }
                    });
                }
            };
        }

        @Override
        public boolean processMessage(Message msg) {
            BaseEvent event = (BaseEvent) msg.obj;
            // Init comes from Speaking when there is no engine or speak returned ERROR; the engine
            // is rebuilt on entering Initializing.
            if (event instanceof Init) {
                transitionTo(initializingState);
                return true;
            } else if (event instanceof StopEvent) {
                transitionTo(pausingState);
                return true;
            }
            return false;
        }

        @Override
        public void exit() {
            // Undoes enter: stops the repeating task, sets enableAbe back to true and drops the
            // engine binding.
            if (timer != null) {
                timer.cancel();
            }
            CommonUtils.enableAbe(context, true);
            context.unbindService(connection);
        }

        @Override
        public void enter() {
            super.enter();
            broadcastStateChange();
            // A new Timer for each entry. The task runs at once and then every 60 000 ms
            // (TimeUnit.MINUTES.toMillis(1)), calling enableAbe(context, false) on the timer's own
            // thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CommonUtils.enableAbe(context, false);
                }
            }, 0, TimeUnit.MINUTES.toMillis(1));
            bindEngine();
        }


        //绑定引擎
        private boolean bindEngine() {
            Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
            intent.setPackage(enginePackage);
            // BIND_AUTO_CREATE starts the service if it is not running; a false result is only
            // logged and returned.
            boolean doBind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

            if (doBind) {
                LogUtils.i(tag, "Successfully bound speak engine");
            } else {
                LogUtils.e(tag, "Failed to bind speak engine");
            }
            return doBind;
        }

    };
    private Speaking speakingState = new Speaking() {
        @Override
        public void enter() {

            super.enter();

            broadcastStateChange();
            // On the usual path Speaking is reached from Initializing, so tts is set and the line
            // is spoken. tts is null if ResumeEvent enters Speaking before any engine existed;
            // Init then goes through Initializing and comes back here with an engine.
            if (tts == null) {
                sendEvent(new Init());
            } else {
                sendEvent(new SpeakSingleLine(speakText));
            }
        }

        @Override
        public void exit() {
            super.exit();
        }

        @Override
        public boolean processMessage(Message msg) {

            BaseEvent event = (BaseEvent) msg.obj;
            // Stops the current audio and returns false, so the root stores the new text and moves
            // to Initializing, which builds a fresh engine before speaking.
            if (event instanceof StartSpeakEvent) {
                if (tts != null && tts.isSpeaking()) {
                    tts.stop();
                }
                return false;
            }
            if (event instanceof SpeakSingleLine) {
                SpeakSingleLine lineEvent = (SpeakSingleLine) event;
                LogUtils.d(tag, "startSpeak " + lineEvent.text);
                // With no engine the event is passed up and the root drops it.
                if (tts == null) return false;

                params.putString("speaker", getSpeaker());
                // QUEUE_FLUSH discards anything still queued. The same utteranceId is passed every
                // time, and the progress callbacks ignore it.
                int playResult = tts.speak(lineEvent.text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
                LogUtils.d(tag, "playResult " + playResult);
                // ERROR sends Init, which re-initializes the engine and re-enters Speaking to try
                // speakText again.
                if (playResult == TextToSpeech.ERROR) {
                    sendEvent(new Init());
                }
                return true;
            }

            if (event instanceof OnStart) {
                LogUtils.i(tag, "engine is speaking");
                return true;
            }

            // OnDone is re-raised as a separate ContentSpeakDone event, so event listeners are
            // told of both.
            if (event instanceof OnDone) {
                LogUtils.i(tag, "engine is OnDone");
                sendEvent(new ContentSpeakDone());
                return true;
            }

            //播放完内容
            if (event instanceof ContentSpeakDone) {
                // An empty pending list sends ExitEvent, which also stops the engine if it is
                // still speaking; otherwise IdleEvent is sent. Both end in Idle.
                if (pendingRequests.size() == 0) {
                    sendEvent(new ExitEvent());
                } else {
                    sendEvent(new IdleEvent());
                }
                return true;
            }

            if (event instanceof OnSpeakEngineDisconnectEvent) {
                transitionTo(initializingState);
                return true;
            }
            return false;
        }
    };

    /**
     * Used both as the TextToSpeech engine name and as the package of the bind intent, so the
     * bound service is the same engine that speaks.
     */
    private final String enginePackage = "com.vivo.aiservice";
    //播放体的编号
    private final String utteranceId = "dm5C60F68C963F4A66";


    /**
     * The first caller's Context is kept for the singleton's lifetime; a Context passed on later
     * calls is ignored.
     */
    public static SpeakManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeakManager.class) {
                if (instance == null) {
                    // The thread is started before getLooper, which returns null for a thread that
                    // has not started.
                    HandlerThread ht = new HandlerThread("SpeakManagerThread");
                    ht.start();
                    instance = new SpeakManager("SpeakManager", ht.getLooper(), context);
                }
            }
        }
        return instance;
    }


    /**
     * Holds a detached copy made by broadcastStateChange, except at start, when initStates sets
     * the live idleState.
     */
    private BaseState currentState;

    /**
     * 广播状态的改变
     */
    private final void broadcastStateChange() {
        synchronized (lock) {
            IState is = getCurrentState();
            if (is == null) return;
            // Logging only; the copy below is made either way.
            if (currentState.getName().equals(is.getClass().getSuperclass().getName())) {
                LogUtils.i(tag, "ShowStateChange  mLastState.name: " + currentState.getName() + "  currentState.javaClass.superclass.name: " + is.getClass().getSuperclass().getName());
            }
            // The live states are anonymous subclasses, so createCopy resolves to their base
            // class; for speakingState this gives a plain new Speaking with none of the manager's
            // handlers.
            currentState = ((BaseState) is).createCopy();
            // State and text are captured now, under lock, so listeners get the values from this
            // call rather than from when the runnable runs.
            final BaseState snapshot = currentState;
            final String text = speakText;
            HeavyWorkerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(tag, "broadcast listeners state change: " + snapshot.getName());
                    for (ISpeakStateChangeListener listener : stateListeners) {
                        listener.onStateChange(snapshot, text);
                    }
                }
            });
        }
    }

    public final boolean isSpeaking() {
        synchronized (lock) {
            // Copies of Initialization, Initializing, NotInit, Speaking and PreparingSpeak pass
            // this test; Idle and Pause copies do not.
            return currentState instanceof Speak;
        }
    }


    //请求音频焦点
    private final void requestAudioFocus() {
        // Focus is requested once per cycle: audioManager stays set after the first request, even
        // a refused one, until abandonAudioFocus clears it.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            LogUtils.i(tag, "Request audio focus");
            // Transient focus that lets other audio duck. The listener is null, so focus-loss
            // changes are not observed.
            int focusGranted = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (focusGranted != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtils.i(tag, "request audio focus fail. " + focusGranted);
            }
        }
    }

    //放弃音频焦点
    private final void abandonAudioFocus() {
        LogUtils.i(tag, "Abandon audio focus");
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
    }

    /**
     * Turns engine progress into machine events and releases audio focus on each stop, done or
     * error callback; configureTts attaches it only after a successful init.
     */
    private UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            requestAudioFocus();
            sendEvent(new OnStart());
        }

        @Override
        public void onError(String utteranceId, int errorCode) {
            abandonAudioFocus();
            super.onError(utteranceId, errorCode);
            // OnError reaches the root state, which moves to Idle.
            sendEvent(new OnError(errorCode));
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            abandonAudioFocus();
            super.onStop(utteranceId, interrupted);
            // Pausing waits for this event to move to Paused; in other states the root drops it.
            sendEvent(new OnStop());
        }

        @Override
        public void onDone(String utteranceId) {
            abandonAudioFocus();
            sendEvent(new OnDone());
        }

        @Override
        public void onError(String utteranceId) {
            // The single-argument onError only releases focus and sends no event.
            abandonAudioFocus();
        }
    };

    private void initStates() {
        addState(rootState);

        addState(pauseState, rootState);
        addState(pausedState, pauseState);
        addState(pausingState, pauseState);

        addState(idleState, rootState);

        addState(speakState, rootState);
        addState(initializationState, speakState);
        addState(notInitState, initializationState);
        addState(initializingState, initializationState);
        addState(speakingState, speakState);

        setInitialState(idleState);
        // Set before start() because entering states calls broadcastStateChange, which reads
        // currentState.getName().
        currentState = (BaseState) idleState;
        start();
    }


    private void sendEvent(BaseEvent event) {
        LogUtils.i(tag, "sendEvent: " + event.getName());
        // Every event uses message what 0; states tell events apart only by the class of msg.obj.
        sendMessage(0, event);
        final BaseEvent tmp = event;
        // Listeners get speakText as it is read here, not any text carried inside the event.
        final String text = speakText;
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(tag, "heavyThread  broadcast event: " + tmp.getName());
                for (ISpeakEventListener listener : eventListeners) {
                    listener.onSpeakEvent(tmp, text);
                }
            }
        });
    }


    private void initParams() {

        String myDeviceId = getDeviceId(context);
        // May be null when READ_PHONE_STATE is missing; the other keys are fixed values.
        params.putString("deviceid", myDeviceId);
        params.putFloat("volume", 1f);
        params.putInt("streamType", AudioManager.STREAM_MUSIC);
        params.putBoolean("local", false);
        //在传递的参数中添加此字段
        params.putString("audio_focus", "0");

    }

    public String getSpeaker() {
        return speaker;
    }

    private void configureTts() {
        if (tts != null) {
            tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            tts.setOnUtteranceProgressListener(progressListener);
        }
    }

    private void reserved() {
    }

    @SuppressLint("HardwareIds") private String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            // ANDROID_ID is read first but kept only if READ_PHONE_STATE is granted; otherwise the
            // still-empty cache is returned.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return deviceId;
            }
            // Joins ANDROID_ID and the telephony device id; a null from either part appears as the
            // text "null" in the result.
            deviceId = androidId + tm.getDeviceId();
        }

        return deviceId;
    }

    /**
     * Both fields must be set before run; an equal listener already present is not added again.
     */
    static class AddStateListener implements Runnable {
        ISpeakStateChangeListener listener;
        SpeakManager manager;

        @Override
        public void run() {
            if(!manager.stateListeners.contains(listener)){
                manager.stateListeners.add(listener);
            }
        }
    }

    /**
     * Removes the first equal entry, if there is one.
     */
    static class RemoveStateListener implements Runnable {
        ISpeakStateChangeListener listener;
        SpeakManager manager;

        @Override
        public void run() {
            manager.stateListeners.remove(listener);
        }
    }

    static class RemoveEventListener implements Runnable {
        ISpeakEventListener listener;
        SpeakManager manager;
        @Override
        public void run() {
            manager.eventListeners.remove(listener);
        }
    }

    /**
     * Both fields must be set before run; equal entries are stored once.
     */
    static class AddPendingRequest implements Runnable {
        Object pending;
        SpeakManager manager;
        @Override
        public void run() {
            if(!manager.pendingRequests.contains(pending)){
                manager.pendingRequests.add(pending);
            }
        }
    }

    static class RemovePendingRequest implements Runnable {
        Object pending;
        SpeakManager manager;

        @Override
        public void run() {
            if(manager.pendingRequests.contains(pending)){
                manager.pendingRequests.remove(pending);
            }
        }
    }
}
