/*
 * Maps HeartRateDateBean objects to HEART_RATE_DATE_BEAN for greenDAO; each holds a Long timestamp
 * key with a top int value and a bottom int value. The key is nullable: bindValues leaves _id NULL
 * when the timestamp is null, SQLite then assigns a rowid, and updateKeyAfterInsert stores it in
 * the entity. As a result, hasKey reports whether the entity has been stored yet. Reads and binds
 * rely on the table's column order matching the Property ordinals.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.HeartRateDateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of HeartRateDateBean to table HEART_RATE_DATE_BEAN, keyed by the day timestamp
 * stored in _id.
 */
public class HeartRateDateBeanDao extends AbstractDao<HeartRateDateBean, Long> {

    public static final String TABLENAME = "HEART_RATE_DATE_BEAN";

    /**
     * Properties of entity HeartRateDateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Declared as Long rather than long so an unsaved entity can carry no key; for the same
         * reason the _id column has no NOT NULL.
         */
        public final static Property timestamp = new Property(0, Long.class, "timestamp", true, "_id");
        public final static Property topValue = new Property(1, int.class, "topValue", false, "TOP_VALUE");
        public final static Property botValue = new Property(2, int.class, "botValue", false, "BOT_VALUE");
    }

    public HeartRateDateBeanDao(DaoConfig config) {
        super(config);
    }

    public HeartRateDateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE_DATE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: timestamp
                "\"TOP_VALUE\" INTEGER NOT NULL ," + // 1: topValue
                "\"BOT_VALUE\" INTEGER NOT NULL );"); // 2: botValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE_DATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRateDateBean entity) {
        // Clearing first makes a skipped null timestamp bind as NULL rather than as an earlier
        // entity's value on the reused statement.
        stmt.clearBindings();
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(1, timestamp);
        }
        // TOP_VALUE and BOT_VALUE are NOT NULL, so they are always bound; the int values widen to
        // long for binding.
        stmt.bindLong(2, entity.getTopValue());
        stmt.bindLong(3, entity.getBotValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRateDateBean entity) {
        stmt.clearBindings();
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(1, timestamp);
        }
        stmt.bindLong(2, entity.getTopValue());
        stmt.bindLong(3, entity.getBotValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than getLong's implementation-defined value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HeartRateDateBean readEntity(Cursor cursor, int offset) {
        HeartRateDateBean entity = new HeartRateDateBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartRateDateBean entity, int offset) {
        entity.setTimestamp(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopValue(cursor.getInt(offset + 1));
        entity.setBotValue(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeartRateDateBean entity, long rowId) {
        // Example: an entity is inserted with a null timestamp into a table whose largest _id is
        // 86400. SQLite usually assigns 86401, and that number becomes the entity's timestamp.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRateDateBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartRateDateBean entity) {
        // When this is false, save() inserts the entity; when it is true, save() updates it.
        return entity.getTimestamp() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
