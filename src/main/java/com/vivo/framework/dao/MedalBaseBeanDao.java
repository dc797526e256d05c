/*
 * Maps each MedalBaseBean object to one row of a 26-column table, for greenDAO's AbstractDao to
 * use when storing and loading. Fields come in two kinds. Nullable String and Long fields are
 * bound only when set and read back through isNull checks. Primitive int, long and double fields
 * sit in NOT NULL columns, are always bound and are read directly. updateKeyAfterInsert, getKey
 * and hasKey handle the Long id. The order in Properties, the CREATE TABLE column list, the bind
 * indexes and the readEntity offsets must match one to one.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.medal.MedalBaseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of MedalBaseBean to table MEDAL_BASE_BEAN, keyed by the medal id stored in _id.
 */
public class MedalBaseBeanDao extends AbstractDao<MedalBaseBean, Long> {

    /**
     * The same name is written literally in the createTable and dropTable SQL, so all three must
     * change together.
     */
    public static final String TABLENAME = "MEDAL_BASE_BEAN";

    /**
     * Properties of entity MedalBaseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: statements bind it at ordinal plus one and
         * cursors read it at offset plus ordinal. For example, SortOrder, ordinal 23, is parameter
         * 24 and cursor column offset plus 23.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CurrentMedalId = new Property(1, String.class, "currentMedalId", false, "CURRENT_MEDAL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SubTitle = new Property(3, String.class, "subTitle", false, "SUB_TITLE");
        /**
         * Properties typed int, long or double map to NOT NULL columns. A field left at its Java
         * default is stored as 0 or 0.0, never NULL, so queries cannot tell "unset" from zero for
         * these.
         */
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
        public final static Property Level = new Property(5, int.class, "level", false, "LEVEL");
        public final static Property ObtainedTime = new Property(6, long.class, "obtainedTime", false, "OBTAINED_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SportType = new Property(8, String.class, "sportType", false, "SPORT_TYPE");
        public final static Property TargetType = new Property(9, int.class, "targetType", false, "TARGET_TYPE");
        public final static Property TargetValue = new Property(10, double.class, "targetValue", false, "TARGET_VALUE");
        public final static Property Description = new Property(11, String.class, "description", false, "DESCRIPTION");
        public final static Property ShareText = new Property(12, String.class, "shareText", false, "SHARE_TEXT");
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
        public final static Property ImageUrl = new Property(14, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ImageMd5 = new Property(15, String.class, "imageMd5", false, "IMAGE_MD5");
        /**
         * The column name is IMAGE3D_URL with no underscore before the D, and IMAGE3D_MD5 below is
         * spelled the same way; raw SQL against this table must use these exact spellings.
         */
        public final static Property Image3dUrl = new Property(16, String.class, "image3dUrl", false, "IMAGE3D_URL");
        public final static Property Image3dMd5 = new Property(17, String.class, "image3dMd5", false, "IMAGE3D_MD5");
        public final static Property Number = new Property(18, String.class, "number", false, "NUMBER");
        public final static Property ReadState = new Property(19, int.class, "readState", false, "READ_STATE");
        public final static Property Progress = new Property(20, double.class, "progress", false, "PROGRESS");
        public final static Property ShowState = new Property(21, int.class, "showState", false, "SHOW_STATE");
        public final static Property SyncState = new Property(22, int.class, "syncState", false, "SYNC_STATE");
        public final static Property SortOrder = new Property(23, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property Extra1 = new Property(24, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(25, String.class, "extra2", false, "EXTRA2");
    }

    public MedalBaseBeanDao(DaoConfig config) {
        super(config);
    }

    public MedalBaseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's row id. An insert
        // with a null id gets a new row id chosen by SQLite, and an insert with a set id uses it
        // as given, failing if that id already exists unless the insert replaces.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDAL_BASE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CURRENT_MEDAL_ID\" TEXT ," + // 1: currentMedalId
                "\"TITLE\" TEXT ," + // 2: title
                "\"SUB_TITLE\" TEXT ," + // 3: subTitle
                "\"CATEGORY\" INTEGER NOT NULL ," + // 4: category
                "\"LEVEL\" INTEGER NOT NULL ," + // 5: level
                "\"OBTAINED_TIME\" INTEGER NOT NULL ," + // 6: obtainedTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"SPORT_TYPE\" TEXT ," + // 8: sportType
                "\"TARGET_TYPE\" INTEGER NOT NULL ," + // 9: targetType
                "\"TARGET_VALUE\" REAL NOT NULL ," + // 10: targetValue
                "\"DESCRIPTION\" TEXT ," + // 11: description
                "\"SHARE_TEXT\" TEXT ," + // 12: shareText
                "\"REMARK\" TEXT ," + // 13: remark
                "\"IMAGE_URL\" TEXT ," + // 14: imageUrl
                "\"IMAGE_MD5\" TEXT ," + // 15: imageMd5
                "\"IMAGE3D_URL\" TEXT ," + // 16: image3dUrl
                "\"IMAGE3D_MD5\" TEXT ," + // 17: image3dMd5
                "\"NUMBER\" TEXT ," + // 18: number
                "\"READ_STATE\" INTEGER NOT NULL ," + // 19: readState
                "\"PROGRESS\" REAL NOT NULL ," + // 20: progress
                "\"SHOW_STATE\" INTEGER NOT NULL ," + // 21: showState
                "\"SYNC_STATE\" INTEGER NOT NULL ," + // 22: syncState
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 23: sortOrder
                "\"EXTRA1\" TEXT ," + // 24: extra1
                "\"EXTRA2\" TEXT );"); // 25: extra2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDAL_BASE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MedalBaseBean entity) {
        // Statements are reused across entities, so the clear resets every parameter to NULL.
        // Without it, a skipped null field would carry the previous entity's value into this row.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // String fields are bound only when non-null; a null one stays NULL from the clear above.
        String currentMedalId = entity.getCurrentMedalId();
        if (currentMedalId != null) {
            stmt.bindString(2, currentMedalId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(4, subTitle);
        }
        // These int and long getters are bound without a null check because they return
        // primitives; int values widen to long for bindLong.
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getObtainedTime());
        stmt.bindLong(8, entity.getUpdateTime());
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(9, sportType);
        }
        stmt.bindLong(10, entity.getTargetType());
        // targetValue is a double bound into a REAL column at parameter 11, and progress below
        // goes the same way at parameter 21.
        stmt.bindDouble(11, entity.getTargetValue());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(12, description);
        }
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(13, shareText);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
        String imageMd5 = entity.getImageMd5();
        if (imageMd5 != null) {
            stmt.bindString(16, imageMd5);
        }
        String image3dUrl = entity.getImage3dUrl();
        if (image3dUrl != null) {
            stmt.bindString(17, image3dUrl);
        }
        String image3dMd5 = entity.getImage3dMd5();
        if (image3dMd5 != null) {
            stmt.bindString(18, image3dMd5);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(19, number);
        }
        // readState, showState, syncState and sortOrder are stored as whatever int the bean holds;
        // this DAO neither checks nor restricts their range.
        stmt.bindLong(20, entity.getReadState());
        stmt.bindDouble(21, entity.getProgress());
        stmt.bindLong(22, entity.getShowState());
        stmt.bindLong(23, entity.getSyncState());
        stmt.bindLong(24, entity.getSortOrder());
        // extra1 and extra2 are the last two parameters, 25 and 26. A new property added after
        // them must take parameter 27 here and offset plus 26 in readEntity.
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(25, extra1);
        }
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(26, extra2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MedalBaseBean entity) {
        // This overload does the same work for a raw Android SQLiteStatement, with the same
        // indexes and null handling as the DatabaseStatement form above; any change must be made
        // to both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String currentMedalId = entity.getCurrentMedalId();
        if (currentMedalId != null) {
            stmt.bindString(2, currentMedalId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(4, subTitle);
        }
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getLevel());
        stmt.bindLong(7, entity.getObtainedTime());
        stmt.bindLong(8, entity.getUpdateTime());
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(9, sportType);
        }
        stmt.bindLong(10, entity.getTargetType());
        stmt.bindDouble(11, entity.getTargetValue());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(12, description);
        }
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(13, shareText);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
        String imageMd5 = entity.getImageMd5();
        if (imageMd5 != null) {
            stmt.bindString(16, imageMd5);
        }
        String image3dUrl = entity.getImage3dUrl();
        if (image3dUrl != null) {
            stmt.bindString(17, image3dUrl);
        }
        String image3dMd5 = entity.getImage3dMd5();
        if (image3dMd5 != null) {
            stmt.bindString(18, image3dMd5);
        }
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(19, number);
        }
        stmt.bindLong(20, entity.getReadState());
        stmt.bindDouble(21, entity.getProgress());
        stmt.bindLong(22, entity.getShowState());
        stmt.bindLong(23, entity.getSyncState());
        stmt.bindLong(24, entity.getSortOrder());
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(25, extra1);
        }
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(26, extra2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MedalBaseBean readEntity(Cursor cursor, int offset) {
        // This fills a fresh object through the three-argument readEntity, so the column mapping
        // exists only once.
        MedalBaseBean entity = new MedalBaseBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MedalBaseBean entity, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 2, _id comes from
        // column 2 and extra2 from column 27. Nullable columns go through isNull so NULL becomes
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentMedalId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive columns are read without an isNull check, relying on the NOT NULL constraints
        // in createTable to ensure a value is present.
        entity.setCategory(cursor.getInt(offset + 4));
        entity.setLevel(cursor.getInt(offset + 5));
        entity.setObtainedTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setSportType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTargetType(cursor.getInt(offset + 9));
        // REAL columns are read back with getDouble into the double targetValue, and progress
        // below is read the same way.
        entity.setTargetValue(cursor.getDouble(offset + 10));
        entity.setDescription(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImageMd5(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImage3dUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImage3dMd5(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNumber(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReadState(cursor.getInt(offset + 19));
        entity.setProgress(cursor.getDouble(offset + 20));
        entity.setShowState(cursor.getInt(offset + 21));
        entity.setSyncState(cursor.getInt(offset + 22));
        entity.setSortOrder(cursor.getInt(offset + 23));
        entity.setExtra1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExtra2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(MedalBaseBean entity, long rowId) {
        // rowId equals the _id of the new row, because _id is the row id; storing it on the entity
        // lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MedalBaseBean entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MedalBaseBean entity) {
        // This throws NullPointerException for a null entity; a null id means the object carries
        // no stored row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity.
        return true;
    }

}
