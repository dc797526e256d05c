/*
 * Maps EcgRecordBean objects to and from the 23 columns of one SQLite table for greenDAO.
 * createTable and dropTable manage the schema. The bindValues overloads turn a bean into statement
 * parameters, passing the float curve and the symptom list through the two converter fields to get
 * text; readEntity rebuilds a bean from a cursor row, sending that text back through the same
 * converters. Booleans travel as 1 or 0 in INTEGER columns. The Properties ordinals, CREATE TABLE
 * order, bind positions and cursor positions all follow one column order, and the generated _id is
 * copied into the bean after an insert.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.ecg.EcgRecordBean;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of EcgRecordBean to table ECG_RECORD_BEAN, keyed by the Long id stored in _id. The
 * curve and the symptoms are stored as text through the bean's converters.
 */
public class EcgRecordBeanDao extends AbstractDao<EcgRecordBean, Long> {

    /**
     * The same name appears as a literal in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "ECG_RECORD_BEAN";

    /**
     * Properties of entity EcgRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag. Its column _id is INTEGER PRIMARY KEY
         * AUTOINCREMENT, so SQLite generates it when the bean's id is null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property EcgId = new Property(2, String.class, "ecgId", false, "ECG_ID");
        /**
         * Declared as String.class because the column stores the converter's text, while the bean
         * holds a List<Float>. QueryBuilder conditions on this property therefore compare against
         * that text.
         */
        public final static Property Ecg = new Property(3, String.class, "ecg", false, "ECG");
        public final static Property StartTimestamp = new Property(4, long.class, "startTimestamp", false, "START_TIMESTAMP");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        public final static Property TransmitTime = new Property(6, long.class, "transmitTime", false, "TRANSMIT_TIME");
        public final static Property EcgTitle = new Property(7, String.class, "ecgTitle", false, "ECG_TITLE");
        public final static Property AvgHR = new Property(8, int.class, "avgHR", false, "AVG_HR");
        public final static Property MaxHR = new Property(9, int.class, "maxHR", false, "MAX_HR");
        public final static Property MinHR = new Property(10, int.class, "minHR", false, "MIN_HR");
        public final static Property AiAnalyState = new Property(11, int.class, "aiAnalyState", false, "AI_ANALY_STATE");
        public final static Property ExpertAnalyState = new Property(12, int.class, "expertAnalyState", false, "EXPERT_ANALY_STATE");
        /**
         * As with Ecg, the type is String.class because the column stores the converted text of
         * the bean's List<String>.
         */
        public final static Property Symptom = new Property(13, String.class, "symptom", false, "SYMPTOM");
        public final static Property SymptomHasCompleted = new Property(14, int.class, "symptomHasCompleted", false, "SYMPTOM_HAS_COMPLETED");
        public final static Property EcgSampleFreq = new Property(15, int.class, "ecgSampleFreq", false, "ECG_SAMPLE_FREQ");
        public final static Property DeviceName = new Property(16, String.class, "deviceName", false, "DEVICE_NAME");
        public final static Property HardwareVersion = new Property(17, String.class, "hardwareVersion", false, "HARDWARE_VERSION");
        public final static Property AppVersion = new Property(18, String.class, "appVersion", false, "APP_VERSION");
        public final static Property WatchFilePath = new Property(19, String.class, "watchFilePath", false, "WATCH_FILE_PATH");
        /**
         * Boolean properties map to INTEGER NOT NULL columns that hold 1 for true and 0 for false.
         */
        public final static Property IsUpload = new Property(20, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property IsNewRecord = new Property(21, boolean.class, "isNewRecord", false, "IS_NEW_RECORD");
        /**
         * DELETE is an SQL keyword. The double quotes around every column name in createTable are
         * what let it serve as a column name.
         */
        public final static Property Delete = new Property(22, boolean.class, "delete", false, "DELETE");
    }

    /**
     * Each DAO has one instance of each converter, shared by every bind and read. Both directions
     * go through the same converter, so text written by convertToDatabaseValue can be parsed back
     * by convertToEntityProperty.
     */
    private final EcgRecordBean.EcgConverter ecgConverter = new EcgRecordBean.EcgConverter();
    private final EcgRecordBean.SymptomConverter symptomConverter = new EcgRecordBean.SymptomConverter();

    public EcgRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public EcgRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is instead of making execSQL
        // throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ECG_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT ," + // 1: uuid
                "\"ECG_ID\" TEXT ," + // 2: ecgId
                "\"ECG\" TEXT ," + // 3: ecg
                "\"START_TIMESTAMP\" INTEGER NOT NULL ," + // 4: startTimestamp
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"TRANSMIT_TIME\" INTEGER NOT NULL ," + // 6: transmitTime
                "\"ECG_TITLE\" TEXT ," + // 7: ecgTitle
                "\"AVG_HR\" INTEGER NOT NULL ," + // 8: avgHR
                "\"MAX_HR\" INTEGER NOT NULL ," + // 9: maxHR
                "\"MIN_HR\" INTEGER NOT NULL ," + // 10: minHR
                "\"AI_ANALY_STATE\" INTEGER NOT NULL ," + // 11: aiAnalyState
                "\"EXPERT_ANALY_STATE\" INTEGER NOT NULL ," + // 12: expertAnalyState
                "\"SYMPTOM\" TEXT ," + // 13: symptom
                "\"SYMPTOM_HAS_COMPLETED\" INTEGER NOT NULL ," + // 14: symptomHasCompleted
                "\"ECG_SAMPLE_FREQ\" INTEGER NOT NULL ," + // 15: ecgSampleFreq
                "\"DEVICE_NAME\" TEXT ," + // 16: deviceName
                "\"HARDWARE_VERSION\" TEXT ," + // 17: hardwareVersion
                "\"APP_VERSION\" TEXT ," + // 18: appVersion
                "\"WATCH_FILE_PATH\" TEXT ," + // 19: watchFilePath
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 20: isUpload
                "\"IS_NEW_RECORD\" INTEGER NOT NULL ," + // 21: isNewRecord
                "\"DELETE\" INTEGER NOT NULL );"); // 22: delete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping an absent table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECG_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EcgRecordBean entity) {
        // Statements are reused, and null fields are skipped rather than bound. Without this
        // clear, a null uuid or symptom list would silently inherit the previous bean's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT value, which
        // updateKeyAfterInsert then stores in the bean.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String ecgId = entity.getEcgId();
        if (ecgId != null) {
            stmt.bindString(3, ecgId);
        }
        List<Float> ecg = entity.getEcg();
        // A null list leaves parameter 4 NULL and skips the converter. An empty list still goes
        // through convertToDatabaseValue, so what it stores depends on the converter.
        if (ecg != null) {
            stmt.bindString(4, ecgConverter.convertToDatabaseValue(ecg));
        }
        // Bind positions are the ordinal plus one, because SQLite parameters start at 1. For
        // example, startTimestamp, ordinal 4, goes to parameter 5.
        stmt.bindLong(5, entity.getStartTimestamp());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getTransmitTime());
        String ecgTitle = entity.getEcgTitle();
        if (ecgTitle != null) {
            stmt.bindString(8, ecgTitle);
        }
        stmt.bindLong(9, entity.getAvgHR());
        stmt.bindLong(10, entity.getMaxHR());
        stmt.bindLong(11, entity.getMinHR());
        stmt.bindLong(12, entity.getAiAnalyState());
        stmt.bindLong(13, entity.getExpertAnalyState());
        List<String> symptom = entity.getSymptom();
        // Handled like the curve: only a non-null list is converted, and a null list leaves
        // parameter 14 NULL.
        if (symptom != null) {
            stmt.bindString(14, symptomConverter.convertToDatabaseValue(symptom));
        }
        stmt.bindLong(15, entity.getSymptomHasCompleted());
        stmt.bindLong(16, entity.getEcgSampleFreq());
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(18, hardwareVersion);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(19, appVersion);
        }
        String watchFilePath = entity.getWatchFilePath();
        if (watchFilePath != null) {
            stmt.bindString(20, watchFilePath);
        }
        // true becomes 1L and false becomes 0L. For example, a record that is uploaded, not new
        // and not deleted binds 1, 0, 0 at parameters 21, 22 and 23.
        stmt.bindLong(21, entity.isUpload() ? 1L : 0L);
        stmt.bindLong(22, entity.isNewRecord() ? 1L : 0L);
        stmt.bindLong(23, entity.isDelete() ? 1L : 0L);
    }

    /**
     * greenDAO calls this overload when its statement wraps a plain Android SQLiteStatement. It
     * must match the DatabaseStatement overload parameter for parameter, converters included.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EcgRecordBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        String ecgId = entity.getEcgId();
        if (ecgId != null) {
            stmt.bindString(3, ecgId);
        }
        List<Float> ecg = entity.getEcg();
        if (ecg != null) {
            stmt.bindString(4, ecgConverter.convertToDatabaseValue(ecg));
        }
        stmt.bindLong(5, entity.getStartTimestamp());
        stmt.bindLong(6, entity.getEndTime());
        stmt.bindLong(7, entity.getTransmitTime());
        String ecgTitle = entity.getEcgTitle();
        if (ecgTitle != null) {
            stmt.bindString(8, ecgTitle);
        }
        stmt.bindLong(9, entity.getAvgHR());
        stmt.bindLong(10, entity.getMaxHR());
        stmt.bindLong(11, entity.getMinHR());
        stmt.bindLong(12, entity.getAiAnalyState());
        stmt.bindLong(13, entity.getExpertAnalyState());
        List<String> symptom = entity.getSymptom();
        if (symptom != null) {
            stmt.bindString(14, symptomConverter.convertToDatabaseValue(symptom));
        }
        stmt.bindLong(15, entity.getSymptomHasCompleted());
        stmt.bindLong(16, entity.getEcgSampleFreq());
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(17, deviceName);
        }
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(18, hardwareVersion);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(19, appVersion);
        }
        String watchFilePath = entity.getWatchFilePath();
        if (watchFilePath != null) {
            stmt.bindString(20, watchFilePath);
        }
        stmt.bindLong(21, entity.isUpload() ? 1L : 0L);
        stmt.bindLong(22, entity.isNewRecord() ? 1L : 0L);
        stmt.bindLong(23, entity.isDelete() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0. A NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EcgRecordBean readEntity(Cursor cursor, int offset) {
        EcgRecordBean entity = new EcgRecordBean();
        // Delegating means a new bean and a refreshed bean are filled by the same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EcgRecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEcgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL column gives a null list without calling the converter, mirroring bindValues, so
        // a null curve is still null after a save and a load.
        entity.setEcg(cursor.isNull(offset + 3) ? null : ecgConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setStartTimestamp(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setTransmitTime(cursor.getLong(offset + 6));
        entity.setEcgTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAvgHR(cursor.getInt(offset + 8));
        entity.setMaxHR(cursor.getInt(offset + 9));
        entity.setMinHR(cursor.getInt(offset + 10));
        entity.setAiAnalyState(cursor.getInt(offset + 11));
        entity.setExpertAnalyState(cursor.getInt(offset + 12));
        // A NULL symptom column gives a null list. Any stored text is parsed back by the same
        // converter instance that wrote it.
        entity.setSymptom(cursor.isNull(offset + 13) ? null : symptomConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setSymptomHasCompleted(cursor.getInt(offset + 14));
        entity.setEcgSampleFreq(cursor.getInt(offset + 15));
        entity.setDeviceName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHardwareVersion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAppVersion(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWatchFilePath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Reading uses getShort(...) != 0, so 1 gives true, 0 gives false, and any other nonzero
        // value also reads as true.
        entity.setIsUpload(cursor.getShort(offset + 20) != 0);
        entity.setIsNewRecord(cursor.getShort(offset + 21) != 0);
        entity.setDelete(cursor.getShort(offset + 22) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(EcgRecordBean entity, long rowId) {
        // rowId is the _id SQLite generated. Writing it into the bean lets later update or delete
        // calls with this object address its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EcgRecordBean entity) {
        // Null-safe for the entity, unlike hasKey, which dereferences it directly.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EcgRecordBean entity) {
        // Returns false for a bean whose id was never set or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO change existing EcgRecordBean objects in place, for example
        // when refresh rereads their row.
        return true;
    }

}
