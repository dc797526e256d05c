/*
 * ILogger that echoes every call to VLog and, when the level passes logLevel, also queues a
 * formatted line for a daily log file. Each call captures the caller's thread id, and a
 * single-thread executor formats the line, appends it to pendingLogs and schedules a flush. At 200
 * pending lines it writes at once; otherwise a main-thread Handler message 100 is re-armed for ten
 * seconds and, when it fires, hands the write back to the executor. The write opens or rotates the
 * file, writes every pending line, flushes and clears the list.
 */
package com.vivo.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vivo.util.VLog;

/**
 * 日志编写器
 */
public class LogWriterImp implements ILogger {
    /**
     * 写入文件的日志级别阈值，级别值大于它的日志才写入文件（V=1, D=3, I=5, W=7, E=9）
     */
    public static int logLevel =
            TextUtils.equals(MultiChannelUtils.getChannelStr(), "beta") ? 2 : 3;

    /**
     * 日志存储目录
     */
    public static String logDirectory = "/sdcard/Watch/log/";

    /**
     * 日志文件名前缀
     */
    public String filePrefix = "";

    /**
     * 日志文件名
     */
    public String fileName = "";

    /**
     * 写入对象
     */
    public FileWriter writer = null;

    public LogWriterImp(){}

    /**
     * A single thread, so formatting, appending to pendingLogs and file writes run one at a time
     * in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Lines waiting for the next flush. Only the executor thread adds or clears them, so clearing
     * after the write loop drops nothing.
     */
    public final CopyOnWriteArrayList<String> pendingLogs = new CopyOnWriteArrayList<>();

    /**
     * Runs on the main looper and only schedules; the actual write goes back to the executor.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleFlushMessage);
    private boolean handleFlushMessage(Message msg) {
        // Message 100 is the one scheduleFlush sends. Other messages are consumed with no action,
        // since the method returns true for all of them.
        if (msg.what == 100) {
            executor.submit(this::flushPendingLogs);
        }
        return true;
    }

    /**
     * 设置日志存储目录
     */
    public static void setFilePath(String filePath) {
        logDirectory = filePath;
    }

    /**
     * 设置日志前缀名
     */
    public void setFilePrefix(String prefix) {
        filePrefix = prefix;
    }

    /**
     * Gives a local-time stamp in MM-dd HH:mm:ss.SSS form. A new formatter is built per call, so
     * none is shared between threads.
     */
    public String currentTimestamp() {
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * One file per local day: prefix watch_ gives watch_ plus yyyy-MM-dd plus .log. The name
     * changes at midnight, and needsNewLogFile uses that change to rotate.
     */
    public final String buildFileName() {
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = dateFormat.format(System.currentTimeMillis());
        return filePrefix + dateStr + ".log";
    }

    public final boolean logFileExists() {
        File file = new File(logDirectory, fileName);
        return file.exists();
    }

    /**
     * Missing directories and the file are created first. The new writer opens in append mode
     * before the old one is closed, so a failure to open keeps the previous writer, while fileName
     * is updated either way.
     */
    public final void openLogFile() {
        try {
            fileName = buildFileName();
            File logFile = new File(logDirectory, fileName);
            if (!logFile.exists()) {
                //创建文件
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            }
            FileWriter newWriter = new FileWriter(logFile.getPath(), true);
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            writer = newWriter;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats one line as timestamp, pid, caller tid, level, tag and message, separated by spaces,
     * and ends it with the stack trace when tr is given or a newline otherwise. This runs on the
     * executor thread, so tid is passed in rather than read here.
     */
    private void appendLog(String level,
                           String tag,
                           String msg,
                           @Nullable Throwable tr,
                           int tid) {
        try {
            StringBuilder msgAppender = new StringBuilder(currentTimestamp());
            msgAppender.append(" ").append(android.os.Process.myPid())
                    .append(" ").append(tid)
                    .append(" ").append(level)
                    .append(" ").append(tag)
                    .append(" ").append(msg)
                    .append(" ");
            if (tr != null) {
                msgAppender.append(VLog.getStackTraceString(tr));
            } else {
                msgAppender.append("\n");
            }
            pendingLogs.add(msgAppender.toString());
            requestFlush();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void requestFlush() {
        executor.submit(this::scheduleFlush);
    }

    /**
     * Each call below 200 cancels the pending message and sends a new one. A steady trickle of
     * lines therefore postpones the write until ten seconds pass with no new line or 200 lines
     * pile up.
     */
    private void scheduleFlush() {
        try {
            if (pendingLogs.size() >= 200) {
                flushPendingLogs();
            } else {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(100, 10 * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens when no file has been opened, the file was deleted, there is no writer, or the
     * date-based name no longer matches, as for the first line written after midnight.
     */
    public final boolean needsNewLogFile() {
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        if (!logFileExists()) {
            return true;
        }
        if (writer == null) {
            return true;
        }
        return !buildFileName().equals(fileName);
    }

    /**
     * If writing fails, for example because opening left writer null, the exception is caught
     * before clear, so the lines stay queued for the next flush.
     */
    public final void flushPendingLogs() {
        VLog.d("LogWriterImp", "writeLog");
        try {
            if (needsNewLogFile()) {
                openLogFile();
            }
            for (String msg : pendingLogs) {
                writer.write(msg);
            }
            writer.flush();
            pendingLogs.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logWithoutThrowable(String level,
                                          String tag,
                                          String msg) {
        logAsync(level, tag, msg, null);
    }

    public final void logAsync(String level,
                               String tag,
                               String msg,
                               @Nullable Throwable tr) {
        // Read on the caller's thread, since appendLog later runs on the executor thread, whose id
        // would differ.
        final int tid = android.os.Process.myTid();
        executor.submit(() -> {
            appendLog(level, tag, msg, tr, tid);
        });
    }

    @Override
    public int v(String tag, String msg) {
        // V has value 1, which never exceeds the default logLevel of 2 (beta channel) or 3, so
        // verbose lines reach only VLog unless logLevel is lowered below 1.
        if (1 > logLevel) {
            logWithoutThrowable("V", tag, msg);
        }
        return VLog.v(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        if (7 > logLevel) {
            logWithoutThrowable("W", tag, msg);
        }
        return VLog.w(tag, msg);
    }

    @Override
    public int d(String tag, String msg) {
        // D (3) is written only when logLevel is below 3, that is on the beta channel, where it is
        // 2. I, W and E pass under both defaults.
        if (3 > logLevel) {
            logWithoutThrowable("D", tag, msg);
        }
        return VLog.d(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        if (9 > logLevel) {
            logWithoutThrowable("E", tag, msg);
        }
        return VLog.e(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        if (5 > logLevel) {
            logWithoutThrowable("I", tag, msg);
        }
        return VLog.i(tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable e) {
        if (3 > logLevel) {
            logAsync("D", tag, msg, e);
        }
        return VLog.d(tag, msg, e);
    }

    @Override
    public int e(String tag, String msg, Throwable e) {
        if (9 > logLevel) {
            logAsync("E", tag, msg, e);
        }
        return VLog.e(tag, msg, e);
    }

    @Override
    public int warnWithThrowable(String tag, String msg, Throwable e) {
        if (7 > logLevel) {
            logAsync("W", tag, msg, e);
        }
        return VLog.w(tag, msg, e);
    }

    /**
     * wtf is written to the file with level E and echoed through VLog.e, not VLog.wtf.
     */
    @Override
    public int wtf(String tag, String msg) {
        if (9 > logLevel) {
            logWithoutThrowable("E", tag, msg);
        }
        return VLog.e(tag, msg);
    }

    @Override
    public int wtfWithThrowable(String tag, String msg, Throwable tr) {
        if (9 > logLevel) {
            logAsync("E", tag, msg, tr);
        }
        return VLog.e(tag, msg, tr);
    }

    @Override
    public int verboseWithThrowable(String tag, String msg, Throwable e) {
        if (1 > logLevel) {
            logAsync("V", tag, msg, e);
        }
        return VLog.v(tag, msg, e);
    }

    @Override
    public int infoWithThrowable(String tag, String msg, Throwable e) {
        if (5 > logLevel) {
            logAsync("I", tag, msg, e);
        }
        return VLog.i(tag, msg, e);
    }
}
