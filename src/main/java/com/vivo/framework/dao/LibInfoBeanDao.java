/*
 * Maps LibInfoBean objects to LIB_INFO_BEAN for greenDAO; each holds a Long id key, two text
 * fields and a list of LibInfoBean.SoInfo entries. The list has no direct column type. bindValues
 * turns it into a string through libsConverter, and readEntity turns the stored string back into a
 * list, so both directions go through the same converter instance. Null fields of every kind are
 * stored as NULL and read back as null. Column order, Property ordinals and bind indices (ordinal
 * plus one) must stay aligned.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.LibInfoBean;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of LibInfoBean to table LIB_INFO_BEAN, keyed by the Long id stored in _id. The so
 * file list is stored as JSON.
 */
public class LibInfoBeanDao extends AbstractDao<LibInfoBean, Long> {

    public static final String TABLENAME = "LIB_INFO_BEAN";

    /**
     * Properties of entity LibInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property Version = new Property(2, String.class, "version", false, "VERSION");
        /**
         * Declared as String because the column holds the converted text, not the list itself.
         * Query conditions on Libs therefore compare against that text.
         */
        public final static Property Libs = new Property(3, String.class, "libs", false, "LIBS");
    }

    /**
     * One converter per DAO, shared by both bindValues overloads and readEntity. It is only called
     * with non-null values, because nulls are handled before each call.
     */
    private final LibInfoBean.SoInfoListConverter libsConverter = new LibInfoBean.SoInfoListConverter();

    public LibInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public LibInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any id the table has ever used, so
        // ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"LIB_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT ," + // 1: groupId
                "\"VERSION\" TEXT ," + // 2: version
                "\"LIBS\" TEXT );"); // 3: libs
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIB_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LibInfoBean entity) {
        // The statement is reused, so clearing makes every skipped null field bind as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite assigns the next id.
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }
        List<LibInfoBean.SoInfo> libs = entity.getLibs();
        if (libs != null) {
            // An empty list is not null and still goes through the converter. It is stored as
            // converted text, which stays distinct from a NULL column.
            stmt.bindString(4, libsConverter.convertToDatabaseValue(libs));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LibInfoBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }
        List<LibInfoBean.SoInfo> libs = entity.getLibs();
        if (libs != null) {
            stmt.bindString(4, libsConverter.convertToDatabaseValue(libs));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LibInfoBean readEntity(Cursor cursor, int offset) {
        LibInfoBean entity = new LibInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LibInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL LIBS column yields a null list without calling the converter; any stored text is
        // decoded back into a list.
        entity.setLibs(cursor.isNull(offset + 3) ? null : libsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(LibInfoBean entity, long rowId) {
        // Copies the generated id into the entity so that later updates and deletes can find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LibInfoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LibInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
