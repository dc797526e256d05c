/*
 * Converts WatchAppearanceBean objects (an id, a device id string, an image string and a creation
 * time) to and from rows of a four-column SQLite table through greenDAO's AbstractDao. Unlike
 * tables keyed by a primitive timestamp, this one has a nullable Long key that SQLite fills in. A
 * bean inserted with a null id gets its generated id back through updateKeyAfterInsert, and hasKey
 * then reports true. Nullable fields are skipped when binding and read back as null, so a null
 * field round-trips as null.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.db.imagedatadb.WatchAppearanceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WatchAppearanceBean to table WATCH_APPEARANCE_BEAN, keyed by the Long id stored in
 * _id. DeviceId holds the cache key, which contains the device id.
 */
public class WatchAppearanceBeanDao extends AbstractDao<WatchAppearanceBean, Long> {

    public static final String TABLENAME = "WATCH_APPEARANCE_BEAN";

    /**
     * Properties of entity WatchAppearanceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boxed Long lets id be null before the first insert, which is what tells greenDAO
         * that SQLite should assign it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Img = new Property(2, String.class, "img", false, "IMG");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public WatchAppearanceBeanDao(DaoConfig config) {
        super(config);
    }

    public WatchAppearanceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_APPEARANCE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: deviceId
                "\"IMG\" TEXT ," + // 2: img
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_APPEARANCE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchAppearanceBean entity) {
        // Clearing first matters because three slots may be skipped below. A skipped slot must
        // become NULL, not keep a value from the entity bound before.
        stmt.clearBindings();
        Long id = entity.getId();
        // When id is null, slot 1 is left unbound, so NULL goes into the INTEGER PRIMARY KEY and
        // SQLite chooses the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String img = entity.getImg();
        // img and deviceId are optional: their TEXT columns accept NULL, and leaving the slot
        // unbound stores NULL.
        if (img != null) {
            stmt.bindString(3, img);
        }
        // createTime is a primitive in a NOT NULL column, so it is bound on every call.
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchAppearanceBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a NULL key instead of the 0 a plain getLong read might
        // give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WatchAppearanceBean readEntity(Cursor cursor, int offset) {
        WatchAppearanceBean entity = new WatchAppearanceBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WatchAppearanceBean entity, int offset) {
        // Each nullable column is tested before it is read, so id, deviceId and img come back as
        // null exactly where the row holds NULL. CREATE_TIME is NOT NULL and is read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(WatchAppearanceBean entity, long rowId) {
        // This copies the generated id into the bean. For example, the first insert into an empty
        // table gets rowId 1, so the bean's id goes from null to 1 and later updates can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchAppearanceBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WatchAppearanceBean entity) {
        // A null id means the entity was never inserted. AbstractDao.save relies on this check to
        // choose between inserting and updating.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
