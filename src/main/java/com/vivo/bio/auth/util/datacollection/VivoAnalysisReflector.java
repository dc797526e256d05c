package com.vivo.bio.auth.util.datacollection;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes collected events to the phone's system log service, a content provider of the system.
 * Without that provider on the phone there is no reporter and nothing is written.
 */
public final class VivoAnalysisReflector {
    static final String AUTHORITY = "com.evmerel.iqoo.logsystem.provider";
    private static final Uri EVENTS = Uri.parse("content://" + AUTHORITY + "/events");
    private static final Uri ENABLED = Uri.parse("content://" + AUTHORITY + "/enabled");

    private final Context context;

    private VivoAnalysisReflector(Context context) {
        this.context = context;
    }

    /** Null when the system log service is not on this phone. */
    public static VivoAnalysisReflector getInstance(Context context) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(AUTHORITY, 0);
        return info == null ? null : new VivoAnalysisReflector(context.getApplicationContext());
    }

    /** Asks the service whether events of this id are collected. */
    public boolean isEventEnabled(String eventId) {
        android.database.Cursor cursor = context.getContentResolver().query(ENABLED, null,
                "event_id = ?", new String[]{eventId}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
        }
    }

    public void writeData(String eventId, String label, long startTime, long endTime, long duration,
                          int count, Map<String, String> data) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("label", label);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("duration", duration);
        values.put("count", count);
        values.put("data", data == null ? "{}" : new JSONObject(data).toString());
        context.getContentResolver().insert(EVENTS, values);
    }
}
