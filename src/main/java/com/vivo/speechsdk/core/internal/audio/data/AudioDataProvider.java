/*
 * Base for audio sources that pass data from a producer to a consumer through a bounded blocking
 * queue. Subclasses fill the queue and implement start and stop, and may report events to the
 * listener set here.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import com.vivo.speechsdk.base.utils.log.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 音频数据提供者:
 */
public abstract class AudioDataProvider<T> {
    protected IAudioProviderListener mProviderListener;
    /**
     * Capacity is fixed at 512 items; onFeedData drops anything past that rather than blocking the
     * producer.
     */
    protected LinkedBlockingQueue<T> mAudioDataQueue = new LinkedBlockingQueue<>(512);

    /**
     * 取音频数据源
     * 该方法是阻塞式获取
     * @return 音频数据
     */
    public T poolAudioData() {
        try {
            return mAudioDataQueue.take();
        } catch (InterruptedException e) {
            // Catching the interrupt leaves the thread's interrupt flag cleared, and null is
            // returned, so callers must treat null as no data.
            LogUtil.e("AudioDataProvider","AudioDataQueue take interruptedException e ="+e.toString());
            return null;
        }
    }

    /**
     * 存音频数据源，队列满时丢弃
     * @param data 音频数据
     */
    public void onFeedData(T data) {
        // Null input is ignored; a full queue makes offer return false and the item is dropped
        // with only a log line.
        if (data != null && !mAudioDataQueue.offer(data)) {
            LogUtil.e("AudioDataProvider","AudioDataQueue is full");
        }
    }

    /**
     * 开始
     */
    public abstract void start();

    /**
     * 停止
     */
    public abstract void stop();

    public void setProviderListener(IAudioProviderListener listener) {
        mProviderListener = listener;
    }

}
