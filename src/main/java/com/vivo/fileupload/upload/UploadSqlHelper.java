/*
 * Keeps upload bookkeeping in an SQLCipher database with two tables: ftu lists parts that are
 * still waiting to upload, and fuh keeps a capped history of parts. getInstance builds the single
 * helper from the SDK application after loading the native libraries, then starts a helper thread
 * with its own handler. Each table method first calls isDatabaseReady, which opens the database
 * and checks that its file is writable, and then opens the database again for its own work.
 * Pending parts are upserted by file path, read back as a whole, or picked for pruning once their
 * count reaches a limit. saveHistoryFile removes half of the history once the history reaches its
 * cap.
 */
package com.vivo.fileupload.upload;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.fileupload.FileUploadSdk;
import com.vivo.fileupload.database.BaseSqlHelper;
import com.vivo.fileupload.util.DataUtil;
import com.vivo.fileupload.util.ErrorUtil;
import com.vivo.fileupload.util.LogUtil2;
import com.vivo.fileupload.util.PropUtils;
import com.vivo.fileupload.util.SystemUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库帮助类，保存，删除，查询
 */
public class UploadSqlHelper extends BaseSqlHelper {
    private static final String TAG2 = LogUtil2.buildTag("UploadSQLHelper");

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock never sees a partly built helper.
     */
    private static volatile UploadSqlHelper instance;

    private volatile UploadHandler handler;

    /**
     * History cap: 100 rows when the system debug-log property is on, otherwise 1000;
     * saveHistoryFile removes half of the rows when the cap is reached.
     */
    private static final int maxHistoryCount = PropUtils.isLogSystemDebug() ? 100 : 1000;

    private UploadSqlHelper(Context context) {
        super(context, "upload_info.db");
    }

    /**
     * Lazy singleton with a second null check inside the lock, so concurrent first callers create
     * only one helper. loadLibs runs before the helper is constructed, so the native SQLCipher
     * code is loaded before any database is opened.
     */
    public static UploadSqlHelper getInstance() {
        if (instance == null) {
            synchronized (UploadSqlHelper.class) {
                if (instance == null) {
                    Application appContext = FileUploadSdk.getInstance();

                    SQLiteDatabase.loadLibs(appContext); //加载libs
                    instance = new UploadSqlHelper(appContext);

                    // 初始化Handler线程
                    HandlerThread handlerThread = new HandlerThread("upload-sql-helper-thread", Process.THREAD_PRIORITY_FOREGROUND);
                    // The thread must be started before getLooper, because a HandlerThread has no
                    // looper until it runs.
                    handlerThread.start();
                    instance.handler = instance.new UploadHandler(handlerThread.getLooper());
                    instance.handler.sendEmptyMessage(0);
                }
            }
        }
        return instance;
    }

    @Override
    public final SQLiteDatabase openDatabase() {
        try {
            return instance.getWritableDatabase("");
        } catch (Exception e) {
            LogUtil2.error(TAG, (Object) ("getWritableDatabase failed: " + e));
            FileUploadSdk.getAppContext();
            ErrorUtil.onDatabaseOpenFailed();
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dropTable(db, "ftu");
        dropTable(db, "fuh");

        createTable(db, "ftu(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fn TEXT,"
                + "belongTo TEXT,"
                + "packageNum INTEGER DEFAULT -1,"
                + "ptotal INTEGER DEFAULT 1,"
                + "aggHashs TEXT,"
                + "through_wifi TEXT,"
                + "analysis_date INTEGER);");

        createTable(db, "fuh(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fn TEXT,"
                + "belongTo TEXT,"
                + "packageNum INTEGER DEFAULT -1,"
                + "ptotal INTEGER DEFAULT 1,"
                + "aggHashs TEXT,"
                + "analysis_date INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Upserts each part by file path. If any ftu row already has that fn, every such row is
     * updated; otherwise a new row is inserted. An empty or null list, or a database that is not
     * ready, returns at once. If one part fails, the error is logged and the loop goes on to the
     * next part.
     */
    public final void saveUploadFiles(List<UploadPart> parts) {
        if (DataUtil.isListEmpty(parts)) {
            LogUtil2.error(TAG2, "writeUploadFile list is empty.");
            return;
        }

        if (!isDatabaseReady()) {
            LogUtil2.error(TAG2, "writeUploadFile isValid false.");
            return;
        }

        SQLiteDatabase sqLiteDatabase = openDatabase();
        for (UploadPart uploadPart : parts) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("fn", uploadPart.filePath);
            contentValues.put("belongTo", uploadPart.getUuid());
            // index and total are stored as strings in INTEGER columns, where SQLite affinity
            // converts them back; an index of 3 becomes "3" and is read as 3.
            contentValues.put("packageNum", String.valueOf(uploadPart.index));
            contentValues.put("ptotal", String.valueOf(uploadPart.total));
            contentValues.put("aggHashs", uploadPart.tag);
            contentValues.put("through_wifi", uploadPart.throughWifi ? "1" : "0");
            // The timestamp is refreshed on update as well as on insert, so analysis_date records
            // the last save.
            contentValues.put("analysis_date", SystemUtil2.getGmtTimeMillis());

            String[] whereArgs = new String[]{uploadPart.filePath};
            LogUtil2.debug(TAG2, "writeUploadFile:" + uploadPart.filePath);

            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.query("ftu", null, "fn=?", whereArgs, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    sqLiteDatabase.update("ftu", contentValues, "fn=?", whereArgs);
                } else {
                    sqLiteDatabase.insert("ftu", null, contentValues);
                }
            } catch (Exception e) {
                LogUtil2.info(TAG, (Object) e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns null when the database is not ready and an empty list when ftu has no rows, so
     * callers can tell the two cases apart. The query has no ordering clause.
     */
    public final ArrayList<UploadPart> loadUploadFiles() {
        if (!isDatabaseReady()) {
            return null;
        }

        ArrayList<UploadPart> result = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = openDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("ftu", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        UploadPart chFile = new UploadPart();
                        chFile.setFilePath(cursor.getString(cursor.getColumnIndex("fn")));
                        chFile.uuid = cursor.getString(cursor.getColumnIndex("belongTo"));
                        chFile.index = cursor.getInt(cursor.getColumnIndex("packageNum"));
                        chFile.total = cursor.getInt(cursor.getColumnIndex("ptotal"));
                        chFile.setTag(cursor.getString(cursor.getColumnIndex("aggHashs")));
                        // throughWifi is true only for a stored "1"; a null or any other value
                        // reads as false.
                        chFile.throughWifi = "1".equals(cursor.getString(cursor.getColumnIndex("through_wifi"))); //是否通过wifi上传的
                        LogUtil2.debug(TAG2, "getUploadFile:" + chFile.filePath);
                        result.add(chFile);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil2.info(TAG, (Object) e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    // 待传表记录数达到上限时，选出需要清理的文件
    public final List<UploadPart> loadUploadFilesLimit(int uploadMaxCount) {
        if (!isDatabaseReady()) {
            return null;
        }

        ArrayList<UploadPart> result = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = openDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("ftu", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() >= uploadMaxCount) {
                // moveToFirst cannot fail here, because the count is at least uploadMaxCount.
                cursor.moveToFirst();
                int itemIndex = 0;
                boolean contain999 = false;
                do {
                    UploadPart chFile = new UploadPart();
                    chFile.setFilePath(cursor.getString(cursor.getColumnIndex("fn")));
                    chFile.uuid = cursor.getString(cursor.getColumnIndex("belongTo"));
                    chFile.index = cursor.getInt(cursor.getColumnIndex("packageNum"));
                    chFile.total = cursor.getInt(cursor.getColumnIndex("ptotal"));
                    chFile.setTag(cursor.getString(cursor.getColumnIndex("aggHashs")));
                    if (!contain999) {
                        // 跳过首个packageNum为-1或999的记录及其之前的记录
                        if ((Integer.valueOf(String.valueOf(chFile.index)) == -1 || Integer.valueOf(String.valueOf(chFile.index)) == 999)) {
                            contain999 = true;
                        }
                    } else {
                        // 至少收集最大上传量的一半，之后遇到-1或999时停止
                        result.add(chFile);
                        LogUtil2.debug(TAG2, "add remove file:" + chFile.filePath);
                        itemIndex++;
                        // uploadMaxCount / 2 uses integer division, so a limit of 7 needs three
                        // collected rows before a marker row can end the scan.
                        if ((itemIndex >= uploadMaxCount / 2) && (Integer.valueOf(String.valueOf(chFile.index)) == -1 || Integer.valueOf(String.valueOf(chFile.index)) == 999)) {
                            break;
                        }
                    }
                } while (itemIndex < cursor.getCount() && cursor.moveToNext());
                // Too few rows were found after the first marker, for example when no row is -1 or
                // 999. The partial selection is then dropped and every pending row is returned for
                // removal.
                if (result.size() < uploadMaxCount / 2) {
                    result.clear();
                    cursor.moveToFirst();
                    LogUtil2.debug(TAG2, "Start remove all files.");
                    // 全部清理
                    do {
                        UploadPart chFile = new UploadPart();
                        chFile.setFilePath(cursor.getString(cursor.getColumnIndex("fn")));
                        chFile.uuid = cursor.getString(cursor.getColumnIndex("belongTo"));
                        chFile.index = cursor.getInt(cursor.getColumnIndex("packageNum"));
                        chFile.total = cursor.getInt(cursor.getColumnIndex("ptotal"));
                        chFile.setTag(cursor.getString(cursor.getColumnIndex("aggHashs")));
                        result.add(chFile);
                        LogUtil2.debug(TAG2, "add remove file:" + chFile.filePath);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtil2.error(TAG2, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Deletes every pending row. The files on disk are not touched here.
     */
    public final void clearUploadFiles() {
        if (!isDatabaseReady()) {
            return;
        }
        SQLiteDatabase sqLiteDatabase = openDatabase();
        sqLiteDatabase.delete("ftu", null, null);
    }

    /**
     * A null or empty name is ignored. Every ftu row whose path matches exactly is deleted.
     */
    public final void deleteUploadFile(final String fileName) {
        if (!isDatabaseReady() || TextUtils.isEmpty(fileName)) {
            return;
        }
        LogUtil2.debug(TAG2, "deleteUploadFile:" + fileName);
        String[] whereArgs = new String[]{fileName};
        SQLiteDatabase sqLiteDatabase = openDatabase();
        sqLiteDatabase.delete("ftu", "fn=?", whereArgs);
    }

    /**
     * When fuh already holds maxHistoryCount rows, the first half of the rows in query order is
     * deleted, and the given part is not inserted during that call. Otherwise the part is
     * inserted. Unlike ftu, history rows are never deduplicated by path.
     */
    public final void saveHistoryFile(UploadPart uploadPart) {
        if (!isDatabaseReady()) {
            return;
        }

        ContentValues paramDetails = new ContentValues();
        paramDetails.put("fn", uploadPart.filePath);
        paramDetails.put("belongTo", uploadPart.getUuid());
        paramDetails.put("packageNum", String.valueOf(uploadPart.index));
        paramDetails.put("ptotal", String.valueOf(uploadPart.total));
        paramDetails.put("aggHashs", uploadPart.tag);
        paramDetails.put("analysis_date", SystemUtil2.getGmtTimeMillis());

        SQLiteDatabase sqLiteDatabase = openDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("fuh", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() >= maxHistoryCount) {
                int deleteItem = maxHistoryCount / 2;
                cursor.moveToFirst();
                do {
                    String[] deleteRows = new String[]{cursor.getString(cursor.getColumnIndex("_id"))};
                    LogUtil2.debug(TAG2, "delete history file:" + cursor.getString(cursor.getColumnIndex("fn")));
                    sqLiteDatabase.delete("fuh", "_id=?", deleteRows);
                } while (--deleteItem > 0 && cursor.moveToNext());
            } else {
                sqLiteDatabase.insert("fuh", null, paramDetails);
            }
        } catch (Exception e) {
            LogUtil2.info(TAG, (Object) e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Ready means two things: openDatabase returned a database, and the base helper's database
     * file exists and is writable.
     */
    private boolean isDatabaseReady() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return false;
        }

        File file = getDatabaseFile();
        return file != null && file.canWrite();
    }

    final class UploadHandler extends Handler {

        /**
         * Bound to the looper it is given, so handleMessage runs on the upload-sql-helper-thread
         * started in getInstance, not on the caller's thread.
         */
        private UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {

                    break;
                }
                case 1: {

                    break;
                }

                default: {
                    break;
                }
            }
        }
    }


}
