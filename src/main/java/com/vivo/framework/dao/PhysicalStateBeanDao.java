/*
 * Maps each PhysicalStateBean object to one row of a 13-column table, for greenDAO's AbstractDao
 * to use when storing and loading. Two fields hold model objects rather than plain values. The two
 * converter fields turn them into TEXT on the way in and parse them back on the way out, and are
 * called only for non-null values. Float fields are stored as REAL and booleans as INTEGER 1 or 0.
 * The order in Properties, createTable, the bind indexes and the readEntity offsets must match.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.sport.PhysicalStateBean;
import com.vivo.framework.bean.sport.LactateTdModel;
import com.vivo.framework.bean.sport.RunningEsModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of PhysicalStateBean to table PHYSICAL_STATE_BEAN, keyed by the Long id stored in
 * _id. The lactate threshold is stored as "hr,speed" and the running estimates as JSON.
 */
public class PhysicalStateBeanDao extends AbstractDao<PhysicalStateBean, Long> {

    /**
     * The same name is used literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PHYSICAL_STATE_BEAN";

    /**
     * Properties of entity PhysicalStateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sn = new Property(1, String.class, "sn", false, "SN");
        /**
         * Properties typed long, int, float or boolean map to NOT NULL columns, so their Java
         * defaults are stored as 0, 0.0 or false instead of NULL.
         */
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property SportId = new Property(3, int.class, "sportId", false, "SPORT_ID");
        public final static Property Stamina = new Property(4, float.class, "stamina", false, "STAMINA");
        public final static Property Vo2max = new Property(5, float.class, "vo2max", false, "VO2MAX");
        /**
         * Although these two properties are typed String for queries, the entity holds
         * RunningEsModel and LactateTdModel objects. A query comparing against these columns has
         * to use the converted text form.
         */
        public final static Property RunningEstimate = new Property(6, String.class, "runningEstimate", false, "RUNNING_ESTIMATE");
        public final static Property LactateThreshold = new Property(7, String.class, "lactateThreshold", false, "LACTATE_THRESHOLD");
        public final static Property LoadDistributionAnaerobic = new Property(8, long.class, "loadDistributionAnaerobic", false, "LOAD_DISTRIBUTION_ANAEROBIC");
        public final static Property LoadDistributionLowAerobic = new Property(9, long.class, "loadDistributionLowAerobic", false, "LOAD_DISTRIBUTION_LOW_AEROBIC");
        public final static Property LoadDistributionHighAerobic = new Property(10, long.class, "loadDistributionHighAerobic", false, "LOAD_DISTRIBUTION_HIGH_AEROBIC");
        public final static Property Local = new Property(11, boolean.class, "local", false, "LOCAL");
        public final static Property Synced = new Property(12, boolean.class, "synced", false, "SYNCED");
    }

    /**
     * Each DAO instance creates one instance of each converter and uses it for every bind and
     * read.
     */
    private final PhysicalStateBean.RunningEstimateConverter runningEstimateConverter = new PhysicalStateBean.RunningEstimateConverter();
    private final PhysicalStateBean.LactateThresholdConverter lactateThresholdConverter = new PhysicalStateBean.LactateThresholdConverter();

    public PhysicalStateBeanDao(DaoConfig config) {
        super(config);
    }

    public PhysicalStateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert with a null id gets a row
        // id chosen by SQLite, and that id may match one freed by an earlier delete.
        db.execSQL("CREATE TABLE " + constraint + "\"PHYSICAL_STATE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SN\" TEXT ," + // 1: sn
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 2: timestamp
                "\"SPORT_ID\" INTEGER NOT NULL ," + // 3: sportId
                "\"STAMINA\" REAL NOT NULL ," + // 4: stamina
                "\"VO2MAX\" REAL NOT NULL ," + // 5: vo2max
                "\"RUNNING_ESTIMATE\" TEXT ," + // 6: runningEstimate
                "\"LACTATE_THRESHOLD\" TEXT ," + // 7: lactateThreshold
                "\"LOAD_DISTRIBUTION_ANAEROBIC\" INTEGER NOT NULL ," + // 8: loadDistributionAnaerobic
                "\"LOAD_DISTRIBUTION_LOW_AEROBIC\" INTEGER NOT NULL ," + // 9: loadDistributionLowAerobic
                "\"LOAD_DISTRIBUTION_HIGH_AEROBIC\" INTEGER NOT NULL ," + // 10: loadDistributionHighAerobic
                "\"LOCAL\" INTEGER NOT NULL ," + // 11: local
                "\"SYNCED\" INTEGER NOT NULL );"); // 12: synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHYSICAL_STATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhysicalStateBean entity) {
        // Statements are reused across entities, so clearing resets every parameter to NULL.
        // Without it, a skipped null id, sn or model would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSportId());
        // stamina and vo2max are floats widened to double for bindDouble. For example, 0.1f is
        // stored as the double 0.100000001490116… and reads back as exactly 0.1f through getFloat.
        stmt.bindDouble(5, entity.getStamina());
        stmt.bindDouble(6, entity.getVo2max());
        // The converter runs only for a non-null model; a null model leaves parameter 7 NULL.
        RunningEsModel runningEstimate = entity.getRunningEstimate();
        if (runningEstimate != null) {
            stmt.bindString(7, runningEstimateConverter.convertToDatabaseValue(runningEstimate));
        }
        // The lactate threshold is converted the same way, at parameter 8.
        LactateTdModel lactateThreshold = entity.getLactateThreshold();
        if (lactateThreshold != null) {
            stmt.bindString(8, lactateThresholdConverter.convertToDatabaseValue(lactateThreshold));
        }
        stmt.bindLong(9, entity.getLoadDistributionAnaerobic());
        stmt.bindLong(10, entity.getLoadDistributionLowAerobic());
        stmt.bindLong(11, entity.getLoadDistributionHighAerobic());
        // Booleans become 1 for true and 0 for false.
        stmt.bindLong(12, entity.getLocal() ? 1L : 0L);
        stmt.bindLong(13, entity.getSynced() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PhysicalStateBean entity) {
        // This overload for a raw Android SQLiteStatement mirrors the DatabaseStatement form,
        // including both converter calls; changes must be made to both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSportId());
        stmt.bindDouble(5, entity.getStamina());
        stmt.bindDouble(6, entity.getVo2max());
        RunningEsModel runningEstimate = entity.getRunningEstimate();
        if (runningEstimate != null) {
            stmt.bindString(7, runningEstimateConverter.convertToDatabaseValue(runningEstimate));
        }
        LactateTdModel lactateThreshold = entity.getLactateThreshold();
        if (lactateThreshold != null) {
            stmt.bindString(8, lactateThresholdConverter.convertToDatabaseValue(lactateThreshold));
        }
        stmt.bindLong(9, entity.getLoadDistributionAnaerobic());
        stmt.bindLong(10, entity.getLoadDistributionLowAerobic());
        stmt.bindLong(11, entity.getLoadDistributionHighAerobic());
        stmt.bindLong(12, entity.getLocal() ? 1L : 0L);
        stmt.bindLong(13, entity.getSynced() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PhysicalStateBean readEntity(Cursor cursor, int offset) {
        // This fills a new object through the three-argument readEntity, so the mapping lives in
        // one place.
        PhysicalStateBean entity = new PhysicalStateBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhysicalStateBean entity, int offset) {
        // offset is where this entity's columns start in the row, so with offset 3, _id is read
        // from column 3 and synced from column 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setSportId(cursor.getInt(offset + 3));
        entity.setStamina(cursor.getFloat(offset + 4));
        entity.setVo2max(cursor.getFloat(offset + 5));
        // The converter parses the stored text only when the column is non-NULL; a NULL column
        // sets the model to null without calling it.
        entity.setRunningEstimate(cursor.isNull(offset + 6) ? null : runningEstimateConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setLactateThreshold(cursor.isNull(offset + 7) ? null : lactateThresholdConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setLoadDistributionAnaerobic(cursor.getLong(offset + 8));
        entity.setLoadDistributionLowAerobic(cursor.getLong(offset + 9));
        entity.setLoadDistributionHighAerobic(cursor.getLong(offset + 10));
        // Any non-zero stored value reads as true, not only 1.
        entity.setLocal(cursor.getShort(offset + 11) != 0);
        entity.setSynced(cursor.getShort(offset + 12) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PhysicalStateBean entity, long rowId) {
        // Because _id is the row id, rowId is the id just assigned or bound, and storing it lets
        // later updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhysicalStateBean entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PhysicalStateBean entity) {
        // This throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity.
        return true;
    }

}
