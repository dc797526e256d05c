package com.vivo.health.devices.watch.esim.es

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class GetCmccSimInfosUsecase(
    private val repo: ISimInfoRepository
) {
    companion object {
        val tag = "GetCmccSimInfosUsecase"
        /**
         * The MNC match is exact, so "2" does not match "02".
         */
        val cmccMncs = listOf("00", "02", "04", "07", "08")
    }

    /**
     * get a plain-old-list of cmcc sim infos.
     */
    fun getCmccSimInfos(): List<SimInfo> {
        val all = repo.getAll()
        return all.filter { it.cmcc() }
    }

    /**
     * observe flow of cmcc sim infos.
     */
    fun observeCmccSimInfos(): Flow<List<SimInfo>> {
        val all = repo.observeSimInfos()
        return flow {
            // The source is a StateFlow, which never completes, so this flow runs until its
            // collector is cancelled.
            all.collect {
                // Every upstream value is re-emitted, as an empty list when no CMCC SIM is
                // present.
                emit(it.filter { it.cmcc() })
            }
        }
    }
}

// whether this SIM belongs to CMCC (MCC 460 and one of the CMCC MNCs)
fun SimInfo.cmcc(): Boolean {
    return this.mcc == "460" && GetCmccSimInfosUsecase.cmccMncs.contains(this.mnc)
}
