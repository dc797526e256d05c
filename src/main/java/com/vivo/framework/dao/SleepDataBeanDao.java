/*
 * Stores each SleepDataBean as one SLEEP_DATA_BEAN row keyed by exitTime in "_id", with four time
 * lists held as TEXT. bindValues writes an entity into statement parameters 1 to 12, turning each
 * non-null List<TimeRegin> into a string through its own HealthTimeRangeConverter. readEntity
 * reverses this, turning non-null TEXT columns back into lists. Null enterTime, exitTime and list
 * values are left unbound on write and come back as null on read, while the int fields and
 * isUploaded are NOT NULL. The column order in createTable, the property ordinals, the binding
 * indexes and the cursor offsets must all stay aligned.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.HealthTimeRangeConverter;
import com.vivo.framework.bean.SleepDataBean;
import com.vivo.framework.bean.TimeRegin;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SLEEP_DATA_BEAN".
*/
public class SleepDataBeanDao extends AbstractDao<SleepDataBean, Long> {

    public static final String TABLENAME = "SLEEP_DATA_BEAN";

    /**
     * Properties of entity SleepDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property enterTime = new Property(0, Long.class, "enterTime", false, "ENTER_TIME");
        /**
         * The key sits at ordinal 1, not 0, so readKey reads cursor column offset + 1 and the key
         * binds as parameter 2.
         */
        public final static Property exitTime = new Property(1, Long.class, "exitTime", true, "_id");
        public final static Property score = new Property(2, int.class, "score", false, "SCORE");
        public final static Property lightSleepTime = new Property(3, int.class, "lightSleepTime", false, "LIGHT_SLEEP_TIME");
        /**
         * Declared as a String column although the entity holds a List<TimeRegin>. The conversion
         * happens in bindValues and readEntity through lightSleepConverter.
         */
        public final static Property lightSleepList = new Property(4, String.class, "lightSleepList", false, "LIGHT_SLEEP_LIST");
        public final static Property deepSleepTime = new Property(5, int.class, "deepSleepTime", false, "DEEP_SLEEP_TIME");
        public final static Property deepSleepList = new Property(6, String.class, "deepSleepList", false, "DEEP_SLEEP_LIST");
        public final static Property remSleepTime = new Property(7, int.class, "remSleepTime", false, "REM_SLEEP_TIME");
        public final static Property remSleepList = new Property(8, String.class, "remSleepList", false, "REM_SLEEP_LIST");
        public final static Property awakeSleepTime = new Property(9, int.class, "awakeSleepTime", false, "AWAKE_SLEEP_TIME");
        public final static Property awakeSleepList = new Property(10, String.class, "awakeSleepList", false, "AWAKE_SLEEP_LIST");
        public final static Property isUploaded = new Property(11, boolean.class, "isUploaded", false, "IS_UPLOADED");
    }

    /**
     * One converter per list column, each doing the two-way conversion between a List<TimeRegin>
     * and that column's TEXT value.
     */
    private final HealthTimeRangeConverter lightSleepConverter = new HealthTimeRangeConverter();
    private final HealthTimeRangeConverter deepSleepConverter = new HealthTimeRangeConverter();
    private final HealthTimeRangeConverter remSleepConverter = new HealthTimeRangeConverter();
    private final HealthTimeRangeConverter awakeSleepConverter = new HealthTimeRangeConverter();

    public SleepDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ENTER_TIME and the four list columns accept NULL, matching the null checks in
        // bindValues. "_id" lacks NOT NULL, so an insert with no exitTime lets SQLite pick the row
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_DATA_BEAN\" (" +
                "\"ENTER_TIME\" INTEGER," + // 0: enterTime
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: exitTime
                "\"SCORE\" INTEGER NOT NULL ," + // 2: score
                "\"LIGHT_SLEEP_TIME\" INTEGER NOT NULL ," + // 3: lightSleepTime
                "\"LIGHT_SLEEP_LIST\" TEXT," + // 4: lightSleepList
                "\"DEEP_SLEEP_TIME\" INTEGER NOT NULL ," + // 5: deepSleepTime
                "\"DEEP_SLEEP_LIST\" TEXT," + // 6: deepSleepList
                "\"REM_SLEEP_TIME\" INTEGER NOT NULL ," + // 7: remSleepTime
                "\"REM_SLEEP_LIST\" TEXT," + // 8: remSleepList
                "\"AWAKE_SLEEP_TIME\" INTEGER NOT NULL ," + // 9: awakeSleepTime
                "\"AWAKE_SLEEP_LIST\" TEXT," + // 10: awakeSleepList
                "\"IS_UPLOADED\" INTEGER NOT NULL );"); // 11: isUploaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_DATA_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based, one above each property ordinal. For example, lightSleepList,
     * ordinal 4, binds as parameter 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDataBean entity) {
        // Needed because null fields skip their bind call. After clearBindings, a skipped
        // parameter is NULL instead of a value left from the entity last bound to a reused
        // statement.
        stmt.clearBindings();
 
        Long enterTime = entity.getEnterTime();
        if (enterTime != null) {
            stmt.bindLong(1, enterTime);
        }
 
        Long exitTime = entity.getExitTime();
        // A null exitTime leaves parameter 2 as NULL, so on insert SQLite assigns the row id that
        // updateKeyAfterInsert then copies into the entity.
        if (exitTime != null) {
            stmt.bindLong(2, exitTime);
        }
        stmt.bindLong(3, entity.getScore());
        stmt.bindLong(4, entity.getLightSleepTime());
 
        List<TimeRegin> lightSleepList = entity.getLightSleepList();
        if (lightSleepList != null) {
            // A null list is stored as NULL without calling the converter, and readEntity maps
            // NULL back to null the same way.
            stmt.bindString(5, lightSleepConverter.convertToDatabaseValue(lightSleepList));
        }
        stmt.bindLong(6, entity.getDeepSleepTime());
 
        List<TimeRegin> deepSleepList = entity.getDeepSleepList();
        if (deepSleepList != null) {
            stmt.bindString(7, deepSleepConverter.convertToDatabaseValue(deepSleepList));
        }
        stmt.bindLong(8, entity.getRemSleepTime());
 
        List<TimeRegin> remSleepList = entity.getRemSleepList();
        if (remSleepList != null) {
            stmt.bindString(9, remSleepConverter.convertToDatabaseValue(remSleepList));
        }
        stmt.bindLong(10, entity.getAwakeSleepTime());
 
        List<TimeRegin> awakeSleepList = entity.getAwakeSleepList();
        if (awakeSleepList != null) {
            stmt.bindString(11, awakeSleepConverter.convertToDatabaseValue(awakeSleepList));
        }
        // Written as 1 or 0. readEntity treats any non-zero value as true.
        stmt.bindLong(12, entity.getIsUploaded() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for a raw Android SQLiteStatement.
     * The two must change together so both paths store identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDataBean entity) {
        stmt.clearBindings();
 
        Long enterTime = entity.getEnterTime();
        if (enterTime != null) {
            stmt.bindLong(1, enterTime);
        }
 
        Long exitTime = entity.getExitTime();
        if (exitTime != null) {
            stmt.bindLong(2, exitTime);
        }
        stmt.bindLong(3, entity.getScore());
        stmt.bindLong(4, entity.getLightSleepTime());
 
        List<TimeRegin> lightSleepList = entity.getLightSleepList();
        if (lightSleepList != null) {
            stmt.bindString(5, lightSleepConverter.convertToDatabaseValue(lightSleepList));
        }
        stmt.bindLong(6, entity.getDeepSleepTime());
 
        List<TimeRegin> deepSleepList = entity.getDeepSleepList();
        if (deepSleepList != null) {
            stmt.bindString(7, deepSleepConverter.convertToDatabaseValue(deepSleepList));
        }
        stmt.bindLong(8, entity.getRemSleepTime());
 
        List<TimeRegin> remSleepList = entity.getRemSleepList();
        if (remSleepList != null) {
            stmt.bindString(9, remSleepConverter.convertToDatabaseValue(remSleepList));
        }
        stmt.bindLong(10, entity.getAwakeSleepTime());
 
        List<TimeRegin> awakeSleepList = entity.getAwakeSleepList();
        if (awakeSleepList != null) {
            stmt.bindString(11, awakeSleepConverter.convertToDatabaseValue(awakeSleepList));
        }
        stmt.bindLong(12, entity.getIsUploaded() ? 1L: 0L);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Reads the key from column offset + 1 because exitTime is the second column; a NULL there
     * gives null. For example, offset 0 reads column 1.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    
    
    /**
     * Each column is read at offset + its ordinal, so the row may start partway along a wider
     * cursor. Nullable columns are tested with isNull first, so a NULL comes back as null rather
     * than as a number or a converted list.
     */
    @Override
    public SleepDataBean readEntity(Cursor cursor, int offset) {
        SleepDataBean entity = new SleepDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // enterTime
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exitTime
            cursor.getInt(offset + 2), // score
            cursor.getInt(offset + 3), // lightSleepTime
            cursor.isNull(offset + 4) ? null : lightSleepConverter.convertToEntityProperty(cursor.getString(offset + 4)), // lightSleepList
            cursor.getInt(offset + 5), // deepSleepTime
            cursor.isNull(offset + 6) ? null : deepSleepConverter.convertToEntityProperty(cursor.getString(offset + 6)), // deepSleepList
            cursor.getInt(offset + 7), // remSleepTime
            cursor.isNull(offset + 8) ? null : remSleepConverter.convertToEntityProperty(cursor.getString(offset + 8)), // remSleepList
            cursor.getInt(offset + 9), // awakeSleepTime
            cursor.isNull(offset + 10) ? null : awakeSleepConverter.convertToEntityProperty(cursor.getString(offset + 10)), // awakeSleepList
            cursor.getShort(offset + 11) != 0 // isUploaded
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the row, using the same column offsets and null handling as
     * the readEntity that builds a new one.
     */
    @Override
    public void readEntity(Cursor cursor, SleepDataBean entity, int offset) {
        entity.setEnterTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExitTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setScore(cursor.getInt(offset + 2));
        entity.setLightSleepTime(cursor.getInt(offset + 3));
        entity.setLightSleepList(cursor.isNull(offset + 4) ? null : lightSleepConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setDeepSleepTime(cursor.getInt(offset + 5));
        entity.setDeepSleepList(cursor.isNull(offset + 6) ? null : deepSleepConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setRemSleepTime(cursor.getInt(offset + 7));
        entity.setRemSleepList(cursor.isNull(offset + 8) ? null : remSleepConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setAwakeSleepTime(cursor.getInt(offset + 9));
        entity.setAwakeSleepList(cursor.isNull(offset + 10) ? null : awakeSleepConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setIsUploaded(cursor.getShort(offset + 11) != 0);
     }
    
    /**
     * Called with the SQLite row id of a new row. Since "_id" is an INTEGER PRIMARY KEY, that row
     * id is the key, so exitTime is set to it. For example, inserting with exitTime null and
     * getting rowId 12 leaves exitTime 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(SleepDataBean entity, long rowId) {
        entity.setExitTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepDataBean entity) {
        if(entity != null) {
            return entity.getExitTime();
        } else {
            return null;
        }
    }

    /**
     * A null exitTime means the entity has no key yet.
     */
    @Override
    public boolean hasKey(SleepDataBean entity) {
        return entity.getExitTime() != null;
    }

}
