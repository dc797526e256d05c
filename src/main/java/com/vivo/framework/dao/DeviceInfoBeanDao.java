/*
 * Maps DeviceInfoBean to table DEVICE_INFO_BEAN for greenDAO, with an auto-assigned Long id,
 * nullable text columns and required numeric columns. Properties lists every column for query
 * building, and AliasProperties adds a second name for the deviceId column that resolves to the
 * very same Property object. bindValues turns a bean into statement bindings in schema order, and
 * readEntity does the reverse from a cursor. updateKeyAfterInsert writes the assigned id back into
 * the bean, so later updates and deletes address the same row.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.DeviceInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of DeviceInfoBean to table DEVICE_INFO_BEAN, keyed by the Long id stored in _id.
 */
public class DeviceInfoBeanDao extends AbstractDao<DeviceInfoBean, Long> {

    public static final String TABLENAME = "DEVICE_INFO_BEAN";

    /**
     * Second names under which some callers reach a property. They sit in a superclass of
     * Properties because greenDAO collects the Property fields Properties itself declares and
     * refuses two fields with one ordinal.
     */
    public static class AliasProperties {
        /**
         * Carries the same ordinal, type, field name and column as Properties.DeviceId, so a query
         * built with either name targets DEVICE_ID.
         */
        public final static Property deviceIdProperty = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
    }

    /**
     * Properties of entity DeviceInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties extends AliasProperties {
        /**
         * Ordinals give each column's position: bindValues binds ordinal k at position k+1, and
         * readEntity reads it at offset+k.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Points at the alias object rather than creating a second Property with ordinal 1, so
         * both names are one object.
         */
        public final static Property DeviceId = deviceIdProperty;
        public final static Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property MacAddress = new Property(4, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property BtMacAddress = new Property(5, String.class, "btMacAddress", false, "BT_MAC_ADDRESS");
        /**
         * int and long properties are primitives mapped to NOT NULL columns, so they are always
         * written and never read as null.
         */
        public final static Property ProductId = new Property(6, int.class, "productId", false, "PRODUCT_ID");
        public final static Property Series = new Property(7, String.class, "series", false, "SERIES");
        public final static Property Model = new Property(8, String.class, "model", false, "MODEL");
        public final static Property Battry = new Property(9, int.class, "battry", false, "BATTRY");
        public final static Property FreeStorage = new Property(10, long.class, "freeStorage", false, "FREE_STORAGE");
        public final static Property TotalStorage = new Property(11, long.class, "totalStorage", false, "TOTAL_STORAGE");
        public final static Property Version = new Property(12, String.class, "version", false, "VERSION");
        public final static Property Version_type = new Property(13, int.class, "version_type", false, "VERSION_TYPE");
    }

    public DeviceInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here has to match the ordinals in Properties and the positions in
        // bindValues and readEntity, since those address columns by number, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: deviceId
                "\"DEVICE_NAME\" TEXT ," + // 2: deviceName
                "\"IMAGE_URL\" TEXT ," + // 3: imageUrl
                "\"MAC_ADDRESS\" TEXT ," + // 4: macAddress
                "\"BT_MAC_ADDRESS\" TEXT ," + // 5: btMacAddress
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 6: productId
                "\"SERIES\" TEXT ," + // 7: series
                "\"MODEL\" TEXT ," + // 8: model
                "\"BATTRY\" INTEGER NOT NULL ," + // 9: battry
                "\"FREE_STORAGE\" INTEGER NOT NULL ," + // 10: freeStorage
                "\"TOTAL_STORAGE\" INTEGER NOT NULL ," + // 11: totalStorage
                "\"VERSION\" TEXT ," + // 12: version
                "\"VERSION_TYPE\" INTEGER NOT NULL );"); // 13: version_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfoBean entity) {
        // Reused statements keep old bindings, so clearing first makes each null field skipped
        // below go in as NULL rather than as a value from the previous bean.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound lets SQLite choose the next AUTOINCREMENT id during insert.
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
        String btMacAddress = entity.getBtMacAddress();
        if (btMacAddress != null) {
            stmt.bindString(6, btMacAddress);
        }
        // Position 7 holds productId (ordinal 6); primitives are bound without a null check.
        stmt.bindLong(7, entity.getProductId());
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(8, series);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
        // battry, freeStorage and totalStorage fill positions 10 to 12; for example, a free
        // storage of 2048 is bound as the long 2048 at position 11.
        stmt.bindLong(10, entity.getBattry());
        stmt.bindLong(11, entity.getFreeStorage());
        stmt.bindLong(12, entity.getTotalStorage());
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
        // The last column, ordinal 13, is bound at position 14.
        stmt.bindLong(14, entity.getVersion_type());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfoBean entity) {
        // Binds exactly what the DatabaseStatement version above binds, for statements prepared on
        // Android's SQLiteStatement; the two change together when a column is added.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
        String btMacAddress = entity.getBtMacAddress();
        if (btMacAddress != null) {
            stmt.bindString(6, btMacAddress);
        }
        stmt.bindLong(7, entity.getProductId());
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(8, series);
        }
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(9, model);
        }
        stmt.bindLong(10, entity.getBattry());
        stmt.bindLong(11, entity.getFreeStorage());
        stmt.bindLong(12, entity.getTotalStorage());
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(13, version);
        }
        stmt.bindLong(14, entity.getVersion_type());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfoBean readEntity(Cursor cursor, int offset) {
        DeviceInfoBean entity = new DeviceInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfoBean entity, int offset) {
        // The boxed id and text columns are checked for NULL first, while primitive columns are
        // read directly; column k comes from offset+k, so productId is read at offset+6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMacAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBtMacAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductId(cursor.getInt(offset + 6));
        entity.setSeries(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBattry(cursor.getInt(offset + 9));
        entity.setFreeStorage(cursor.getLong(offset + 10));
        entity.setTotalStorage(cursor.getLong(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVersion_type(cursor.getInt(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceInfoBean entity, long rowId) {
        // Copies the id SQLite assigned; for example, a bean inserted into a table whose highest
        // id so far is 4 receives 5. It can then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfoBean entity) {
        // A null id means the bean has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
