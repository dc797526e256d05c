/*
 * Converts TemperatureBean objects to and from rows of a four-column SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. greenDAO calls bindValues
 * to fill write statements, and readKey and readEntity to rebuild beans from cursor rows. Property
 * ordinals, the column order in createTable, the bind positions and the cursor offsets all use one
 * order (createTime, value, bodyPart, isUpload), so a column added or moved must change in all
 * four places.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.health.TemperatureBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of TemperatureBean to table TEMPERATURE_BEAN, keyed by the measurement time stored
 * in _id, so a measurement saved again replaces its row.
 */
public class TemperatureBeanDao extends AbstractDao<TemperatureBean, Long> {

    public static final String TABLENAME = "TEMPERATURE_BEAN";

    /**
     * Properties of entity TemperatureBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: createTime is both a bean field and the row
         * key, and it lives in the _id column instead of a column of its own name.
         */
        public final static Property CreateTime = new Property(0, long.class, "createTime", true, "_id");
        public final static Property Value = new Property(1, float.class, "value", false, "VALUE");
        public final static Property BodyPart = new Property(2, int.class, "bodyPart", false, "BODY_PART");
        public final static Property IsUpload = new Property(3, int.class, "isUpload", false, "IS_UPLOAD");
    }

    public TemperatureBeanDao(DaoConfig config) {
        super(config);
    }

    public TemperatureBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the joined SQL valid. When ifNotExists is false, the statement
        // fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPERATURE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: createTime
                "\"VALUE\" REAL NOT NULL ," + // 1: value
                "\"BODY_PART\" INTEGER NOT NULL ," + // 2: bodyPart
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 3: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPERATURE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemperatureBean entity) {
        // Statements can be reused from one entity to the next, so clearing first stops a stale
        // value from a previous bind reaching this row.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreateTime());
        // The float is widened to double here and narrowed back by getFloat in readEntity, so
        // 36.5f is stored as 36.5 and reads back as 36.5f.
        stmt.bindDouble(2, entity.getValue());
        stmt.bindLong(3, entity.getBodyPart());
        stmt.bindLong(4, entity.getIsUpload());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemperatureBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreateTime());
        stmt.bindDouble(2, entity.getValue());
        stmt.bindLong(3, entity.getBodyPart());
        stmt.bindLong(4, entity.getIsUpload());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: with offset 0 the key is
        // column 0, and with offset 5 it is column 5.
        return cursor.getLong(offset + 0);
    }

    @Override
    public TemperatureBean readEntity(Cursor cursor, int offset) {
        TemperatureBean entity = new TemperatureBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TemperatureBean entity, int offset) {
        entity.setCreateTime(cursor.getLong(offset + 0));
        entity.setValue(cursor.getFloat(offset + 1));
        entity.setBodyPart(cursor.getInt(offset + 2));
        entity.setIsUpload(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TemperatureBean entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. rowId therefore equals the
        // createTime that was bound, and writing it back leaves the bean unchanged.
        entity.setCreateTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TemperatureBean entity) {
        if (entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemperatureBean entity) {
        // A primitive long cannot show whether a key was set, so any caller that asks, such as
        // AbstractDao.save, gets this exception. Use insert, insertOrReplace or update instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
