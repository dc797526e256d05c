package com.vivo.health.devices.watch.sleepwatcher.phoneuse;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.vivo.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone use from the system's usage events: a span runs from the screen turning interactive to it
 * turning non-interactive. A span still open at the end time ends there. Without usage access the
 * list is empty.
 */
public class APPTimeUsageStatsImpl implements IAppTimeUsageStats {

    private static final String TAG = "APPTimeUsageStatsImpl";

    @Override
    public List<PhoneUseBean> getPhoneUseList(Context context, long startTime, long endTime) {
        List<PhoneUseBean> list = new ArrayList<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return list;
        }
        UsageEvents events;
        try {
            events = manager.queryEvents(startTime, endTime);
        } catch (SecurityException e) {
            LogUtils.w(TAG, "no usage access");
            return list;
        }
        if (events == null) {
            return list;
        }
        long spanStart = -1;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            int type = event.getEventType();
            if (type == UsageEvents.Event.SCREEN_INTERACTIVE) {
                if (spanStart < 0) {
                    spanStart = event.getTimeStamp();
                }
            } else if (type == UsageEvents.Event.SCREEN_NON_INTERACTIVE && spanStart >= 0) {
                list.add(new PhoneUseBean(spanStart, event.getTimeStamp()));
                spanStart = -1;
            }
        }
        if (spanStart >= 0) {
            list.add(new PhoneUseBean(spanStart, endTime));
        }
        return list;
    }
}
