package com.vivo.health.lib.db;

import org.greenrobot.greendao.AbstractDao;

/**
 * Database operations on one entity type T whose key has the type K.
 */
public abstract class BaseORMOperation<T, K> {

    /** The DAO of the entity. */
    public abstract AbstractDao<T, K> getDao();
}
