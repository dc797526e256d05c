/*
 * Converts TodayStepBean objects (a step counter, distance, calories and an interval) to and from
 * rows of a five-column SQLite table through greenDAO's AbstractDao, with the timestamp as the row
 * key. createTable builds the schema that bindValues writes and readEntity reads. The Property
 * ordinals, column order, 1-based bind slots and cursor offsets line up field for field, so
 * changing one means changing all of them.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.TodayStepBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of TodayStepBean to table TODAY_STEP_BEAN, keyed by the slot start stored in _id,
 * so saving a slot again replaces it.
 */
public class TodayStepBeanDao extends AbstractDao<TodayStepBean, Long> {

    public static final String TABLENAME = "TODAY_STEP_BEAN";

    /**
     * Properties of entity TodayStepBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: timestamp is stored in _id, so the table can
         * hold at most one row per timestamp value.
         */
        public final static Property timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property counter = new Property(1, int.class, "counter", false, "COUNTER");
        public final static Property distance = new Property(2, float.class, "distance", false, "DISTANCE");
        public final static Property calorie = new Property(3, float.class, "calorie", false, "CALORIE");
        public final static Property interval = new Property(4, int.class, "interval", false, "INTERVAL");
    }

    public TodayStepBeanDao(DaoConfig config) {
        super(config);
    }

    public TodayStepBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The float distance and calorie fields map to REAL, and the int and long fields map to
        // INTEGER. Every column is NOT NULL because each field is a primitive that is always
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TODAY_STEP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"COUNTER\" INTEGER NOT NULL ," + // 1: counter
                "\"DISTANCE\" REAL NOT NULL ," + // 2: distance
                "\"CALORIE\" REAL NOT NULL ," + // 3: calorie
                "\"INTERVAL\" INTEGER NOT NULL );"); // 4: interval
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODAY_STEP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodayStepBean entity) {
        // Clearing the bindings keeps values bound for a previous entity out of a reused
        // statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getCounter());
        // The floats are widened to double for binding; readEntity narrows them back with
        // getFloat, so a distance of 1.25f round-trips unchanged.
        stmt.bindDouble(3, entity.getDistance());
        stmt.bindDouble(4, entity.getCalorie());
        stmt.bindLong(5, entity.getInterval());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodayStepBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getCounter());
        stmt.bindDouble(3, entity.getDistance());
        stmt.bindDouble(4, entity.getCalorie());
        stmt.bindLong(5, entity.getInterval());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read from that
        // column itself.
        return cursor.getLong(offset + 0);
    }

    @Override
    public TodayStepBean readEntity(Cursor cursor, int offset) {
        TodayStepBean entity = new TodayStepBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodayStepBean entity, int offset) {
        // Offsets 0 to 4 must keep the createTable order. Swapping distance and calorie here would
        // quietly exchange the two values, because both are REAL.
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setCounter(cursor.getInt(offset + 1));
        entity.setDistance(cursor.getFloat(offset + 2));
        entity.setCalorie(cursor.getFloat(offset + 3));
        entity.setInterval(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TodayStepBean entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and therefore the rowid, so rowId equals the timestamp that
        // was bound, and this write-back leaves the field as it was.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TodayStepBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TodayStepBean entity) {
        // A primitive long cannot show whether a key was set, so callers that ask, such as
        // AbstractDao.save, get this exception. Insert, insertOrReplace and update do not need it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
