/*
 * Byte-array provider whose start and stop call overridable hooks and then notify the listener.
 * End of stream is marked by replacing the queue contents with a fixed sentinel array that
 * consumers detect by content.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import com.vivo.speechsdk.base.utils.log.LogUtil;

import java.util.Arrays;

/**
 * 默认的音频数据提供者
 */
public class DefaultAudioProvider extends AudioDataProvider<byte[]> {
    /**
     * Matched by content, not identity, so any array with the same bytes counts as the end marker.
     */
    private static final byte[] poisonData = "i am a poison".getBytes();

    @Override
    public void start() {
        handleStart();
        if (mProviderListener != null) {
            mProviderListener.onStart();
        }
    }

    @Override
    public void stop() {
        handleStop();
        if (mProviderListener != null) {
            mProviderListener.onStop();
        }

    }

    //清空队列并放入毒药数据包，作为结束的标识
    public void putPoisonData() {
        LogUtil.i("AudioDataProvider","put poisonData queue size = "+mAudioDataQueue.size());
        // Pending audio is discarded first, so the marker is the next item a consumer takes unless
        // more data is added after it.
        mAudioDataQueue.clear();
        mAudioDataQueue.add(poisonData);
    }

    public boolean isPoisonData(byte[] data) {
        return Arrays.equals(poisonData, data);
    }

    public int getQueueSize() {
        return mAudioDataQueue.size();
    }

    public void handleAudoData(byte[] pcm, int length) {
        // Data is dropped silently when either pcm or the listener is null.
        if (pcm != null && mProviderListener != null) {
            mProviderListener.onAudioDataProcess(pcm, length);
        }
    }

    public void handleStart() {

    }

    public void handleStop() {

    }
}
