/*
 * Declares an ARouter provider that accepts one DailyStandData record per saveDailyStandData call.
 */
package com.vivo.framework.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.health.lib.router.physical.DailyStandData

interface IStandService : IProvider {
    fun saveDailyStandData(detail: DailyStandData)
}
