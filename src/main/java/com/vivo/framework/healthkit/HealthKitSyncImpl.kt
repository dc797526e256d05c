package com.vivo.framework.healthkit

import android.content.Context
import android.content.pm.PackageManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.bean.health.TemperatureBean
import com.vivo.health.lib.router.physical.IHealthKitCallBack
import com.vivo.healthservice.kit.bean.data.HealthRecord
import com.vivo.healthservice.kit.bean.data.Value
import com.vivo.healthservice.kit.bean.dbOperation.HealthInsert
import com.vivo.healthservice.kit.controller.HealthRecordController
import com.vivo.healthservice.kit.ipc.HealthKitIPC

/**
 * Writes health records into the phone's health kit (the health service app), through its IPC:
 * a body temperature is one record at the time it was taken, with its value and body part.
 */
@Route(path = "/framework/service/healthKitSync")
class HealthKitSyncImpl : IHealthKitSync {

    private lateinit var ipc: HealthKitIPC

    override fun init(context: Context) {
        ipc = HealthKitIPC(context)
    }

    /** The health service is installed and takes this app's binding. */
    override fun isHealthKitAvailable(): Boolean {
        try {
            ipc.context.packageManager.getPackageInfo(HealthKitIPC.SERVICE_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return ipc.connect()
    }

    override fun insertTemperature(temperatureBean: TemperatureBean, callBack: IHealthKitCallBack) {
        val record = HealthRecord(TYPE_TEMPERATURE, temperatureBean.createTime, temperatureBean.createTime, null)
        record.setFieldValue(FIELD_TEMPERATURE, Value().apply { setFloatValue(temperatureBean.value) })
        record.setFieldValue(FIELD_BODY_PART, Value().apply { setIntValue(temperatureBean.bodyPart) })
        HealthRecordController(ipc).insert(HealthInsert(listOf(record))) { result ->
            if (result.isSuccess) callBack.onSuccess() else callBack.onError()
        }
    }

    companion object {
        const val TYPE_TEMPERATURE = "com.vivo.body.temperature"
        const val FIELD_TEMPERATURE = "temperature"
        const val FIELD_BODY_PART = "body_part"
    }
}
