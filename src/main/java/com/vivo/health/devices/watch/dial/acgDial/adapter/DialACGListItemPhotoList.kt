/*
 * Photo row data wrapping a list of photos; type 5 selects DialACGPhotoListHolder.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialDisplayPhotoBase

class DialACGListItemPhotoList(
    val list: List<PhotoDialDisplayPhotoBase>
) : DialACGListItemBase()  {
    override fun itemViewType(): Int {
        return 5
    }
}
