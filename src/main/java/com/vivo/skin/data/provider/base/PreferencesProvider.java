/*
 * Serves typed preference reads and writes to other processes, handing every operation to
 * PreferencesUtils with the file and key taken from the path. query picks the getter by the first
 * segment, passes a default parsed from the optional fourth segment, and wraps the result as text
 * in a one-row cursor. insert writes the matching ContentValues entry, update reuses insert, and
 * delete removes one key.
 */
package com.vivo.skin.data.provider.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Shares the skin preferences with other processes. The URIs are the ones PreferencesProviderUtils
 * builds: content://AUTHORITY/&lt;type&gt;/&lt;file&gt;/&lt;key&gt;/&lt;default&gt; for a typed read (query) or
 * write (insert, the value under the key in the ContentValues), and /delete/&lt;file&gt;/&lt;key&gt;.
 * A read answers one row with one column, {@link #COLUMN_VALUE}, holding the value as text.
 */
public class PreferencesProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.health.skin.preferences.SkinConfigProvider";
    public static final String COLUMN_VALUE = "value";

    @Override
    public boolean onCreate() {
        // No setup: every call reaches the preferences through getContext().
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        // With fewer than three segments there is no type, file and key to read, and the caller
        // gets a null cursor.
        if (segments.size() < 3) {
            return null;
        }
        String type = segments.get(0);
        String file = segments.get(1);
        String key = segments.get(2);
        // A missing default gives null. String reads pass null, numbers parse to 0, and
        // Boolean.parseBoolean(null) gives false.
        String def = segments.size() > 3 ? segments.get(3) : null;
        Object value;
        switch (type) {
            case "string":
                // A path segment cannot hold a Java null, so the literal text "null" stands for a
                // null default.
                value = PreferencesUtils.getString(getContext(), file, key, "null".equals(def) ? null : def);
                break;
            case "integer":
                // For example, /integer/skin_config/skin_alarm_time/1260 gives default 1260, while
                // "abc" gives 0.
                value = PreferencesUtils.getInt(getContext(), file, key, parseInt(def));
                break;
            case "long":
                value = PreferencesUtils.getLong(getContext(), file, key, parseLong(def));
                break;
            case "float":
                value = PreferencesUtils.getFloat(getContext(), file, key, parseFloat(def));
                break;
            case "boolean":
                value = PreferencesUtils.getBoolean(getContext(), file, key, Boolean.parseBoolean(def));
                break;
            default:
                return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_VALUE});
        // Values come back as text: true becomes "true" and 1.5f becomes "1.5". A null string read
        // still gives one row, with a null cell.
        cursor.addRow(new Object[] {value == null ? null : String.valueOf(value)});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || values == null) {
            return null;
        }
        String type = segments.get(0);
        String file = segments.get(1);
        String key = segments.get(2);
        // The value must sit under the same name as the path's key. Otherwise nothing is written
        // and null is returned.
        if (!values.containsKey(key)) {
            return null;
        }
        switch (type) {
            case "string":
                PreferencesUtils.putString(getContext(), file, key, values.getAsString(key));
                break;
            case "integer":
                PreferencesUtils.putInt(getContext(), file, key, values.getAsInteger(key));
                break;
            case "long":
                PreferencesUtils.putLong(getContext(), file, key, values.getAsLong(key));
                break;
            case "float":
                PreferencesUtils.putFloat(getContext(), file, key, values.getAsFloat(key));
                break;
            case "boolean":
                PreferencesUtils.putBoolean(getContext(), file, key, values.getAsBoolean(key));
                break;
            default:
                return null;
        }
        // Returning the request URI signals success. update counts this as one changed row.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        // Only paths whose first segment is "delete" are accepted. The result is 1 when
        // PreferencesUtils.remove reports true.
        if (segments.size() < 3 || !"delete".equals(segments.get(0))) {
            return 0;
        }
        return PreferencesUtils.remove(getContext(), segments.get(1), segments.get(2)) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same URI shape as insert: 1 when written, 0 when rejected.
        return insert(uri, values) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static int parseInt(String s) {
        try {
            // Integer.parseInt(null) throws NumberFormatException, so a missing default also falls
            // back to 0.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static float parseFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }
}
