/*
 * Receives a broadcast after a share action and, for each extra in the intent, converts the
 * value's text into a readable target label. If the text contains one of several known package
 * names, the label is the matching display name; otherwise it is the raw text. The label is only
 * written to the log.
 */
package com.vivo.health.weeklysport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.framework.utils.LogUtils;

import java.util.Iterator;

public class WeekSummaryShareReceiver extends BroadcastReceiver {

    private static final String TAG = "WeekSummaryShareReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        String key = null;
        String v = null;
        String shareString = "";
        // Every extra is inspected regardless of its key, and each value's toString() is tested.
        for (Iterator<String> iterator = intent.getExtras().keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            LogUtils.d(TAG, "key: " + key);
            v = intent.getExtras().get(key).toString();
            LogUtils.d(TAG, "component: " + v.toString());
            // The raw value is kept as the fallback label when none of the checks below match.
            shareString = v;
            // The checks run in order and the first substring match wins for that extra.
            if (v.contains("com.sina.weibo")) {
                shareString = "微博";
            } else if (v.contains("com.tencent.mm")) {
                shareString = "微信";
            } else if (v.contains("com.android.mms")) {
                shareString = "短信";
            } else if (v.contains("com.tencent.mobileqq")) {
                shareString = "QQ";
            } else if (v.contains("com.eg.android.AlipayGphone")) {
                shareString = "支付宝";
            } else if (v.contains("com.android.bluetooth")) {
                shareString = "蓝牙";
            } else if (v.contains("com.vivo.email")) {
                shareString = "电子邮件";
            } else if (v.contains("com.vivo.easyshare")) {
                shareString = "互传";
            } else if (v.contains("com.vivo.space")) {
                shareString = "vivo";
            } else if (v.contains("com.smile.gifmaker")) {
                shareString = "快手";
            } else if (v.contains("com.ss.android.ugc.aweme")) {
                shareString = "抖音";
            }

            LogUtils.d(TAG, "shareTo: " + shareString);
        }
    }

}
