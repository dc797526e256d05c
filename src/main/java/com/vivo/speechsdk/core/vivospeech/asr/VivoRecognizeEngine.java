/*
 * ASR engine built on ServiceEngineImpl. init succeeds only after VivoAsrSpeechCore.init has
 * succeeded, and it creates a one-slot pool of VivoAsrServiceImpl and an AsrJobManager.
 * destroyEngine tears both down and flips the flags so init can run again. Clients from
 * newAsrClient and newAsrAssitClient receive this engine and reach the pool, the job manager and
 * the main-thread handler through its getters.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pools;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.internal.exception.SpeechCoreErrorCode;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngineImpl;
import com.vivo.speechsdk.core.vivospeech.asr.exception.VivoRecognizeException;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrAssistClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrServiceImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VivoRecognizeEngine extends ServiceEngineImpl {

    private static final String TAG = "VivoRecognizeEngine";
    /**
     * Handler on the main looper; destroyEngine drops every message and callback queued on it.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    // 初始化标记
    private AtomicBoolean mHasInit = new AtomicBoolean(false);
    // 已销毁标记
    private AtomicBoolean mHasDestroyed = new AtomicBoolean(false);

    private Pools.SynchronizedPool<VivoAsrServiceImpl> sVivoAsrImplPool;
    private AsrJobManager mJobManager;

    @Override
    public synchronized ServiceEngine init(final Bundle config, final IInitializeListener listener) {
        // A repeat call returns at once without calling the listener.
        if (mHasInit.get()) {
            return this;
        }

        // The flags stay unchanged on this path, so calling init again once the core is ready
        // succeeds.
        if (!VivoAsrSpeechCore.isInit()) {
            if (listener != null) {
                listener.onInitFailed(SpeechCoreErrorCode.ERROR_VIVO_SPEECH_SDK_NOT_INIT, "sdk没有初始化或者没有初始化成功");
            }
            return this;
        }

        //对象池
        sVivoAsrImplPool = new Pools.SynchronizedPool<>(1);
        mJobManager = new AsrJobManager();

        // Params merge into the inherited bundle, which destroyEngine does not clear, so keys
        // survive a destroy and re-init.
        if (config != null) {
            mParams.putAll(config);
        }
        mHasInit.set(true);
        mHasDestroyed.set(false);

        if (listener != null) {
            listener.onInitSuccess();
        }

        return this;
    }

    public Pools.SynchronizedPool<VivoAsrServiceImpl> getsAsrImplPool() {
        return sVivoAsrImplPool;
    }

    @Override
    public boolean isInit() {
        return mHasInit.get();
    }

    @Override
    public boolean isDestroy() {
        return mHasDestroyed.get();
    }

    public VivoAsrClient newAsrClient(final VivoAsrRequest request, final IRecognizeListener listener) {
        if (request == null) {
            // A null request throws VivoRecognizeException with code 30100; a null listener is
            // passed through unchanged.
            throw new VivoRecognizeException(30100, "request not null");
        }
        return new VivoAsrClient(this, request, listener);
    }

    public VivoAsrAssistClient newAsrAssitClient() {
        return new VivoAsrAssistClient(this);
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    public AsrJobManager getJobManager() {
        return mJobManager;
    }

    @Override
    public synchronized void destroyEngine() {
        if (mHasInit.get() && !mHasDestroyed.get()) {
            LogUtil.i(TAG, "destroyEngine");
            // Jobs are destroyed and cleared under the manager's lock, so another holder of that
            // lock never sees a half-cleared list.
            synchronized (mJobManager.lock) {
                for (AsrJob job : mJobManager.jobs) {
                    job.destroyJob();
                }
                mJobManager.jobs.clear();
            }
            mUIHandler.removeCallbacksAndMessages(null);
            if (sVivoAsrImplPool != null) {

                // Acquiring until null empties the pool, letting go of every pooled instance
                // before the pool itself is dropped.
                while (true) {
                    VivoAsrServiceImpl asr = sVivoAsrImplPool.acquire();
                    if (asr == null) {
                        break;
                    }
                }
                sVivoAsrImplPool = null;
            }
            // From here on, getJobManager and getsAsrImplPool return null until the next init.
            mJobManager = null;

            mHasDestroyed.set(true);
            mHasInit.set(false);
        }
    }
}
