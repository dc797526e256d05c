/*
 * Models the states the CMCC SIM UI observes: the SIM list, a pending fetch of the H5 page, the
 * fetched URL, and a provisioning error with its extra detail.
 */
package com.vivo.health.devices.watch.esim.es

sealed interface CmccSimsUiState {
    class FetchingH5Url : CmccSimsUiState {
        /**
         * Never equal to anything, even itself, so a StateFlow never drops a new instance as a
         * repeat value.
         */
        override fun equals(other: Any?): Boolean = false
    }

    data class H5Url(val url: String) : CmccSimsUiState {
        override fun equals(other: Any?): Boolean = false
    }

    data class SinInfos(val simInfo: List<SimInfo>) : CmccSimsUiState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SinInfos) return false

            if (simInfo != other.simInfo) return false

            return true
        }

        override fun hashCode(): Int {
            return simInfo.hashCode()
        }
    }

    data class Error(val error: ProvisionError, val errorExtra: Any?) : CmccSimsUiState {
        override fun equals(other: Any?): Boolean = false
    }
}
