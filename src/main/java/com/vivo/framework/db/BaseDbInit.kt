/*
 * Holds a DaoSession whose reads and writes go through a DbInitDelegate, plus maps that keep
 * classes and ORM operation objects only through weak references, so map entries never keep them
 * from being collected.
 */
package com.vivo.framework.db

import com.vivo.framework.dao.DaoSession
import com.vivo.health.lib.db.BaseORMOperation
import java.lang.ref.WeakReference

object BaseDbInit {

    private val dbInitDelegate = DbInitDelegate()
    private var daoSession: DaoSession by dbInitDelegate
    private val ormOperationRefs = mutableMapOf<Class<*>, WeakReference<BaseORMOperation<*, *>>>()
    private val classRefsByName = mutableMapOf<String, WeakReference<Class<*>>>()
    private val ormOperationRefsByClass = mutableMapOf<Class<*>, WeakReference<BaseORMOperation<*, *>>>()

}
