/*
 * Wraps a nested horizontal list of photos for one row of the anime dial edit list. The holder
 * builds one DialACGPhotoListAdapter when it is created and keeps it across binds, and each bind
 * only hands that adapter the row's photo list. The strip's three callbacks go unchanged to the
 * list listener, with the photo and its position where the strip supplies them.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialDisplayPhotoItem

/**
 * The photo row of the anime dial edit list: a horizontal strip with the add tile and the photos;
 * its taps are passed on to the list's listener.
 */
class DialACGPhotoListHolder(
    shapeType: DialShapeType,
    itemView: View,
    val dialId: Long,
    private val listener: OnDialACGItemClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_list)!!
    /**
     * With a null listener, taps on photos, delete marks and the add tile have no effect.
     */
    private val adapter = DialACGPhotoListAdapter(shapeType, object : DialACGPhotoListAdapter.OnPhotoListItemClickListener {
        override fun onItemClick(selectItem: PhotoDialDisplayPhotoItem, pos: Int) {
            listener?.onPhotoClick(selectItem, pos)
        }

        override fun onDeleteClick(delItem: PhotoDialDisplayPhotoItem, pos: Int) {
            listener?.onPhotoDelete(delItem, pos)
        }

        override fun onAddClick() {
            listener?.onPhotoAdd()
        }
    })

    init {
        // This setup runs once per holder, because the same adapter is reused each time the row is
        // rebound.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun bindPhotoList(data: DialACGListItemPhotoList) {
        adapter.setData(data.list)
    }
}
