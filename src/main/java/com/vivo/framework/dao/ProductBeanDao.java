/*
 * Maps ProductBean objects to rows of PRODUCT_BEAN and back through greenDAO's AbstractDao. The
 * base class calls bindValues to write a bean, readEntity to build one from a cursor row, and
 * updateKeyAfterInsert once SQLite has given a new row its id. Property ordinals, the column order
 * in createTable, the bind slots and the cursor offsets all follow one sequence, so a column that
 * is added or moved must be changed in each of them.
 */
package com.vivo.framework.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vivo.framework.bean.ProductBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping of ProductBean to table PRODUCT_BEAN, keyed by the Long id stored in _id.
 */
public class ProductBeanDao extends AbstractDao<ProductBean, Long> {

    /**
     * The same name is written out literally in the SQL of createTable and dropTable, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "PRODUCT_BEAN";

    /**
     * Properties of entity ProductBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the Long type lets a bean carry no id until it
         * is first inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * productId is the only int field here, so PRODUCT_ID is the only NOT NULL column after
         * _id and the only one bound and read without a null check.
         */
        public final static Property ProductId = new Property(1, int.class, "productId", false, "PRODUCT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Series = new Property(4, String.class, "series", false, "SERIES");
        public final static Property CategoryKey = new Property(5, String.class, "categoryKey", false, "CATEGORY_KEY");
        public final static Property PurchaseLink = new Property(6, String.class, "purchaseLink", false, "PURCHASE_LINK");
    }

    public ProductBeanDao(DaoConfig config) {
        super(config);
    }

    public ProductBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table leaves that table and its rows alone.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids above any it has used in this table, so the id
        // of a deleted row is not given to a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"NAME\" TEXT ," + // 2: name
                "\"IMAGE_URL\" TEXT ," + // 3: imageUrl
                "\"SERIES\" TEXT ," + // 4: series
                "\"CATEGORY_KEY\" TEXT ," + // 5: categoryKey
                "\"PURCHASE_LINK\" TEXT );"); // 6: purchaseLink
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Each slot number is the property ordinal plus one, so NAME at ordinal 2 goes to slot 3.
     * clearBindings runs first because a statement may be bound again for the next entity; without
     * it a null name would keep the previous entity's value instead of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so on insert SQLite picks the new _id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProductId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(5, series);
        }
        String categoryKey = entity.getCategoryKey();
        if (categoryKey != null) {
            stmt.bindString(6, categoryKey);
        }
        String purchaseLink = entity.getPurchaseLink();
        if (purchaseLink != null) {
            stmt.bindString(7, purchaseLink);
        }
    }

    /**
     * These are the same bindings for a plain SQLiteStatement; the two overloads must stay
     * identical, or the two statement paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProductId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(5, series);
        }
        String categoryKey = entity.getCategoryKey();
        if (categoryKey != null) {
            stmt.bindString(6, categoryKey);
        }
        String purchaseLink = entity.getPurchaseLink();
        if (purchaseLink != null) {
            stmt.bindString(7, purchaseLink);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor: 0 for a plain query, larger when
     * they follow other columns. A NULL key gives null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProductBean readEntity(Cursor cursor, int offset) {
        ProductBean entity = new ProductBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductBean entity, int offset) {
        // The isNull guards keep NULL columns null, since getLong would turn a NULL id into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeries(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPurchaseLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Runs after an insert. The first row of an empty table gets rowId 1, which becomes the bean's
     * id so that later updates and deletes find that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ProductBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProductBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null bean; false means it has not been inserted yet.
     */
    @Override
    public boolean hasKey(ProductBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
