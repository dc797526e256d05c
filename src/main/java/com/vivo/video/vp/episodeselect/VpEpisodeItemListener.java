package com.vivo.video.vp.episodeselect;

/**
 * 选集列表项点击事件
 */
public interface VpEpisodeItemListener {
    /**
     * 项点击
     * @param index 下标
     */
    void onItemClick(int index);
}
