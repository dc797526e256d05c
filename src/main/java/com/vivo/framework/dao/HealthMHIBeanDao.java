/*
 * Maps HealthMHIBean objects to and from rows of one SQLite table for greenDAO, using the String
 * eid as primary key instead of a generated number. bindValues writes a bean's six fields as
 * statement parameters, with the boolean sync flag stored as 1 or 0. readEntity rebuilds a bean
 * from a cursor row in the same column order. Because SQLite generates no key here, the bean must
 * carry its eid before it is inserted.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.health.HealthMHIBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of HealthMHIBean to table HEALTH_MHIBEAN, keyed by the interval id (eid), so an
 * interval saved again replaces its row.
 */
public class HealthMHIBeanDao extends AbstractDao<HealthMHIBean, String> {

    /**
     * The same name appears as a literal in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "HEALTH_MHIBEAN";

    /**
     * Properties of entity HealthMHIBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is TEXT PRIMARY KEY NOT NULL, so every row needs a distinct, non-null
         * eid. A plain insert of an eid that already exists violates the key constraint.
         */
        public final static Property Eid = new Property(0, String.class, "eid", true, "EID");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property Source = new Property(3, int.class, "source", false, "SOURCE");
        public final static Property WeightType = new Property(4, int.class, "weightType", false, "WEIGHT_TYPE");
        /**
         * The boolean sync flag is stored in an INTEGER NOT NULL column as 1 for true and 0 for
         * false.
         */
        public final static Property IsSync = new Property(5, boolean.class, "isSync", false, "IS_SYNC");
    }

    public HealthMHIBeanDao(DaoConfig config) {
        super(config);
    }

    public HealthMHIBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_MHIBEAN\" (" + //
                "\"EID\" TEXT PRIMARY KEY NOT NULL ," + // 0: eid
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"SOURCE\" INTEGER NOT NULL ," + // 3: source
                "\"WEIGHT_TYPE\" INTEGER NOT NULL ," + // 4: weightType
                "\"IS_SYNC\" INTEGER NOT NULL );"); // 5: isSync
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_MHIBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthMHIBean entity) {
        // Statements are reused, and a null eid is skipped rather than bound. Without this clear,
        // parameter 1 could keep the previous bean's eid.
        stmt.clearBindings();
        String eid = entity.getEid();
        if (eid != null) {
            // A null eid leaves parameter 1 NULL. The NOT NULL key column rejects that, so the
            // insert fails.
            stmt.bindString(1, eid);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getSource());
        stmt.bindLong(5, entity.getWeightType());
        // true is bound as 1L and false as 0L.
        stmt.bindLong(6, entity.getIsSync() ? 1L : 0L);
    }

    /**
     * greenDAO calls this overload when its statement wraps a plain Android SQLiteStatement. It
     * must bind exactly what the DatabaseStatement overload binds.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthMHIBean entity) {
        stmt.clearBindings();
        String eid = entity.getEid();
        if (eid != null) {
            stmt.bindString(1, eid);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getSource());
        stmt.bindLong(5, entity.getWeightType());
        stmt.bindLong(6, entity.getIsSync() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the column at offset + 0, and a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HealthMHIBean readEntity(Cursor cursor, int offset) {
        HealthMHIBean entity = new HealthMHIBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HealthMHIBean entity, int offset) {
        entity.setEid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setSource(cursor.getInt(offset + 3));
        entity.setWeightType(cursor.getInt(offset + 4));
        // Any nonzero stored value reads as true, 0 reads as false.
        entity.setIsSync(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(HealthMHIBean entity, long rowId) {
        // rowId is ignored because the key is the eid the caller set, not the SQLite rowid. The
        // bean is left unchanged and its eid is returned as the key.
        return entity.getEid();
    }

    @Override
    public String getKey(HealthMHIBean entity) {
        // Null-safe for the entity, unlike hasKey, which requires a non-null bean.
        if (entity != null) {
            return entity.getEid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HealthMHIBean entity) {
        // Returns false for a bean with no eid. Such a bean cannot be inserted, since the key
        // column is NOT NULL.
        return entity.getEid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO change existing HealthMHIBean objects in place, for example
        // when refresh rereads a row.
        return true;
    }

}
