package com.vivo.playengine.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * How the players of one page are built and driven: the switches the page chose and the worker
 * thread for asynchronous player calls. The application context is set once for all pages.
 */
public class PlayContext {
    private static Context appCtx;

    private boolean surfaceRunInWorkthread;
    private boolean ffmpegSoftDecode;
    private boolean enableQuickSeek;
    private boolean usePlayerAsyncApi;
    private HandlerThread asyncThread;
    private Handler asyncHandler;

    public static void init(Context context) {
        appCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppCtx() {
        return appCtx;
    }

    public boolean isSurfaceRunInWorkthread() {
        return surfaceRunInWorkthread;
    }

    public PlayContext setSurfaceRunInWorkthread(boolean surfaceRunInWorkthread) {
        this.surfaceRunInWorkthread = surfaceRunInWorkthread;
        return this;
    }

    public boolean isFFmpegSoftDecode() {
        return ffmpegSoftDecode;
    }

    public PlayContext setFFmpegSoftDecode(boolean ffmpegSoftDecode) {
        this.ffmpegSoftDecode = ffmpegSoftDecode;
        return this;
    }

    public boolean isEnableQuickSeek() {
        return enableQuickSeek;
    }

    public PlayContext setEnableQuickSeek(boolean enableQuickSeek) {
        this.enableQuickSeek = enableQuickSeek;
        return this;
    }

    public boolean isUsePlayerAsyncApi() {
        return usePlayerAsyncApi;
    }

    public PlayContext setUsePlayerAsyncApi(boolean usePlayerAsyncApi) {
        this.usePlayerAsyncApi = usePlayerAsyncApi;
        return this;
    }

    /** The handler of this context's worker thread, started on first use. */
    public synchronized Handler getAsyncHandler() {
        if (asyncHandler == null) {
            asyncThread = new HandlerThread("PlayContext-async");
            asyncThread.start();
            asyncHandler = new Handler(asyncThread.getLooper());
        }
        return asyncHandler;
    }

    /** Stops the worker thread once the queued calls have run. */
    public synchronized void release() {
        if (asyncThread != null) {
            asyncThread.quitSafely();
            asyncThread = null;
            asyncHandler = null;
        }
    }
}
