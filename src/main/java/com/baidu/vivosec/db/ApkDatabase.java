/*
 * Keeps one row per APK record in a single SQLite table, mapping ApkInfo fields to short column
 * names on write and back on read. A single shared instance from getInstance opens a writable
 * database through the inner SQLiteOpenHelper, which builds the table on first run and adds
 * columns when the version rises; every query and update then goes through the shared database
 * field. Rows are keyed by the integer id in column k, while column p is unique and serves as a
 * second lookup key for the path-based methods. Activity metadata is packed into a blob by
 * ActivityCodec on save and rebuilt into ActivityInfo arrays on read. Most failures are caught and
 * reported to DiagUtil, and callers get a neutral result such as 0, false, null or an empty
 * collection instead of an exception.
 */
package com.baidu.vivosec.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.vivosec.util.DiagUtil;
import com.baidu.vivosec.core.ActivityCodec;
import com.baidu.vivosec.core.ActivityEntry;
import com.baidu.vivosec.core.ApkInfo;
import com.baidu.vivosec.core.ApkTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final, with a private constructor, so instances come only from getInstance.
 */
public final class ApkDatabase {

    /**
     * Set lazily by getInstance; stays null until the first call, so code that reads this field
     * directly must allow for that.
     */
    public static ApkDatabase instance;

    /**
     * Passed to the helper as the schema version; raising it makes SQLiteOpenHelper call onUpgrade
     * on existing files, whose steps are keyed to versions 3, 4 and 5.
     */
    int                dbVersion = 5;
    /**
     * Full schema for a fresh install; it already holds pr and pdld, so a new database and an
     * upgraded one end with the same columns, and a new column must be added both here and as an
     * onUpgrade step. k is an INTEGER PRIMARY KEY and p is UNIQUE ON CONFLICT ABORT, so inserting
     * a second row with the same p fails.
     */
    String             createTableSql = "create table tbchvivosec(k INTEGER PRIMARY KEY ON CONFLICT ABORT,p TEXT UNIQUE ON CONFLICT ABORT,v TEXT,n INTEGER,s INTEGER,i INTEGER,u INTEGER,la INTEGER,o INTEGER,r INTEGER,ap INTEGER,apk TEXT,cl TEXT,b TEXT,t TEXT,ac BLOB,st INTEGER,du INTEGER,th INTEGER,m5 TEXT,rs INTEGER,l TEXT,pr INTEGER DEFAULT -1,pdld INTEGER DEFAULT 0,a TEXT)";
    /**
     * Application context rather than the caller's, so a long-lived singleton does not hold an
     * Activity; removeUnused uses it to build file paths.
     */
    private Context  appContext;
    private DatabaseHelper dbHelper;
    /**
     * Stays null if opening failed in the constructor; every method wraps its database call in a
     * catch, so such calls end in the method's neutral result.
     */
    public SQLiteDatabase database;

    /**
     * Opens the database at once, so the first getInstance call bears the cost of creating or
     * upgrading the file.
     */
    private ApkDatabase(Context context) {
        appContext = context.getApplicationContext();
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Throwable t) {
            DiagUtil.report(t);
        }
    }

    /**
     * Synchronized so two threads cannot each build an instance; the context is used only on the
     * first call and ignored after that.
     */
    public static synchronized ApkDatabase getInstance(Context context) {
        new StringBuilder("i=").append(instance);
        if (instance == null)
            instance = new ApkDatabase(context);
        return instance;
    }

    /**
     * An inner, non-static class so it can read the outer dbVersion and createTableSql; field
     * initializers run before the outer constructor body, so both are set when the helper is
     * built.
     */
    final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // Database file name; the null factory selects the default cursor type.
            super(context, "bvivosech.db", null, dbVersion);
            new StringBuilder().append(dbVersion);
        }

        @Override
        public final void onCreate(SQLiteDatabase sqlitedatabase) {
            try {
                sqlitedatabase.execSQL(createTableSql);
            } catch (Throwable t) {
                DiagUtil.report(t);
            }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
            try {
                new StringBuilder("o=").append(oldVersion).append(", n=").append(newVersion);
                if (oldVersion < 3 && newVersion >= 3) {
                    // Own transaction: if the ALTER throws, endTransaction runs without
                    // setTransactionSuccessful and rolls the step back, while the later steps
                    // still run.
                    sqlitedatabase.beginTransaction();
                    try {
                        sqlitedatabase.execSQL("ALTER TABLE tbchvivosec ADD COLUMN pr INTEGER  DEFAULT -1");
                        sqlitedatabase.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DiagUtil.report(t);
                    } finally {
                        sqlitedatabase.endTransaction();
                    }
                }
                // Same pattern as the step above, for the pdld column whose default 0 matches the
                // create statement.
                if (oldVersion < 5 && newVersion >= 5) {
                    sqlitedatabase.beginTransaction();
                    try {
                        sqlitedatabase.execSQL("ALTER TABLE tbchvivosec ADD COLUMN pdld INTEGER  DEFAULT 0");
                        sqlitedatabase.setTransactionSuccessful();
                    } catch (Throwable t) {
                        DiagUtil.report(t);
                    } finally {
                        sqlitedatabase.endTransaction();
                    }
                }
                // Removes a separate table without a transaction; "if exists" keeps this from
                // failing when the table was never there.
                if (oldVersion < 4 && newVersion >= 4) {
                    try {
                        sqlitedatabase.execSQL("drop table if exists pgnvivosec");
                    } catch (Throwable t) {
                        DiagUtil.report(t);
                    }
                }
            } catch (Throwable t) {
                DiagUtil.report(t);
            }
        }
    }

    /**
     * 保存APK信息到数据库
     * @param apkInfo
     * @return long
     */
    public final long save(ApkInfo apkInfo) {
        // Upsert keyed by apkInfo.id. An update returns the number of rows changed, usually 1. An
        // insert returns the new row id, and because k is an INTEGER PRIMARY KEY that equals the
        // id, so inserting id 7 returns 7. Android's insert returns -1 when the row is refused,
        // for example a p already used by another k. A null record or a thrown error returns 0.
        long res = 0l;
        if (apkInfo == null) {
            return res;
        }
        // Only these columns are written; s, i, u, la, o, r, b, t, rs and pdld are untouched, so
        // an update keeps their stored values and an insert leaves them at their defaults or null.
        ContentValues values = new ContentValues();
        values.put("n", apkInfo.state);
        values.put("p", apkInfo.path);
        values.put("a", apkInfo.apkPath);
        values.put("l", apkInfo.label);
        values.put("v", apkInfo.version);
        values.put("apk", apkInfo.apkName);
        values.put("ap", apkInfo.apFlag);
        values.put("cl", apkInfo.className);
        values.put("st", apkInfo.startTime);
        values.put("du", apkInfo.duration);
        values.put("m5", apkInfo.md5);
        values.put("th", apkInfo.theme);
        values.put("pr", apkInfo.priority);
        // The blob is set only when activities is non-null, so updating a record with null
        // activities keeps the blob already stored.
        if (apkInfo.activities != null) {
            ActivityCodec tmp = new ActivityCodec(apkInfo.activities);
            byte[] ac = tmp.toBytes();
            values.put("ac", ac);
        }
        // exists reports false on a query error too, so a failed check sends an existing id down
        // the insert path.
        boolean exist = exists(apkInfo.id);

        try {
            if (exist) {
                res = database.update("tbchvivosec", values, "k=" + apkInfo.id, null);
            } else {
                // k is added only for an insert; an update targets the row through the where
                // clause instead.
                values.put("k", apkInfo.id);
                res = database.insert("tbchvivosec", null, values);
            }
        } catch (Throwable e) {
            return 0l;
        }
        return res;
    }

    /**
     * 获取数据库中所有相关数据信息,没有内容为空
     * @return List&lt;ApkInfo&gt;
     */
    public final List<ApkInfo> getAll() {
        // Lists all rows in the table, empty when the table is empty or the query fails; if an
        // error hits partway, the rows read so far are still returned.
        List<ApkInfo> allInfos = new ArrayList<ApkInfo>();
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Fills only id, path, apkPath, label, version, startTime, duration and
                    // priority; state, md5, activities and the other fields keep ApkInfo defaults,
                    // so callers needing them use getById or getByPath.
                    ApkInfo apkInfo = new ApkInfo();
                    apkInfo.id = cursor.getInt(cursor.getColumnIndex("k"));
                    apkInfo.path = cursor.getString(cursor.getColumnIndex("p"));
                    apkInfo.apkPath = cursor.getString(cursor.getColumnIndex("a"));
                    apkInfo.label = cursor.getString(cursor.getColumnIndex("l"));
                    apkInfo.version = cursor.getString(cursor.getColumnIndex("v"));
                    apkInfo.startTime = cursor.getLong(cursor.getColumnIndex("st"));
                    apkInfo.duration = cursor.getInt(cursor.getColumnIndex("du"));
                    apkInfo.priority = cursor.getInt(cursor.getColumnIndex("pr"));

                    allInfos.add(apkInfo);
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            // Closing in finally releases the cursor whether the loop finished or threw; a failure
            // to close is reported and never replaces the result.
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return allInfos;
    }

    /**
     * 获取数据库中所有相关版本号信息
     * @return Map&lt;Integer,String&gt;
     */
    public final Map<Integer, String> getVersions() {
        // Only rows with n equal to 1 are included; a row reset by resetState to -1 drops out.
        Map<Integer, String> versions = new HashMap<Integer, String>();
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", null, "n=1", null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("k"));
                    String version = cursor.getString(cursor.getColumnIndex("v"));
                    // Each version is wrapped in single quotes, so "2.1" is stored as '2.1', and a
                    // null version becomes the text 'null' through string concatenation.
                    versions.put(id, "\'" + version + "\'");
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return versions;
    }

    /**
     * 获取数据库中所有相关路径信息
     * @return Map&lt;Integer,String&gt;
     */
    public final Map<Integer, String> getPaths() {
        // Same n=1 filter as getVersions, mapping id to the raw p value without quoting.
        Map<Integer, String> paths = new HashMap<Integer, String>();
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", null, "n=1", null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("k"));
                    String path = cursor.getString(cursor.getColumnIndex("p"));
                    paths.put(id, path);
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return paths;
    }

    /**
     * 通过ID获取对应APK信息
     * @param id
     * @return ApkInfo
     */
    public final ApkInfo getById(int id) {
        // Returns null when no row has this id or the query fails; otherwise loads every field
        // getAll skips, including state, md5 and activities.
        ApkInfo apkInfo = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", null, "k="+id, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                apkInfo = new ApkInfo();
                // The id comes from the argument rather than the row, since the where clause
                // already matched it.
                apkInfo.id = id;
                apkInfo.state = cursor.getInt(cursor.getColumnIndex("n"));
                apkInfo.path = cursor.getString(cursor.getColumnIndex("p"));
                apkInfo.apkPath = cursor.getString(cursor.getColumnIndex("a"));
                apkInfo.label = cursor.getString(cursor.getColumnIndex("l"));
                apkInfo.version = cursor.getString(cursor.getColumnIndex("v"));
                apkInfo.apkName = cursor.getString(cursor.getColumnIndex("apk"));
                apkInfo.apFlag = cursor.getInt(cursor.getColumnIndex("ap"));
                apkInfo.className = cursor.getString(cursor.getColumnIndex("cl"));
                apkInfo.theme = cursor.getInt(cursor.getColumnIndex("th"));
                apkInfo.startTime = cursor.getLong(cursor.getColumnIndex("st"));
                apkInfo.duration = cursor.getInt(cursor.getColumnIndex("du"));
                apkInfo.md5 = cursor.getString(cursor.getColumnIndex("m5"));
                apkInfo.priority = cursor.getInt(cursor.getColumnIndex("pr"));

                // Activities are rebuilt only from a non-null blob that decodes to a non-empty
                // list; otherwise apkInfo.activities stays null rather than becoming an empty
                // array.
                byte[] acs = cursor.getBlob(cursor.getColumnIndex("ac"));
                if (acs != null) {
                    ArrayList<ActivityEntry> entries = ActivityCodec.fromBytes(acs);
                    if (entries != null) {
                        int size = entries.size();
                        if (size > 0) {
                            apkInfo.activities = new ActivityInfo[size];
                            for (int i = 0; i < size; i++) {
                                // Copies 13 fields of each entry into a new ActivityInfo at the
                                // same index; fields ActivityCodec does not carry stay at
                                // ActivityInfo defaults.
                                ActivityInfo ai = new ActivityInfo();
                                ai.theme = entries.get(i).theme;
                                ai.name = entries.get(i).name;
                                ai.configChanges = entries.get(i).configChanges;
                                ai.flags = entries.get(i).flags;
                                ai.labelRes = entries.get(i).labelRes;
                                ai.launchMode = entries.get(i).launchMode;
                                ai.nonLocalizedLabel = entries.get(i).nonLocalizedLabel;
                                ai.packageName = entries.get(i).packageName;
                                ai.permission = entries.get(i).permission;
                                ai.screenOrientation = entries.get(i).screenOrientation;
                                ai.softInputMode = entries.get(i).softInputMode;
                                ai.targetActivity = entries.get(i).targetActivity;
                                ai.taskAffinity = entries.get(i).taskAffinity;

                                apkInfo.activities[i] = ai;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return apkInfo;
    }

    /**
     * 通过ID判断数据库是否包含相关数据
     * @param id
     * @return boolean
     */
    public final boolean exists(int id) {
        // Projects only p because only the row count matters; returns false for a missing id and
        // also when the query fails.
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", new String[] {"p"}, "k="+id, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    exist = true;
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return exist;
    }

    /**
     * 通过ID获取对应状态
     * @param id
     * @return int 返回状态码
     */
    public final int getState(int id) {
        // Returns 0 both when the id is missing and on error, so a caller cannot tell those apart
        // from a stored state of 0.
        int state = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", new String[] {"n"}, "k="+id, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                state = cursor.getInt(cursor.getColumnIndex("n"));
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return state;
    }

    /**
     * 通过路径删除对应数据库记录
     * @param path
     */
    public final void deleteByPath(String path) {
        new StringBuilder().append(path);
        // Null or empty paths are ignored; any other path is bound as a parameter, so quotes in it
        // need no escaping.
        if (TextUtils.isEmpty(path))
            return;

        try {
            database.delete("tbchvivosec", "p=?", new String[] {path});
        } catch (Throwable t) {
            DiagUtil.report(t);
        }
    }

    /**
     * 移除未使用的APK信息,同时将数据库记录删除
     */
    public final void removeUnused() {
        // Deletes records whose apkPath file is gone and whose id is not in ApkTracker.trackedIds;
        // when trackedIds is null, no record is selected.
        try {
            // Candidates are gathered first and deleted afterwards, so rows are removed only after
            // getAll has read and closed its cursor.
            List<ApkInfo> infos = new ArrayList<ApkInfo>();
            List<ApkInfo> loadedInfos = getAll();
            for (ApkInfo info : loadedInfos) {
                if (!DiagUtil.fileExists(info.apkPath) && ApkTracker.trackedIds != null && !ApkTracker.trackedIds.contains(info.id)) {
                    infos.add(info);
                }
            }
            ApkTracker tracker = ApkTracker.getInstance();
            for (ApkInfo info : infos) {
                if (tracker != null) {
                    // Tells the tracker to stop following this path before its row goes, when a
                    // tracker instance exists.
                    tracker.untrack(info.path);
                }
                int res = database.delete("tbchvivosec", "k="+info.id, null);
                new StringBuilder().append(info.path).append(res);

                // For id 12 this builds "<files dir>/.vivosec_12"; getCanonicalPath can throw
                // IOException, which the outer catch handles, ending cleanup of the remaining
                // records.
                String name = appContext.getFilesDir().getCanonicalPath() + "/.vivosec_" + info.id;
                DiagUtil.deleteFile(name);

                if (appContext != null) {
                    // Also deletes the app-private file whose name is the record's p value.
                    name =appContext.getFileStreamPath(info.path).getAbsolutePath();
                    DiagUtil.deleteFile(name);
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        }
    }

    /**
     * 通过ID判断标识是否为1
     * @param id
     * @return boolean
     */
    public final boolean isFlagged(int id) {
        // True only when column u holds exactly 1; any other value, a missing row or an error
        // gives false.
        boolean flagged = false;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", new String[] {"u"}, "k="+id, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int value = cursor.getInt(cursor.getColumnIndex("u"));
                if (value == 1) {
                    flagged = true;
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return flagged;
    }

    /**
     * 是否为特殊标识
     * @param id
     * @return boolean
     */
    public final boolean isMarked(int id) {
        // Same rule as isFlagged but on column s; setFlag does not change s.
        boolean marked = false;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", new String[] {"s"}, "k="+id, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int value = cursor.getInt(cursor.getColumnIndex("s"));
                if (value == 1) {
                    marked = true;
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return marked;
    }
    
    /**
     * 设置标识
     * @param id
     * @param flag
     * @return int 更新的数据笔数
     */
    public final int setFlag(int id, int flag) {
        // Writes column u for one id and returns the rows changed: 1 for an existing id, 0 for a
        // missing one or on error.
        int res = 0;
        ContentValues values = new ContentValues();
        values.put("u", flag);
        try {
            res = database.update("tbchvivosec", values, "k=" + id, null);
        } catch (Throwable t) {
            return 0;
        }
        return res;
    }

    /**
     * 重置状态
     * @param id
     */
    public final void resetState(int id) {
        // Setting n to -1 takes the row out of getVersions and getPaths, which both select n=1;
        // the row itself stays.
        ContentValues values = new ContentValues();
        values.put("n", -1);
        try {
            database.update("tbchvivosec", values, "k=" + id, null );
        } catch (Throwable t) {
            DiagUtil.report(t);
        }
    }

    /**
     * 通过路径获取相关信息
     * @param path
     * @return String[]
     */
    public final String[] getRecordByPath(String path) {
        // Returns b and t as a two-element array only when r equals 1 and both strings are
        // non-empty; every other case, including no match or an error, gives null. save does not
        // write r, b or t.
        String[] records = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", new String[] {"r", "b", "t"}, "p=?", new String[] {path}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int referer = cursor.getInt(cursor.getColumnIndex("r"));
                boolean isOpenFrom = referer == 1;

                String buyUrl = cursor.getString(cursor.getColumnIndex("b"));
                String buyTitle = cursor.getString(cursor.getColumnIndex("t"));
                if (isOpenFrom) {
                    if (!TextUtils.isEmpty(buyUrl) && !TextUtils.isEmpty(buyTitle)) {
                        records = new String[2];
                        records[0] = buyUrl;
                        records[1] = buyTitle;
                    }
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return records;
    }

    /**
     * 设置下载状态
     * @param id
     * @param flag
     */
    public final void setDownloadFlag(int id, int flag) {
        // Writes pdld for one id; a missing id changes nothing and reports no error.
        ContentValues values = new ContentValues();
        values.put("pdld", flag);
        try {
            database.update("tbchvivosec", values, "k=" + id, null );
        } catch (Throwable t) {
            DiagUtil.report(t);
        }
    }

    /**
     * 获取下载标识
     * @param id
     * @return
     */
    public final int getDownloadFlag(int id) {
        // Returns 0 for a missing id or on error; new rows also read 0 because the column defaults
        // to 0.
        int state = 0;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", new String[] { "pdld" }, "k=" + id, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                state = cursor.getInt(cursor.getColumnIndex("pdld"));
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return state;
    }

    /**
     * 通过ID删除记录
     * @param id
     */
    public final void deleteById(int id) {
        new StringBuilder().append(id);

        // Ids of zero or below are ignored.
        if (id <= 0)
            return;

        try {
            int res = database.delete("tbchvivosec", "k=" + id, null);
            new StringBuilder().append(res);
        }catch (Throwable t) {
            DiagUtil.report(t);
        }
    }

    /**
     * 设置权重
     * @param id
     * @param priority
     */
    public final void setPriority(int id, int priority) {
        // Overwrites pr, whose schema default is -1, for one id; save also writes it from
        // apkInfo.priority.
        ContentValues values = new ContentValues();
        values.put("pr", priority);
        try {
            database.update("tbchvivosec", values, "k=" + id, null );
        } catch (Throwable t) {
            DiagUtil.report(t);
        }
    }

    /**
     * 通过路径获取APK信息
     * @param path
     * @return
     */
    public final ApkInfo getByPath(String path) {
        // Same loading as getById but found by the unique p column, so the id is read from the
        // row; null or empty paths and unmatched paths return null.
        if (TextUtils.isEmpty(path))
            return null;
        ApkInfo apkInfo = null;
        Cursor cursor = null;
        try {
            cursor = database.query("tbchvivosec", null, "p=?", new String[] { path }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                apkInfo = new ApkInfo();
                apkInfo.id = cursor.getInt(cursor.getColumnIndex("k"));
                apkInfo.state = cursor.getInt(cursor.getColumnIndex("n"));
                apkInfo.path = cursor.getString(cursor.getColumnIndex("p"));
                apkInfo.apkPath = cursor.getString(cursor.getColumnIndex("a"));
                apkInfo.label = cursor.getString(cursor.getColumnIndex("l"));
                apkInfo.version = cursor.getString(cursor.getColumnIndex("v"));
                apkInfo.apkName = cursor.getString(cursor.getColumnIndex("apk"));
                apkInfo.apFlag = cursor.getInt(cursor.getColumnIndex("ap"));
                apkInfo.className = cursor.getString(cursor.getColumnIndex("cl"));
                apkInfo.theme = cursor.getInt(cursor.getColumnIndex("th"));
                apkInfo.startTime = cursor.getLong(cursor.getColumnIndex("st"));
                apkInfo.duration = cursor.getInt(cursor.getColumnIndex("du"));
                apkInfo.md5 = cursor.getString(cursor.getColumnIndex("m5"));
                apkInfo.priority = cursor.getInt(cursor.getColumnIndex("pr"));

                // Same decoding as getById: a null blob, a null decode result or an empty list
                // leaves activities null.
                byte[] acs = cursor.getBlob(cursor.getColumnIndex("ac"));
                if (acs != null) {
                    ArrayList<ActivityEntry> entries = ActivityCodec.fromBytes(acs);
                    if (entries != null) {
                        int size = entries.size();
                        if (size > 0) {
                            apkInfo.activities = new ActivityInfo[size];
                            for (int i = 0; i < size; i++) {
                                ActivityInfo ai = new ActivityInfo();
                                ai.theme = entries.get(i).theme;
                                ai.name = entries.get(i).name;
                                ai.configChanges = entries.get(i).configChanges;
                                ai.flags = entries.get(i).flags;
                                ai.labelRes = entries.get(i).labelRes;
                                ai.launchMode = entries.get(i).launchMode;
                                ai.nonLocalizedLabel = entries.get(i).nonLocalizedLabel;
                                ai.packageName = entries.get(i).packageName;
                                ai.permission = entries.get(i).permission;
                                ai.screenOrientation = entries.get(i).screenOrientation;
                                ai.softInputMode = entries.get(i).softInputMode;
                                ai.targetActivity = entries.get(i).targetActivity;
                                ai.taskAffinity = entries.get(i).taskAffinity;

                                apkInfo.activities[i] = ai;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            DiagUtil.report(t);
        } finally {
            if (cursor != null) {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable tt) {
                    DiagUtil.report(tt);
                }
            }
        }

        return apkInfo;
    }
}
