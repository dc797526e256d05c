package com.vivo.health.devices.watch.dial.photodial.bean

import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListItemWidget

/**
 * Row showing one small widget slot of the photo dial.
 */
class PhotoDialDisplaySmallWidget(val itemWidget: DialCustomV3ListItemWidget) : PhotoDialDisplayBaseItem(12)
