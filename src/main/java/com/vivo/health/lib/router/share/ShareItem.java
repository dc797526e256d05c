package com.vivo.health.lib.router.share;

import android.graphics.drawable.Drawable;

/**
 * One entry of the share panel: its title, icon and platform id (1 WeChat, 2 WeChat moments,
 * 3 QQ, 4 QQ zone, 5 Weibo, 6 more).
 */
public class ShareItem {
    private final String title;
    private final Drawable icon;
    private final int id;

    public ShareItem(String title, Drawable icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "ShareItem{" + "title='" + title + '\'' + ", id=" + id + '}';
    }
}
