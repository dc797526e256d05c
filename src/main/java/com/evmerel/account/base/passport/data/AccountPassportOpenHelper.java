/*
 * SQLiteOpenHelper opens or creates account_passport.db on first use and runs onCreate only when
 * the database has no schema yet, building both tables with the names the contract also uses in
 * its content addresses.
 */
package com.evmerel.account.base.passport.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The passport database: "accounts" holds the signed-in openid and vivotoken, "extras" its other
 * fields as key/value rows.
 */
public class AccountPassportOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "account_passport.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases already created.
     */
    private static final int DATABASE_VERSION = 1;

    public AccountPassportOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + AccountPersistenceContract.TABLE_ACCOUNTS
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, openid TEXT NOT NULL, vivotoken TEXT NOT NULL)");
        // An extras row belongs to an account only through its openid column, so one openid can
        // have many key/value rows, and account_value may be null.
        db.execSQL("CREATE TABLE " + AccountPersistenceContract.TABLE_EXTRAS
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, openid TEXT NOT NULL,"
                + " account_key TEXT NOT NULL, account_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
