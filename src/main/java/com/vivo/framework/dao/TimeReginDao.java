/*
 * Converts TimeRegin objects, each an enter time, an exit time and a customer id, to and from rows
 * of a three-column SQLite table through greenDAO's AbstractDao. The Property ordinals, column
 * order, bind positions and cursor offsets follow one order, so they must change together. The key
 * type is Void and every key method returns null or false, so greenDAO never holds a key with
 * which to track or fetch a single row.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.TimeRegin;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of TimeRegin to table TIME_REGIN. The table has no key: rows are only inserted,
 * queried and deleted.
 */
public class TimeReginDao extends AbstractDao<TimeRegin, Void> {

    public static final String TABLENAME = "TIME_REGIN";

    /**
     * Properties of entity TimeRegin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EnterTime = new Property(0, long.class, "enterTime", false, "ENTER_TIME");
        public final static Property ExitTime = new Property(1, long.class, "exitTime", false, "EXIT_TIME");
        /**
         * CUSTOMER_ID carries no unique or key constraint, so one customer can own many rows, and
         * inserting the same TimeRegin twice stores two identical rows.
         */
        public final static Property CustomerId = new Property(2, long.class, "customerId", false, "CUSTOMER_ID");
    }

    public TimeReginDao(DaoConfig config) {
        super(config);
    }

    public TimeReginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All three columns are NOT NULL, which matches the primitive long fields that bindValues
        // binds in every call.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_REGIN\" (" + //
                "\"ENTER_TIME\" INTEGER NOT NULL ," + // 0: enterTime
                "\"EXIT_TIME\" INTEGER NOT NULL ," + // 1: exitTime
                "\"CUSTOMER_ID\" INTEGER NOT NULL );"); // 2: customerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_REGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeRegin entity) {
        // The cleared statement starts empty, so nothing bound for an earlier entity can reach
        // this row.
        stmt.clearBindings();
        // Bind slots are 1-based, one past each Property ordinal: enterTime has ordinal 0 and goes
        // to slot 1, and customerId has ordinal 2 and goes to slot 3.
        stmt.bindLong(1, entity.getEnterTime());
        stmt.bindLong(2, entity.getExitTime());
        stmt.bindLong(3, entity.getCustomerId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeRegin entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getEnterTime());
        stmt.bindLong(2, entity.getExitTime());
        stmt.bindLong(3, entity.getCustomerId());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // A Void key leaves nothing to read, so the cursor is not touched and offset is ignored.
        return null;
    }

    @Override
    public TimeRegin readEntity(Cursor cursor, int offset) {
        TimeRegin entity = new TimeRegin();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TimeRegin entity, int offset) {
        // offset + 0 through offset + 2 follow the createTable column order. If offset is 3, for
        // example, enterTime is read from column 3.
        entity.setEnterTime(cursor.getLong(offset + 0));
        entity.setExitTime(cursor.getLong(offset + 1));
        entity.setCustomerId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(TimeRegin entity, long rowId) {
        // No primary key: nothing to copy back.
        return null;
    }

    @Override
    public Void getKey(TimeRegin entity) {
        return null;
    }

    @Override
    public boolean hasKey(TimeRegin entity) {
        // Rows of this table have no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
