package com.vivo.aisdk.cv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.AISdkConstant;
import com.vivo.aisdk.cv.api.CVIpcConnListener;
import com.vivo.aisdk.cv.bean.VisionBean;
import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.model.ApiStat;
import com.vivo.aisdk.support.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry to the phone's vision (CV) service, a system service of the AI service app. bindService
 * binds it and tells the listeners. The vision work itself runs in that service; this build holds
 * no client for its calls, so a request answers "not connected" (4004) while unbound and "not
 * supported" (5001) once bound.
 */
public class CVFrame {
    static final String SERVICE_PACKAGE = "com.vivo.aiservice";
    static final String SERVICE_ACTION = "com.vivo.aiservice.cv.CV_SERVICE";
    private static final String SERVICE_NAME = "cv";

    private static final List<CVIpcConnListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile boolean sBound;
    private static volatile boolean sConnected;

    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sConnected = true;
            for (CVIpcConnListener listener : LISTENERS) {
                listener.onServiceConnected(SERVICE_NAME);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sConnected = false;
            for (CVIpcConnListener listener : LISTENERS) {
                listener.onServiceDisconnected(SERVICE_NAME);
            }
        }
    };

    public void addIpcConnListener(CVIpcConnListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public void removeIpcConnListener(CVIpcConnListener listener) {
        LISTENERS.remove(listener);
    }

    /** Binds the vision service; throws IllegalStateException before the SDK is initialised. */
    public static synchronized void bindService() {
        Context context = FbeCompat.getGlobalContext();
        if (context == null) {
            throw new IllegalStateException("AISdkManager is not initialised");
        }
        if (sBound) {
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION).setPackage(SERVICE_PACKAGE);
        sBound = context.bindService(intent, CONNECTION, Context.BIND_AUTO_CREATE);
        LogUtils.i("CVFrame", "bind vision service: " + sBound);
    }

    public static synchronized void unbindService() {
        Context context = FbeCompat.getGlobalContext();
        if (sBound && context != null) {
            context.unbindService(CONNECTION);
        }
        sBound = false;
        sConnected = false;
    }

    private static int unavailableCode() {
        return sConnected ? AISdkConstant.RESULT_SERVICE_UNSUPPORTED : AISdkConstant.RESULT_SERVICE_NOT_CONNECTED;
    }

    /** Which of the listed algorithms the service offers. */
    public VisionBean getAlgorithmInfo(String algorithms) {
        return new VisionBean(unavailableCode(), null, null);
    }

    /** Cuts the main subject out of the bitmap; the mask arrives as a VisionBean result. */
    public void mattingSodProcess(Bitmap bitmap, AISdkApiCallback callback, String requestTag, int timeoutMs,
                                  Map<String, Object> extra) {
        ApiStat stat = new ApiStat(AISdkConstant.API_CV_MATTING);
        stat.end();
        if (callback == null) {
            return;
        }
        if (bitmap == null) {
            callback.onAiResult(AISdkConstant.RESULT_PARAM_ERROR, "bitmap is null", AISdkConstant.API_CV_MATTING,
                    stat, null);
            return;
        }
        int code = unavailableCode();
        callback.onAiResult(code, code == AISdkConstant.RESULT_SERVICE_NOT_CONNECTED
                ? "vision service not connected" : "vision service call not supported",
                AISdkConstant.API_CV_MATTING, stat, null);
    }
}
