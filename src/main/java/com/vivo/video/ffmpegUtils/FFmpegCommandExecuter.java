/*
 * Hands ffmpeg argument arrays to FFmpegCmd in one of two ways. executeFFmpegCmd runs
 * asynchronously and reports start and end as empty MSG_BEGIN and MSG_FINISH messages on the
 * supplied Handler. executeFFmpegCmdImmediately runs synchronously and returns
 * FFmpegCmd.executeCmd's integer result.
 */
package com.vivo.video.ffmpegUtils;

import ffmpeg.cmd.callback.listener.FFmpegCmdCallback;

import android.os.Handler;

public class FFmpegCommandExecuter {
    public static final int MSG_BEGIN = 1000;
    public static final int MSG_FINISH = 1001;

    /**
     * May be null, in which case executeFFmpegCmd does nothing.
     */
    public final Handler mFFmpegMsgHandler;

    public FFmpegCommandExecuter(Handler handler) {
        mFFmpegMsgHandler = handler;
    }

    public void executeFFmpegCmd(String[] cmd) {
        if (cmd == null) {
            return;
        }
        if (mFFmpegMsgHandler == null) {
            return;
        }

        // 移除所有待处理的回调和消息
        mFFmpegMsgHandler.removeCallbacksAndMessages(null);
        // Neither onBegin's code nor onFinish's result is forwarded, so a receiver can tell from
        // msg.what only which phase was reached, not whether the command succeeded.
        FFmpegCmd.executeCmdWithCallback(cmd, new FFmpegCmdCallback() {
            @Override
            public void onBegin(int what) {
                mFFmpegMsgHandler.sendEmptyMessage(MSG_BEGIN);
            }

            @Override
            public void onFinish(boolean result) {
                mFFmpegMsgHandler.sendEmptyMessage(MSG_FINISH);
            }
        });
    }

    /**
     * 立刻执行ffmpeg命令
     *
     * @param command 命令
     * @return 执行结果，命令为空时返回-1000
     */
    public int executeFFmpegCmdImmediately(String[] command) {
        if (command == null) {
            return -1000;
        }
        return FFmpegCmd.executeCmd(command);
    }
}
