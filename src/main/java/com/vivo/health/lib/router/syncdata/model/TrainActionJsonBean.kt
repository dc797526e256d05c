package com.vivo.health.lib.router.syncdata.model

import androidx.annotation.Keep

/**
 * A strength training action as stored in JSON: its id (counted from 1) and its name.
 */
@Keep
data class TrainActionJsonBean(val id: Int, val name: String)
