/*
 * Answers command 21 by counting the CalendarContract event instances in a window from local
 * midnight today. Every other command gets NO_ANSWER.
 */
package com.vivo.health.devices.watch.todayevent;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.Calendar;

/**
 * Today's events (command 21 of business 3, which SportModule shares): the watch asks how many
 * calendar events the phone has today; that number is the answer's code (0 without calendar
 * permission).
 */
public class TodayEventModule extends AnswerDeviceModule {

    static final int CMD_TODAY_EVENT_COUNT = 21;

    private static final TodayEventModule INSTANCE = new TodayEventModule();

    public static TodayEventModule instance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (request.getCommandId() != CMD_TODAY_EVENT_COUNT) {
            return NO_ANSWER;
        }
        // The count itself becomes the code, so an answer of 3 means three event instances today.
        return countTodayEvents(CommonInit.INSTANCE.getApplication());
    }

    static int countTodayEvents(Context context) {
        // Without READ_CALENDAR granted, the answer is 0, the same as a day with no events.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, start.getTimeInMillis());
        // The window is start plus 86,400,000 ms. On a day when the clock changes for daylight
        // saving, the window ends an hour away from the next midnight.
        ContentUris.appendId(builder, start.getTimeInMillis() + 24 * 60 * 60 * 1000L);
        try (Cursor cursor = context.getContentResolver().query(builder.build(),
                new String[]{CalendarContract.Instances.EVENT_ID}, null, null, null)) {
            // Instances lists each occurrence, so a repeating event counts once per occurrence in
            // the window; a null cursor counts as 0.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
