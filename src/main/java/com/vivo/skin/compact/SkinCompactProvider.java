/*
 * Answers every query, whatever its URI, projection or selection, with a one-row, one-column
 * cursor that reports whether the skin feature is enabled. It accepts no writes.
 */
package com.vivo.skin.compact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.vivo.health.utils.log.LogUtils;

public class SkinCompactProvider extends ContentProvider
{
    public static String columnName;
    private static final String TAG = "SkinCompactProvider";

    public static final Uri providerUri;

    static {
        columnName = "skin_is_compact";
        providerUri = Uri.parse("content://com.vivo.health.compact.provider");
    }

    /**
     * The row holds 1 when isHealthSkinEnable is true and -1 otherwise, never 0. The check runs on
     * every call, so package and device state are read fresh for each query.
     */
    public final Cursor buildCursor() {
        boolean isSupport = SkinCompatManager.isHealthSkinEnable();
        int supportSkin = -1;
        if (isSupport) {
            supportSkin = 1;
        }

        LogUtils.d(TAG,"buildCursor isSupport = " + supportSkin);
        final MatrixCursor cursor = new MatrixCursor(new String[] { SkinCompactProvider.columnName });
        final MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
        rowBuilder.add(supportSkin);
        return (Cursor)cursor;
    }

    /**
     * Writes do nothing: delete and update report zero rows, and insert returns null.
     */
    public int delete(final Uri uri, final String s, final String[] array) {
        return 0;
    }

    public String getType(final Uri uri) {
        return null;
    }

    public Uri insert(final Uri uri, final ContentValues contentValues) {
        return null;
    }

    public boolean onCreate() {
        return true;
    }

    /**
     * All arguments are ignored, and each call builds a new cursor.
     */
    public Cursor query(final Uri uri, final String[] array, final String s, final String[] array2, final String s2) {
        return this.buildCursor();
    }

    public int update(final Uri uri, final ContentValues contentValues, final String s, final String[] array) {
        return 0;
    }
}
