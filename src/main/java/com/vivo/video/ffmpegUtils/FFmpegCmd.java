package com.vivo.video.ffmpegUtils;

import android.util.Log;

import ffmpeg.cmd.callback.listener.FFmpegCmdCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Runs an FFmpeg command line (its first word is "ffmpeg") with the ffmpeg program of the system.
 * The result is the program's exit code: 0 for success; 1 when the program cannot be started or is
 * interrupted.
 */
public final class FFmpegCmd {
    private static final String TAG = "FFmpegCmd";
    public static final int MSG_WHAT_BEGIN = 0;

    private FFmpegCmd() {
    }

    public static int executeCmd(String[] cmd) {
        if (cmd == null || cmd.length == 0) {
            return 1;
        }
        ProcessBuilder builder = new ProcessBuilder(Arrays.asList(cmd)).redirectErrorStream(true);
        try {
            Process process = builder.start();
            try (InputStream output = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Drained so that the program does not block on a full pipe.
                while (output.read(buffer) != -1) {
                    // discard
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "executeCmd: " + e.getMessage());
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 1;
        }
    }

    /** Runs the command on its own thread, telling the callback when it begins and how it ended. */
    public static void executeCmdWithCallback(final String[] cmd, final FFmpegCmdCallback callback) {
        Thread thread = new Thread(() -> {
            if (callback != null) {
                callback.onBegin(MSG_WHAT_BEGIN);
            }
            int result = executeCmd(cmd);
            if (callback != null) {
                callback.onFinish(result == 0);
            }
        }, TAG);
        thread.start();
    }
}
