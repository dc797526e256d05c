/*
 * Shows one photo entry of the photo list inside a shaped border view. Album photos show their PNG
 * path with the selected flag and a visible delete icon. Default photos are loaded by the image
 * loader from a file path resolved from their icon, and the delete icon is hidden. Taps on the
 * icon or the row reach the shared listener with the item and the position given to bind.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.vivo.framework.CommonInit
import com.vivo.framework.imageloader.ImageLoaderManager
import com.vivo.framework.utils.TalkBackUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderCombineView
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialDisplayPhotoItem
import com.vivo.health.devices.watch.dial.photodial.datasource.PhotoDialResFileHelper
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.ResourceUtils

class DialACGPhotoItemHolder(
    shapeType: DialShapeType,
    itemView: View,
    val clickListener: DialACGPhotoListAdapter.OnPhotoListItemClickListener,
) : DialACGPhotoBaseHolder(itemView) {
    private val borderView = itemView.findViewById<DialBorderCombineView>(R.id.slContent)
    private val deleteIcon = itemView.findViewById<ImageView>(R.id.ivDel)

    init {
        // The shape is set once per holder, since every row of one adapter shares the same shape
        // type.
        borderView.setShape(shapeType)
    }

    fun bind(photoItem: PhotoDialDisplayPhotoItem, pos: Int) {
        if (photoItem.isAlbumPhoto) {
            deleteIcon.visibility = View.VISIBLE
            photoItem.album?.let {
                borderView.showImage(
                    it.pngPath,
                    photoItem.isSelected,
                    3,
                    3
                )
            }
            // The delete icon gets a spoken label and is announced as a button by TalkBack.
            deleteIcon.contentDescription = ResourceUtils.getString(R.string.common_del)
            TalkBackUtils.setViewType(deleteIcon, Button::class.java.name)
        } else {
            deleteIcon.visibility = View.GONE
            photoItem.defaultPhoto?.let {
                ImageLoaderManager.getImageLoader()
                    .display(
                        CommonInit.application,
                        PhotoDialResFileHelper.getDefaultPhotoFilePath(it.icon),
                        borderView
                    )
            }
        }
        // Listeners are set again on every bind so they capture this bind's item and position
        // rather than those of the row the view held before.
        deleteIcon.setOnClickListener {
            clickListener.onDeleteClick(photoItem, pos)
        }
        itemView.setOnClickListener {
            // Row taps that ClickUtils.isFastClick(100) reports as too quick are dropped, while
            // the delete icon has no such guard.
            if (ClickUtils.isFastClick(100)) {
                return@setOnClickListener
            }
            clickListener.onItemClick(photoItem, pos)
        }
    }
}
