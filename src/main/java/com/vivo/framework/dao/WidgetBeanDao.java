/*
 * Maps widgets to WIDGET_BEAN for greenDAO, with id, name and deviceId all nullable and each bound
 * only when set. A null id lets SQLite choose the row id on insert, which updateKeyAfterInsert
 * copies back; a set id is stored as given.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.WidgetBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WidgetBean to table WIDGET_BEAN, keyed by the widget id stored in _id, so
 * fetching a widget again replaces its row.
 */
public class WidgetBeanDao extends AbstractDao<WidgetBean, Long> {

    public static final String TABLENAME = "WIDGET_BEAN";

    /**
     * Properties of entity WidgetBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These field names start with a lowercase letter, so queries refer to Properties.id,
         * Properties.name and Properties.deviceId.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property deviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
    }

    public WidgetBeanDao(DaoConfig config) {
        super(config);
    }

    public WidgetBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so for a null id SQLite may reuse the
        // id of a deleted newest row; NAME and DEVICE_ID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WIDGET_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"DEVICE_ID\" TEXT );"); // 2: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIDGET_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WidgetBean entity) {
        // Every slot can be skipped, so this clear is what turns a missing field into NULL instead
        // of the previous widget's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WidgetBean entity) {
        // Same bindings for Android's SQLiteStatement; keep the two overloads matching.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this widget in the cursor row; a NULL _id reads as a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WidgetBean readEntity(Cursor cursor, int offset) {
        WidgetBean entity = new WidgetBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WidgetBean entity, int offset) {
        // Each column is checked with isNull so that a NULL stays null in the entity rather than
        // becoming a default value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WidgetBean entity, long rowId) {
        // Copies the row id SQLite used back into the entity; when id was already set, it is the
        // same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WidgetBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WidgetBean entity) {
        // Expects a non-null entity; a widget with a null id has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
