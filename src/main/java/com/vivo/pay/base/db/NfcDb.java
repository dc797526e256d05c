/*
 * Base of the database helpers: gives each subclass the application context, a static lock, and
 * access to one process-wide NfcEseDBHelper created lazily through a holder class.
 */
package com.vivo.pay.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.pay.base.VivoNfcPayApplication;

public class NfcDb {
    public Context context;
    /**
     * Static, so every instance of every subclass shares this one monitor; NfcEidDbHelper guards
     * all its queries with it.
     */
    public static volatile Object lock = new Object();

    public NfcDb()
    {
        // context stays null when the application object is not yet available.
        if (VivoNfcPayApplication.getInstance().getVivoPayApplication() != null) {
            context = VivoNfcPayApplication.getInstance().getVivoPayApplication().getApplicationContext();
        }
    }

    public static NfcEseDBHelper getNfcDbHelper() {
        return NfcEseDBHelperSingletonInstance.instance;
    }

    public SQLiteDatabase getWritableDatabase() {
        return getNfcDbHelper().getWritableDatabase();
    }

    protected boolean isTableExists(SQLiteDatabase database, String tableName) {
        return getNfcDbHelper().isConfigsTableExists(database, tableName);
    }

    static class NfcEseDBHelperSingletonInstance {

        private NfcEseDBHelperSingletonInstance() {
        }

        /**
         * The JVM initializes this holder class on the first getNfcDbHelper call, which creates
         * the helper exactly once without explicit locking.
         */
        private static final NfcEseDBHelper instance = new NfcEseDBHelper();
    }
}
