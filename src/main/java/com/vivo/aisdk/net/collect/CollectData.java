/*
 * Buffers raw PCM audio from a recognition session in memory, then on a pool thread converts it to
 * MP3 and sends it through NETManager, either with the recognized text or for certain error codes.
 * write appends bytes and counts them until a 3 MiB cap marks the session abandoned. getMp3 can
 * first resample with PcmCodecUtil, whose filter must already be loaded, and then encodes with
 * Mp3Codec. The upload methods check the byte count and a shared-preferences switch before
 * submitting work. The volatile flags and text are set on the caller's thread and read on the pool
 * thread.
 */
package com.vivo.aisdk.net.collect;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.aisdk.asr.codec.Mp3Codec;
import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class CollectData {

    private static final String TAG = "CollectData";

    private ByteArrayOutputStream data;
    /**
     * Running count of bytes accepted by write, matching data.size(); the upload methods require
     * it to be above zero.
     */
    private int size = 0;

    private volatile boolean isDownSamples = false;
    private volatile boolean isAbandon = false;
    private volatile String asrText;
    private String uuid;

    public static final int MAX_SIZE = 50000;
    public static final int ORIGINAL_PCM_MAX_SIZE = 3 * 1024 * 1024;

    public CollectData(boolean isDownSamples) {
        uuid = UUID.randomUUID().toString();
        data = new ByteArrayOutputStream();
        this.isDownSamples = isDownSamples;
    }

    public void destroy() {

        close();
    }

    /**
     * Appends a whole buffer and ignores null. The cap is checked before adding, so the last
     * accepted buffer can push size past it. With size at 3,145,700 and a 3,200-byte buffer, the
     * write succeeds and size becomes 3,148,900; only the next call sets isAbandon and drops its
     * data.
     */
    public void write(byte[] buffer) {

        if (buffer == null) {
            return;
        }
        if (size > ORIGINAL_PCM_MAX_SIZE) {
            isAbandon = true;
            return;
        }
        int len = buffer.length;
        size += len;
        data.write(buffer, 0, len);
        LogUtil.v(TAG, "data size: " + data.size());
    }

    public byte[] getRaw() {

        return data.toByteArray();
    }

    /**
     * Returns null once abandoned or when any step throws. If downsampling throws, the failure is
     * only printed and the original bytes go on to the encoder. The encoder is always called with
     * the same fixed 16000 settings, whether or not downsampling ran.
     */
    public byte[] getMp3() {

        if (isAbandon) {
            return null;
        }
        try {
            byte[] pcmData = data.toByteArray();
            if (isDownSamples) {
                try {
                    long start = SystemClock.elapsedRealtime();
                    // 48k的数据降采樣到16k
                    pcmData = PcmCodecUtil.downSamples2(pcmData);
                    long dir = SystemClock.elapsedRealtime() - start;
                    LogUtil.d("Mp3Codec", "downsample spent " + dir);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Mp3Codec mp3Codec = new Mp3Codec();
            long start = SystemClock.elapsedRealtime();
            // 使用16k的进行压缩
            byte[] mp3bytes = mp3Codec.convertPcmToMp3(pcmData, 16000, 1, 16000, 64, 2);
            long dir = SystemClock.elapsedRealtime() - start;
            LogUtil.d("Mp3Codec", "mp3 encode spent " + dir);
            return mp3bytes;
        } catch (Exception e) {
            LogUtil.e(TAG, "getMp3", e);
            return null;
        }
    }

    /**
     * Closing a ByteArrayOutputStream does not discard its bytes, so getRaw and getMp3 still
     * return the buffered audio afterwards.
     */
    public void close() {

        try {
            if (data != null) {
                data.close();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "close", e);
        }
    }

    public int size() {

        return size;
    }

    public void setAsrText(String text) {

        this.asrText = text;
    }

    public String getUUID() {

        return uuid;
    }

    /**
     * Only logs unless at least one byte was written, recognized text is set and the upload
     * preference allows it. The pool task encodes the audio and drops the clip if the MP3 is
     * longer than the configured audlen limit. Otherwise it waits one second, then sends type "0",
     * the text and pro_id as uid along with the MP3 bytes.
     */
    public void uploadCollectData(final String pro_id) {

        if (size() > 0 && !TextUtils.isEmpty(asrText) && SharedPrefsUtil.getInstance().upload()) {
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = getMp3();
                    if (bytes != null) {
                        LogUtil.i(TAG, "length: " + bytes.length);
                        if (bytes.length > SharedPrefsUtil.getInstance().getAudlen()) {
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "0");
                        params.put("text", asrText);
                        params.put("uid", pro_id);
                        try {
                            // An interrupt during the one-second wait is only logged, and the send
                            // still goes ahead.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "collectData", e);
                        }
                        NETManager.getInstance().sendMediaMessage(params, bytes);

                    } else {
                        LogUtil.i(TAG, "data is null!!!!! ");
                    }
                    close();
                }
            });
        } else {
            LogUtil.i(TAG, "not upload");
        }
    }

    /**
     * Same flow as uploadCollectData, but it runs only for error codes 10118 and 10140, needs no
     * recognized text and sends no text parameter.
     */
    public void uploadErrorData(int errorCode, final String proID) {

        if ((errorCode == 10118 || errorCode == 10140) && size() > 0 && SharedPrefsUtil.getInstance().upload()) {
            LocalThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    byte[] bytes = getMp3();
                    if (bytes != null) {
                        LogUtil.i(TAG, "length: " + bytes.length);
                        if (bytes.length > SharedPrefsUtil.getInstance().getAudlen()) {
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "0");
                        params.put("uid", proID);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "onError collectData", e);
                        }
                        NETManager.getInstance().sendMediaMessage(params, bytes);

                    } else {
                        LogUtil.i(TAG, "data is null!!!!! ");
                    }
                    close();
                }
            });
        } else {
            LogUtil.i(TAG, "not upload");
        }
    }
}
