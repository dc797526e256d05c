/*
 * Opens the per-user encrypted database and hands out its DaoSession as a Kotlin property
 * delegate. Reads go through getValue, which rebuilds the session only while the shared reloadDb
 * flag is set. The flag starts true, and CommonInit sets it again whenever openId changes, so the
 * next read opens the database file named after the new openId. The password is random on first
 * use, kept encrypted in shared preferences, and decrypted on later runs.
 */
package com.vivo.framework.db

import android.text.TextUtils
import android.util.Base64
import com.vivo.framework.CommonInit
import com.vivo.framework.dao.DaoMaster
import com.vivo.framework.dao.DaoSession
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.SPUtil
import com.vivo.seckeysdk.SecurityKeyCipher
import java.security.SecureRandom
import kotlin.reflect.KProperty

class DbInitDelegate {
  val lock by lazy { Any() }
  lateinit var daoSession: DaoSession

  operator fun getValue(thisRef: Any?, property: KProperty<*>): DaoSession {
    // Locks on the owning object, or on the private lock for a top-level property, so two readers
    // cannot both see reloadDb set and open the database twice.
    return synchronized(thisRef ?: lock) {
      if (reloadDb) {
        reloadDb = false
        daoSession = initDaoSession()
      }
      daoSession
    }
  }

  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: DaoSession) {
    synchronized(thisRef ?: lock) {
      daoSession = value
    }
  }

  private fun initDaoSession(): DaoSession {
    val context = CommonInit.application
    val openId = CommonInit.openId
    val startTime: Long = System.currentTimeMillis()
    LogUtils.d("DbInitDelegate", "initDaoSession start at $startTime")
    //数据库密码
    var dbPassword: String? = null
    try {
      val tpins = ByteArray(64) //密钥
      dbPassword = SPUtil.get("db_password", "") as String
      SecurityKeyCipher.getInstance(context, null).setCipherMode(4)
      //没有创建就生成新的
      if (TextUtils.isEmpty(dbPassword)) {
        // On first run, 64 random bytes, Base64-encoded, become the password, and only their
        // encrypted form is stored.
        SecureRandom().nextBytes(tpins)
        dbPassword = String(Base64.encode(tpins, Base64.DEFAULT))
        val encryptKey = Base64.encode(SecurityKeyCipher.getInstance(context, null).aesEncrypt(tpins), Base64.DEFAULT)
        SPUtil.put("db_password", encryptKey?.let { String(it) } ?: "")
      } else {
        val decodeKey = SecurityKeyCipher.getInstance(context, null).aesDecrypt(Base64.decode(dbPassword, Base64.DEFAULT))
        decodeKey?.let {
          dbPassword = String(Base64.encode(it, Base64.DEFAULT))
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    val daoMaster = DaoMaster(DbOpenHelper(context, "cc_health_$openId.db", null).getEncryptedWritableDb(dbPassword))
    val daoSession = daoMaster.newSession()
    val endTime: Long = System.currentTimeMillis()
    LogUtils.d("DbInitDelegate", "initDaoSession complete at $endTime" + "  cost time : " + (endTime - startTime))
    return daoSession
  }

  companion object {
    /**
     * Shared by every instance and set from CommonInit, so one openId change makes the next read
     * through any delegate reopen the database.
     */
    var reloadDb = true
  }

}
