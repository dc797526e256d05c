/*
 * Writes audio bytes to a file while BbklogReceiver reports its switch on, then keeps the output
 * directory under a size cap. The listener callbacks must run in the order onStart, onBuffer any
 * number of times, then onEnd. Every listener from one PcmSave shares the single fos stream, so
 * one instance serves one session at a time. onEnd hands deletePcm to the shared thread pool,
 * which keeps the newest files up to the cap and deletes the rest.
 */
package com.vivo.speechsdk.core.internal.pcm;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class PcmSave {
    private static final String TAG = "PcmSave";

    private String fileDir = null;
    private String fileFormat = null;
    private FileOutputStream fos = null;
    private static String DATE_TO_STRING_DETAIL_PATTERN = "yyyy_MM_dd_HH_mm_ss";

    // 30MB
    private static final long MAX_PCM_LENGTH = 1024 * 1024 * 30;

    // 1GB
    private static final long MAX_PCM_LENGTH_VERBOSE = 1024 * 1024 * 1024;


    public PcmSave(String dir, String fileFormat) {
        this.fileDir = dir;
        this.fileFormat = fileFormat;
    }

    public IPcmSaveListener getPcmSaveListener() {
        return new IPcmSaveListener() {
            @Override
            public void onStart() {
                // When the switch is off, fos stays null, so onBuffer and onEnd write nothing,
                // though onEnd still schedules the trim.
                if (BbklogReceiver.getInstance().isBbklogOn()) {
                    try {
                        File filed = new File(fileDir);

                        if (!filed.exists()) {
                            filed.mkdirs();
                        }

                        // The name is the current time, to the second, in
                        // DATE_TO_STRING_DETAIL_PATTERN, plus "." and fileFormat, so the
                        // zero-padded names sort by start time. A failed mkdirs surfaces as the
                        // FileNotFoundException below.
                        File pcmFile = new File(filed.getAbsolutePath() + File.separator
                                + new SimpleDateFormat(DATE_TO_STRING_DETAIL_PATTERN).format(new Date()) + "." + fileFormat);
                        fos = new FileOutputStream(pcmFile);
                        LogUtil.d(TAG, "onStart filedir =" + filed.getAbsolutePath() + " pcmFile=" + pcmFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        LogUtil.e(TAG, "onStart exception", e);
                    }
                }
            }


            @Override
            public void onBuffer(byte[] buffer, int length) {
                if (fos != null) {
                    LogUtil.v(TAG, "onBuffer length =" + length);
                    try {
                        // Only the first length bytes are written. A failed write is logged, and
                        // later buffers are still attempted.
                        fos.write(buffer, 0, length);
                    } catch (IOException e) {
                        LogUtil.e(TAG, "write exception", e);
                    }
                }
            }


            @Override
            public void onEnd() {
                if (fos != null) {
                    LogUtil.i(TAG, "onEnd");
                    try {
                        fos.close();
                        fos = null;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "close exception", e);
                    }
                }
                DefaultThreadCachePool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        deletePcm();
                    }
                });
            }
        };
    }

    /**
     * 检查Pcm文件夹大小，超过指定大小就删除
     */
    private void deletePcm() {
        File file = new File(fileDir);

        if (!file.isDirectory()) {
            return;
        }

        String[] paths = file.list();
        if (paths == null || paths.length == 0) {
            return;
        }

        //按文件名倒序排列（最新的在前），超出大小后删除的都是较早的文件
        Arrays.sort(paths, Collections.<String>reverseOrder());
        // Example with the 30 MB cap and files of 20, 15 and 5 MB, newest first: the total of 20
        // stays under the cap, the second file brings it to 35 and sets needDelete, so that file
        // and the 5 MB one are deleted. Once set, needDelete never resets, and sizes stop being
        // summed.
        long totalSize = 0L;
        boolean needDelete = false;
        for (String path : paths) {
            File subFile = new File(file.getAbsolutePath() + File.separator + path);
            if (!needDelete){
                totalSize += subFile.length();
                needDelete = totalSize > (LogUtil.isPrivateLog() ? MAX_PCM_LENGTH_VERBOSE : MAX_PCM_LENGTH);
            }
            if (needDelete) {
                subFile.delete();
                LogUtil.e(TAG, "delete file: " + path);
            }
        }
    }

}
