/*
 * A Runnable that runs on EventLogger's log thread and appends one timestamped message to a shared
 * log file on external storage. It picks the file lazily, using EventLogger.logFile as shared
 * state. After an oversize check or a write failure it clears that field, so a later run picks the
 * file again.
 */
package com.vivo.analytics.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

final class LogFileWriter implements Runnable {
    final String message;
    /**
     * The tag is the app's package name and becomes part of the file name.
     */
    final String tag;

    LogFileWriter(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final void run() {
        synchronized (EventLogger.fileLock) {
            // A file is picked only while none is set and storage is mounted. It is
            // log/analytics_<tag>.txt under the storage root, so the first tag used stays in
            // effect until a reset.
            if (EventLogger.logFile == null && Environment.getExternalStorageState().equals("mounted")) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                EventLogger.logFile = new File(externalStorageDirectory, String.format("log/%s_%s.txt", "analytics", this.tag));
                if (!EventLogger.logFile.getParentFile().exists()) {
                    EventLogger.logFile.getParentFile().mkdirs();
                }
            }
        }
        // With storage unavailable, the message is only shown in logcat.
        if (EventLogger.logFile == null) {
            Log.i("EventLog", "存储失败！！ " + this.message);
            return;
        }
        long length = EventLogger.logFile.length();
        Log.i("EventLog", "current logfile size is " + EventLogger.logFile.length());
        // Drop the log file once it grows past about 100 MB
        if (length > 100000000) {
            EventLogger.logFile.delete();
            Log.i("EventLog", "logfile  is  delete by " + EventLogger.logFile.length());
            // Clearing the field makes the next run create a fresh file. The current message is
            // dropped.
            EventLogger.logFile = null;
            return;
        }
        FileWriter fileWriter = null;
        try {
            // Opened in append mode. Each message already ends with a newline from EventLogger.
            fileWriter = new FileWriter(EventLogger.logFile, true);
            fileWriter.write(TimeFormat.getCurrentTime() + " : " + this.message);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the file after a failed write makes the next task check the storage state
            // and pick the path again.
            EventLogger.logFile = null;
            Log.i("EventLog", "存储失败！！ " + this.message);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.logFile = null;
                    Log.i("EventLog", "存储关闭失败！！ " + this.message);
                }
            }
        }
    }
}
