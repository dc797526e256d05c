/*
 * Maps per-report activity totals to WE_CHAT_DATA_BEAN for greenDAO, with an optional
 * AUTOINCREMENT id that SQLite fills in on insert and updateKeyAfterInsert copies back. Three
 * fields may be null, id, sn and isUpload, and only those are bound when set and read behind an
 * isNull check; every other column is NOT NULL and comes from a primitive getter. Statement slots,
 * cursor columns and CREATE TABLE all follow the ordinals 0 to 9, so a new field must go in at the
 * same position in each.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.sport.WeChatDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of WeChatDataBean to table WE_CHAT_DATA_BEAN, keyed by the Long id stored in _id.
 */
public class WeChatDataBeanDao extends AbstractDao<WeChatDataBean, Long> {

    public static final String TABLENAME = "WE_CHAT_DATA_BEAN";

    /**
     * Properties of entity WeChatDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sn = new Property(1, String.class, "sn", false, "SN");
        public final static Property ReportTime = new Property(2, long.class, "reportTime", false, "REPORT_TIME");
        public final static Property TodayStep = new Property(3, int.class, "todayStep", false, "TODAY_STEP");
        public final static Property TodayCalorie = new Property(4, int.class, "todayCalorie", false, "TODAY_CALORIE");
        public final static Property Distance = new Property(5, int.class, "distance", false, "DISTANCE");
        public final static Property ExerciseTime = new Property(6, int.class, "exerciseTime", false, "EXERCISE_TIME");
        public final static Property GoUpstairs = new Property(7, float.class, "goUpstairs", false, "GO_UPSTAIRS");
        public final static Property StandTime = new Property(8, float.class, "standTime", false, "STAND_TIME");
        /**
         * Boxed Boolean, so an unknown state can be stored as NULL alongside true and false.
         */
        public final static Property IsUpload = new Property(9, Boolean.class, "isUpload", false, "IS_UPLOAD");
    }

    public WeChatDataBeanDao(DaoConfig config) {
        super(config);
    }

    public WeChatDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SN and IS_UPLOAD are the only nullable columns besides _id; GO_UPSTAIRS and STAND_TIME
        // are REAL because their fields are floats.
        db.execSQL("CREATE TABLE " + constraint + "\"WE_CHAT_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SN\" TEXT ," + // 1: sn
                "\"REPORT_TIME\" INTEGER NOT NULL ," + // 2: reportTime
                "\"TODAY_STEP\" INTEGER NOT NULL ," + // 3: todayStep
                "\"TODAY_CALORIE\" INTEGER NOT NULL ," + // 4: todayCalorie
                "\"DISTANCE\" INTEGER NOT NULL ," + // 5: distance
                "\"EXERCISE_TIME\" INTEGER NOT NULL ," + // 6: exerciseTime
                "\"GO_UPSTAIRS\" REAL NOT NULL ," + // 7: goUpstairs
                "\"STAND_TIME\" REAL NOT NULL ," + // 8: standTime
                "\"IS_UPLOAD\" INTEGER );"); // 9: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WE_CHAT_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeChatDataBean entity) {
        // Needed because null fields are skipped below; without the clear, a null sn or isUpload
        // would keep the previous entity's value in the reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        stmt.bindLong(3, entity.getReportTime());
        stmt.bindLong(4, entity.getTodayStep());
        stmt.bindLong(5, entity.getTodayCalorie());
        stmt.bindLong(6, entity.getDistance());
        stmt.bindLong(7, entity.getExerciseTime());
        stmt.bindDouble(8, entity.getGoUpstairs());
        stmt.bindDouble(9, entity.getStandTime());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; a null isUpload
        // leaves slot 10 as NULL.
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(10, isUpload ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeChatDataBean entity) {
        // Same bindings for Android's SQLiteStatement; greenDAO may use either overload, so keep
        // both identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        stmt.bindLong(3, entity.getReportTime());
        stmt.bindLong(4, entity.getTodayStep());
        stmt.bindLong(5, entity.getTodayCalorie());
        stmt.bindLong(6, entity.getDistance());
        stmt.bindLong(7, entity.getExerciseTime());
        stmt.bindDouble(8, entity.getGoUpstairs());
        stmt.bindDouble(9, entity.getStandTime());
        Boolean isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(10, isUpload ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeChatDataBean readEntity(Cursor cursor, int offset) {
        WeChatDataBean entity = new WeChatDataBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeChatDataBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // sn and isUpload are read through isNull so that a NULL column becomes a null field
        // rather than a default value.
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReportTime(cursor.getLong(offset + 2));
        entity.setTodayStep(cursor.getInt(offset + 3));
        entity.setTodayCalorie(cursor.getInt(offset + 4));
        entity.setDistance(cursor.getInt(offset + 5));
        entity.setExerciseTime(cursor.getInt(offset + 6));
        entity.setGoUpstairs(cursor.getFloat(offset + 7));
        entity.setStandTime(cursor.getFloat(offset + 8));
        // Any non-zero value reads as true: 1 gives true, 0 gives false and NULL gives null, the
        // inverse of the 1L/0L written in bindValues.
        entity.setIsUpload(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WeChatDataBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeChatDataBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WeChatDataBean entity) {
        // Expects a non-null entity; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
