package com.vivo.framework

import android.app.Application
import android.text.TextUtils
import com.vivo.framework.dao.DaoSession
import com.vivo.framework.db.DbInitDelegate
import com.vivo.framework.utils.LogUtils
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

object CommonInit {

    lateinit var application: Application

    /**
     * A change to a different openId flags the DAO session for rebuild, so the next daoSession
     * read opens that user's own cc_health_<openId>.db.
     */
    private val openIdDelegate = object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            LogUtils.d("DbInitDelegate", "openid changed kProperty：${property.name} | oldValue:${oldValue} | newValue:${newValue}")
            if (!TextUtils.equals(oldValue, newValue)) {
                DbInitDelegate.reloadDb = true
            }
        }
    }

    private val dbInitDelegate = DbInitDelegate()
    /**
     * Every read goes through DbInitDelegate.getValue, which rebuilds the session first when
     * reloadDb is set.
     */
    val daoSession: DaoSession by dbInitDelegate
    var openId: String by openIdDelegate

}
