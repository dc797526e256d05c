package com.cyroza.engine;

import android.content.Context;
import android.os.Message;

import com.cyroza.engine.core.EngineHost;
import com.cyroza.engine.wifi.info.WifiState;
import com.cyroza.engine.wifi2.TaskHandler;
import com.cyroza.engine.wifi2.WifiDetector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's entry: init once with a context, then scan the current WiFi network. A scan runs
 * the WifiDetector and hands its progress to the caller's listener on the main thread.
 */
public final class AVLWifi {
    public static final int ERR_INIT = -1;
    public static final int ERR_NOT_INIT = -5;

    private static EngineHost host;
    private static WifiDetector detector;

    private AVLWifi() {
    }

    /**
     * 0 once the engine is ready; later calls keep the first context.
     */
    public static synchronized int init(Context context) {
        if (context == null) {
            return ERR_INIT;
        }
        if (host == null) {
            host = new EngineHost(context);
            detector = new WifiDetector(host, null);
        }
        return 0;
    }

    /**
     * Starts a scan, or joins the listener to the scan already running. Returns the detector's
     * answer, or an init error.
     */
    public static synchronized int scanWifi(Context context, AVLScanWifiListener listener) {
        int init = init(context);
        if (init != 0) {
            return init;
        }
        return detector.start(new ListenerHandler(listener));
    }

    /**
     * 0 when a running scan was stopped, -1 when none runs, ERR_NOT_INIT before init.
     */
    public static synchronized int stopWifiScan() {
        if (detector == null) {
            return ERR_NOT_INIT;
        }
        return detector.stop();
    }

    private static final class ListenerHandler extends TaskHandler {
        private final AVLScanWifiListener listener;
        private final List<TaskHandler> joined = new CopyOnWriteArrayList<TaskHandler>();

        ListenerHandler(AVLScanWifiListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean handleMessage(Message msg) {
            super.handleMessage(msg);
            for (TaskHandler handler : joined) {
                handler.handleMessage(msg);
            }
            return true;
        }

        @Override
        public void bindTo(TaskHandler handler) {
            joined.add(handler);
        }

        @Override
        protected void onStart() {
            listener.a();
        }

        @Override
        protected void onResult(WifiState result) {
            listener.a(result.isWifiEnabled(), result.isConnected(), result.getSecurityType());
            listener.b();
        }

        @Override
        protected void onArpResult(int arpResult) {
            listener.a(arpResult);
            listener.b();
        }

        @Override
        protected void onDetect(int detectResult) {
            listener.b(detectResult);
            listener.b();
        }

        @Override
        protected void onFingerprint(int fingerprintResult) {
            listener.c(fingerprintResult);
            listener.b();
        }

        @Override
        protected void onStop() {
            listener.c();
        }

        @Override
        protected void onClose() {
            listener.c();
        }
    }
}
