/*
 * Fetches the latest weight record through the view model's flow on the IO dispatcher, passes it
 * to the recent-data UI and returns true when nothing came back.
 */
package com.vivo.health.physical.business.weight.activity

import com.vivo.health.physical.business.weight.data.WeightLatestUIData
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.singleOrNull

/**
 * Loads the latest weight record, shows it and reports whether there was none.
 */
internal suspend fun WeightDataActivity.fetchRecentData(): Boolean {
    // A flow error is logged and the flow then ends empty, so singleOrNull gives null;
    // singleOrNull also gives null if more than one value is emitted.
    val recentData: WeightLatestUIData? = viewModel.queryLatestWeight()
        .catch { LogUtils.e(TAG, "recentData error: ${it.message}") }
        .flowOn(Dispatchers.IO)
        .singleOrNull()
    LogUtils.d(TAG, "recentData =$recentData")
    updateRecentDataUi(recentData)
    return recentData == null
}
