/*
 * Checks a watch sport record against fixed plausibility ranges and, when the product series type
 * is above 2, logs every out-of-range field and files one sport-data sync error report.
 * collectAnomalies builds the messages and validate decides whether to log and report; neither
 * changes the record.
 */
package com.vivo.health.devices.watch.sport.checker

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.analyze.HealthDataErrorReporter
import com.vivo.framework.analyze.HealthDataLogger
import com.vivo.framework.bean.sport.SportRecordByWatchBean

object SportRecordValidator {

    fun validate(bean: SportRecordByWatchBean) {
        if (OnlineDeviceManager.getProductSeriesType() > 2) {
            // Only a non-empty list triggers logging and reporting, and several anomalies still
            // produce a single report with all messages joined by newlines.
            collectAnomalies(bean)
                .takeIf { it.isNotEmpty() }
                ?.let { anomalies ->
                    HealthDataLogger.loge("SportRecordValidator", anomalies.joinToString("\n"))
                    HealthDataErrorReporter.reportSportDataSyncError(
                        -6,
                        "sport param invalid new"
                    )
                }
        }
    }

    internal fun collectAnomalies(bean: SportRecordByWatchBean): List<String> {
        val anomalies = mutableListOf<String>()
        // 步幅、步频、速度、配速和距离只对这几种运动类型校验
        if(bean.type == 2
            || bean.type == 1
            || bean.type == 12
            || bean.type == 14) {
            if (!(30 <= bean.averageStepLength && bean.averageStepLength < 181)) {
                anomalies.add("步幅异常: ${bean.averageStepLength}cm")
            }
            if (!(30 <= bean.averageStep && bean.averageStep < 251)) {
                anomalies.add("步频异常: ${bean.averageStep}步/分")
            }
            if (!(0.0 <= bean.averageSpeedV1 && bean.averageSpeedV1 <= 12.0)) {
                anomalies.add("平均速度异常: ${bean.averageSpeedV1} m/s")
            }
            // Per the message this is metres per hour, so 36000 (36 km/h) passes and 36001 fails.
            if (!(0 <= bean.maxSpeed && bean.maxSpeed < 36001)) {
                anomalies.add("最大速度异常: ${bean.maxSpeed} 米/小时")
            }
            if (!(120 <= bean.averageSpeed && bean.averageSpeed < 1201)) {
                anomalies.add("平均配速异常: ${bean.averageSpeed} 秒/公里")
            }
            if (!(0 <= bean.distance && bean.distance < 1000001)) {
                anomalies.add("运动距离异常: ${bean.distance} 米")
            }
        }
        if (!(40 <= bean.maxRate && bean.maxRate < 221)) {
            anomalies.add("最大心率异常: ${bean.maxRate}")
        }
        if (!(40 <= bean.averageRate && bean.averageRate < 201)) {
            anomalies.add("平均心率异常: ${bean.averageRate}")
        }
        // The upper bound is one day, so 86,400,000 ms passes and 86,400,001 fails.
        if (!(0L <= bean.time && bean.time < 86400001L)) {
            anomalies.add("运动时长异常: ${bean.time} 毫秒")
        }
        if (!(0 <= bean.calorie && bean.calorie < 3001)) {
            anomalies.add("卡路里异常: ${bean.calorie} 千卡")
        }
        return anomalies
    }

}
