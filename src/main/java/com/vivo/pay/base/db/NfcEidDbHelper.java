/*
 * Keeps eID card records in the eid_card table and looks them up by aid: inserting, updating,
 * deleting, fetching one by aid, and listing either all cards or only those with card_status 1.
 * Each database call runs while holding the static lock inherited from NfcDb, so these methods are
 * serialized with any other code using that lock. insertOrUpdateEidCard combines queryInstallEid
 * with updateEidCard or insertEidCard under one hold of that lock; Java monitors are reentrant, so
 * the nested synchronized blocks in those methods do not block. Cursor rows become EidCardInfo
 * objects through toEidCardInfo.
 */
package com.vivo.pay.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.http.entities.EidCardInfo;

import java.util.ArrayList;
import java.util.List;

public class NfcEidDbHelper extends NfcDb {

    private static volatile NfcEidDbHelper instance;


    private NfcEidDbHelper()
    {
        super();
    }

    public static NfcEidDbHelper getInstance() {
        // Takes the class lock on every call, so concurrent first calls still create only one
        // instance.
        synchronized (NfcEidDbHelper.class) {
            if (instance == null) {
                instance = new NfcEidDbHelper();
            }
        }
        return instance;
    }


    public List<EidCardInfo> getInstalledEids() {
        List<EidCardInfo> installedEid = new ArrayList<>();
        synchronized (lock) {
            EidCardInfo eidCardInfo;
            Cursor cursor = null;
            try {
                 // Errors are logged and swallowed, so the caller gets the rows read before the
                 // failure. The result is possibly empty, never null.
                 cursor = getWritableDatabase().rawQuery("select * from " + "eid_card", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        eidCardInfo = toEidCardInfo(cursor);
                        installedEid.add(eidCardInfo);
                    }
                }

            } catch (Exception e) {
                Logger.e(NfcEidDbHelper.class.getSimpleName(), "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Logger.d(NfcEidDbHelper.class.getSimpleName(), "get install eid with lock");
        }
        Logger.d(NfcEidDbHelper.class.getSimpleName(), "installedEid: " + installedEid);
        return installedEid;
    }

    public List<EidCardInfo> getSwingEidCards() {
        List<EidCardInfo> swingEid = new ArrayList<>();
        synchronized (lock) {
            EidCardInfo eidCardInfo;
            Cursor cursor = null;
            try {
                 // Same as getInstalledEids except that only rows with card_status equal to 1 are
                 // returned.
                 cursor = getWritableDatabase().rawQuery("select * from " + "eid_card" + " where " + "card_status" +"=1", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        eidCardInfo = toEidCardInfo(cursor);
                        swingEid.add(eidCardInfo);
                    }
                }

            } catch (Exception e) {
                Logger.e(NfcEidDbHelper.class.getSimpleName(), "Exception:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Logger.d(NfcEidDbHelper.class.getSimpleName(), "get install eid with lock");
        }
        Logger.d(NfcEidDbHelper.class.getSimpleName(), "installedEid: " + swingEid);
        return swingEid;
    }

    public boolean insertEidCard(EidCardInfo eidCardInfo) {
        long rowID = -1;
        // A null card returns false without touching the database.
        if (eidCardInfo == null) {
            return false;
        }
        ContentValues cardInfo = new ContentValues();
        // Default AID when none is given
        if (TextUtils.isEmpty(eidCardInfo.aid)) {
            cardInfo.put("aid", "A000000003454944");
        }
        if (!TextUtils.isEmpty(eidCardInfo.aid)) {
            cardInfo.put("aid", eidCardInfo.aid);
        }
        // Only non-empty fields are put, so empty ones are left out of the row and the table's own
        // column defaults apply to them.
        if (!TextUtils.isEmpty(eidCardInfo.cardBg)) {
            cardInfo.put("card_bg", eidCardInfo.cardBg);
        }
        if (!TextUtils.isEmpty(eidCardInfo.cardStatus)) {
            cardInfo.put("card_status", eidCardInfo.cardStatus);
        }
        if (!TextUtils.isEmpty(eidCardInfo.cplc)) {
            cardInfo.put("cplc", eidCardInfo.cplc);
        }
        if (!TextUtils.isEmpty(eidCardInfo.eidCode)) {
            cardInfo.put("eid_code", eidCardInfo.eidCode);
        }

        Logger.d(NfcEidDbHelper.class.getSimpleName(), "insertEidCard: cardInfo = " + cardInfo.toString());
        synchronized (lock) {
            try {
                // insert reports a failed write as -1, which gives false below. Any other
                // exception is caught and also returns false.
                rowID = getWritableDatabase().insert("eid_card", null, cardInfo);
                Logger.d(NfcEidDbHelper.class.getSimpleName(), "insertEidCard: rowID = " + rowID);
            } catch (Exception e) {
                Logger.d(NfcEidDbHelper.class.getSimpleName(), "e" + e.getMessage());
                return false;
            }
        }
        return rowID != -1;
    }

    public void updateEidCard(EidCardInfo eidCardInfo) {
        ContentValues cardInfo = new ContentValues();
        // aid is required because it is the WHERE key, and it is never itself changed. Empty
        // fields are skipped so the stored values stay. If every other field is empty, the values
        // are empty and SQLiteDatabase.update throws IllegalArgumentException, which is caught and
        // logged, leaving the row unchanged.
        if (TextUtils.isEmpty(eidCardInfo.aid)) {
            Logger.e(NfcEidDbHelper.class.getSimpleName(), "updateEidCard: aid is null");
            return;
        }
        if (!TextUtils.isEmpty(eidCardInfo.cardBg)) {
            cardInfo.put("card_bg", eidCardInfo.cardBg);
        }
        if (!TextUtils.isEmpty(eidCardInfo.cardStatus)) {
            cardInfo.put("card_status", eidCardInfo.cardStatus);
        }
        if (!TextUtils.isEmpty(eidCardInfo.cplc)) {
            cardInfo.put("cplc", eidCardInfo.cplc);
        }
        if (!TextUtils.isEmpty(eidCardInfo.eidCode)) {
            cardInfo.put("eid_code", eidCardInfo.eidCode);
        }

        synchronized (lock) {
            int n;
            try {
                // n is 0 when no row has this aid; the count is only logged, and the caller gets
                // no result.
                n = getWritableDatabase().update("eid_card",
                        cardInfo,
                        "aid" + " = ? ",
                        new String[]{eidCardInfo.aid});
                Logger.d(NfcEidDbHelper.class.getSimpleName(), "updateEidCard, affect " + n + " rows");
            } catch (Exception e) {
                Logger.d(NfcEidDbHelper.class.getSimpleName(), "e" + e.getMessage());
            }

        }

    }

    /**
     * The lookup and the write run under one hold of the lock. After an update this returns true
     * whatever the affected row count. An empty aid is replaced by the default AID before the
     * lookup.
     */
    public boolean insertOrUpdateEidCard(EidCardInfo eidCardInfo) {
        // Writes the default into the caller's own object, so the caller sees the changed aid
        // after the call.
        if (TextUtils.isEmpty(eidCardInfo.aid)) {
            eidCardInfo.aid = "A000000003454944";
        }
        synchronized (lock) {
            // queryInstallEid also returns null when its query throws, so in that case this falls
            // through to the insert branch.
            EidCardInfo cardInfo = queryInstallEid(eidCardInfo.aid);
            if (cardInfo != null) {
                Logger.d(NfcEidDbHelper.class.getSimpleName(), "insertOrUpdateEidard: aid already exist, update it");
                updateEidCard(eidCardInfo);
                return true;
            }
            Logger.d(NfcEidDbHelper.class.getSimpleName(), "insertOrUpdateEidCard: aid not exist, insert it");
            return insertEidCard(eidCardInfo);
        }
    }

    public EidCardInfo queryInstallEid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            Logger.e(NfcEidDbHelper.class.getSimpleName(), "queryInstallEidCard: aid is null");
            return null;
        }
        EidCardInfo cardInfo = null;
        synchronized (lock) {
            Cursor cursor = null;
            try {
                // If several rows share the aid, only the first one the cursor returns is
                // converted.
                cursor = getWritableDatabase().query("eid_card",
                        null,
                        "aid" + " = ? ",
                        new String[]{aid},
                        null,
                        null,
                        null);

                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        cardInfo = toEidCardInfo(cursor);
                    }
                }
            } catch (Exception e) {
                Logger.e(NfcEidDbHelper.class.getSimpleName(), "Exception:" + e.getMessage());

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.d(NfcEidDbHelper.class.getSimpleName(), "queryInstallEidCard:[" + aid + "][" + cardInfo + "]");
        return cardInfo;
    }

    public void deleteEidCard(String aid) {
        if (TextUtils.isEmpty(aid)) {
            Logger.e(NfcEidDbHelper.class.getSimpleName(), "deleteEidCard: aid is null");
            return;
        }
        synchronized (lock) {
            int n;
            try {
                // Removes every row with this aid. The deleted count is only logged, and an empty
                // aid returns before the database is touched.
                n = getWritableDatabase().delete("eid_card",
                        "aid" + " = ? ",
                        new String[]{aid});
                Logger.d(NfcEidDbHelper.class.getSimpleName(), "deleteEidCard, affect " + n + " rows");
            } catch (Exception e) {
                Logger.d(NfcEidDbHelper.class.getSimpleName(), "e" + e.getMessage());
            }

        }
    }


    /**
     * Column indexes are looked up by name, so the column order of "select *" does not matter.
     * Each column the mapper names must exist in eid_card.
     */
    private EidCardInfo toEidCardInfo(Cursor cursor) {
        EidCardInfo eidCardInfo = new EidCardInfo();
        eidCardInfo.aid = cursor.getString(cursor.getColumnIndex("aid"));
        eidCardInfo.cardBg = cursor.getString(cursor.getColumnIndex("card_bg"));
        eidCardInfo.cardStatus = cursor.getString(cursor.getColumnIndex("card_status"));
        eidCardInfo.eidCode = cursor.getString(cursor.getColumnIndex("eid_code"));
        eidCardInfo.cplc = cursor.getString(cursor.getColumnIndex("cplc"));
        return eidCardInfo;
    }
}
