/*
 * Maps DateMHIBean rows to and from table DATE_MHIBEAN for greenDAO, with a long timestamp as the
 * primary key and a long total beside it. greenDAO fills its prepared insert and update statements
 * through bindValues and rebuilds beans from cursor rows through readKey and readEntity. The key
 * is always bound from the bean and never generated, so the caller sets the timestamp before
 * inserting.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.health.DateMHIBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of DateMHIBean to table DATE_MHIBEAN, keyed by the day timestamp stored in _id.
 */
public class DateMHIBeanDao extends AbstractDao<DateMHIBean, Long> {

    public static final String TABLENAME = "DATE_MHIBEAN";

    /**
     * Properties of entity DateMHIBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid alias; a second
         * bean with the same timestamp collides on insert instead of adding a row.
         */
        public final static Property Timestamp = new Property(0, long.class, "timestamp", true, "_id");
        public final static Property Total = new Property(1, long.class, "total", false, "TOTAL");
    }

    public DateMHIBeanDao(DaoConfig config) {
        super(config);
    }

    public DateMHIBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATE_MHIBEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: timestamp
                "\"TOTAL\" INTEGER NOT NULL );"); // 1: total
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATE_MHIBEAN\"";
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DateMHIBean entity) {
        // greenDAO reuses statements between entities, so old bindings are cleared first; bind
        // positions are one-based, so ordinal 0 goes to position 1.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getTotal());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DateMHIBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTimestamp());
        stmt.bindLong(2, entity.getTotal());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public DateMHIBean readEntity(Cursor cursor, int offset) {
        DateMHIBean entity = new DateMHIBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DateMHIBean entity, int offset) {
        entity.setTimestamp(cursor.getLong(offset + 0));
        entity.setTotal(cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DateMHIBean entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the timestamp just bound; for example, a
        // bean with timestamp 86400000 comes back with rowId 86400000 and is left unchanged.
        entity.setTimestamp(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DateMHIBean entity) {
        if (entity != null) {
            return entity.getTimestamp();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DateMHIBean entity) {
        // Throws on every call: a primitive long key is never null, so it cannot tell an unsaved
        // bean from a stored one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
