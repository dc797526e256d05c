package com.vivo.video.vp.seekbar;

/**
 * 竖向调节条拖动回调
 */
public interface VpSeekBarListener {
    /**
     * 开始拖动
     */
    void onSeekStart();

    /**
     * 结束拖动
     */
    void onSeekStop();

    /**
     * 拖动中进度变化
     *
     * @param progress 当前进度，0..maxProgress
     * @param percent  进度比例，0..1
     */
    void onSeekChanged(int progress, float percent);
}
