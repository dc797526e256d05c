/*
 * Maps DateExerciseBean objects to and from rows of the DATE_EXERCISE_BEAN table, which holds one
 * row per date with step, calorie and distance totals. createTable and dropTable manage the
 * schema. The bindValues overloads copy an entity into a prepared statement in column order. The
 * readEntity variants turn a cursor row, starting at a given offset, back into an entity. After an
 * insert, the row id SQLite assigns is written back into the entity as its key.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.DateExerciseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DATE_EXERCISE_BEAN".
*/
public class DateExerciseBeanDao extends AbstractDao<DateExerciseBean, Long> {

    /**
     * Must match the table name written in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "DATE_EXERCISE_BEAN";

    /**
     * Properties of entity DateExerciseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. Statement slots are that position
         * plus one, and cursor columns are offset plus that position, so reordering these breaks
         * every bind and read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Step = new Property(2, int.class, "step", false, "STEP");
        public final static Property Calorie = new Property(3, double.class, "calorie", false, "CALORIE");
        public final static Property Distance = new Property(4, double.class, "distance", false, "DISTANCE");
    }


    public DateExerciseBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run on a database where the table already exists without raising
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is NOT NULL UNIQUE. A plain insert of a second bean with an existing date fails
        // with a constraint error instead of adding a row, so each date can have only one row.
        db.execSQL("CREATE TABLE " + constraint + "\"DATE_EXERCISE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL UNIQUE ," + // 1: date
                "\"STEP\" INTEGER NOT NULL ," + // 2: step
                "\"CALORIE\" REAL NOT NULL ," + // 3: calorie
                "\"DISTANCE\" REAL NOT NULL );"); // 4: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATE_EXERCISE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, DateExerciseBean entity) {
        // Clearing first matters when id is null. Slot 1 is then left unbound, reads as NULL, and
        // SQLite assigns the next _id instead of reusing an id bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStep());
        stmt.bindDouble(4, entity.getCalorie());
        stmt.bindDouble(5, entity.getDistance());
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, DateExerciseBean entity) {
        // Same column mapping for the Android statement type. Both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getStep());
        stmt.bindDouble(4, entity.getCalorie());
        stmt.bindDouble(5, entity.getDistance());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DateExerciseBean readEntity(Cursor cursor, int offset) {
        // Only the id is null-checked. The other four columns are NOT NULL, so they are read
        // straight into primitives.
        DateExerciseBean entity = new DateExerciseBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2), // step
            cursor.getDouble(offset + 3), // calorie
            cursor.getDouble(offset + 4) // distance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DateExerciseBean entity, int offset) {
        // Overwrites every field of an existing entity from the row, for example when greenDAO
        // refreshes an entity that is already cached.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setStep(cursor.getInt(offset + 2));
        entity.setCalorie(cursor.getDouble(offset + 3));
        entity.setDistance(cursor.getDouble(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DateExerciseBean entity, long rowId) {
        // The row id SQLite returns for the insert becomes the entity's id, so a following update
        // or delete can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DateExerciseBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DateExerciseBean entity) {
        // The entity must be non-null here, unlike in getKey. A null id tells greenDAO's save to
        // insert rather than update.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
