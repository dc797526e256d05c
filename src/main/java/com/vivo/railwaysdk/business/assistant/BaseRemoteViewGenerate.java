/*
 * Holds the context and RemoteViews that widget generators fill, and attaches click handling to a
 * remote view as a broadcast carrying the card id and URL.
 */
package com.vivo.railwaysdk.business.assistant;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.common.LogTool;

public class BaseRemoteViewGenerate {
    public Context mContext;

    public RemoteViews remoteViews;

    public void jumpDeepLink(int resId, ChinaRailwayBeanUtil.JumpBean jumpBean) {
        if (this.mContext == null) {
            LogTool.d("BaseRemoteViewGenerate", "jumpDeepLinkPage mContext is null");
        } else if (jumpBean == null) {
            LogTool.d("BaseRemoteViewGenerate", "jumpDeepLinkPage bean is null");
        } else if (jumpBean.deepLink == null) {
            LogTool.d("BaseRemoteViewGenerate", "jumpDeepLinkPage  deepLink is null");
        }
    }


    /**
     * Wraps a broadcast intent with action action_click_widget_remoteview_card, carrying the card
     * id and URL as extras, using resId as the request code. Intents that differ only in extras
     * count as equal, so the request code is what keeps pending intents apart. remoteViews must be
     * assigned before this is called.
     */
    public void setRemoteViewClick(int viewId, int resId, String cardId, String url) {
        Intent intent = new Intent("action_click_widget_remoteview_card");
        intent.putExtra("key_train_card_id", cardId);
        intent.putExtra("key_china_train_card_URL", url);
        intent.setFlags(268435456);
        LogTool.d("BaseRemoteViewGenerate", "setRemoteViewClick intent : " + intent + ",RES_ID_TYPE = " + viewId);
        PendingIntent broadcast = PendingIntent.getBroadcast(this.mContext, resId, intent, 67108864 | 134217728);
        remoteViews.setOnClickPendingIntent(viewId, broadcast);
    }
}
