/*
 * Maps weight measurements to WEIGHT_BEAN for greenDAO, using the primitive createTime as the
 * SQLite row id, so the caller always supplies the key and SQLite never generates one. Every
 * column is NOT NULL and every field is primitive, so binding and reading need no null checks;
 * both follow the ordinals 0 to 6 in the same order as CREATE TABLE.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.health.WeightBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WeightBean to table WEIGHT_BEAN, keyed by the measurement time stored in _id, so
 * a measurement saved again replaces its row.
 */
public class WeightBeanDao extends AbstractDao<WeightBean, Long> {

    public static final String TABLENAME = "WEIGHT_BEAN";

    /**
     * Properties of entity WeightBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CreateTime = new Property(0, long.class, "createTime", true, "_id");
        public final static Property Weight = new Property(1, float.class, "weight", false, "WEIGHT");
        public final static Property BodyFat = new Property(2, float.class, "bodyFat", false, "BODY_FAT");
        public final static Property Height = new Property(3, int.class, "height", false, "HEIGHT");
        /**
         * IsUpload and IsDelete are int columns rather than booleans, so queries compare them with
         * numbers.
         */
        public final static Property IsUpload = new Property(4, int.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsDelete = new Property(5, int.class, "isDelete", false, "IS_DELETE");
        public final static Property Version = new Property(6, int.class, "version", false, "VERSION");
    }

    public WeightBeanDao(DaoConfig config) {
        super(config);
    }

    public WeightBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no AUTOINCREMENT and holds createTime directly; two measurements with the same
        // createTime cannot both be stored with a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: createTime
                "\"WEIGHT\" REAL NOT NULL ," + // 1: weight
                "\"BODY_FAT\" REAL NOT NULL ," + // 2: bodyFat
                "\"HEIGHT\" INTEGER NOT NULL ," + // 3: height
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 4: isUpload
                "\"IS_DELETE\" INTEGER NOT NULL ," + // 5: isDelete
                "\"VERSION\" INTEGER NOT NULL );"); // 6: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeightBean entity) {
        // Keeps no value from an earlier entity in the reused statement, although every slot here
        // is rebound anyway.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreateTime());
        // weight and bodyFat are floats widened to double for the REAL columns; getFloat in
        // readEntity narrows them back to the same float values.
        stmt.bindDouble(2, entity.getWeight());
        stmt.bindDouble(3, entity.getBodyFat());
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getIsUpload());
        stmt.bindLong(6, entity.getIsDelete());
        stmt.bindLong(7, entity.getVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeightBean entity) {
        // Same slots for Android's SQLiteStatement; both overloads must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCreateTime());
        stmt.bindDouble(2, entity.getWeight());
        stmt.bindDouble(3, entity.getBodyFat());
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getIsUpload());
        stmt.bindLong(6, entity.getIsDelete());
        stmt.bindLong(7, entity.getVersion());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is never NULL in this table, so the key is read without an isNull check and is never
        // null.
        return cursor.getLong(offset + 0);
    }

    @Override
    public WeightBean readEntity(Cursor cursor, int offset) {
        WeightBean entity = new WeightBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeightBean entity, int offset) {
        // Column offset+n holds the field with ordinal n; offset is nonzero when this entity's
        // columns follow others in the cursor row.
        entity.setCreateTime(cursor.getLong(offset + 0));
        entity.setWeight(cursor.getFloat(offset + 1));
        entity.setBodyFat(cursor.getFloat(offset + 2));
        entity.setHeight(cursor.getInt(offset + 3));
        entity.setIsUpload(cursor.getInt(offset + 4));
        entity.setIsDelete(cursor.getInt(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(WeightBean entity, long rowId) {
        // rowId equals the createTime that was bound as _id, so the entity keeps the same value.
        entity.setCreateTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeightBean entity) {
        if (entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeightBean entity) {
        // createTime is a primitive and so is always set; this method throws
        // UnsupportedOperationException for every entity instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
