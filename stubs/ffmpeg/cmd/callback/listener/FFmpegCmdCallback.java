// Stand-in for the callback interface of the FFmpeg command library (ffmpeg.cmd.callback): not
// served by any registry; only the members this project calls.
package ffmpeg.cmd.callback.listener;

/** Hears when an FFmpeg command starts and how it ended. */
public interface FFmpegCmdCallback {
    void onBegin(int what);

    void onFinish(boolean result);
}
