/*
 * Stores car keys as Gson JSON rows in one table keyed by applet id, creating that table lazily
 * the first time either method needs the database. Both the read and the full replace in
 * syncCarkeyInfos run under the shared lock, which also guards tableReady.
 */
package com.vivo.pay.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.carkey.http.entities.CarKeyInstallCardItem;
import com.vivo.pay.base.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The car keys installed on the watch, kept in the wallet's database (table car_key: each key's
 * JSON by its applet id) as the car-key service last listed them.
 */
public class NfcCarKeyDbHelper extends NfcDb {

    private static final String TAG = "NfcCarKeyDbHelper";

    private static final String TABLE = "car_key";

    private static volatile NfcCarKeyDbHelper instance;

    private final Gson gson = new Gson();

    private boolean tableReady;

    public static NfcCarKeyDbHelper getInstance() {
        // Creation under the lock keeps two threads from building two instances; the volatile
        // field makes the reference read after the block visible across threads.
        synchronized (lock) {
            if (instance == null) {
                instance = new NfcCarKeyDbHelper();
            }
        }
        return instance;
    }

    /**
     * Must be called holding the lock.
     */
    private SQLiteDatabase database() {
        SQLiteDatabase db = getWritableDatabase();
        if (!tableReady) {
            // With "if not exists" a table from an earlier run is reused; the flag only keeps this
            // statement from running on every call.
            db.execSQL("create table if not exists " + TABLE + "(aid text primary key not null, card_info text)");
            tableReady = true;
        }
        return db;
    }

    public List<CarKeyInstallCardItem> queryAllInstallCarkeyInfo() {
        List<CarKeyInstallCardItem> list = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                cursor = database().query(TABLE, new String[]{"card_info"}, null, null, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    // A row that parses to null is skipped; a malformed row throws, the catch logs
                    // it, and the list returns with the items read before it.
                    CarKeyInstallCardItem item = gson.fromJson(cursor.getString(0), CarKeyInstallCardItem.class);
                    if (item != null) {
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "queryAllInstallCarkeyInfo Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d(TAG, "queryAllInstallCarkeyInfo size " + list.size());
        return list;
    }

    /**
     * Makes the table hold exactly these keys (a null list empties it); keys without an applet id
     * are left out.
     */
    public void syncCarkeyInfos(List<CarKeyInstallCardItem> items) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = database();
                db.beginTransaction();
                // Deleting every row first makes the sync a full replace; if anything later fails,
                // the transaction ends without success and the old rows come back.
                db.delete(TABLE, null, null);
                if (items != null) {
                    for (CarKeyInstallCardItem item : items) {
                        if (item == null || TextUtils.isEmpty(item.aid)) {
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        values.put("aid", item.aid);
                        values.put("card_info", gson.toJson(item));
                        // CONFLICT_REPLACE lets a later item with the same applet id overwrite an
                        // earlier one, so two items with aid A leave one row holding the second.
                        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e(TAG, "syncCarkeyInfos Exception:" + e.getMessage());
            } finally {
                // inTransaction() skips endTransaction() when the failure came before a
                // transaction began.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
