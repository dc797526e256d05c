/*
 * Records one privacy event: a scene id, a private HashMap copy of its string parameters, a start
 * time, a duration and a sequence number. Both public constructors draw that number from one
 * process-wide atomic counter. getParamErrorString lets a caller check the event before handing it
 * on. Start time and duration stay settable after construction.
 */
package com.vivo.privacycompute.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.privacycompute.sdk.core.utils.PrivacyLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 隐私事件
 */
@NoPorGuard
public class PrivacyEvent {
    /**
     * 用于生成隐私事件的序号
     */
    private static final AtomicLong INDEX_GENERATOR = new AtomicLong(0);
    /**
     * 隐私事件场景
     */
    private final String mSceneId;
    /**
     * 隐私事件序号
     */
    private long mIndex;
    /**
     * 隐私事件内容参数
     */
    private Map<String, String> mParams;
    /**
     * 隐私事件发生时间
     */
    private long mStartTime;
    /**
     * 隐私事件耗时
     */
    private long mDuration = 0;

    /**
     * Blocks creating an event without a scene id and parameters; calling it always throws.
     */
    private PrivacyEvent() {
        throw new UnsupportedOperationException();
    }

    /**
     * @param sceneId 隐私事件场景
     * @param params 隐私事件内容参数
     */
    public PrivacyEvent(@NonNull String sceneId, @NonNull ConcurrentHashMap<String, String> params) {
        mSceneId = sceneId;
        // Despite the NonNull annotation, a null map is tolerated: mParams then stays null and
        // getParamErrorString returns "params is empty". Because the map is copied, later changes
        // to the caller's map do not reach this event.
        if (params != null) {
            mParams = new HashMap<>(params);
        }
        mStartTime = System.currentTimeMillis();
        // getAndIncrement returns the old value, so the first event in the process gets index 0
        // and the next gets 1. Concurrent constructors never receive the same number.
        mIndex = INDEX_GENERATOR.getAndIncrement();
    }

    /**
     * @param sceneId 隐私事件场景
     * @param params 隐私事件内容参数
     * @param startTime 隐私事件发生时间
     * @param duration 隐私事件耗时
     */
    public PrivacyEvent(@NonNull String sceneId, @NonNull ConcurrentHashMap<String, String> params, long startTime,
            long duration) {
        mSceneId = sceneId;
        if (params != null) {
            mParams = new HashMap<>(params);
        }
        mStartTime = startTime;
        mDuration = duration;
        mIndex = INDEX_GENERATOR.getAndIncrement();
    }

    /**
     * 获取隐私事件耗时
     *
     * @return 隐私事件耗时
     */
    public long getDuration() {
        return mDuration;
    }

    /**
     * 获取隐私事件序号
     *
     * @return 隐私事件序号
     */
    public long getIndex() {
        return mIndex;
    }

    /**
     * 获取构造隐私事件的参数错误的描述
     *
     * @return 参数错误的描述；参数正常就返回null
     */
    public String getParamErrorString() {
        // Only the first failure is reported, so an empty sceneId wins over empty params; a null
        // return means both checks passed.
        if (TextUtils.isEmpty(mSceneId)) {
            PrivacyLogger.error("PrivacyEvent", "sceneId is empty");
            return "sceneId is empty";
        }
        if (mParams == null || mParams.isEmpty()) {
            PrivacyLogger.error("PrivacyEvent", "params is empty");
            return "params is empty";
        }
        return null;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public String getSceneId() {
        return mSceneId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        // Only the parameter keys are printed, so values never appear in text built from toString;
        // a null map prints as an empty string.
        return "{sceneId : " + mSceneId + ", index : " + mIndex + ", startTime : " + mStartTime + ", duration : " + mDuration + ", params : " + (mParams == null ? "" : mParams.keySet()) + '}';
    }
}
