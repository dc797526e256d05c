/*
 * Captures microphone audio with AudioRecord on a pooled worker and pushes each read buffer into
 * the inherited queue and to the listener. start sets the recording flag and submits a task that
 * builds the recorder, reports onStart, and reads until the flag clears or a read fails; stop
 * clears the flag. Once the read loop is entered, whatever ends it, the task stops and releases
 * the recorder, reports onStop and then clears the listener, queue, thread and recorder fields. If
 * setup fails, only onError is reported.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.internal.audio.exception.AudioException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * recorder录音的方式获取音频数据
 */
public class AudioRecorderDataProvider extends DefaultAudioProvider {
    private static final String TAG = "AudioRecorderDataProvider";
    private AudioRecord mAudioRecord;
    private int mAudioSource;
    private int mSampleRateInHz;
    private int mChannelConfig;
    private int mAudioFormat;
    private int mSessionId;
    private int mBufferSize;
    private Thread mThread;
    /**
     * Volatile because start and stop write it from a caller thread while the worker loop reads
     * it; clearing it is the signal that ends the read loop.
     */
    private volatile boolean mStartRecord;

    public AudioRecorderDataProvider(int source, int sampleRateInHz, int channelConfig, int audioFormat, int sessionId) {
        mAudioSource = source;
        mSampleRateInHz = sampleRateInHz;
        mChannelConfig = channelConfig;
        mAudioFormat = audioFormat;
        mSessionId = sessionId;
    }

    private void initRecord() throws AudioException {
        // The platform's minimum buffer for this rate, channel mask and encoding; it also sizes
        // every byte array read later, so each queued item is one such buffer.
        mBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
        LogUtil.i(TAG, "sessionId: " + mSessionId + " source: " + mAudioSource + " mSampleRateInHz:" + mSampleRateInHz +
            " mChannelConfig: " + mChannelConfig + " mAudioFormat: " + mAudioFormat + " mBufferSize: " + mBufferSize);
        // Both error results are negative codes; either one aborts setup with 12103 before any
        // recorder is built.
        if (mBufferSize == AudioRecord.ERROR_BAD_VALUE || mBufferSize == AudioRecord.ERROR) {
            throw new AudioException(12103,
                "AudioRecord buffer size bad value or error");
        }
        // A nonzero session id takes the reflective path, where the configured source value is not
        // used and the capture preset comes from the HOTWORD field instead.
        if (mSessionId != 0) {
            try {
                //SessionId 录音需要 hide API
                Constructor constructor = AudioRecord.class.getConstructor(
                    new Class[] {AudioAttributes.class, AudioFormat.class, int.class, int.class});
                Method method = AudioAttributes.Builder.class.getMethod("setInternalCapturePreset",
                    new Class[] {int.class});
                int preset = MediaRecorder.AudioSource.class.getField("HOTWORD").getInt(null);
                // Builds attributes carrying that preset, then calls the four-argument constructor
                // with the attributes, a format built from the configured mask, encoding and rate,
                // the buffer size and the session id.
                AudioAttributes attributes = ((AudioAttributes.Builder)method.invoke(new AudioAttributes.Builder(),
                    preset)).build();
                mAudioRecord = (AudioRecord)constructor.newInstance(
                    new Object[] {attributes, new AudioFormat.Builder().setChannelMask(mChannelConfig).setEncoding(
                        mAudioFormat).setSampleRate(mSampleRateInHz).build(), mBufferSize, mSessionId});
            } catch (Exception e) {
                // Any reflection or construction failure, including a missing method or field, is
                // reported as 12102 with the cause only logged.
                LogUtil.e(TAG, "SessionId AudioRecord ref create error", e);
                throw new AudioException(12102,
                    "SessionId AudioRecord 对象创建失败");
            }
        } else {
            try {
                mAudioRecord = new AudioRecord(mAudioSource, mSampleRateInHz, mChannelConfig, mAudioFormat, mBufferSize);
            } catch (Exception e) {
                LogUtil.e(TAG, "AudioRecord 对象创建失败", e);
                throw new AudioException(12102,
                    "AudioRecord 对象创建失败");
            }
        }
        // A constructed recorder can still be uninitialized; it is released here before 12101 is
        // thrown so the native resource is not held.
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            LogUtil.e(TAG, "AudioRecord 初始化失败");
            mAudioRecord.release();
            throw new AudioException(12101,
                "AudioRecord 初始化失败");
        }
        LogUtil.i(TAG, "initRecord success");
    }

    public synchronized boolean isRecording() {
        // The worker loop calls this on every iteration, so it sees a stop from another thread at
        // the next check.
        return mStartRecord;
    }

    @Override
    public synchronized void start() {
        // A second start while the flag is set is ignored.
        if (isRecording()) {
            LogUtil.e(TAG, "already recording");
            return;
        }
        // Set before the task is submitted, so a stop that arrives before the worker runs still
        // ends the loop at its first check, after setup and onStart.
        mStartRecord = true;
        mThread = new Thread() {
            @Override
            public void run() {
                LogUtil.d(TAG, "audio recorder start");
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                try {
                    initRecord();
                } catch (AudioException e) {
                    LogUtil.e(TAG, "audio recorder start error e==" + e.toString());
                    //初始化失败直接抛错
                    mStartRecord = false;
                    if (mProviderListener != null) {
                        mProviderListener.onError(e);
                    }
                    // This return sits before the try, so the finally block does not run: no
                    // onStop is sent and destroyProvider is not called on a setup failure.
                    return;
                }
                if (mProviderListener != null) {
                    mProviderListener.onStart();
                }
                mAudioRecord.startRecording();
                try {
                    while (isRecording()) {
                        // A fresh array per read because the array itself is queued and passed to
                        // the listener; reusing one would overwrite data still waiting in the
                        // queue.
                        byte[] data = new byte[mBufferSize];
                        int readBytes = mAudioRecord.read(data, 0, mBufferSize);
                        // A negative result is an AudioRecord error code and ends recording
                        // through the catch below.
                        if (readBytes < 0) {
                            throw new IllegalStateException("AudioRecord read error " + readBytes);
                        }
                        // readBytes can be less than the buffer length, yet the whole array is
                        // queued; queue consumers get no length, while the listener receives
                        // readBytes.
                        if (readBytes >= 0 && readBytes <= mBufferSize) {
                            LogUtil.v(TAG, "recorder pcm data readBytes =" + readBytes + " size =" + data.length);
                            // add throws IllegalStateException when the 512-item queue is full,
                            // which also ends recording through the catch below with 12104.
                            mAudioDataQueue.add(data);
                            if (mProviderListener != null) {
                                mProviderListener.onAudioDataProcess(data, readBytes);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, "exception with recording", e);
                    if (mProviderListener != null) {
                        mProviderListener.onError(new AudioException(12104,
                            "AudioRecord 录音过程发生错误 e==" + e.getMessage()));
                    }
                } finally {
                    // Cleared here as well so isRecording is false after an error exit, not only
                    // after stop.
                    mStartRecord = false;
                    try {
                        // stop can throw if the recorder never reached the recording state; that
                        // is logged and teardown continues to release.
                        mAudioRecord.stop();
                    } catch (IllegalStateException e) {
                        LogUtil.w(TAG, "failed stop audioRecord", e);
                    }
                    try {
                        LogUtil.i(TAG, "release audioRecord");
                        mAudioRecord.release(); //释放录音资源
                    } catch (Exception e) {
                        LogUtil.e(TAG, "failed release audioRecord", e);
                    }
                    if (mProviderListener != null) {
                        mProviderListener.onStop();
                    }
                    // Runs after onStop, so the listener is still set when onStop is delivered.
                    destroyProvider();
                }
            }
        };
        DefaultThreadCachePool.getInstance().execute(mThread);
    }

    @Override
    public synchronized void stop() {
        // The worker notices the cleared flag at its next loop check, after the current read
        // returns, and performs the teardown itself.
        if (mStartRecord) {
            mStartRecord = false;
            try {
                if (mThread != null) {
                    mThread.join();
                }
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "other interrupted while joining recorder thread", e);
                // Restores the interrupt flag that catching InterruptedException cleared, so the
                // caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Synchronized so this clearing does not interleave with start or stop on the same instance.
     */
    private synchronized void destroyProvider() {
        mProviderListener = null;
        mAudioDataQueue.clear();
        mAudioDataQueue = null;
        mThread = null;
        mAudioRecord = null;
    }

}
