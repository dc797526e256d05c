/*
 * Runs voice-activity detection on a thread from the SDK executor. feed() hands audio to the
 * task's queue, decoding it first when the codec is "opus". run() takes chunks from the queue,
 * handleAudioData cuts them into 512-byte frames and checks each with VadCheck, and handleFlag
 * passes every frame to onAudio. handleFlag also calls onSpeechDetected when the last three
 * results are all speech. stop() queues a marker that drops pending audio and ends the loop, after
 * which onEnd is called and the queue, buffer and listener are released.
 */
package com.vivo.speechsdk.core.vivospeech.asr.audio.vad;

import android.os.SystemClock;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.asr.audio.opus.Opus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;

public final class VadProcessor {

    private final static String TAG = "VadProcess";

    /**
     * Compared by reference, never by content, so only this exact array ends the loop; a caller's
     * array holding the same bytes is treated as audio.
     */
    private static final byte[] POISON_DATA = "i am a poison".getBytes();

    private volatile VadCheckTask task;

    public VadProcessor(VadCallback listener, final String codec) {
        this.task = new VadCheckTask(codec);
        this.task.setListener(listener);
    }

    /**
     * Submits the task to the shared executor; audio fed before this waits in the queue until the
     * loop starts taking it.
     */
    public final synchronized void start() {
        if (task != null) {
            VivoAsrSpeechCore.getThreadPoolExecutor().execute(task);
        }
    }

    /**
     * The marker clears the queue before it is added, so queued audio not yet taken is discarded,
     * and any partial frame left in frameBuffer is never reported.
     */
    public final synchronized void stop() {
        if (task != null) {
            feed(POISON_DATA);
        }
    }

    /**
     * Once the task has released, its queue is null and enqueue ignores further data.
     */
    public final synchronized void feed(byte[] data) {
        if (data != null && task != null) {
            task.enqueue(data);
        }
    }

    static final class VadCheckTask implements Runnable {
        private final static int FRAME_SIZE = 512; // 每帧字节数
        private final static int WINDOW_SIZE = 3; // 窗口大小
        private final static int FLAG_SPEECH = 1; // 檢測到的結果是語音
        private final static int FLAG_SILENCE = 0; //檢測到的結果是靜音
        /**
         * Starts at -1 so the first increment writes slot 0; the index then cycles 0, 1, 2, 0.
         */
        private int windowIndex = -1; //窗口滑動index
        /**
         * All slots start as silence, so at least three speech results are needed before speech
         * can be reported.
         */
        private volatile int[] windowFlags = new int[WINDOW_SIZE]; //滑动窗口

        VadCallback listener;
        private volatile LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
        private String codec;

        // 音频数据经过vad检测后的音频数据缓存区
        private volatile ByteBuffer frameBuffer =
                ByteBuffer.allocate(FRAME_SIZE);


        public VadCheckTask(String codec) {
            this.codec = codec;
        }

        private void setListener(VadCallback listener) {
            this.listener = listener;
        }


        @Override
        public final void run() {
            try {
                LogUtil.i(TAG, "VadCheckThread线程开始");
                while (!Thread.interrupted()) {//如果被中断，线程直接关闭
                    byte[] data = queue.take();
                    if (data == null) {
                        continue;
                    }
                    if (data == POISON_DATA) { //输入停止的毒药数据
                        LogUtil.i(TAG, " VadCheckThread线程 get poison data");
                        return;
                    }

                    handleAudioData(data);
                }
                LogUtil.i(TAG, "VadCheckThread线程收到中断，返回");
            } catch (InterruptedException e) {
                LogUtil.e(TAG, "VadCheckThread线程 中断");
                Thread.currentThread().interrupt();

            } finally {
                if (listener != null) {
                    listener.onEnd();
                }
                release();
                LogUtil.i(TAG, "VadCheckThread线程关闭");
            }
        }

        /**
         * Synchronized with release so the queue null check and the add see the same state. Opus
         * decoding runs on the caller's thread, not the worker thread.
         */
        public synchronized void enqueue(byte[] data) {
            if (data != null && queue != null) {
                if (data == POISON_DATA) {
                    queue.clear();
                    queue.add(data);
                } else {
                    if ("opus".equals(codec)) { //判读是否为opus
                        long before = SystemClock.elapsedRealtime();
                        data = Opus.decode(data);
                        long after = SystemClock.elapsedRealtime();
                        long time = after - before;
                        LogUtil.v(TAG, "vad opus decode time =" + time + "length =" + data.length);
                    }
                    queue.add(data);
                }
            }
        }

        /**
         * After this, enqueue ignores input and handleFlag skips callbacks because the listener is
         * null.
         */
        private synchronized void release() {
            queue.clear();
            queue = null;
            frameBuffer = null;
            listener = null;
        }

        /**
         * Reads the bytes as 16-bit little-endian samples, so a 512-byte frame gives 256 shorts;
         * an odd trailing byte would be dropped.
         */
        private static short[] toShortArray(byte[] data) {
            short[] shorts = null;
            if (data == null) {
                return null;
            }
            shorts = new short[data.length / 2];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
            return shorts;

        }

        /**
         * A result other than 0 or 1 leaves the window unchanged, but the frame is still passed to
         * onAudio. With results 1, 1, 1, all three slots hold speech and onSpeechDetected fires.
         * It fires again on every later speech frame while the whole window stays speech.
         */
        private void handleFlag(int VSFPA, byte[] frameData) {
            if (VSFPA == 0 || VSFPA == 1) {
                windowIndex++;
                if (windowIndex >= WINDOW_SIZE) {
                    windowIndex = 0;
                }
                windowFlags[windowIndex] = VSFPA;
                // 连续三帧都是语音时回调检测到语音
                if (windowFlags[0] == FLAG_SPEECH && windowFlags[1] == FLAG_SPEECH
                        && windowFlags[2] == FLAG_SPEECH && listener != null) {
                    listener.onSpeechDetected();
                }
            } else {
                LogUtil.w(TAG, "VADCheck VSFPA FLAG NOT 0 OR 1, VADCheck==" + VSFPA);
            }
            if (listener != null) {
                // The frame is copied because frameBuffer's backing array is overwritten by the
                // next frame; the listener gets an array that will not change.
                byte[] dst = frameData;
                byte[] data1 = new byte[dst.length];
                System.arraycopy(dst, 0, data1, 0, dst.length);
                listener.onAudio(data1);
            }
        }

        // 将数据按帧切分做vad检测，不足一帧的部分留在缓存区
        private void handleAudioData(byte[] data) {
            if (data != null) {

                int remainDataLength = frameBuffer.position(); //上次处理之后的缓存区数据大小
                int dataLength = data.length;  //新数据的大小
                int realDataLength = remainDataLength + dataLength; //包含缓存区数据大小的真实数据大小
                byte[] realData = new byte[realDataLength];
                LogUtil
                        .i(TAG, "remainDataLength =" + remainDataLength + " dataLength =" + dataLength);

                int dataPos = 0;
                int remain;
                // The leftover is copied out and the buffer cleared so that the following puts
                // start at position 0.
                if (remainDataLength != 0) {
                    System.arraycopy(frameBuffer.array(), 0, realData, 0,
                            remainDataLength);
                    frameBuffer.clear(); //清空缓存区数据
                }
                System.arraycopy(data, 0, realData,
                        remainDataLength, data.length);
                remain = realDataLength;

                while (remain > 0) {
                    if (remain >= FRAME_SIZE) { //当剩余数据不小于 512时
                        // 长度大于FRAME_SIZE, 裁剪
                        frameBuffer.put(realData, dataPos, FRAME_SIZE);
                        remain -= FRAME_SIZE;
                        dataPos += FRAME_SIZE;
                        // The backing array has exactly FRAME_SIZE bytes, so after a full put it
                        // holds just this frame.
                        byte[] array = frameBuffer.array();
                        int VSFPA = VadCheck.check(toShortArray(array));
                        byte[] dst = frameBuffer.array();
                        handleFlag(VSFPA, dst);
                        frameBuffer.clear();

                    } else {
                        // 长度不够，放到缓冲区等待处理
                        frameBuffer.put(realData, dataPos, remain);
                        LogUtil.i(TAG, "remain = " + remain + " dataPos =" + dataPos);
                        dataPos += remain;
                        remain = 0;
                    }
                }
            }
        }
    }
}
