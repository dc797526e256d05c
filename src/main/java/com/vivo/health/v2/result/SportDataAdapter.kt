/*
 * Base class whose hooks do nothing by default; createModel returns a fresh SportDataModel unless
 * a subclass overrides it.
 */
package com.vivo.health.v2.result

import android.util.LongSparseArray

/**
 * 运动记录适配器，配合SportDataDBAdapter，用以拉取运动详情和操作运动记录
 */
open class SportDataAdapter<T>(protected val sportId: Long) {
    protected val sparseArray = LongSparseArray<T>()

    open fun openUrl(url: String) {}

    open fun updateUploadState(eId: String, isUploaded:Boolean = false) {}
    open fun createModel(): SportDataModel? {
        return SportDataModel()
    }
}
