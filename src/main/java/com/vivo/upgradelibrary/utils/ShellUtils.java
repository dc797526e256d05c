package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * This class provides methods to perform shell command.
 */
public class ShellUtils {
    private static final String TAG = "ShellUtils";
    private static final int ANDROID_7_0 = 24;// Android 7.0
    public static final String COMMAND_SU = "su";
    public static final String COMMAND_SH = "sh";
    public static final String COMMAND_EXIT = "exit\n";
    public static final String COMMAND_LINE_END = "\n";

    /**
     * Execute single command.
     *
     * @param command       command to run
     * @param isRoot        if has root permission
     * @param isNeedResultMsg if need result msg
     * @return The result of running command.
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCommand(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * execute array of commands.
     *
     * @param commands      commands to run
     * @param isRoot        if has root permission.
     * @param isNeedResultMsg get results or not
     * @return The result of running command.
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        LogPrinter.print(Arrays.toString(commands));
        // -1 means no result. It is returned for a null or empty array, and it stays -1 when
        // starting the shell or waiting for it throws.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // All commands go through one shell process, "su" when isRoot is set and "sh"
            // otherwise, and are written to its standard input one per line.
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. An array holding only nulls still starts a shell,
                // which then receives just the exit line.
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                os.writeBytes(ShellUtils.COMMAND_LINE_END);
                os.flush();
            }
            // The exit line ends the shell. The input stream is still open here, so without it
            // waitFor would block until the shell ends some other way.
            os.writeBytes(ShellUtils.COMMAND_EXIT);
            os.flush();
            // Both outputs are read while the shell runs, standard error on a thread of its own,
            // so a shell that fills a pipe is not left blocked while waitFor waits for it. Lines
            // are appended with no separator, so "a\nb" comes back as "ab".
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            Thread errorReader = readLinesInBackground(errorResult, errorMsg);
            String menu;
            while ((menu = successResult.readLine()) != null) {
                successMsg.append(menu);
            }
            errorReader.join();
            // The exit code of the whole shell process, not of each command separately.
            result = process.waitFor();
        } catch (IOException e) {
            VLog.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                VLog.e(TAG, e.getMessage(), e);
            }

            // The process is destroyed on every path, including after an exception.
            if (process != null) {
                process.destroy();
            }
        }
        // Both messages are null when isNeedResultMsg is false, or when an exception came before
        // the readers were created.
        if (!isNeedResultMsg) {
            successMsg = null;
            errorMsg = null;
        }
        return new CommandResult(
                result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Install a package with "pm install".
     *
     * @param ctx Context whose package is given as installer
     * @param path     Path of the package file to install.
     * @return Result of run command.
     */
    public static CommandResult execCommand(android.content.Context ctx, String path) {
        int installResult = -1;
        ProcessBuilder process = null;
        // From API 24 the calling package is passed to "pm install -i" as installer. "--user" is
        // added only when getUserId gives a non-negative id. Below API 24 only "-r" is passed.
        if (Build.VERSION.SDK_INT >= ANDROID_7_0) {
            int userId = getUserId(ctx);
            LogPrinter.print("getUserId for context:", userId);
            String[] command;
            if (userId >= 0) {
                command = new String[]{"pm", "install", "--user", String.valueOf(userId), "-r", "-i", ctx.getPackageName(), path};
            } else {
                command = new String[]{"pm", "install", "-r", "-i", ctx.getPackageName(), path};
            }

            // ProcessBuilder runs pm directly from the argument array with no shell, so a path
            // with spaces is still one argument.
            process = new ProcessBuilder(command);
            LogPrinter.print(Arrays.toString(command));
        } else {
            String[] command = {"pm", "install", "-r", path};
            process = new ProcessBuilder(command);
            LogPrinter.print(Arrays.toString(command));
        }

        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        // Unlike the shell variant, both messages are always non-null and are empty on failure.
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        Process process1 = null;
        try {
            process1 = process.start();
            successResult = new BufferedReader(new InputStreamReader(process1.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process1.getErrorStream()));
            // Both outputs are read before waitFor, as in the shell variant.
            Thread errorReader = readLinesInBackground(errorResult, errorMsg);
            String menu;
            while ((menu = successResult.readLine()) != null) {
                successMsg.append(menu);
            }
            errorReader.join();
            // Stays -1 when start or waitFor throws.
            installResult = process1.waitFor();
        } catch (IOException e) {
            VLog.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                VLog.e(TAG, e.getMessage(), e);
            }

            if (process1 != null) {
                process1.destroy();
            }
        }
        return new CommandResult(installResult, successMsg.toString(), errorMsg.toString());
    }

    /**
     * Appends the reader's lines, with no separator, on a thread of its own until the end of the
     * stream, and returns the started thread.
     */
    private static Thread readLinesInBackground(final BufferedReader reader, final StringBuilder msg) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        msg.append(line);
                    }
                } catch (IOException e) {
                    VLog.e(TAG, e.getMessage(), e);
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * Calls getUserId on Context by reflection. Any failure, such as a missing method or a denied
     * or failed invoke, is logged and gives -1, which leaves "--user" out.
     */
    private static int getUserId(android.content.Context context) {
        int userId = -1;
        try {
            Method method = android.content.Context.class.getDeclaredMethod("getUserId");
            userId = (Integer) method.invoke(context);
        } catch (Exception e) {
            LogPrinter.print("getUserId for context failed.");
            VLog.e(TAG, e.getMessage(), e);
        }
        return userId;
    }

    /**
     * Shell command execution results.
     */
    public static class CommandResult {

        /**
         * -1 until set. The one-argument constructor leaves both messages null.
         */
        public int result = -1;
        public String errorMsg;
        public String successMsg;

        public CommandResult(int result) {
            this.result = result;
        }

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "result = " + result +
                    " successMsg = " + successMsg +
                    " errorMsg = " + errorMsg;
        }
    }
}
