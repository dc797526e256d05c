/*
 * Drives a voice session for the watch. Audio from the watch is fed to a speech recognizer, the
 * final text is sent for language understanding, and each stage's result or error goes back to the
 * watch through AudioBleHelper and out on the event bus. Two main-thread handler messages act as
 * watchdogs: 1 for recognition and 2 for understanding, each armed for 5 seconds and cleared when
 * its stage answers. A session runs startAudio, then feedAudio for each batch, then endAudio or
 * cancelAudio, while registerNetListener connects the listener for understanding results. With the
 * logging switch on, raw audio is also copied to a file.
 */
package com.vivo.health.devices.watch.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.vivo.aisdk.net.INETListener;
import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.weather.WeatherInfoUtils;
import com.vivo.health.lib.ble.util.Util;
import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrClient;
import com.vivo.vsports.voice.VoiceSessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioSDKHelper {

    private static String logTag = "AudioSDKHelper";
    /**
     * Read once at class load; a later change to the audio_log_switch preference is not seen
     * unless this field is reassigned.
     */
    public static boolean logEnabled = SPUtil.get("audio_log_switch",false);
    private VoiceSessionManager sessionManager;

    /**
     * Null before the first start, after the final result and after a recognition timeout;
     * feedAudio drops audio while it is null.
     */
    private VivoAsrClient asrClient;

    /**
     * Debug copy of the raw audio, opened by startAudio only when logging is on and closed by
     * endAudio.
     */
    private File recordFile;
    FileOutputStream recordStream;

    /**
     * Runs handleMessage on the main thread; what 1 is the recognition timeout and what 2 the
     * understanding timeout, each posted 5000 ms ahead.
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper(),this::handleMessage);

    /**
     * Private so that the only instance is the one in AudioServiceInstance, created when
     * getInstance first touches that holder class.
     */
    private AudioSDKHelper() {
        sessionManager = VoiceSessionManager.getInstance();
    }

    public static AudioSDKHelper getInstance() {
        return AudioServiceInstance.instance;
    }

    public void startAudio() {

        LogUtils.i("VoiceModule", "AudioSDKHelper startAudio");

        // Results from an unfinished earlier session are abandoned before the new client replaces
        // it.
        if (asrClient != null) {
            asrClient.cancelRecognize();
        }

        if(logEnabled){
            File fileDir = new File("sdcard/health/audio/");
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }
            // The file name is the current time to the second. createNewFile leaves an existing
            // file alone and the stream appends, so two sessions started in the same second write
            // into one file.
            recordFile = new File(fileDir,DateFormatUtils.time2date(System.currentTimeMillis(), "yyyy-MM-dd_HH:mm:ss"));
            try {
                // Closes the stream of an earlier session that was never ended before the field is
                // overwritten.
                if (recordStream != null) {
                    recordStream.close();
                }
                recordFile.createNewFile();
                recordStream = new FileOutputStream(recordFile,true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        asrClient = sessionManager.createDefaultAsrClient(new IRecognizeListener() {
            @Override
            public void onAsrResult(AsrInfo asrInfo) {
                LogUtils.i("VoiceModule", "AudioSDKHelper onAsrResult ===" + asrInfo.toString());

                // Only the final text goes to understanding, together with the product name and
                // the city stored in the weather location preferences, or an empty string if none
                // is stored.
                if (asrInfo.isLast()) {
                    SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(WeatherInfoUtils.locationInfoFile, Context.MODE_PRIVATE);
                    String city = sp.getString("city", "");
                    VoiceSessionManager.getInstance().sendMessage2(asrInfo.getText(), Utils.getProductName(), city);
                    // Recognition is finished, so its watchdog is swapped for the understanding
                    // watchdog, and the client is dropped so that later audio is ignored.
                    timeoutHandler.removeMessages(1);
                    timeoutHandler.sendEmptyMessageDelayed(2, 5 * 1000);
                    asrClient = null;
                }

                AudioBleHelper.sendAudioASR(asrInfo.getText(), asrInfo.isLast());

                // Event kind 1 carries recognised text; kind 2 carries the understanding scene
                // list.
                EventBus.getDefault().post(new AudioEvent(1
                        , asrInfo.getText()));
            }

            @Override
            public void onSpeechStart() {
                LogUtils.i("VoiceModule", "AudioSDKHelper onSpeechStart");
            }

            @Override
            public void onSpeechEnd() {
                LogUtils.i("VoiceModule", "AudioSDKHelper onSpeechEnd");
            }

            @Override
            public void onVolumeChanged(int i) {
                LogUtils.i("VoiceModule", "AudioSDKHelper onVolumeChanged:" + i);
            }

            @Override
            public void onAudioProcess(byte[] bytes, int i) {
                LogUtils.i("VoiceModule", "AudioSDKHelper onAudioProcess:" +i);

            }

            @Override
            public void onRecordStart() {
                LogUtils.i("VoiceModule", "AudioSDKHelper onRecordStart");
            }

            @Override
            public void onRecordEnd() {
                LogUtils.i("VoiceModule", "AudioSDKHelper onRecordEnd");
            }

            @Override
            public void onEnd() {
                LogUtils.i("VoiceModule", "AudioSDKHelper onEnd");
            }

            @Override
            public void onEvent(int i, Bundle bundle) {
                LogUtils.i("VoiceModule", "AudioSDKHelper onEvent i:"+i+", bundle:"+bundle.toString());
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.i("VoiceModule", "AudioSDKHelper onError s:"+s+" i:"+i);
                // For error 30213 only, the watchdog is cleared and a localized prompt is sent as
                // final text rather than as an error type. Other errors are only logged, and the
                // timeout reports them.
                if (i == 30213) {
                    timeoutHandler.removeMessages(1);
                    AudioBleHelper.sendAudioASR(ResourcesUtils.getString(R.string.voice_need_laouder),true);
                }

            }
        });
        // A zero return arms the 5 s watchdog; any other value is reported to the watch at once as
        // a type 4 error.
        int i = asrClient.startRecognize();
        if(i == 0){
            //开启倒计时
            timeoutHandler.removeMessages(1);
            timeoutHandler.sendEmptyMessageDelayed(1,5* 1000);
        }else{
            LogUtils.i("VoiceModule", "AudioSDKHelper startRecongnize result:"+i);
            AudioBleHelper.sendError(ResourcesUtils.getString(R.string.common_server_error_asr),(short)4);
        }
    }

    public void registerNetListener() {
        sessionManager.connectServer2(new INETListener() {
            @Override
            public void onStatus(int code) {
                // Status 10001 ends the understanding stage early: its watchdog is cleared and a
                // type 5 error is sent now. Other codes are only logged.
                if (code == 10001){
                    timeoutHandler.removeMessages(2);
                    AudioBleHelper.sendError(ResourcesUtils.getString(R.string.common_server_error_nlu),(short)5);
                }
                LogUtils.i("VoiceModule", "AudioSDKHelper onStatus code: " + code);
            }

            @Override
            public void onNluResult(VerticalsPayload nluPayload) {
                LogUtils.i("VoiceModule", "AudioSDKHelper onNluResult -2- payload: " + nluPayload + ", " + Thread.currentThread());
                AudioBleHelper.sendAudioNlu(nluPayload.getSceneList());

                EventBus.getDefault().post(new AudioEvent(2
                        , nluPayload.getSceneList().toString()));

                // Cleared after forwarding, so a result inside the 5 s window prevents the timeout
                // error.
                timeoutHandler.removeMessages(2);

            }

            @Override
            public void onPointResult(PointPayload pointPayload) {

            }

        });
    }


    public void feedAudio(List<byte[]> audios) {
        if (audios == null) {
            LogUtils.i("VoiceModule", "AudioSDKHelper audios null");
            return;
        }

        // The debug copy is written even when no recognizer is active, so audio arriving after a
        // timeout still reaches the file.
        if (logEnabled){
            try {
                if(recordStream != null){
                    for (byte[] audio : audios) {
                        LogUtils.i("VoiceModule", "AudioSDKHelper feedAudio audio : " + audio.length + ", " + Util.toHexString(audio));
                        recordStream.write(audio);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (asrClient == null) {
            LogUtils.i("VoiceModule", "feedAudio. client is null");
            return;
        }

        for (byte[] audio : audios) {
            asrClient.feedAudioData(audio, audio.length);

        }

        //开启倒计时
        timeoutHandler.removeMessages(1);
        // Re-arming on every batch makes the timeout run 5 s from the last audio received, not
        // from the start.
        timeoutHandler.sendEmptyMessageDelayed(1,5* 1000);

    }

    /**
     * Returning false lets Handler fall through to its own handleMessage, which does nothing for a
     * plain Handler.
     */
    private boolean handleMessage(Message message){
        if(message.what == 1){
            // On a recognition timeout the client is cancelled and dropped, and the type 4 error
            // is sent whether or not a client was still active.
            if (asrClient != null) {
                LogUtils.d("VoiceModule", "AudioSDKHelper timeout auto cancel");
                asrClient.cancelRecognize();
                asrClient = null;
            }
            LogUtils.d("VoiceModule", "AudioSDKHelper asr timeout");
            AudioBleHelper.sendError(ResourcesUtils.getString(R.string.common_server_error_asr),(short)4);

        }else if(message.what == 2){
            LogUtils.d("VoiceModule", "AudioSDKHelper nlu timeout");
            AudioBleHelper.sendError(ResourcesUtils.getString(R.string.common_server_error_nlu),(short)5);
        }
        return false;
    }

    /**
     * Calls stopRecognize rather than cancelRecognize and leaves both the client and the watchdog
     * in place, so either a final result or the timeout still ends the session.
     */
    public void endAudio() {
        LogUtils.i("VoiceModule", "AudioSDKHelper endAudio");
        if (asrClient != null) {
            asrClient.stopRecognize();
        } else {
            Log.w(logTag, "endAudio. client is null");
        }
        if(logEnabled){
            try {
                if(recordStream != null){
                    recordStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels recognition and clears only the recognition watchdog, sending nothing to the watch;
     * the client reference is kept until the next startAudio.
     */
    public void cancelAudio() {
        LogUtils.i("VoiceModule", "AudioSDKHelper cancelAudio");
        if (asrClient == null) {
            Log.w(logTag, "cancelAudio. client is null");
            return;
        }
        asrClient.cancelRecognize();

        timeoutHandler.removeMessages(1);
    }

    /**
     * Sends typed text straight to understanding, skipping recognition and both watchdogs. It then
     * connects a listener that forwards results to the watch and the event bus and only logs
     * status codes.
     */
    public void queryText(String text) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(WeatherInfoUtils.locationInfoFile, Context.MODE_PRIVATE);
        String city = sp.getString("city", "");
        sessionManager.sendMessage2(text, Utils.getProductName(), city);

        sessionManager.connectServer2(new INETListener() {
            @Override
            public void onStatus(int code) {
                LogUtils.d("VoiceModule", "TEST AudioSDKHelper onStatus code: " + code);
            }

            @Override
            public void onNluResult(VerticalsPayload nluPayload) {
                LogUtils.d("VoiceModule", "TEST AudioSDKHelper onNluResult payload: " + nluPayload + ", " + Thread.currentThread());
                AudioBleHelper.sendAudioNlu(nluPayload.getSceneList());

                EventBus.getDefault().post(new AudioEvent(2
                        , nluPayload.getSceneList().toString()));

            }

            @Override
            public void onPointResult(PointPayload pointPayload) {
                LogUtils.d("VoiceModule", "TEST AudioSDKHelper onPointResult payload: " + pointPayload + ", " + Thread.currentThread());
            }

        });
    }

    /**
     * Holds the single instance; the JVM creates it when this class is first initialized.
     */
    static class AudioServiceInstance {
        static AudioSDKHelper instance = new AudioSDKHelper();
    }

}
