/*
 * A single recognition job: it holds the VivoAsrRequest, takes its job id from the request's
 * getReqId, and tracks progress through the STATE_ constants, with state reads and writes
 * serialized on a private lock.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;

public class AsrJob extends BaseJob {
    private static final String TAG = "AsrJob";

    /**
     * States run from 0 to 7. Nothing here enforces an order between them, and setState accepts
     * any int.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_RECORDER_START = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_RECOGNIZING_ASR_START = 3;
    public static final int STATE_RECORDER_STOP = 4;
    public static final int STATE_RECOGNIZE_ERROR = 5;
    public static final int STATE_RECOGNIZE_END = 6;
    public static final int STATE_RECOGNIZE_DESTROY = 7;

    //识别参数
    protected VivoAsrRequest mRequest;
    private final Object mStateSyncLock = new Object();
    private volatile int mState = STATE_READY;

    public AsrJob() {

    }

    public AsrJob(VivoAsrRequest request) {
        init(request);
    }

    /**
     * request must be non-null because getReqId is called on it. Calling init again rebinds the
     * job and resets the state to STATE_READY.
     */
    public void init(final VivoAsrRequest request) {
        mRequest = request;
        mJobId = request.getReqId();
        mState = STATE_READY;
    }

    public int getState() {
        synchronized (mStateSyncLock) {
            return mState;
        }
    }

    public void setState(int state) {
        synchronized (mStateSyncLock) {
            mState = state;
            LogUtil.i(TAG, "asr job state ==" + state);
        }
    }

    public void destroyJob() {

    }
}
