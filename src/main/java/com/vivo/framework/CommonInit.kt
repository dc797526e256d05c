package com.vivo.framework

import android.app.Application
import android.content.Context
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

    /** The application as a Context. */
    val context: Context
        get() = application

    /** The user's database session, under the name the Java database helpers read. */
    val daoSession2: DaoSession
        get() = daoSession

    /** 1 in the device-connection process, 0 in every other process; set by init. */
    var processType: Int = 0

    /** The session the device-connection process uses: the user's database opened in that process. */
    val daoDeviceSession: DaoSession
        get() = daoSession

    /** Keeps the application and notes whether this is the device-connection process. */
    fun init(application: Application) {
        this.application = application
        processType = if (Application.getProcessName() == DEVICE_PROCESS_NAME) 1 else 0
    }

    private const val DEVICE_PROCESS_NAME = "com.vivo.health.deviceConn"

}
