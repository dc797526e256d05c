/*
 * Sends skin-module tracking events through TrackerUtil as string maps. One event records a page
 * view under the Activity's simple class name. The other records article reading with title, time
 * spent, and an optional keyword and id.
 */
package com.vivo.skin.tracker;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.framework.track.TrackerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 肌肤模块埋点：页面曝光与文章阅读
 */
public final class SkinTracker {
    public static final String EVENT_PAGE_EXPOSE = "skin_page_expose";
    public static final String EVENT_ARTICLE_EXPOSE = "skin_article_expose";

    private SkinTracker() {
    }

    /**
     * 页面曝光，参数为页面名
     */
    public static void exposePage(Activity activity) {
        if (activity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Uses the simple class name, so an open SkinAssistantActivity is sent as
        // page=SkinAssistantActivity.
        params.put("page", activity.getClass().getSimpleName());
        TrackerUtil.onTraceEvent(EVENT_PAGE_EXPOSE, params);
    }

    /**
     * 文章阅读
     *
     * @param title    页面标题
     * @param duration 停留时长，毫秒
     * @param keyword  进入文章时的搜索词，可为空
     * @param id       文章 id，可为空
     */
    public static void exposeArticle(String title, long duration, String keyword, String id) {
        Map<String, String> params = new HashMap<>();
        // A null title becomes an empty string, so the key is always present.
        params.put("title", title == null ? "" : title);
        // Negative durations are clamped to 0, so -50 is sent as "0" and 1200 as "1200".
        params.put("duration", String.valueOf(Math.max(0L, duration)));
        // A null or empty keyword or id is left out instead of being sent as an empty value.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        TrackerUtil.onTraceEvent(EVENT_ARTICLE_EXPOSE, params);
    }
}
