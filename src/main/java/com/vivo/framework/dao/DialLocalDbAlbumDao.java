/*
 * Maps DialLocalDbAlbum beans to table DIAL_LOCAL_DB_ALBUM for greenDAO. The table holds an
 * auto-assigned id, a nullable media id, nullable text columns for names, file paths and colour
 * strings, and required boolean and int columns. greenDAO creates the table through createTable,
 * fills its prepared insert and update statements through bindValues and rebuilds beans from
 * cursor rows through readEntity, addressing every column by position rather than name. After an
 * insert, updateKeyAfterInsert puts the new row id into the bean, so later updates and deletes
 * reach that row. Columns, ordinals, bind positions and cursor offsets keep one order across all
 * of these.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.dial.DialLocalDbAlbum;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of DialLocalDbAlbum to table DIAL_LOCAL_DB_ALBUM, keyed by the Long id stored in _id.
 */
public class DialLocalDbAlbumDao extends AbstractDao<DialLocalDbAlbum, Long> {

    public static final String TABLENAME = "DIAL_LOCAL_DB_ALBUM";

    /**
     * Properties of entity DialLocalDbAlbum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 25 give each property's column position; a new property needs the next
         * ordinal plus matching changes in createTable, both bindValues methods and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property FgName = new Property(3, String.class, "fgName", false, "FG_NAME");
        /**
         * mediaId is a boxed Long, unlike the primitive columns further down, so it can be stored
         * as NULL.
         */
        public final static Property MediaId = new Property(4, Long.class, "mediaId", false, "MEDIA_ID");
        public final static Property PngPath = new Property(5, String.class, "pngPath", false, "PNG_PATH");
        public final static Property FgPath = new Property(6, String.class, "fgPath", false, "FG_PATH");
        public final static Property HdcPath = new Property(7, String.class, "hdcPath", false, "HDC_PATH");
        public final static Property FgVugPath = new Property(8, String.class, "fgVugPath", false, "FG_VUG_PATH");
        /**
         * SQLite has no boolean type, so selected and tempDel are kept as INTEGER 1 or 0.
         */
        public final static Property Selected = new Property(9, boolean.class, "selected", false, "SELECTED");
        public final static Property TempDel = new Property(10, boolean.class, "tempDel", false, "TEMP_DEL");
        public final static Property TransferState = new Property(11, int.class, "transferState", false, "TRANSFER_STATE");
        public final static Property Src = new Property(12, int.class, "src", false, "SRC");
        /**
         * ORDER is an SQL keyword; the double quotes around every column name in createTable let
         * it serve as a column name.
         */
        public final static Property Order = new Property(13, int.class, "order", false, "ORDER");
        public final static Property TempOrder = new Property(14, int.class, "tempOrder", false, "TEMP_ORDER");
        public final static Property BestLayoutType = new Property(15, String.class, "bestLayoutType", false, "BEST_LAYOUT_TYPE");
        public final static Property MajColor = new Property(16, String.class, "majColor", false, "MAJ_COLOR");
        public final static Property RevColor = new Property(17, String.class, "revColor", false, "REV_COLOR");
        public final static Property LeftMajColor = new Property(18, String.class, "leftMajColor", false, "LEFT_MAJ_COLOR");
        public final static Property LeftRevColor = new Property(19, String.class, "leftRevColor", false, "LEFT_REV_COLOR");
        public final static Property TopMajColor = new Property(20, String.class, "topMajColor", false, "TOP_MAJ_COLOR");
        public final static Property TopRevColor = new Property(21, String.class, "topRevColor", false, "TOP_REV_COLOR");
        public final static Property RightMajColor = new Property(22, String.class, "rightMajColor", false, "RIGHT_MAJ_COLOR");
        public final static Property RightRevColor = new Property(23, String.class, "rightRevColor", false, "RIGHT_REV_COLOR");
        public final static Property BottomMajColor = new Property(24, String.class, "bottomMajColor", false, "BOTTOM_MAJ_COLOR");
        public final static Property BottomRevColor = new Property(25, String.class, "bottomRevColor", false, "BOTTOM_REV_COLOR");
    }

    public DialLocalDbAlbumDao(DaoConfig config) {
        super(config);
    }

    public DialLocalDbAlbumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Lists all 26 columns in ordinal order; NOT NULL is set only on the columns backed by
        // Java primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"DIAL_LOCAL_DB_ALBUM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: deviceId
                "\"NAME\" TEXT ," + // 2: name
                "\"FG_NAME\" TEXT ," + // 3: fgName
                "\"MEDIA_ID\" INTEGER ," + // 4: mediaId
                "\"PNG_PATH\" TEXT ," + // 5: pngPath
                "\"FG_PATH\" TEXT ," + // 6: fgPath
                "\"HDC_PATH\" TEXT ," + // 7: hdcPath
                "\"FG_VUG_PATH\" TEXT ," + // 8: fgVugPath
                "\"SELECTED\" INTEGER NOT NULL ," + // 9: selected
                "\"TEMP_DEL\" INTEGER NOT NULL ," + // 10: tempDel
                "\"TRANSFER_STATE\" INTEGER NOT NULL ," + // 11: transferState
                "\"SRC\" INTEGER NOT NULL ," + // 12: src
                "\"ORDER\" INTEGER NOT NULL ," + // 13: order
                "\"TEMP_ORDER\" INTEGER NOT NULL ," + // 14: tempOrder
                "\"BEST_LAYOUT_TYPE\" TEXT ," + // 15: bestLayoutType
                "\"MAJ_COLOR\" TEXT ," + // 16: majColor
                "\"REV_COLOR\" TEXT ," + // 17: revColor
                "\"LEFT_MAJ_COLOR\" TEXT ," + // 18: leftMajColor
                "\"LEFT_REV_COLOR\" TEXT ," + // 19: leftRevColor
                "\"TOP_MAJ_COLOR\" TEXT ," + // 20: topMajColor
                "\"TOP_REV_COLOR\" TEXT ," + // 21: topRevColor
                "\"RIGHT_MAJ_COLOR\" TEXT ," + // 22: rightMajColor
                "\"RIGHT_REV_COLOR\" TEXT ," + // 23: rightRevColor
                "\"BOTTOM_MAJ_COLOR\" TEXT ," + // 24: bottomMajColor
                "\"BOTTOM_REV_COLOR\" TEXT );"); // 25: bottomRevColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAL_LOCAL_DB_ALBUM\"";
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DialLocalDbAlbum entity) {
        // Null fields are skipped below, so without clearing, an unbound slot on a reused
        // statement would keep the previous album's path or colour instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite picks the next AUTOINCREMENT id on insert.
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String fgName = entity.getFgName();
        if (fgName != null) {
            stmt.bindString(4, fgName);
        }
        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            // A null mediaId leaves position 5 unbound, so MEDIA_ID gets NULL.
            stmt.bindLong(5, mediaId);
        }
        String pngPath = entity.getPngPath();
        if (pngPath != null) {
            stmt.bindString(6, pngPath);
        }
        String fgPath = entity.getFgPath();
        if (fgPath != null) {
            stmt.bindString(7, fgPath);
        }
        String hdcPath = entity.getHdcPath();
        if (hdcPath != null) {
            stmt.bindString(8, hdcPath);
        }
        String fgVugPath = entity.getFgVugPath();
        if (fgVugPath != null) {
            stmt.bindString(9, fgVugPath);
        }
        // true is written as 1 and false as 0; for example, an album that is selected but not
        // temp-deleted binds 1 at position 10 and 0 at position 11.
        stmt.bindLong(10, entity.getSelected() ? 1L : 0L);
        stmt.bindLong(11, entity.getTempDel() ? 1L : 0L);
        // The four int fields go to positions 12 to 15 and are always bound, which matches their
        // NOT NULL columns.
        stmt.bindLong(12, entity.getTransferState());
        stmt.bindLong(13, entity.getSrc());
        stmt.bindLong(14, entity.getOrder());
        stmt.bindLong(15, entity.getTempOrder());
        String bestLayoutType = entity.getBestLayoutType();
        if (bestLayoutType != null) {
            // From here the layout and colour strings fill positions 16 to 26 in ordinal order,
            // and any null one stays NULL.
            stmt.bindString(16, bestLayoutType);
        }
        String majColor = entity.getMajColor();
        if (majColor != null) {
            stmt.bindString(17, majColor);
        }
        String revColor = entity.getRevColor();
        if (revColor != null) {
            stmt.bindString(18, revColor);
        }
        String leftMajColor = entity.getLeftMajColor();
        if (leftMajColor != null) {
            stmt.bindString(19, leftMajColor);
        }
        String leftRevColor = entity.getLeftRevColor();
        if (leftRevColor != null) {
            stmt.bindString(20, leftRevColor);
        }
        String topMajColor = entity.getTopMajColor();
        if (topMajColor != null) {
            stmt.bindString(21, topMajColor);
        }
        String topRevColor = entity.getTopRevColor();
        if (topRevColor != null) {
            stmt.bindString(22, topRevColor);
        }
        String rightMajColor = entity.getRightMajColor();
        if (rightMajColor != null) {
            stmt.bindString(23, rightMajColor);
        }
        String rightRevColor = entity.getRightRevColor();
        if (rightRevColor != null) {
            stmt.bindString(24, rightRevColor);
        }
        String bottomMajColor = entity.getBottomMajColor();
        if (bottomMajColor != null) {
            stmt.bindString(25, bottomMajColor);
        }
        String bottomRevColor = entity.getBottomRevColor();
        if (bottomRevColor != null) {
            stmt.bindString(26, bottomRevColor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DialLocalDbAlbum entity) {
        // Mirrors the DatabaseStatement bindValues above for Android's SQLiteStatement; the two
        // have to bind the same values at the same positions, column for column.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String fgName = entity.getFgName();
        if (fgName != null) {
            stmt.bindString(4, fgName);
        }
        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindLong(5, mediaId);
        }
        String pngPath = entity.getPngPath();
        if (pngPath != null) {
            stmt.bindString(6, pngPath);
        }
        String fgPath = entity.getFgPath();
        if (fgPath != null) {
            stmt.bindString(7, fgPath);
        }
        String hdcPath = entity.getHdcPath();
        if (hdcPath != null) {
            stmt.bindString(8, hdcPath);
        }
        String fgVugPath = entity.getFgVugPath();
        if (fgVugPath != null) {
            stmt.bindString(9, fgVugPath);
        }
        // Uses the same 1/0 encoding for selected and tempDel as the DatabaseStatement version.
        stmt.bindLong(10, entity.getSelected() ? 1L : 0L);
        stmt.bindLong(11, entity.getTempDel() ? 1L : 0L);
        stmt.bindLong(12, entity.getTransferState());
        stmt.bindLong(13, entity.getSrc());
        stmt.bindLong(14, entity.getOrder());
        stmt.bindLong(15, entity.getTempOrder());
        String bestLayoutType = entity.getBestLayoutType();
        if (bestLayoutType != null) {
            stmt.bindString(16, bestLayoutType);
        }
        String majColor = entity.getMajColor();
        if (majColor != null) {
            stmt.bindString(17, majColor);
        }
        String revColor = entity.getRevColor();
        if (revColor != null) {
            stmt.bindString(18, revColor);
        }
        String leftMajColor = entity.getLeftMajColor();
        if (leftMajColor != null) {
            stmt.bindString(19, leftMajColor);
        }
        String leftRevColor = entity.getLeftRevColor();
        if (leftRevColor != null) {
            stmt.bindString(20, leftRevColor);
        }
        String topMajColor = entity.getTopMajColor();
        if (topMajColor != null) {
            stmt.bindString(21, topMajColor);
        }
        String topRevColor = entity.getTopRevColor();
        if (topRevColor != null) {
            stmt.bindString(22, topRevColor);
        }
        String rightMajColor = entity.getRightMajColor();
        if (rightMajColor != null) {
            stmt.bindString(23, rightMajColor);
        }
        String rightRevColor = entity.getRightRevColor();
        if (rightRevColor != null) {
            stmt.bindString(24, rightRevColor);
        }
        String bottomMajColor = entity.getBottomMajColor();
        if (bottomMajColor != null) {
            stmt.bindString(25, bottomMajColor);
        }
        String bottomRevColor = entity.getBottomRevColor();
        if (bottomRevColor != null) {
            stmt.bindString(26, bottomRevColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks for NULL because getLong would return 0 for it, which could pass for a real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DialLocalDbAlbum readEntity(Cursor cursor, int offset) {
        // Builds an empty album and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        DialLocalDbAlbum entity = new DialLocalDbAlbum();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DialLocalDbAlbum entity, int offset) {
        // offset is the index of this entity's first column in the row, so ordinal k is read at
        // offset+k; with offset 0, bestLayoutType comes from column 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFgName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // mediaId is NULL-checked like the strings, so a missing media id stays null rather than
        // becoming 0.
        entity.setMediaId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPngPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFgPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHdcPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFgVugPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setSelected(cursor.getShort(offset + 9) != 0);
        entity.setTempDel(cursor.getShort(offset + 10) != 0);
        // The int columns are read without a NULL check because the schema declares them NOT NULL.
        entity.setTransferState(cursor.getInt(offset + 11));
        entity.setSrc(cursor.getInt(offset + 12));
        entity.setOrder(cursor.getInt(offset + 13));
        entity.setTempOrder(cursor.getInt(offset + 14));
        // The eleven text columns at offset+15 to offset+25 follow the same NULL-to-null pattern.
        entity.setBestLayoutType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMajColor(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRevColor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLeftMajColor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLeftRevColor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTopMajColor(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTopRevColor(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRightMajColor(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRightRevColor(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBottomMajColor(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBottomRevColor(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(DialLocalDbAlbum entity, long rowId) {
        // Stores the id SQLite assigned; for example, an album inserted into a table whose highest
        // id so far is 3 receives 4. It can then be updated or deleted by that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DialLocalDbAlbum entity) {
        // Returns null both for a null entity and for an album not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DialLocalDbAlbum entity) {
        // A non-null id is taken to mean the album is already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
