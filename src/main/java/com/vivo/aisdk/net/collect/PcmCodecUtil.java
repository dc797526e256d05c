/*
 * Resamples interleaved 16-bit little-endian PCM into one output short per six input shorts, using
 * a 60-tap integer filter whose coefficients are read from an app asset. loadFilter must run
 * first: it parses the asset on a pool thread and sets sInit, and downSamples2 returns null until
 * then. downSamples2 converts the bytes to shorts. The resampling loop then steps through the
 * input three frames at a time, in fixed-point units, and resample_one computes each output as a
 * dot product with the coefficients. av_clip_int16 saturates each result to 16 bits.
 */
package com.vivo.aisdk.net.collect;

import android.content.Context;

import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class PcmCodecUtil {

    // 下采样的滤波系数
    private static int[] filter_bank;
    /**
     * Set in loadFilter's finally block, so it becomes true once loading has been attempted, even
     * if reading or parsing threw.
     */
    private static volatile boolean sInit = false;

    /**
     * 加载滤波系数
     */
    public static void loadFilter(final Context context) {

        if (sInit) {
            return;
        }
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                BufferedReader reader = null;
                try {
                    StringBuilder builder = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(context.getAssets().open("filter_bank")));
                    String line = null;
                    // Lines are joined with no separator before splitting on commas, so the
                    // coefficients are taken as one comma-separated sequence across the whole
                    // file.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    String datas = builder.toString();
                    String[] filters = datas.split(",");
                    ArrayList<Integer> list = new ArrayList<>();
                    if (filters != null && filters.length > 0) {
                        for (String filter : filters) {
                            try {
                                // Entries that fail to parse, such as an empty piece after a
                                // trailing comma, are printed and skipped, so the table keeps only
                                // valid integers in file order.
                                list.add(Integer.valueOf(filter.trim()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        filter_bank = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            filter_bank[i] = list.get(i);
                        }
                        LogUtil.d("Mp3Codec-PcmCodecUtil", "load filter bank done ： " + filter_bank.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sInit = true;
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    /**
     * Reads data.length / 2 shorts, dropping an odd final byte, and returns two bytes per output
     * sample. For example, 1,920 input bytes give 960 shorts, 160 output shorts and 320 bytes.
     */
    public static byte[] downSamples2(byte[] data) throws Exception {

        if (data == null || !sInit) {
            return null;
        }
        short[] filterData = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(filterData);
        filterData = resample_from48k2channal_16k1channal(filterData, data.length);
        ByteBuffer byteBuffer = ByteBuffer.allocate(filterData.length * 2).order(ByteOrder.LITTLE_ENDIAN);;
        byteBuffer.asShortBuffer().put(filterData);
        return byteBuffer.array();
    }


    // 使用滤波系数对48K的进行下采样
    private static short[] resample_from48k2channal_16k1channal(short[] pcm, int dataLen) {

        // dataLen is in bytes, so samplesCount counts shorts, and one output is made for each six
        // of them (three stereo frames).
        int samplesCount = dataLen / 2;
        int resampleCout = samplesCount / 3 / 2;
        short[] result = new short[resampleCout];

        int pos, i = 0;
        pos = 0;

        // pos is in 1/1024-frame units, so each step of 3*1024 makes index equal 3*i. The loop
        // stops once the 60-tap window would reach the end. For 960 shorts it breaks at i = 140,
        // because 6*140 + 120 = 960, and outputs 140 to 159 stay zero.
        while (i < resampleCout) {
            int index = pos >> 10;
            if (index * 2 + 2 * 60 >= samplesCount) {
                break;
            }
            resample_one(result, i, pcm, pos * 2, 2);
            pos += 3 * 1024;
            i++;
        }
        return result;
    }

    /**
     * srcPos counts interleaved shorts in 1/1024 units, so index_frame is the first short read.
     * The fraction (srcPos / channels) & 0x3ff picks the coefficient offset; since pos is always a
     * multiple of 1024 here, it is zero and taps 0 to 59 are used. Each tap multiplies a
     * coefficient by the next consecutive short of src. The method returns without writing if the
     * table or the source runs out.
     */
    private static void resample_one(short[] dest, int index, short[] src, int srcPos, int channels) {

        int index_bank;

        int valueLen_bank = 60;
        int value = srcPos;
        int index_frame = value >> 10;

        value = srcPos / channels;

        value = (value & 0x3ff) * valueLen_bank;
        index_bank = value;
        int start_bank = index_bank;
        int incr = 1;

        int tmp = 0;

        for (int i = 0; i < valueLen_bank; ++i) {

            if (index_bank >= filter_bank.length) {
                return;
            }
            value = filter_bank[index_bank];
            int pos = index_frame;
            if (pos >= src.length) {
                return;
            }
            value = value * src[pos];
            tmp = tmp + value;
            ++index_frame;
            index_bank = start_bank + incr;
            incr = incr + 1;
        }
        if (index >= dest.length) {
            return;
        }
        // Adding 2^14 before shifting right by 15 rounds the fixed-point sum to the nearest value
        // instead of truncating it.
        value = tmp + (1 << 14);
        dest[index] = av_clip_int16(value >> 15);
    }


    /**
     * The mask test is non-zero exactly when a lies outside -32768..32767. In that case (a >> 31)
     * ^ 0x7FFF gives 32767 for positive a and -32768 for negative a, so 40000 becomes 32767 and
     * -40000 becomes -32768.
     */
    private static short av_clip_int16(int a) {

        if (((a + 0x8000) & ~0xFFFF) != 0) {
            return (short) ((a >> 31) ^ 0x7FFF);
        } else {
            return (short) a;
        }
    }
}
