/*
 * Dial settings for this product: dial id 100600, up to 30 dials, and every optional capability
 * enabled. Time offset and color-name display depend on their arguments.
 */
package com.vivo.health.devices.watch.common.business.dial

object WatchProduct7DialBusiness : IWatchDialBusiness {
    override fun isWidgetHorizontalAlign(): Boolean = true

    override fun getMaxDialCount(): Int = 30

    override fun getDialId(): Long = 100600

    override fun isSupportCustomDialMainColor(): Boolean = true

    override fun isTimeOffset(styleIndex: Int, widgetInVisibleArray: Array<Boolean>): Boolean {
        // The array needs at least two entries, because index 1 is read whenever the first branch
        // fails. Example: style 3 with [false, true] gives true, while style 3 with [true, false]
        // gives false.
        if (widgetInVisibleArray[0] && setOf(2, 4, 5, 6).contains(styleIndex)) {
            return true
        } else if (widgetInVisibleArray[1] && setOf(3, 7, 8, 9).contains(styleIndex)) {
            return true
        }
        return false
    }

    override fun isSupportPhotoDialNFC(): Boolean = true

    override fun isSupportDynamicPhotoDial(): Boolean = true

    override fun isShowColorNameWhenEditing(dialId: Long): Boolean {
        // Only 100600 and 100601 qualify, and the answer does not depend on any version.
        return listOf(100600L, 100601L).contains(dialId)
    }
}
