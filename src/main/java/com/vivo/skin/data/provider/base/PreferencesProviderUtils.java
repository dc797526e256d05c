/*
 * Reads and writes boolean preferences through a content provider instead of opening preference
 * files directly. buildUri encodes the operation type, the file name, the key and the value as
 * path segments of a content URI. getBoolean queries that URI and parses the first row. putBoolean
 * inserts the value at the URI and then notifies observers of that URI.
 */
package com.vivo.skin.data.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.health.utils.log.LogUtils;

public class PreferencesProviderUtils {

    /**
     * The type code picks the path segment: 100 to 105 embed the value, 106 omits it and 107
     * ignores every argument; codes such as 103 fall to default and return null. For example,
     * buildUri(105, "cfg", "dark", true) yields .../boolean/cfg/dark/true.
     */
    public static Uri buildUri(int type, String fileName, String key, Object value) {
        Uri uri = null;
        switch (type) {
            case 100:
                uri = Uri.parse("content://com.vivo.health.skin.preferences.SkinConfigProvider"
                        + "/string/" + fileName+ "/" + key + "/" + value);
                break;
            case 101:
                uri = Uri.parse("content://com.vivo.health.skin.preferences.SkinConfigProvider"
                        + "/integer/" + fileName+ "/" + key + "/" + value);
                break;
            case 102:
                uri = Uri.parse("content://com.vivo.health.skin.preferences.SkinConfigProvider"
                        + "/long/" + fileName+ "/" + key + "/" + value);
                break;
            case 104:
                uri = Uri.parse("content://com.vivo.health.skin.preferences.SkinConfigProvider"
                        + "/float/" + fileName+ "/" + key + "/" + value);
                break;
            case 105:
                uri = Uri.parse("content://com.vivo.health.skin.preferences.SkinConfigProvider"
                        + "/boolean/" + fileName+ "/" + key + "/" + value);
                break;

            case 106:
                uri = Uri.parse("content://com.vivo.health.skin.preferences.SkinConfigProvider"
                        + "/delete/" + fileName+ "/" + key);
                break;
            case 107:
                uri =Uri.parse("content://com.vivo.health.skin.preferences.SkinConfigProvider"
                        + "/puts");
                break;
            default:
                break;
        }
        return uri;
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        Cursor c = null;
        try {
            // The default is put in the URI too, so the provider receives it along with the key.
            Uri uri = buildUri(105, fileName, key, defValue);
            c = context.getContentResolver().query(uri, null, null, null, null);
            if (c != null) {
                // Only the first row is read, and its value column is parsed as text. Any text
                // other than "true", ignoring case, reads as false. A cursor with no rows returns
                // defValue.
                return (c.moveToNext() ? Boolean.parseBoolean(c.getString(c.getColumnIndex(PreferencesProvider.COLUMN_VALUE))) : defValue);
            }
        } catch (Exception e) {
            // Any exception from the query or the parse is logged and swallowed, so the caller
            // gets defValue.
            LogUtils.e("PreferencesProviderUtils", e.getMessage());
        } finally {
            // The finally block closes the cursor on every path, including the early return inside
            // the try.
            if (c != null) {
                c.close();
            }
        }
        return defValue;
    }

    public static boolean putBoolean(Context context, String fileName, String key, boolean value) {

        Uri uri = buildUri(105, fileName, key, value);

        ContentResolver r = context.getContentResolver();
        try {
            ContentValues values = new ContentValues();
            // The value travels twice: in the URI path and in ContentValues under the key itself.
            values.put(key, value);
            r.insert(uri, values);
            // Observers registered on this URI are told about the write only after insert returns
            // without throwing.
            r.notifyChange(uri,null);
            return true;
        } catch (Exception e) {
            LogUtils.e("PreferencesProviderUtils", "putBoolean", e);
            return false;
        }
    }

}
