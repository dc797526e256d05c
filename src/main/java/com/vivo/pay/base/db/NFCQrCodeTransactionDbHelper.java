/*
 * Stores QR-code transaction records in one SQLite table, reached through the shared database of
 * NfcDb, and converts each VivoTransactionDetail to a row and back. Writes go through
 * toContentValues and reads through toDetail, so the columns in createTransactionTable, those two
 * mappers and the select must stay in step. Every read and write here synchronizes on this
 * instance's own dbLock, not on the static lock of NfcDb. The promotions list is kept as one JSON
 * text column.
 */
package com.vivo.pay.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pay.base.bank.bean.VivoTransactionDetail;
import com.vivo.pay.base.common.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class NFCQrCodeTransactionDbHelper extends NfcDb {

    private static final String TABLE_NFC_TRANSACTION = "table_qr_code_transaction";

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * built object rather than a partly constructed one.
     */
    private static volatile NFCQrCodeTransactionDbHelper instance;

    private final Object dbLock = new Object();

    private Gson gson = new Gson();

    /**
     * Double-checked locking: the class lock is taken only while instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static NFCQrCodeTransactionDbHelper getInstance() {
        if (instance == null) {
            synchronized (NFCQrCodeTransactionDbHelper.class) {
                if (instance == null) {
                    instance = new NFCQrCodeTransactionDbHelper();
                }
            }
        }
        return instance;
    }

    public void createTransactionTable(SQLiteDatabase db) {
        // Returns early when the table is already there; the SQL below also says "if not exists",
        // so running it twice would not fail either.
        if (isTableExists(db, TABLE_NFC_TRANSACTION)) {
            return;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ")
                .append(TABLE_NFC_TRANSACTION)
                .append("(")
                .append("trans_id").append(" text primary key not null,")
                .append("trans_type").append(" text, ")
                .append("token_id").append(" text, ")
                .append("trans_date").append(" text, ")
                .append("currency_code").append(" text, ")
                .append("merchant_name").append(" text, ")
                .append("amount").append(" text, ")
                .append("promotions_list").append(" text")
                .append(")");
        db.execSQL(sql.toString());
    }

    public boolean insertSingle(@NonNull VivoTransactionDetail detail) {
        ContentValues values = toContentValues(detail);
        long row;
        synchronized (dbLock) {
            // SQLiteDatabase.insert returns -1 instead of throwing on a failed insert, such as a
            // duplicate trans_id, and that becomes false here.
            row = getWritableDatabase().insert(TABLE_NFC_TRANSACTION, null, values);
        }
        Logger.i(NFCQrCodeTransactionDbHelper.class.getSimpleName(), "insertDeviceCard: rowID = " + row);
        return row != -1;
    }

    public boolean insertList(@NonNull List<VivoTransactionDetail> detailList) {
        boolean success = true;
        synchronized (dbLock) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // All rows go into one transaction. If any insert returns -1, success stays false,
                // setTransactionSuccessful is skipped and endTransaction rolls every row back. For
                // example, with three details where the second repeats a stored trans_id, none are
                // kept and false is returned. Null entries are skipped and do not count as
                // failures, and an empty list commits nothing and returns true.
                db.beginTransaction();
                for (VivoTransactionDetail detail : detailList) {
                    if (detail == null) {
                        continue;
                    }
                    long result = db.insert(TABLE_NFC_TRANSACTION, null, toContentValues(detail));
                    if (result == -1) {
                        success = false;
                    }
                }
                if (success) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                success = false;
                Logger.e(NFCQrCodeTransactionDbHelper.class.getSimpleName(), "Exception:" + e.getMessage());
            } finally {
                // Runs in finally so the transaction is ended, and rolled back unless marked
                // successful, even when an insert throws.
                db.endTransaction();
                db.close();
            }
            return success;
        }
    }

    private ContentValues toContentValues(@NonNull VivoTransactionDetail detail) {
        ContentValues values = new ContentValues();
        values.put("trans_id", detail.getTransId());
        values.put("trans_type", detail.getTransType());
        // The detail's transCode is stored in the token_id column, and toDetail reads token_id
        // back into transCode, so the two mappers must keep this pairing.
        values.put("token_id", detail.getTransCode());
        values.put("trans_date", detail.getTransDate());
        values.put("currency_code", detail.getCurrencyCode());
        values.put("merchant_name", detail.getMerchantName());
        values.put("amount", detail.getAmount());
        // Gson turns a null list into the text "null", which toDetail parses back to a null list.
        values.put("promotions_list", gson.toJson(detail.getPromotionsList()));
        return values;
    }

    public VivoTransactionDetail queryById(String id) {
        VivoTransactionDetail detail = null;
        synchronized (dbLock) {
            // The id is bound as an argument, not pasted into the SQL. Only the first matching row
            // is read, and null is returned when no row matches or reading throws.
            Cursor cursor = getWritableDatabase().rawQuery("select * from " + TABLE_NFC_TRANSACTION + " where " + "trans_id" + " = ? ", new String[]{id});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        detail = toDetail(cursor);
                    }
                } catch (Exception e) {
                    Logger.e(NFCQrCodeTransactionDbHelper.class.getSimpleName(), "Exception:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }
        return detail;
    }

    private VivoTransactionDetail toDetail(Cursor cursor) {
        VivoTransactionDetail detail = new VivoTransactionDetail();
        String id = cursor.getString(cursor.getColumnIndex("trans_id"));
        detail.setTransId(id);
        String transType = cursor.getString(cursor.getColumnIndex("trans_type"));
        detail.setTransType(transType);
        String tokenId = cursor.getString(cursor.getColumnIndex("token_id"));
        detail.setTransCode(tokenId);
        String transDate = cursor.getString(cursor.getColumnIndex("trans_date"));
        detail.setTransDate(transDate);
        String currencyCode = cursor.getString(cursor.getColumnIndex("currency_code"));
        detail.setCurrencyCode(currencyCode);
        String merchantName = cursor.getString(cursor.getColumnIndex("merchant_name"));
        detail.setMerchantName(merchantName);
        String amount = cursor.getString(cursor.getColumnIndex("amount"));
        detail.setAmount(amount);
        String promotionsList = cursor.getString(cursor.getColumnIndex("promotions_list"));
        // A null or empty column leaves the promotions list unset; otherwise the JSON is parsed as
        // a list of strings.
        if (!TextUtils.isEmpty(promotionsList)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            detail.setPromotionsList((List) gson.fromJson(promotionsList, type));
        }
        return detail;
    }
}
