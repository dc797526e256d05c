/*
 * Maps DialSyncStatusBean objects to and from rows of one SQLite table for greenDAO. The static
 * createTable and dropTable manage the schema, the two bindValues overloads copy a bean's twelve
 * fields into statement parameters, and readEntity copies a cursor row back into a bean. One
 * column order is shared by the Properties ordinals, the CREATE TABLE column list, the bind
 * positions (ordinal plus one) and the cursor positions (offset plus ordinal), so all four must
 * change together. SQLite generates the key, and updateKeyAfterInsert writes it back into the bean
 * after an insert.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.dial.DialSyncStatusBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of DialSyncStatusBean to table DIAL_SYNC_STATUS_BEAN, keyed by the Long id stored in
 * _id.
 */
public class DialSyncStatusBeanDao extends AbstractDao<DialSyncStatusBean, Long> {

    /**
     * The same name appears as a literal in createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "DIAL_SYNC_STATUS_BEAN";

    /**
     * Properties of entity DialSyncStatusBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag, the fourth argument. Its column _id is declared
         * INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it in when the bean's id is null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SyncId = new Property(1, String.class, "syncId", false, "SYNC_ID");
        /**
         * Properties typed with primitive classes (long, int) pair with NOT NULL columns and are
         * always bound. String properties may be NULL in the table.
         */
        public final static Property DialId = new Property(2, long.class, "dialId", false, "DIAL_ID");
        public final static Property DialName = new Property(3, String.class, "dialName", false, "DIAL_NAME");
        public final static Property DialSize = new Property(4, long.class, "dialSize", false, "DIAL_SIZE");
        public final static Property DialUrl = new Property(5, String.class, "dialUrl", false, "DIAL_URL");
        public final static Property DialIcon = new Property(6, String.class, "dialIcon", false, "DIAL_ICON");
        public final static Property FileMd5 = new Property(7, String.class, "fileMd5", false, "FILE_MD5");
        public final static Property TaskStatus = new Property(8, int.class, "taskStatus", false, "TASK_STATUS");
        public final static Property SyncStatus = new Property(9, int.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property Action = new Property(10, int.class, "action", false, "ACTION");
        public final static Property DeviceId = new Property(11, String.class, "deviceId", false, "DEVICE_ID");
    }

    public DialSyncStatusBeanDao(DaoConfig config) {
        super(config);
    }

    public DialSyncStatusBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIAL_SYNC_STATUS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SYNC_ID\" TEXT ," + // 1: syncId
                "\"DIAL_ID\" INTEGER NOT NULL ," + // 2: dialId
                "\"DIAL_NAME\" TEXT ," + // 3: dialName
                "\"DIAL_SIZE\" INTEGER NOT NULL ," + // 4: dialSize
                "\"DIAL_URL\" TEXT ," + // 5: dialUrl
                "\"DIAL_ICON\" TEXT ," + // 6: dialIcon
                "\"FILE_MD5\" TEXT ," + // 7: fileMd5
                "\"TASK_STATUS\" INTEGER NOT NULL ," + // 8: taskStatus
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 9: syncStatus
                "\"ACTION\" INTEGER NOT NULL ," + // 10: action
                "\"DEVICE_ID\" TEXT );"); // 11: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAL_SYNC_STATUS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DialSyncStatusBean entity) {
        // Statements are reused from one bean to the next, and null fields are simply left
        // unbound. Without this clear, a null field would keep the previous bean's value. For
        // example, inserting a bean with dialName "A" and then one with a null dialName would
        // store "A" for both.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next AUTOINCREMENT value.
        // AUTOINCREMENT never reuses the ids of deleted rows.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(2, syncId);
        }
        // Primitive fields are bound unconditionally, so a bean whose dialId was never set stores
        // 0.
        stmt.bindLong(3, entity.getDialId());
        String dialName = entity.getDialName();
        if (dialName != null) {
            stmt.bindString(4, dialName);
        }
        stmt.bindLong(5, entity.getDialSize());
        String dialUrl = entity.getDialUrl();
        if (dialUrl != null) {
            stmt.bindString(6, dialUrl);
        }
        String dialIcon = entity.getDialIcon();
        if (dialIcon != null) {
            stmt.bindString(7, dialIcon);
        }
        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(8, fileMd5);
        }
        stmt.bindLong(9, entity.getTaskStatus());
        stmt.bindLong(10, entity.getSyncStatus());
        stmt.bindLong(11, entity.getAction());
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
    }

    /**
     * greenDAO uses this overload when its statement wraps a plain Android SQLiteStatement, and
     * the other overload otherwise. Both must bind the same values at the same positions, so a
     * change to one needs the same change to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DialSyncStatusBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(2, syncId);
        }
        stmt.bindLong(3, entity.getDialId());
        String dialName = entity.getDialName();
        if (dialName != null) {
            stmt.bindString(4, dialName);
        }
        stmt.bindLong(5, entity.getDialSize());
        String dialUrl = entity.getDialUrl();
        if (dialUrl != null) {
            stmt.bindString(6, dialUrl);
        }
        String dialIcon = entity.getDialIcon();
        if (dialIcon != null) {
            stmt.bindString(7, dialIcon);
        }
        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(8, fileMd5);
        }
        stmt.bindLong(9, entity.getTaskStatus());
        stmt.bindLong(10, entity.getSyncStatus());
        stmt.bindLong(11, entity.getAction());
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(12, deviceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0.
        // A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DialSyncStatusBean readEntity(Cursor cursor, int offset) {
        DialSyncStatusBean entity = new DialSyncStatusBean();
        // Delegating keeps one column-reading routine for both building a new bean and refilling
        // an existing one.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DialSyncStatusBean entity, int offset) {
        // Nullable columns are checked with isNull first, because getLong and getString cannot
        // report SQL NULL as a Java null. Primitive columns are read directly, since the schema
        // declares them NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSyncId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDialId(cursor.getLong(offset + 2));
        entity.setDialName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDialSize(cursor.getLong(offset + 4));
        entity.setDialUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDialIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTaskStatus(cursor.getInt(offset + 8));
        entity.setSyncStatus(cursor.getInt(offset + 9));
        entity.setAction(cursor.getInt(offset + 10));
        entity.setDeviceId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(DialSyncStatusBean entity, long rowId) {
        // rowId is the value SQLite assigned to _id. Storing it in the bean lets later update and
        // delete calls on the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DialSyncStatusBean entity) {
        // This check is null-safe, unlike hasKey, which requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DialSyncStatusBean entity) {
        // Returns false for a bean whose id was neither set by the caller nor assigned by an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that existing bean objects may be changed in place, as
        // happens when refresh rereads a row into a bean.
        return true;
    }

}
