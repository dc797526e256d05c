/*
 * Maps LocalMusicBean objects, one per music file record, to the fourteen-column LOCAL_MUSIC_BEAN
 * table for greenDAO. bindValues walks the fields in ordinal order, binding each at ordinal plus
 * one and skipping null strings so they are stored as NULL. readEntity walks the same order from
 * the cursor offset and restores nulls with isNull checks. The Long id is nullable and backed by
 * an AUTOINCREMENT _id, so new entities are inserted without an id and receive the generated one
 * through updateKeyAfterInsert. Any column that is added, removed or reordered must be changed in
 * Properties, createTable, both bindValues overloads and readEntity together.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.LocalMusicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of LocalMusicBean to table LOCAL_MUSIC_BEAN, keyed by the Long id stored in _id.
 * The transfer state (progress, currentNum, totalNum) is not stored.
 */
public class LocalMusicBeanDao extends AbstractDao<LocalMusicBean, Long> {

    public static final String TABLENAME = "LOCAL_MUSIC_BEAN";

    /**
     * Properties of entity LocalMusicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Nullable Long key: null before the first insert, and set from the generated row id
         * afterwards.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property deviceId = new Property(1, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property fileId = new Property(2, String.class, "fileId", false, "FILE_ID");
        public final static Property displayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property artist = new Property(5, String.class, "artist", false, "ARTIST");
        /**
         * size and duration are int and NOT NULL, so they are always bound and never read back as
         * null.
         */
        public final static Property size = new Property(6, int.class, "size", false, "SIZE");
        public final static Property duration = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property filePath = new Property(8, String.class, "filePath", false, "FILE_PATH");
        public final static Property mimeType = new Property(9, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property album = new Property(10, String.class, "album", false, "ALBUM");
        /**
         * Stored as 1 or 0. The bean's accessors are isSelected() and setSelected(), not the
         * getIsUploaded form used by the other beans.
         */
        public final static Property isSelected = new Property(11, boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property letter = new Property(12, String.class, "letter", false, "LETTER");
        /**
         * Bound as a plain long on every write, since the column is NOT NULL.
         */
        public final static Property uploadTime = new Property(13, long.class, "uploadTime", false, "UPLOAD_TIME");
    }

    public LocalMusicBeanDao(DaoConfig config) {
        super(config);
    }

    public LocalMusicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids strictly increasing and never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MUSIC_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_ID\" TEXT ," + // 1: deviceId
                "\"FILE_ID\" TEXT ," + // 2: fileId
                "\"DISPLAY_NAME\" TEXT ," + // 3: displayName
                "\"TITLE\" TEXT ," + // 4: title
                "\"ARTIST\" TEXT ," + // 5: artist
                "\"SIZE\" INTEGER NOT NULL ," + // 6: size
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"FILE_PATH\" TEXT ," + // 8: filePath
                "\"MIME_TYPE\" TEXT ," + // 9: mimeType
                "\"ALBUM\" TEXT ," + // 10: album
                "\"IS_SELECTED\" INTEGER NOT NULL ," + // 11: isSelected
                "\"LETTER\" TEXT ," + // 12: letter
                "\"UPLOAD_TIME\" INTEGER NOT NULL );"); // 13: uploadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MUSIC_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMusicBean entity) {
        // greenDAO reuses its insert and update statements. Without this clear, a null field
        // skipped below would keep the string bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite generates the id.
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(6, artist);
        }
        // The bind index is ordinal plus one: size has ordinal 6 and binds at 7, and duration has
        // ordinal 7 and binds at 8.
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getDuration());
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(11, album);
        }
        // isSelected has ordinal 11 and binds at 12; true becomes 1 and false becomes 0.
        stmt.bindLong(12, entity.isSelected() ? 1L : 0L);
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(13, letter);
        }
        // uploadTime is the last column, ordinal 13 at index 14, and is always bound.
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMusicBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(6, artist);
        }
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getDuration());
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(11, album);
        }
        stmt.bindLong(12, entity.isSelected() ? 1L : 0L);
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(13, letter);
        }
        stmt.bindLong(14, entity.getUploadTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalMusicBean readEntity(Cursor cursor, int offset) {
        // Creates an empty bean and fills it through the three-argument readEntity, so that method
        // holds the only column mapping.
        LocalMusicBean entity = new LocalMusicBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMusicBean entity, int offset) {
        // offset is the cursor index of this entity's first column. offset + n therefore reads the
        // property with ordinal n, even when other columns come before it in a joined query.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArtist(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // NOT NULL int columns are read without a null check.
        entity.setSize(cursor.getInt(offset + 6));
        entity.setDuration(cursor.getInt(offset + 7));
        entity.setFilePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMimeType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAlbum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any nonzero value restores a selected state.
        entity.setSelected(cursor.getShort(offset + 11) != 0);
        entity.setLetter(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUploadTime(cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMusicBean entity, long rowId) {
        // Example: the table's highest id ever used is 41. Inserting an entity with a null id
        // gives rowId 42, which is written into the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMusicBean entity) {
        if (entity != null) {
            // Returns null both for a null entity and for an entity that has not been inserted
            // yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMusicBean entity) {
        // When this is false, greenDAO's save() inserts the entity; when it is true, save()
        // updates it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities are mutable, which lets greenDAO's insertInTx write generated ids back into
        // them.
        return true;
    }

}
