/*
 * Rewrites the average, minimum and maximum speed fields of a SportDataModel in place, chosen by
 * sport type, through conversion helpers inherited from AdapterHelper; bindData and bindDetail
 * apply different helpers to the same three fields.
 */
package com.vivo.health.v2.result

internal object WatchHelper:AdapterHelper() {
    /**
     * Only sport types 1 and 2 are converted; any other type leaves the model untouched. Values
     * are overwritten, so a second call converts already converted numbers again.
     */
    override fun bindData(data: SportDataModel, sportType: Int) {
        when (sportType) {
            1 -> {
                data.averageSpeed = kmhToMs(data.averageSpeed)
                data.minSpeed = kmhToMs(data.minSpeed)
                data.maxSpeed = kmhToMs(data.maxSpeed)
            }
            2 -> {
                data.averageSpeed = speedToKMH(data.averageSpeed)
                data.minSpeed = speedToKMH(data.minSpeed)
                data.maxSpeed = speedToKMH(data.maxSpeed)
            }
        }
    }

    /**
     * For type 2 the helper result is widened with toFloat to fit the Float fields, which
     * afterwards hold the pace helpers' output instead of the earlier values.
     */
    override fun bindDetail(data: SportDataModel, sportType: Int) {
        when (sportType) {
            1 -> {
                data.averageSpeed = speedToPaceMs(data.averageSpeed)
                data.minSpeed = speedToPaceMs(data.minSpeed)
                data.maxSpeed = speedToPaceMs(data.maxSpeed)
            }
            2 -> {
                data.averageSpeed = speedToPaceSeconds(data.averageSpeed).toFloat()
                data.minSpeed = speedToPaceSeconds(data.minSpeed).toFloat()
                data.maxSpeed = speedToPaceSeconds(data.maxSpeed).toFloat()
            }
        }
    }
}
