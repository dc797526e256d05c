// Stand-in for the sport voice SDK (com.vivo.vsports): not served by any registry; only the members this
// project calls, built on the project's own speech and AI SDKs, so it is compiled with the main code.
package com.vivo.vsports.voice;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vivo.aisdk.net.INETListener;
import com.vivo.aisdk.net.NETConstants;
import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.NETParam;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the voice session of the sports SDK (not served by any registry), built on the
 * speech SDK (recognition) and the AI SDK (semantics) bundled in the app; only the members this
 * project calls.
 */
public final class VoiceSessionManager {

    private static final String TAG = "VoiceSessionManager";
    private static final VoiceSessionManager INSTANCE = new VoiceSessionManager();

    private final VivoRecognizeEngine engine = new VivoRecognizeEngine();
    private volatile boolean nluReady;

    private VoiceSessionManager() {
    }

    public static VoiceSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts both stages and reports each to listener. Recognition runs on PCM with the speech SDK's
     * VAD, without the native Opus module; the semantic connection uses userId as its device id and passes the
     * account's openId and token along.
     */
    public void init2(Context context, String imei, String model, String sysVer, String deviceId,
                      String appVer, String hardVersion, String product, String userId, String pkg,
                      int logValue, String appId, String apiKey, String openId, String token,
                      VoiceInitListener listener) {
        int asr = VivoAsrSpeechCore.init(context, imei, model, sysVer, appVer, product,
                Build.VERSION.RELEASE, pkg, appId, apiKey, openId, 0, true, false, false);
        if (asr != 0) {
            listener.onStageFailed(1, asr, "speech sdk init failed");
        } else {
            engine.init(null, new IInitializeListener() {
                @Override
                public void onInitSuccess() {
                    listener.onStageSuccess(1);
                }

                @Override
                public void onInitFailed(int code, String msg) {
                    listener.onStageFailed(1, code, msg);
                }
            });
        }

        Map<String, String> param = new HashMap<>();
        param.put(NETConstants.RequestParams.TOKEN, token);
        param.put("openId", openId);
        param.put("deviceId", deviceId);
        param.put("hardVersion", hardVersion);
        int nlu = new NETManager.Builder()
                .withContext(context)
                .withImei(imei)
                .withModel(model)
                .withSysVer(sysVer)
                .withAppVer(appVer)
                .withProduct(product)
                .withEmmcId(userId)
                .withParam(param)
                .withLogValue(logValue)
                .withNetEnable(true)
                .init();
        nluReady = nlu == NETConstants.InitResultCode.OK;
        if (nluReady) {
            listener.onStageSuccess(2);
        } else {
            listener.onStageFailed(2, nlu, "nlu init failed");
        }
    }

    /** A recognition client with the default request: 16 kHz mono PCM, VAD, punctuation. */
    public VivoAsrClient createDefaultAsrClient(IRecognizeListener listener) {
        return engine.newAsrClient(new VivoAsrRequest.Builder().build(), listener);
    }

    /** Connects to the semantic server; listener hears its status and results. */
    public void connectServer2(INETListener listener) {
        if (!nluReady) {
            Log.w(TAG, "connectServer2: nlu not initialised");
            return;
        }
        NETManager.getInstance().connectServer(listener);
    }

    /** Sends text for understanding, with the phone's product name and the user's city. */
    public void sendMessage2(String text, String productName, String city) {
        if (!nluReady) {
            Log.w(TAG, "sendMessage2: nlu not initialised");
            return;
        }
        Map<String, String> slot = new HashMap<>();
        slot.put("text", text);
        slot.put("device", productName);
        slot.put("city", city);
        NETManager.getInstance().sendMessage(new NETParam(slot));
    }
}
