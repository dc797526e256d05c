/*
 * Exposes two SQLite tables, "register" and "notification", as a content provider, and routes URIs
 * to them through a static UriMatcher that onCreate fills from an authority prefix based on the
 * host package name. Insert, update and delete write through the shared database helper. When rows
 * change, they notify observers on URIs rebuilt from the table or module path, the row id and
 * caller query parameters, mostly tagged with a "dbver" of 3. Query reads through a strict
 * SQLiteQueryBuilder. Two update-only URIs parse bizId, cmd and package parameters and pass a
 * fetch request or an event to the live-data manager, returning 1 when it is accepted. call()
 * forwards to a Storage looked up by its second argument, and every other method relies on
 * onCreate having set up the matcher and mOpenHelper.
 */
package com.vivo.vipc.producer.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.common.database.tables.RegisterTable;
import com.vivo.vipc.common.utils.BuildInfo;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.database.VipcDatabaseHelper;
import com.vivo.vipc.internal.livedata.LiveDataFectchRequest;
import com.vivo.vipc.internal.livedata.LiveDataMananger;
import com.vivo.vipc.internal.utils.LogUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only the fixed URI patterns added in initUriMatcher reach the database; anything else gets null
 * from insert or 0 from update and delete.
 */
public class VipcProvider extends ContentProvider {
    protected static final String TAG = "VipcProvider";
    /**
     * Static, so every instance in the process shares one matcher. Until initUriMatcher adds
     * patterns, match() returns NO_MATCH (-1), which no case below handles.
     */
    protected static final UriMatcher s_urlMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    /**
     * Number of notification inserts between two sweeps of expired rows.
     */
    private static final int CHECK_EXPIRE_NOTIFICATION_TOKEN_COUNT = 100;
    protected static final int URL_REGISTER = 1;
    protected static final int URL_REGISTER_ID = 2;
    protected static final int URL_NOTIFICATION = 3;
    protected static final int URL_NOTIFICATION_ID = 4;
    /**
     * Registered as "notification/count". The "#" wildcard of "notification/#" matches digits
     * only, so the literal segment "count" maps to this code instead of being taken as an id.
     */
    protected static final int URL_NOTIFICATION_QUERY_COUNT = 6;
    protected static final int URL_FETCG_LIVE_DATA = 5;
    /**
     * Query parameter that carries the value "3" on most change-notification URIs built below.
     * Some register notifications are sent without it.
     */
    public static final String KEY_DB_VERSION = "dbver";
    /**
     * Returned by update when the live-data manager accepts a fetch request or an event. Rejection
     * or bad parameters give 0.
     */
    public static final int FETCH_REQUEST_SUCCESS = 1;

    protected static final int URL_VIPC_EVENT = 7;
    /**
     * Assigned in onCreate and dereferenced without a null check by every database method.
     */
    protected VipcDatabaseHelper mOpenHelper = null;
    /**
     * Plain int counter. It is touched only from insert through checkExpireNotifications and is
     * reset to zero at each sweep.
     */
    private int checkExpireNotificationsToken = 0;
    /**
     * Read and advanced only inside onNotificationNotify when debug logging is on, so it counts
     * logged notifications only.
     */
    private AtomicInteger notifyCount = new AtomicInteger();

    /**
     * Runs the sweep only on every 100th call. Calls 1 to 99 just bump the token, and on call 100
     * the check 100 % 100 == 0 passes. The sweep deletes "notification" rows whose type is 2 and
     * whose expired_time is before now. Any exception is logged and swallowed, so the insert that
     * triggered the sweep still goes ahead.
     */
    private void checkExpireNotifications(SQLiteDatabase db){
        checkExpireNotificationsToken++;
        if( checkExpireNotificationsToken % CHECK_EXPIRE_NOTIFICATION_TOKEN_COUNT != 0){
            return;
        }
        // Resetting here keeps the token between 0 and 99 between calls, so it cannot grow toward
        // int overflow.
        checkExpireNotificationsToken = 0;
        long curMillis = System.currentTimeMillis();
        // The current time is written into the SQL as a literal number, so the delete needs no
        // selection arguments.
        String selection = "type=2 and expired_time < " + curMillis;
        try {
            int count = db.delete("notification", selection, null);
            LogUtils.i(TAG, "checkExpireNotifications ,count = "+count+", spend time = "
                    +(System.currentTimeMillis() - curMillis));
        }catch (Exception e){
            LogUtils.w(TAG , e.getMessage());
        }
    }

    /**
     * Joins two WHERE fragments. If either one is null or empty, the other is returned as is, so
     * two empty inputs return selection2 unchanged. For example ("pkg=?", "_id=5") gives "pkg=?
     * AND _id=5" and (null, "_id=5") gives "_id=5".
     */
    protected static String concatSelections(String selection1,
                                             String selection2) {
        if (TextUtils.isEmpty(selection1)) {
            return selection2;
        } else if (TextUtils.isEmpty(selection2)) {
            return selection1;
        } else {
            return selection1 + " AND " + selection2;
        }
    }

    /**
     * The host package name, used by onCreate as the prefix for both the log tag setup and the
     * database authority.
     */
    private String getAuthorityPrefix(){
        return BuildInfo.getPackageName(getContext());
    }

    /**
     * Delegates to the Storage that BusConfig registers for the given string. Without one, the
     * platform default ContentProvider.call runs, which returns null.
     */
    @Override
    public Bundle call(final String method, final String authority, Bundle args) {
        final Storage storage = BusConfig.getStorage(authority);
        if(null == storage){
            LogUtils.e(TAG,"call--Storage==null--method="+method+" arg"+authority);
            return super.call(method, authority, args);
        }else{
            return storage.call(method, args);
        }
    }

    /**
     * Unlike insert and update, a failure to open the writable database is caught here and
     * reported as 0 deleted rows. A positive count is returned only for a matched URI whose delete
     * removed rows, and only after observers have been notified. Every other outcome returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        LogUtils.d(TAG, "delete: uri=" + uri + " selection=" + selection
                + " selectionArgs=" + Arrays.toString(selectionArgs));
        int count;
        SQLiteDatabase db = null;
        try {
            db = mOpenHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            LogUtils.e(TAG, "delete--getWritableDatabase--SQLiteException:" + ex.getMessage());
        }
        if (null == db) {
            return 0;
        }
        String table;

        // The URI is matched again several times below. The same URI always yields the same code,
        // so those checks only tell the id variant from the table variant.
        switch (s_urlMatcher.match(uri)) {
            case URL_REGISTER:
            case URL_REGISTER_ID: {
                // For "register/#" the path id is ANDed into the caller's selection. For example,
                // register/7 with "pkg=?" deletes where "pkg=? AND _id=7".
                if (URL_REGISTER_ID == s_urlMatcher.match(uri)) {
                    selection = concatSelections(selection, "_id="
                            + uri.getLastPathSegment());
                }
                table = "register";
                try {
                    count = db.delete(table, selection, selectionArgs);
                } catch (SQLiteDiskIOException ex) {
                    count = 0;
                    LogUtils.e(TAG,
                            (URL_REGISTER_ID == s_urlMatcher.match(uri) ?
                                    "SQLiteDiskIOException URL_REGISTER_ID inserting" :
                                    "SQLiteDiskIOException URL_REGISTER inserting") + count,
                            ex);
                    BusUtil.recordIoError(getContext());
                }catch (SQLiteException ex) {
                    count = 0;
                    LogUtils.e(TAG, "delete--SQLiteException:" + ex.getMessage());
                }
                LogUtils.d(TAG, (URL_REGISTER_ID == s_urlMatcher.match(uri) ?
                        " delete: URL_REGISTER_ID" :
                        " delete: URL_REGISTER") + " count=" + count);
                // Observers are notified only when at least one row was removed. A zero count
                // breaks out and returns 0.
                if (count > 0) {
                    String type = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    LogUtils.d(TAG, "delete: type=" + type + ", pkgName=" + pkgName);
                    ContentResolver contentResolver = getContext().getContentResolver();
                    // The enriched URI needs both parameters to be non-empty. For example,
                    // register/7?arg_source_type=a&arg_pkg_name=p notifies the register table URI
                    // with /7?dbver=3&arg_source_type=a&arg_pkg_name=p appended. Otherwise the
                    // plain table URI is used, plus the id when there is one, without dbver.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(pkgName)) {
                        LogUtils.d(TAG, "delete: notify with type and pkg name");
                        Uri tableNotifyUri =  RegisterTable.getTableUri();
                        Uri.Builder builder = tableNotifyUri.buildUpon();
                        if (URL_REGISTER_ID == s_urlMatcher.match(uri)) {
                            builder.appendPath(uri.getLastPathSegment());
                        }
                        builder.appendQueryParameter(KEY_DB_VERSION, "3");
                        builder.appendQueryParameter("arg_source_type", type);
                        builder.appendQueryParameter("arg_pkg_name", pkgName);
                        tableNotifyUri = builder.build();
                        contentResolver.notifyChange(tableNotifyUri, null);
                    } else {
                        LogUtils.d(TAG, "delete: notify without type and pkg name");
                        Uri tableNotifyUri = RegisterTable.getTableUri();
                        Uri.Builder builder = tableNotifyUri.buildUpon();
                        if (URL_REGISTER_ID == s_urlMatcher.match(uri)) {
                            builder.appendPath(uri.getLastPathSegment());
                        }
                        tableNotifyUri = builder.build();
                        contentResolver.notifyChange(tableNotifyUri, null);
                    }
                    return count;
                }
                break;
            }
            case URL_NOTIFICATION:
            case URL_NOTIFICATION_ID: {
                // Same id handling as the register case: notification/9 restricts the caller's
                // selection with "AND _id=9".
                if (URL_NOTIFICATION_ID == s_urlMatcher.match(uri)) {
                    selection = concatSelections(selection, "_id="
                            + uri.getLastPathSegment());
                }
                table = "notification";
                try {
                    count = db.delete(table, selection, selectionArgs);
                } catch (SQLiteDiskIOException ex) {
                    count = 0;
                    LogUtils.e(TAG,
                            (URL_NOTIFICATION_ID == s_urlMatcher.match(uri) ?
                                    "SQLiteDiskIOException URL_NOTIFICATION_ID inserting" :
                                    "SQLiteDiskIOException URL_NOTIFICATION inserting") + count,
                            ex);
                    BusUtil.recordIoError(getContext());
                }catch (SQLiteException ex) {
                    count = 0;
                    LogUtils.e(TAG, "delete--SQLiteException:" + ex.getMessage());
                }
                LogUtils.d(TAG, URL_NOTIFICATION_ID == s_urlMatcher.match(uri) ?
                        " delete: URL_NOTIFICATION_ID count=" + count + " , " + selection :
                        " delete: URL_NOTIFICATION count=" + count);
                if (count > 0) {
                    // The builder comes from the "arg_module_path" parameter through
                    // NotificationTable. When it is null, the branches below fall back to the
                    // plain notification table URI.
                    Uri.Builder newModulePathUriBuilder = getNotificationTableModuleNotifyUriBuilder(uri);
                    if (URL_NOTIFICATION_ID == s_urlMatcher.match(uri)){
                        String type = uri.getQueryParameter("arg_livedata_action");
                        // The last segment matched "#", so it is digits and Long.parseLong accepts
                        // it for ContentUris.appendId. Both branches produce
                        // .../<id>?arg_trigger_action=delete before any other parameters are
                        // added.
                        Uri.Builder uriBuilder = newModulePathUriBuilder != null ? ContentUris.appendId(newModulePathUriBuilder, Long.parseLong(uri.getLastPathSegment()))
                                        .appendQueryParameter("arg_trigger_action", "delete") :
                                NotificationTable.getTableUri().buildUpon()
                                        .appendPath(uri.getLastPathSegment())
                                        .appendQueryParameter("arg_trigger_action", "delete");
                        if (newModulePathUriBuilder == null){
                            LogUtils.d(TAG, "update: notify table uri with id");
                        }
                        // When a live-data action is given, a "schema" parameter is also required.
                        // Without it the method returns the count with no notification at all,
                        // even though the rows are already deleted. When schema is present, cmd is
                        // copied across as well.
                        if (!TextUtils.isEmpty(type)) {
                            uriBuilder.appendQueryParameter("arg_livedata_action", type);
                            String schema = uri.getQueryParameter("schema");
                            if(TextUtils.isEmpty(schema)){
                                return count;
                            }
                            uriBuilder.appendQueryParameter("schema",schema);
                            String cmd = uri.getQueryParameter("cmd");
                            uriBuilder.appendQueryParameter("cmd",cmd);
                        }
                        // dbver goes last, after the trigger, live-data, schema and cmd
                        // parameters.
                        uriBuilder.appendQueryParameter(KEY_DB_VERSION, "3");
                        Uri receiveUri = uriBuilder.build();
                        getContext().getContentResolver().notifyChange(receiveUri, null);
                        // Only single-row deletes reach the onNotificationNotify hook. Table-wide
                        // and module-path deletes notify observers without it.
                        onNotificationNotify("delete", receiveUri);
                    } else if (newModulePathUriBuilder != null) {
                        Uri newModulePathUri = newModulePathUriBuilder.appendQueryParameter("arg_trigger_action", "delete")
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build();
                        LogUtils.d(TAG, "delete: notify newModulePathUri=" + newModulePathUri);
                        getContext().getContentResolver().notifyChange(newModulePathUri, null);
                    } else {
                        LogUtils.d(TAG, "delete: notify table uri");
                        Uri.Builder tableNotifyUowner = NotificationTable.getTableUri().buildUpon();
                        tableNotifyUowner.appendQueryParameter("arg_trigger_action", "delete");
                        tableNotifyUowner.appendQueryParameter(KEY_DB_VERSION, "3");

                        Uri tableNotifyUri = tableNotifyUowner.build();
                        getContext().getContentResolver().notifyChange(tableNotifyUri, null);
                    }
                    return count;
                }
                break;
            }
        }

        // Reached for unmatched URIs and for matched deletes that removed nothing.
        return 0;
    }

    /**
     * Protected so a subclass can supply a different notify base. The result may be null, and
     * every caller checks for that before using it.
     */
    protected Uri.Builder getNotificationTableModuleNotifyUriBuilder(Uri uri) {
        String modulePathString = uri.getQueryParameter("arg_module_path");
        LogUtils.d(TAG, "getNotificationTableModuleNotifyUriBuilder: modulePath=" + modulePathString);
        Uri.Builder resultBuilder = NotificationTable.buildNotifyUriWithModulePathSegments(modulePathString);
        return resultBuilder;
    }

    @Override
    public String getType(Uri uri) {
        LogUtils.d(TAG, "getType: uri=" + uri);
        return null;
    }

    /**
     * Adds patterns only when VipcDbConstants.sAuthority is non-empty. onCreate sets it through
     * initAuthorityPrefix just before calling this. With an empty authority nothing is registered,
     * and the write methods return 0 or null for every URI.
     */
    protected void initUriMatcher(){
        if(!TextUtils.isEmpty(VipcDbConstants.sAuthority)) {
            s_urlMatcher.addURI(VipcDbConstants.sAuthority, "register", URL_REGISTER);
            s_urlMatcher.addURI(VipcDbConstants.sAuthority, "register/#",
                    URL_REGISTER_ID);
            s_urlMatcher.addURI(VipcDbConstants.sAuthority, "notification",
                    URL_NOTIFICATION);
            s_urlMatcher.addURI(VipcDbConstants.sAuthority,"notification/#",
                    URL_NOTIFICATION_ID);
            s_urlMatcher.addURI(VipcDbConstants.sAuthority, "notification/count",
                    URL_NOTIFICATION_QUERY_COUNT);
            // Used only by update, which treats it as a live-data fetch command rather than a
            // table write.
            s_urlMatcher.addURI(VipcDbConstants.sAuthority, "fetchlive_data",URL_FETCG_LIVE_DATA);
            // Also handled only by update, as an event delivered to the live-data manager.
            s_urlMatcher.addURI(VipcDbConstants.sAuthority,"send_vipc_event",URL_VIPC_EVENT);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        LogUtils.d(TAG, "insert: uri=" + uri);
        // The full ContentValues are logged only when debug logging is enabled; otherwise just the
        // URI is logged.
        LogUtils.d(TAG, LogUtils.enableDebugLog() ? ("insert: uri=" + uri + "values={" + contentValues + "}") : ("insert: uri=" + uri));
        long rowID;
        String table;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (s_urlMatcher.match(uri)) {
            case URL_REGISTER:
            case URL_REGISTER_ID: {
                table = "register";
                try {
                    // insertOrThrow turns failures into exceptions, which are mapped to row id -1.
                    // The rowID > 0 test below then skips notification and the method returns
                    // null.
                    rowID = db.insertOrThrow(table, null, contentValues);
                } catch (SQLiteDiskIOException ex) {
                    rowID = -1;
                    LogUtils.e(TAG,
                            "SQLiteDiskIOException URL_REGISTER inserting" + rowID,
                            ex);
                    BusUtil.recordIoError(getContext());
                } catch (SQLException ex) {
                    rowID = -1;
                    LogUtils.e(TAG,
                            "SQLException URL_REGISTER inserting" + rowID,
                            ex);
                }
                LogUtils.d(TAG, "insert: URL_REGISTER row=" + rowID);
                if (rowID > 0) {
                    // For example, row 12 returns the register table URI plus "/12". Observers get
                    // that same URI, or a copy tagged with source type, package name and dbver=3
                    // when both parameters are non-empty.
                    Uri returnUri = ContentUris.withAppendedId(RegisterTable.getTableUri(), rowID);
                    String type = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    LogUtils.d(TAG, "insert: type=" + type + ", pkgName=" + pkgName);
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(pkgName)) {
                        LogUtils.d(TAG, "insert: notify with type and pkg name");
                        Uri tableNotifyUri = returnUri.buildUpon().appendQueryParameter("arg_source_type", type).appendQueryParameter(
                                "arg_pkg_name", pkgName).appendQueryParameter(KEY_DB_VERSION, "3").build();
                        getContext().getContentResolver().notifyChange(tableNotifyUri, null);
                    } else {
                        LogUtils.d(TAG, "insert: notify without type and pkg name");
                        getContext().getContentResolver().notifyChange(returnUri, null);
                    }
                    return returnUri;
                }
                break;
            }
            case URL_NOTIFICATION:
            case URL_NOTIFICATION_ID: {
                // The sweep counter advances on every notification insert attempt, whether or not
                // the insert below succeeds.
                checkExpireNotifications(db);
                table = "notification";
                try {
                    rowID = db.insertOrThrow(table, null, contentValues);
                } catch (SQLiteDiskIOException ex) {
                    rowID = -1;
                    LogUtils.e(TAG,
                            "SQLiteDiskIOException URL_NOTIFICATION inserting" + rowID,
                            ex);
                    BusUtil.recordIoError(getContext());
                } catch (SQLException ex) {
                    rowID = -1;
                    LogUtils.e(TAG,
                            "SQLException URL_NOTIFICATION inserting" + rowID,
                            ex);
                }
                LogUtils.d(TAG, "insert: URL_NOTIFICATION row=" + rowID);
                if (rowID > 0) {
                    String livedataAction = uri.getQueryParameter("arg_livedata_action");
                    Uri returnUri = null;
                    // The live-data action is kept on the returned URI. When there is no module
                    // path, the notify URI below is built from returnUri and so inherits this
                    // parameter too.
                    if(!TextUtils.isEmpty(livedataAction)) {
                        returnUri = NotificationTable.getTableUri().buildUpon().appendPath(String.valueOf(rowID))
                                .appendQueryParameter("arg_livedata_action", livedataAction)
                                .build();
                    }else{
                        returnUri = NotificationTable.getTableUri().buildUpon().appendPath(String.valueOf(rowID))
                                .build();
                    }
                    LogUtils.d(TAG, "insert: returnUri="+returnUri);
                    Uri.Builder newModulePathUriBuilder = getNotificationTableModuleNotifyUriBuilder(uri);
                    Uri.Builder ub;
                    // Module path form: .../<rowID>?dbver=3&arg_trigger_action=insert. Fallback
                    // form:
                    // notification/<rowID>[?arg_livedata_action=...]&arg_trigger_action=insert&dbver=3.
                    if (newModulePathUriBuilder != null) {
                        ub = ContentUris.appendId(newModulePathUriBuilder, rowID)
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .appendQueryParameter("arg_trigger_action", "insert");
                    } else {
                        ub = returnUri.buildUpon().appendQueryParameter("arg_trigger_action", "insert")
                                .appendQueryParameter(KEY_DB_VERSION, "3");
                    }
                    // fetchId is forwarded to observers on the notify URI only. The caller's
                    // returned URI does not carry it.
                    String fetchId = uri.getQueryParameter("fetchId");
                    if(!TextUtils.isEmpty(fetchId)){
                        ub.appendQueryParameter("fetchId", fetchId);
                    }
                    Uri newUri = ub.build();
                    getContext().getContentResolver().notifyChange(newUri, null);
                    onNotificationNotify("insert", newUri);
                    // The caller always gets the table-based row URI, even when observers were
                    // notified on a module-path URI.
                    return returnUri;
                }
                break;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        LogUtils.initAuthorityPrefix(getAuthorityPrefix());
        LogUtils.d(TAG,"onCreate");
        VipcDbConstants.initAuthorityPrefix(getAuthorityPrefix());
        initUriMatcher();
        mOpenHelper = VipcDatabaseHelper.getInstance(getContext());
        return true;
    }

    /**
     * Protected hook called after single-row notification inserts, updates and deletes notify
     * observers. Here it only writes a debug log line and bumps notifyCount.
     */
    protected void onNotificationNotify(String action , Uri uri){
        if(LogUtils.enableDebugLog()) {
            LogUtils.w(TAG , "onNotificationNotify  action :"+action+", uri : "+uri+", notifyCount="+notifyCount.getAndIncrement());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        LogUtils.d(TAG, "query: uri=" + uri + " projection=" + Arrays.toString(projection)
                + " selection=" + selection
                + " selectionArgs=" + Arrays.toString(selectionArgs) + " sortOrder = " + sortOrder);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // In strict mode the builder checks the caller's selection when it builds the query and
        // rejects selections that would close the WHERE clause early.
        builder.setStrict(true);

        switch (s_urlMatcher.match(uri)) {
            case URL_REGISTER: {
                builder.setTables("register");
                break;
            }
            case URL_REGISTER_ID: {
                builder.setTables("register");
                // For register ids the path id goes into the builder's own WHERE and the caller's
                // selection is still applied alongside it.
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            }
            case URL_NOTIFICATION: {
                builder.setTables("notification");
                break;
            }
            case URL_NOTIFICATION_ID: {
                builder.setTables("notification");
                builder.appendWhere("_id=" + uri.getLastPathSegment());
                // For notification ids the caller's selection is dropped, so only the path id
                // filters rows.
                selection = null;
                break;
            }
            case URL_NOTIFICATION_QUERY_COUNT:{
                builder.setTables("notification");
                // Returns a single row holding count(_id) over the caller's selection. The
                // projection, sort order and query_limit are ignored on this path.
                return builder.query(db, new String[]{"count(_id)"}, selection, selectionArgs,
                        null, null, null);
            }
            default: {
                break;
            }
        }
        // An absent "query_limit" gives null, which means no LIMIT clause.
        String limit = uri.getQueryParameter("query_limit");
        Cursor ret = builder.query(db, projection, selection, selectionArgs,
                null, null, sortOrder, limit);
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        LogUtils.d(TAG, "update: uri=" + uri + " selection=" + selection
                + " selectionArgs=" + Arrays.toString(selectionArgs));
        LogUtils.pii(TAG, "update: values={" + values + "}");
        String table;
        int count;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        switch (s_urlMatcher.match(uri)) {
            // No break here: after ANDing the path id into the selection, control falls into the
            // table case, so both URIs share one update path.
            case URL_REGISTER_ID:
                selection = concatSelections(selection, "_id="
                        + uri.getLastPathSegment());
            case URL_REGISTER:
                table = "register";
                try {
                    count = db.update(table, values, selection, selectionArgs);
                } catch (SQLiteDiskIOException ex) {
                    count = 0;
                    LogUtils.e(TAG,
                            (URL_REGISTER_ID == s_urlMatcher.match(uri) ?
                                    "SQLiteDiskIOException URL_REGISTER_ID " :
                                    "SQLiteDiskIOException URL_REGISTER ") + count,
                            ex);
                    BusUtil.recordIoError(getContext());
                }catch (SQLiteException ex) {
                    count = 0;
                    LogUtils.e(TAG, (URL_REGISTER_ID == s_urlMatcher.match(uri) ?
                            "SQLiteException-update: URL_REGISTER_ID:" :
                            "SQLiteException-update: URL_REGISTER:") + ex.getMessage());
                }
                LogUtils.d(TAG, (URL_REGISTER_ID == s_urlMatcher.match(uri) ?
                        " update: URL_REGISTER_ID" :
                        " update: URL_REGISTER") + " count=" + count);
                if (count > 0) {
                    String type = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    LogUtils.d(TAG, "update: type=" + type + ", pkgName=" + pkgName);
                    ContentResolver contentResolver = getContext().getContentResolver();
                    // Three notify shapes are used. With an id and both parameters:
                    // register/<id>?dbver=3&arg_source_type=..&arg_pkg_name=... Without an id but
                    // with both parameters: register?arg_source_type=..&arg_pkg_name=..&dbver=3.
                    // If either parameter is empty, the plain table or table/<id> URI is used,
                    // without dbver.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(pkgName)) {
                        if (URL_REGISTER_ID == s_urlMatcher.match(uri)) {
                            LogUtils.d(TAG, "update: notify with producer pkg name");
                            Uri tableNotifyUri = RegisterTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment())
                                    .appendQueryParameter(KEY_DB_VERSION, "3")
                                    .appendQueryParameter("arg_source_type", type)
                                    .appendQueryParameter("arg_pkg_name", pkgName).build();
                            contentResolver.notifyChange(tableNotifyUri, null);
                        } else {
                            LogUtils.d(TAG, "update: notify with type and pkg name");
                            Uri tableNotifyUri = RegisterTable.getTableUri().buildUpon().appendQueryParameter("arg_source_type", type).appendQueryParameter(
                                    "arg_pkg_name", pkgName).appendQueryParameter(KEY_DB_VERSION, "3").build();
                            contentResolver.notifyChange(tableNotifyUri, null);
                        }
                    } else {
                        LogUtils.d(TAG, "update: notify without type and pkg name");
                        Uri tableNotifyUri = RegisterTable.getTableUri();
                        if (URL_REGISTER_ID == s_urlMatcher.match(uri)) {
                            tableNotifyUri = tableNotifyUri.buildUpon().appendPath(uri.getLastPathSegment()).build();
                        }
                        contentResolver.notifyChange(tableNotifyUri, null);
                    }
                    return count;
                }

                // A zero count lands here and ends at the final return 0.
                break;
            case URL_NOTIFICATION_ID:
                // the id is combined with the caller's selection
                selection = concatSelections(selection, "_id="
                        + uri.getLastPathSegment());
            // Reached directly for table-wide updates, or by fall-through from the id case with
            // the id already ANDed in.
            case URL_NOTIFICATION:
                table = "notification";
                try {
                    count = db.update(table, values, selection, selectionArgs);
                } catch (SQLiteDiskIOException ex) {
                    count = 0;
                    LogUtils.e(TAG,
                            (URL_NOTIFICATION_ID == s_urlMatcher.match(uri) ?
                                    "SQLiteDiskIOException URL_NOTIFICATION_ID " :
                                    "SQLiteDiskIOException URL_NOTIFICATION ") + count,
                            ex);
                    BusUtil.recordIoError(getContext());
                }catch (SQLiteException ex) {
                    count = 0;
                    LogUtils.e(TAG, (URL_NOTIFICATION_ID == s_urlMatcher.match(uri) ?
                            "SQLiteException-update: URL_NOTIFICATION_ID:" :
                            "SQLiteException-update: URL_NOTIFICATION:") + ex.getMessage());
                }
                LogUtils.d(TAG, (URL_NOTIFICATION_ID == s_urlMatcher.match(uri) ?
                        " update: URL_NOTIFICATION_ID" :
                        " update: URL_NOTIFICATION") + " count=" + count);
                if (count > 0) {
                    // Same notify rules as delete, except that a live-data action needs no
                    // "schema" parameter here, so observers of a single-row update are always
                    // notified.
                    Uri.Builder newModulePathUriBuilder = getNotificationTableModuleNotifyUriBuilder(uri);
                    if (URL_NOTIFICATION_ID == s_urlMatcher.match(uri)) {
                        Uri.Builder uriBuilder;
                        if (newModulePathUriBuilder != null) {
                            LogUtils.d(TAG, "update: notify table uri without Id");
                            uriBuilder = ContentUris.appendId(newModulePathUriBuilder, Long.parseLong(uri.getLastPathSegment()));
                        } else {
                            LogUtils.d(TAG, "update: notify table uri with id");
                            uriBuilder = NotificationTable.getTableUri().buildUpon()
                                    .appendPath(uri.getLastPathSegment());
                        }
                        uriBuilder.appendQueryParameter("arg_trigger_action", "update");
                        String livedataAction = uri.getQueryParameter("arg_livedata_action");
                        if (!TextUtils.isEmpty(livedataAction)) {
                            uriBuilder.appendQueryParameter("arg_livedata_action", livedataAction);
                        }
                        // For example, notification/9 with action "a" and no module path notifies
                        // notification/9?arg_trigger_action=update&arg_livedata_action=a&dbver=3.
                        uriBuilder.appendQueryParameter(KEY_DB_VERSION, "3");
                        Uri receiveUri = uriBuilder.build();
                        getContext().getContentResolver().notifyChange(receiveUri, null);
                        onNotificationNotify("update", receiveUri);
                    } else if (newModulePathUriBuilder != null) {
                        Uri newModulePathUri = newModulePathUriBuilder.appendQueryParameter("arg_trigger_action", "update")
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build();
                        LogUtils.d(TAG, "update: notify newModulePathUri=" + newModulePathUri);
                        getContext().getContentResolver().notifyChange(newModulePathUri, null);
                    } else {
                        LogUtils.d(TAG, "update: notify table uri");
                        Uri tableNotifyUri = NotificationTable.getTableUri().buildUpon().appendQueryParameter("arg_trigger_action", "update")
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build();
                        getContext().getContentResolver().notifyChange(tableNotifyUri, null);
                    }
                    return count;
                }
                break;
            // Live-data fetch: cmd must parse as an int, fetchId as a long, and bizId and
            // fromPkgName must be non-empty, or the method warns and returns 0. For example,
            // ?bizId=b&cmd=3&fromPkgName=p&fetchId=42 creates a request (42, "b", 3, "p", values).
            case URL_FETCG_LIVE_DATA:{
                String key = uri.getQueryParameter("bizId");
                String cmd = uri.getQueryParameter("cmd");
                String fromPkgName = uri.getQueryParameter("fromPkgName");
                String fetchIdStr = uri.getQueryParameter("fetchId");
                LogUtils.d(TAG,"URL_FETCG_LIVE_DATA : schema:"+key+",cmd:"+cmd+",fromPkgName:"+fromPkgName+",fetchId:"+fetchIdStr);
                int cmdNum = -1;
                try{
                    // Integer.parseInt throws for a null or non-numeric cmd. The broad catch turns
                    // that into a return of 0, and Long.parseLong below is guarded the same way.
                    cmdNum = Integer.parseInt(cmd);
                }catch (Exception e){
                    LogUtils.w(TAG,"error cmd : "+cmd+",fetchId:"+fetchIdStr);
                    return 0;
                }
                long fetchId = -1;
                try{
                    fetchId = Long.parseLong(fetchIdStr);
                }catch (Exception e){
                    LogUtils.w(TAG,"error fetchId : "+fetchIdStr+",fetchId:"+fetchIdStr);
                    return 0;
                }
                if(TextUtils.isEmpty(key)) {
                    LogUtils.w(TAG, "error scheam "+" ,fetchId:"+fetchIdStr);
                    return 0;
                }
                if(TextUtils.isEmpty(fromPkgName)) {
                    LogUtils.w(TAG, "error fromPkgNmae "+" ,fetchId:"+fetchIdStr);
                    return 0;
                }
                LiveDataFectchRequest request = LiveDataFectchRequest.create(fetchId,key,cmdNum,fromPkgName,values);
                // The request is begun before it is handed over. end() is called here only when
                // the manager rejects it, and on acceptance it is left open and 1 is returned.
                request.begin();
                if(LiveDataMananger.getInstance().onFetchRequest(getContext(),request)){
                    return FETCH_REQUEST_SUCCESS;
                }
                request.end();
                LogUtils.w(TAG,"URL_FETCG_LIVE_DATA  error ,fetchId:"+fetchIdStr);
                return 0;
            }
            // Event delivery: cmd must parse as an int, and bizId, fromPkgName and event must be
            // non-empty. The manager's receiveEvent result decides between 1 and falling out to 0.
            case URL_VIPC_EVENT:{
                String key = uri.getQueryParameter("bizId");
                String cmd = uri.getQueryParameter("cmd");
                String fromPkgName = uri.getQueryParameter("fromPkgName");
                String srcId = uri.getQueryParameter("event");
                LogUtils.d(TAG,"URL_VIPC_EVENT : schema:"+key+",cmd:"+cmd+",fromPkgName:"+fromPkgName+",event:"+srcId);
                int cmdNum = -1;
                try{
                    cmdNum = Integer.parseInt(cmd);
                }catch (Exception e){
                    LogUtils.w(TAG,"error cmd : "+cmd);
                    return 0;
                }

                if(TextUtils.isEmpty(key)) {
                    LogUtils.w(TAG, "error scheam");
                    return 0;
                }
                if(TextUtils.isEmpty(fromPkgName)) {
                    LogUtils.w(TAG, "error fromPkgNmae");
                    return 0;
                }
                if(TextUtils.isEmpty(key)) {
                    LogUtils.w(TAG, "error scheam");
                    return 0;
                }
                if(TextUtils.isEmpty(srcId)) {
                    LogUtils.w(TAG, "error viewId");
                    return 0;
                }
                if(LiveDataMananger.getInstance().receiveEvent(getContext(),fromPkgName,key,cmdNum,srcId,values)){
                    return FETCH_REQUEST_SUCCESS;
                }
            }
        }
        // Reached by unmatched URIs, zero-row updates and rejected events.
        return 0;
    }
}
