/*
 * Converts TodayStepData objects (an optional day string, a date and a step count) to and from
 * rows of a three-column SQLite table through greenDAO's AbstractDao. TODAY is the only column
 * that can be NULL, and both bindValues and readEntity handle that case explicitly. The key type
 * is Void, so every key method returns null or false, and rows can be reached only through queries
 * on their columns. Nothing is unique, so the same data inserted twice is stored twice.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.TodayStepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of TodayStepData to table TODAY_STEP_DATA. The table has no key: rows are only
 * inserted, queried and deleted.
 */
public class TodayStepDataDao extends AbstractDao<TodayStepData, Void> {

    public static final String TABLENAME = "TODAY_STEP_DATA";

    /**
     * Properties of entity TodayStepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A String property maps to TEXT without NOT NULL, so this column may be empty while DATE
         * and STEP may not.
         */
        public final static Property Today = new Property(0, String.class, "today", false, "TODAY");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Step = new Property(2, long.class, "step", false, "STEP");
    }

    public TodayStepDataDao(DaoConfig config) {
        super(config);
    }

    public TodayStepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TODAY is declared without NOT NULL so that a null today can be stored; the other two
        // columns reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TODAY_STEP_DATA\" (" + //
                "\"TODAY\" TEXT ," + // 0: today
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"STEP\" INTEGER NOT NULL );"); // 2: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODAY_STEP_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodayStepData entity) {
        // Clearing matters more here than in tables with only primitive columns. When today is
        // null, slot 1 is left unbound, and after the clear an unbound slot is written as NULL.
        // Without it, a reused statement could keep the previous entity's string.
        stmt.clearBindings();
        String today = entity.getToday();
        if (today != null) {
            stmt.bindString(1, today);
        }
        // date and step are primitives, so they are bound every time, whatever today holds.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStep());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodayStepData entity) {
        stmt.clearBindings();
        String today = entity.getToday();
        if (today != null) {
            stmt.bindString(1, today);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStep());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With a Void key there is nothing to read, and offset is not used.
        return null;
    }

    @Override
    public TodayStepData readEntity(Cursor cursor, int offset) {
        TodayStepData entity = new TodayStepData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodayStepData entity, int offset) {
        // The isNull check turns a NULL TODAY into a null field, so a bean saved with a null today
        // reads back with a null today.
        entity.setToday(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // DATE and STEP are declared NOT NULL, so they are read directly without a null check.
        entity.setDate(cursor.getLong(offset + 1));
        entity.setStep(cursor.getLong(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(TodayStepData entity, long rowId) {
        // No primary key: nothing to copy back.
        return null;
    }

    @Override
    public Void getKey(TodayStepData entity) {
        return null;
    }

    @Override
    public boolean hasKey(TodayStepData entity) {
        // Rows of this table have no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
