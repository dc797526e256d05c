/*
 * Abstract pair of hooks that bind a SportDataModel's data and detail to an Int-identified item
 * view.
 */
package com.vivo.health.v2.result

abstract class AdapterHelper {
    abstract fun bindData(model: SportDataModel, itemViewBinding: Int)

    abstract fun bindDetail(model: SportDataModel, itemViewBinding: Int)
}
