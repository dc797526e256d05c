/*
 * Stores byte blobs under a composite key, either in a local SQLite table or by forwarding to
 * another package's content provider through provider calls. put and take decide the route with
 * isSelfAuthority: the local path writes or reads the table, and the remote path sends "put" or
 * "take" with a Bundle. call turns those same Bundles back into local table operations. One lazily
 * built instance owns the database file under the app's files directory.
 */
package com.vivo.vipc.databus.storage;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class SQLiteStorage extends SQLiteOpenHelper implements Storage {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile SQLiteStorage instance = null;
    private Context context = null;

    public static SQLiteStorage getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SQLiteStorage.class) {
            if (instance != null) {
                return instance;
            }
            // Built once, from the context BusConfig returns on the first call; later calls reuse
            // it.
            instance = new SQLiteStorage(BusConfig.getApplicationContext(),
                    createDbPath(BusConfig.getApplicationContext()), 1);
        }
        return instance;
    }

    private SQLiteStorage(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, 1);
        this.context = context;
        // setIdleConnectionTimeout exists from API 27, and any failure only logs, so construction
        // still succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            LogUtils.d("SQLiteStorage", "DatabaseHelper.constructor idle conn time out set"); //$NON-NLS-1$
            try {
                setIdleConnectionTimeout(30 * 1000);
            } catch (Throwable e) {
                LogUtils.e("SQLiteStorage", "SQLiteSdCardStorage:" + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    @Override
    public Bundle call(String command, Bundle extras) {
        switch (command) {
            case "put": {
                String authority = extras.getString("authority");
                String schema = extras.getString("schema");
                String key = extras.getString("key");
                byte[] data = extras.getByteArray("data");
                boolean result = insertBySqlite(authority, schema, key, data);
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", result);
                return bundle;
            }
            case "take": {
                String authority = extras.getString("authority");
                String schema = extras.getString("schema");
                String key = extras.getString("key");
                byte[] data = takeBySqlite(authority, schema, key);
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", data);
                return bundle;
            }
        }
        return new Bundle();
    }


    @Override
    public boolean put(String authority, String schema, String key, byte[] data) {
        // Own authorities go straight to the table, and others cross processes. An empty authority
        // counts as foreign.
        if (isSelfAuthority(authority)) {
            return insertBySqlite(authority, schema, key, data);
        } else {
            return insertByProvider(authority, schema, key, data);
        }
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        if (isSelfAuthority(authority)) {
            return takeBySqlite(authority, schema, key);
        } else {
            return takeByProvider(authority, schema, key);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // timestamp defaults to CURRENT_TIMESTAMP, which is UTC text, and takeBySqlite compares it
        // with date('now') for expiry. key is not unique, so repeated puts add rows.
        db.execSQL("CREATE TABLE SQLiteStorage ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "key TEXT NOT NULL," + "data BLOB,"
                + "timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String createDbPath(Context context) {
        // The helper gets this absolute path instead of a bare name, so the database lives in
        // files/vipc rather than the default databases folder. A zero-length file is opened by
        // SQLite as a new empty database.
        File dbPathFile = new File(context.getFilesDir(), "vipc");
        File file = new File(dbPathFile, "SQLiteStorage.db");
        LogUtils.d("SQLiteStorage", "createFile path= " + file.getAbsolutePath());
        if (!dbPathFile.exists()) {
            dbPathFile.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.e("SQLiteStorage", "createFile error:" + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    private boolean hasOverdueData(SQLiteDatabase database) {
        // If the count query throws, count stays 0 and the purge in takeBySqlite is skipped.
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(database, "SQLiteStorage", "timestamp < date('now')", null);
        } catch (Exception e) {
            LogUtils.e("SQLiteStorage", "hasOverdueData: " + e.getMessage());
        }
        LogUtils.d("SQLiteStorage", "hasOverdueData: count: " + count);
        return count > 0;
    }

    private boolean isSelfAuthority(String authority) {
        String packageName = BusUtil.pkgName();
        LogUtils.d("SQLiteStorage", "isSelf---authority=" + authority + "--pkgName=" + packageName);
        if (TextUtils.isEmpty(authority) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The installed provider's package decides when it resolves. Otherwise a substring test is
        // used: authority "pkg.name.provider" with package "pkg.name" is treated as self.
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
        if (info != null) {
            return packageName.equals(info.packageName);
        }
        return authority.contains(packageName);
    }

    private boolean insertByProvider(String authority, String schema, String key, byte[] data) {
        // Built the same way as the local row key, but used here only for logging.
        String id = authority + "_" + schema + "_" +key;
        LogUtils.d("SQLiteStorage", "insertByProvider---id=" + id);
        boolean result = false;
        ContentProviderClient providerClient = null;
        try {
            Uri uri = Uri.parse("content://" + authority + "/SQLite");
            // An unstable client lets the remote process's death surface as DeadObjectException,
            // which is caught below, instead of affecting this process. It is released in finally
            // on every path.
            providerClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (providerClient == null) {
                LogUtils.e("SQLiteStorage", "insertByProvider: client=null");
                return false;
            }
            Bundle extras = new Bundle();
            extras.putString("authority", authority);
            extras.putString("schema", schema);
            extras.putString("key", key);
            extras.putByteArray("data", data);
            // Sends the raw authority, schema and key, not the joined id, so the receiving side
            // builds its own row key.
            Bundle bundle = providerClient.call("put", "SQLite", extras);
            if (bundle == null) {
                LogUtils.e("SQLiteStorage", "takeByProvider bundle=null");
                return false;
            }
            result = bundle.getBoolean("result");
            LogUtils.d("SQLiteStorage", "insertByProvider: result=" + result);
            return result;
        } catch (DeadObjectException e) {
            LogUtils.e("SQLiteStorage", "insertByProvider: DeadObjectException=" + e);
        } catch (IllegalArgumentException e) {
            LogUtils.e("SQLiteStorage", "insertByProvider: illegalArgumentException=" + e);
        } catch (Exception e) {
            LogUtils.e("SQLiteStorage", "insertByProvider: exception=" + e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.e("SQLiteStorage", "insertByProvider: error=" + e);
        } finally {
            if (providerClient != null) {
                try {
                    providerClient.release();
                } catch (Exception e) {
                    LogUtils.e("SQLiteStorage", "insertByProvider client.release: " + e.getMessage());
                }
            }
        }
        // Caught failures of the remote call are reported as failure
        return false;
    }

    private boolean insertBySqlite(String authority, String schema, String key, byte[] data) {
        // Row key joins the three parts with underscores: "auth", "s", "k" become "auth_s_k". A
        // null part appears as the text "null".
        String id = authority + "_" + schema + "_" +key;
        LogUtils.d("SQLiteStorage", "insertBySqlite---id=" + id);
        ContentValues values = new ContentValues();
        values.put("key", id);
        values.put("data", data);
        SQLiteDatabase sqlDb = null;
        try {
            // SQLiteException is logged rather than thrown, so an unopenable database reports
            // false.
            sqlDb = getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtils.e("SQLiteStorage", "insertBySqlite getWritableDatabase: " + e.getMessage());
        }
        if (sqlDb == null) {
            LogUtils.e("SQLiteStorage", "insertBySqlite database=null");
            return false;
        }
        // insert returns the new row id or -1 on failure. AUTOINCREMENT ids start at 1, so any
        // positive id means the row was written.
        return sqlDb.insert("SQLiteStorage", null, values) > 0;
    }

    private byte[] takeByProvider(String authority, String schema, String key) {
        String id = authority + "_" + schema + "_" +key;
        LogUtils.d("SQLiteStorage", "takeByProvider---id=" + id);
        byte[] data = null;
        ContentProviderClient providerClient = null;
        try {
            Uri uri = Uri.parse("content://" + authority + "/SQLite");
            // Same acquire and release pattern as insertByProvider. Every failure yields null,
            // which the caller cannot tell apart from absent data.
            providerClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (providerClient == null) {
                LogUtils.e("SQLiteStorage", "takeByProvider: client=null");
                return null;
            }
            Bundle extras = new Bundle();
            extras.putString("authority", authority);
            extras.putString("schema", schema);
            extras.putString("key", key);
            // Carries no data; the answer comes back in the Bundle's "data" entry.
            Bundle bundle = providerClient.call("take", "SQLite", extras);
            if (bundle == null) {
                LogUtils.e("SQLiteStorage", "takeByProvider bundle=null");
                return null;
            }
            data = bundle.getByteArray("data");
            return data;
        } catch (DeadObjectException e) {
            LogUtils.e("SQLiteStorage", "takeByProvider: DeadObjectException=" + e);
        } catch (IllegalArgumentException e) {
            LogUtils.e("SQLiteStorage", "takeByProvider: illegalArgumentException=" + e);
        } catch (Exception e) {
            LogUtils.e("SQLiteStorage", "takeByProvider: exception=" + e.getMessage(), e);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.e("SQLiteStorage", "takeByProvider: error=" + e);
        } finally {
            if (providerClient != null) {
                try {
                    providerClient.release();
                } catch (Exception e) {
                    LogUtils.e("SQLiteStorage", "takeByProvider client.release: " + e.getMessage());
                }
            }
        }
        return null;
    }

    private byte[] takeBySqlite(String authority, String schema, String key) {
        String id = authority + "_" + schema + "_" +key;
        LogUtils.d("SQLiteStorage", "takeBySqlite---id=" + id);
        SQLiteDatabase sqlDb = null;
        try {
            // Writable rather than readable because the same call may delete expired rows.
            sqlDb = getWritableDatabase();
        } catch (SQLiteException e) {
            LogUtils.e("SQLiteStorage", "takeBySqlite getWritableDatabase: " + e.getMessage());
        }
        if (sqlDb == null) {
            LogUtils.e("SQLiteStorage", "takeBySqlite database=null");
            return null;
        }
        Cursor cursor = null;
        try {
            // Several rows can share one key because puts insert rather than replace.
            cursor = sqlDb.query("SQLiteStorage", new String[] { "key", "data" },
                    "key = ?", new String[] { id }, null, null, null);
        } catch (Exception e) {
            LogUtils.e("SQLiteStorage", "takeBySqlite query: " + e.getMessage());
        }
        if (cursor == null) {
            LogUtils.e("SQLiteStorage", "takeBySqlite cursor=null");
            return null;
        }
        byte[] data = null;
        // Keeps only the blob of the last row visited. With no ORDER BY, which row comes last is
        // left to SQLite.
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("data");
            data = cursor.getBlob(index);
        }
        try {
            cursor.close();
        } catch (SQLiteException e) {
            LogUtils.e("SQLiteStorage", "takeBySqlite cursor.close: " + e.getMessage());
        }

        // The matched row is not removed by this read. Rows disappear only here, once their UTC
        // timestamp sorts before today's date: a row stamped late on the previous day is deleted
        // on the first take of the next day.
        if (hasOverdueData(sqlDb)) {
            try {
                int delete = sqlDb.delete("SQLiteStorage", "timestamp < date('now')", null);
                LogUtils.d("SQLiteStorage", "takeBySqlite delete count: " + delete);
            } catch (SQLiteException e) {
                LogUtils.e("SQLiteStorage", "takeBySqlite delete: " + e.getMessage());
            }
        }
        return data;
    }
}
