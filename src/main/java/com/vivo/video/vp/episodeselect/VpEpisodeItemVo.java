/*
 * Plain data for one episode tile; VpEpisodeItemAdapter copies each field into the matching
 * VpEpisodeItemView setter on bind.
 */
package com.vivo.video.vp.episodeselect;

/**
 * 选集列表项实体
 */
public class VpEpisodeItemVo {
    /**
     * 第几集 如 1
     */
    public String episodeNum;
    /**
     * 是否选中状态
     */
    public boolean isSelected;
    /**
     * 是否显示历史记录标识
     */
    public boolean isHistoryShow;
    /**
     * 是否显示下载标识
     */
    public boolean isDownloadShow;
    /**
     * 是否显示快跟播标识
     */
    public boolean isRapidPlayShow;
    /**
     * 是否显示大会员标识
     */
    public boolean isVipShow;

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "VpEpisodeItemVo{" +
            "episodeNum='" + episodeNum + '\'' +
            ", isSelected=" + isSelected +
            ", isHistoryShow=" + isHistoryShow +
            ", isDownloadShow=" + isDownloadShow +
            ", isRapidPlayShow=" + isRapidPlayShow +
            ", isVipShow=" + isVipShow +
            '}';
    }
}
