/*
 * Maps TestIceActionBean objects to rows of one SQLite table through greenDAO's AbstractDao.
 * Properties fixes each field's ordinal. That ordinal is also the column's position in createTable
 * and its cursor offset in readEntity, and plus one it is the bind index in bindValues, so these
 * four places must change together. Writes bind values through bindValues, and
 * updateKeyAfterInsert then copies the new row id back into the entity. Reads build or refill
 * entities through readEntity and readKey.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.TestIceActionBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEST_ICE_ACTION_BEAN".
 */
public class TestIceActionBeanDao extends AbstractDao<TestIceActionBean, Long> {

    public static final String TABLENAME = "TEST_ICE_ACTION_BEAN";

    /**
     * Properties of entity TestIceActionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column; the true flag marks it as the
         * key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property WatchVersion = new Property(2, String.class, "watchVersion", false, "WATCH_VERSION");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Level = new Property(5, int.class, "level", false, "LEVEL");
        public final static Property Describe = new Property(6, String.class, "describe", false, "DESCRIBE");
    }

    public TestIceActionBeanDao(DaoConfig config) {
        super(config);
    }

    public TestIceActionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields (time, type, level) get NOT NULL columns, while String fields stay
        // nullable, which matches the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_ICE_ACTION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"WATCH_VERSION\" TEXT," + // 2: watchVersion
                "\"MAC_ADDRESS\" TEXT," + // 3: macAddress
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"LEVEL\" INTEGER NOT NULL ," + // 5: level
                "\"DESCRIBE\" TEXT);"); // 6: describe
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_ICE_ACTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, TestIceActionBean entity) {
        // Clears values left from an earlier use of this statement, so a null field that stays
        // unbound below is written as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the AUTOINCREMENT column assigns a fresh one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());

        String watchVersion = entity.getWatchVersion();
        if (watchVersion != null) {
            stmt.bindString(3, watchVersion);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getLevel());

        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(7, describe);
        }

    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TestIceActionBean entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement;
        // both must keep the same indexes and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());

        String watchVersion = entity.getWatchVersion();
        if (watchVersion != null) {
            stmt.bindString(3, watchVersion);
        }

        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getLevel());

        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(7, describe);
        }

    }

    @Override
    public final Long updateKeyAfterInsert(TestIceActionBean entity, long rowId) {
        // Stores the generated row id in the entity, so a later update or delete of the same
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TestIceActionBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TestIceActionBean entity) {
        // Unlike getKey, this reads the id without a null check, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public TestIceActionBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so rows whose entity
        // columns do not start at 0 can be read. Nullable columns are guarded with isNull, and NOT
        // NULL columns are read directly.
        TestIceActionBean entity = new TestIceActionBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // watchVersion
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
                cursor.getInt(offset + 4), // type
                cursor.getInt(offset + 5), // level
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // describe
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TestIceActionBean entity, int offset) {
        // Refills an existing object in place, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setWatchVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setDescribe(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
