package com.vivo.video.ffmpegUtils;

import java.util.Locale;

/**
 * Builds FFmpeg command lines.
 */
public final class FFmpegCmdUtil {
    private FFmpegCmdUtil() {
    }

    /**
     * 截取视频某一时刻的一帧：ffmpeg -ss <秒> -i <视频> -f image2 -vframes 1 -an <输出图片>
     *
     * @param videoPath 视频路径
     * @param seconds   截帧时间，单位秒
     * @param outPath   输出图片路径
     */
    public static String[] shotFrame(String videoPath, float seconds, String outPath) {
        if (videoPath == null || outPath == null) {
            throw new IllegalArgumentException("videoPath and outPath are required");
        }
        return new String[] {
            "ffmpeg", "-y", "-ss", String.format(Locale.US, "%f", seconds), "-i", videoPath,
            "-f", "image2", "-vframes", "1", "-an", outPath
        };
    }
}
