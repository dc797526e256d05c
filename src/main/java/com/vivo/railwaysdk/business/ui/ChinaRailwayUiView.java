/*
 * Mutable holder for one railway card's display data: texts, time stamps in milliseconds, and
 * lists of views or remote views to show. Every setter only assigns its field, with no checks or
 * copies. Only depTime and views have getters, so callers read the other fields directly because
 * they are public.
 */
package com.vivo.railwaysdk.business.ui;

import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

public class ChinaRailwayUiView {
    public String title;          // 主标题
    public String subtitle;       // 发车或到站文本
    public String dateText;       // 日期文本
    public long depTime;          // 发车时间
    public String arriveText;     // 路程时间（仅仅发车时有）
    public String footer;         // 底部提示语
    public String content;        // 整体文本内容
    public String buttonText;     // 按钮文案
    public long updateTime;       // 内容更新时间(毫秒)
    public long startTime;        // 内容生效时间(毫秒)
    public long expireTime;       // 内容过期时间(毫秒)
    /**
     * Holds the very list passed to setRemoteViews, so later edits to that list by the caller show
     * through here.
     */
    public List<RemoteViews> remoteViews;
    public List<View> views;

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public long getDepTime() {
        return depTime;
    }

    public void setDepTime(long depTime) {
        this.depTime = depTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRemoteViews(List<RemoteViews> remoteViews) {
        this.remoteViews = remoteViews;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setArriveText(String arriveText) {
        this.arriveText = arriveText;
    }

    /**
     * Returns the same list object given to setViews, or null if none was set.
     */
    public List<View> getViews() {
        return views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }
}
