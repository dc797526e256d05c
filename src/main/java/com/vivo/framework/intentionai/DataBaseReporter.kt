/*
 * Turns DataBase entities into JSON with Gson and sends them through the DataManager's data
 * operation interface on the IO dispatcher. report sends one entity and gives its outcome to an
 * optional callback. reportBatch first switches the entity to type 3 and donate mode 2, then
 * serializes it with renamed fields. Both methods call init2 on every call, fill the shared openId
 * from the account service when it is empty, and send a tracker event when the send's result
 * arrives.
 */
package com.vivo.framework.intentionai

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.vivo.dcs.sdk.DataManager
import com.vivo.dcs.sdk.inter.oper.ISystemDataOperInter
import com.vivo.framework.base.app.BaseApplication
import com.vivo.framework.track.TrackerHelper
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.utils.log.LogUtils
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DataBaseReporter {

    private val dataManager: DataManager = DataManager.getInstance()
    /**
     * Coroutines start on the main dispatcher and then switch to Dispatchers.IO with withContext,
     * so the send runs off the main thread.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    /**
     * Only entitiesToJson uses this mapping: the Java field "datas" is written under the JSON key
     * "data", and a field named "data" would be written as "dataCopy".
     */
    private fun mapFieldName(field: Field): String {
        return when (field.name) {
            "datas" -> "data"
            "data" -> "dataCopy"
            else -> field.name;
        }
    }

    /**
     * Returns "" for a null entity. The "datas" field is always left out, and type 1 also leaves
     * out "entity". For example, a type 1 entity with id, entity and datas gives JSON that has id
     * but not the other two.
     */
    private fun entityToJson(entity: DataBase?): String {
        if (entity == null) return ""
        // The account service is asked again on each call while openId is null or empty, so an
        // empty answer is retried next time.
        if (openId.isNullOrEmpty()) {
            openId = ARouter.getInstance().navigation(IAccountService::class.java).openId
        }
        return GsonBuilder()
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }

                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    if (entity.type == 1) {
                        return f.name == "datas" || f.name == "entity"
                    } else if (entity.type == 2) {
                        return f.name == "datas"
                    }
                    return f.name == "datas"
                }
            })
            .create()
            .toJson(entity)
    }

    /**
     * Gson checks exclusion against the Java field name before renaming, so the "data" field is
     * dropped and "datas" is kept and written as "data".
     */
    private fun entitiesToJson(entity: DataBase?): String {
        if (entity == null) return ""
        if (openId.isNullOrEmpty()) {
            openId = ARouter.getInstance().navigation(IAccountService::class.java).openId
        }
        return GsonBuilder()
            .setFieldNamingStrategy { f -> mapFieldName(f)
            }
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }

                override fun shouldSkipField(f: FieldAttributes): Boolean {
                    return f.name == "data"
                }
            })
            .create()
            .toJson(entity)
    }

    private var openId: String? = null

    /**
     * A null realEntity is logged and the method returns without calling the callback. The entity
     * is serialized twice, once for the log on the caller's thread and once on IO for the request.
     */
    fun report(isNew: Boolean, entityWrapper: DataBaseBuilder.DataBaseWrapper, callback: ((res: Boolean) -> Unit)? = null) {
        dataManager.init2(BaseApplication.getInstance())
        val realEntity = entityWrapper.realEntity
        if (realEntity == null) {
            LogUtils.e("DataBaseReporter", "report fail! realEntity is null")
            return
        }
        LogUtils.i("DataBaseReporter", "report single entity: ${entityToJson(realEntity)}")
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val dataOper: ISystemDataOperInter = dataManager.dataOper
                    // isNew true selects 1000001 and false selects 1000002.
                    val apiId = if (isNew) 1000001 else 1000002
                    dataOper.sendRequest(apiId, entityToJson(realEntity)) {
                        TrackerHelper.sendSingleEvent(
                            "A89|11113",
                            TrackerHelper.ParamBuilder()
                                .withParam("businessPkg", "com.vivo.ai.copilot")
                                .withParam("dataType", realEntity.id)
                                .withParam("callType", "donateIntent")
                                .build(),
                        )
                        // The callback gets true only for result code 1000. If sendRequest throws,
                        // it gets false.
                        callback?.invoke(it.code == 1000)
                        LogUtils.i("DataBaseReporter", "report complete! result=${it}")
                    }

                } catch (e: Exception) {
                    LogUtils.e("DataBaseReporter", "report exception! ex=${e}", e)
                    callback?.invoke(false)
                }

            }
        }
    }

    /**
     * Unlike report, this takes no callback, and failures are only logged. The JSON is built once
     * on the caller's thread, and that same string is sent.
     */
    fun reportBatch(isNew: Boolean, entityWrapper: DataBaseBuilder.DataBaseWrapper) {
        dataManager.init2(BaseApplication.getInstance())
        val realEntity = entityWrapper.realEntity
        if (realEntity == null) {
            LogUtils.e("DataBaseReporter", "report fail! realEntity is null")
            return
        }
        // These assignments change the caller's entity. Because they run before serialization, the
        // JSON always carries type 3 and donateMode 2.
        realEntity.type = 3
        realEntity.donateMode = 2
        val json = entitiesToJson(realEntity)
        LogUtils.i("DataBaseReporter", "report single entity: ${json}")
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val dataOper: ISystemDataOperInter = dataManager.dataOper
                    val apiId = if (isNew) 1000001 else 1000002
                    // The tracker event and the log both happen inside the result lambda, so they
                    // run only when sendRequest calls it back.
                    dataOper.sendRequest(apiId, json) {
                        TrackerHelper.sendSingleEvent(
                            "A89|11113",
                            TrackerHelper.ParamBuilder()
                                .withParam("businessPkg", "com.vivo.ai.copilot")
                                .withParam("dataType", realEntity.id)
                                .withParam("callType", "donateIntent")
                                .build(),
                        )
                        LogUtils.i("DataBaseReporter", "report complete! result=${it}")
                    }

                } catch (e: Exception) {
                    LogUtils.e("DataBaseReporter", "report exception! ex=${e}", e)
                }

            }
        }
    }

}
