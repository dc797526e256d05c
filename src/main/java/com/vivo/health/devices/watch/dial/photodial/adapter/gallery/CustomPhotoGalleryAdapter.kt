/*
 * Shows a list of add and photo cells in two view types, chosen per item by its class. Each bind
 * sets the tile to the dial's shape and wires clicks straight to the listener. The add tile
 * reports whether it is enabled and how many photos still fit; a photo opens its preview, and its
 * delete button removes it. The adapter never changes dataList or notifies itself; the owner does
 * both.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderCombineView
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderSingleView
import com.vivo.health.utils.ClickUtils

/**
 * Grid of the photo dial gallery: the add tile and the photos in the watch's shape, each photo
 * with a delete button. The owner replaces dataList and dispatches the diff itself.
 */
class CustomPhotoGalleryAdapter(
    private val shapeType: DialShapeType,
    private val listener: OnCustomPhotoGalleryItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dataList: List<CustomPhotoGalleryItem> = emptyList()

    private class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The layouts must have these ids; the !! throws when the holder is created from a layout
        // without them.
        val tile: DialBorderSingleView = itemView.findViewById<DialBorderSingleView>(R.id.iv_gallery_add)!!
    }

    private class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photo: DialBorderCombineView = itemView.findViewById<DialBorderCombineView>(R.id.iv_gallery_photo)!!
        val delete: ImageView = itemView.findViewById<ImageView>(R.id.iv_gallery_delete)!!
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * The type follows the item, not its position, so the add tile can sit anywhere in the list.
     */
    override fun getItemViewType(position: Int): Int =
        if (dataList[position] is CustomPhotoGalleryItem.Add) TYPE_ADD else TYPE_PHOTO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ADD) {
            AddHolder(inflater.inflate(R.layout.item_custom_photo_gallery_add, parent, false))
        } else {
            PhotoHolder(inflater.inflate(R.layout.item_custom_photo_gallery_photo, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = dataList[position]) {
            is CustomPhotoGalleryItem.Add -> {
                val add = holder as AddHolder
                add.tile.setShapeType(shapeType)
                add.tile.showBorder(1)
                // A disabled add tile is only dimmed: it still takes clicks and passes enable on,
                // so the listener decides what to do.
                add.itemView.alpha = if (item.enable) 1f else 0.4f
                add.itemView.setOnClickListener { listener.onAddAction(item.enable, item.remaining) }
            }
            is CustomPhotoGalleryItem.Photo -> {
                val photo = holder as PhotoHolder
                photo.photo.setShape(shapeType)
                photo.photo.showImage(item.album.pngPath, item.album.selected, 2, 2)
                photo.itemView.setOnClickListener {
                    // Taps closer together than the 100 given to isFastClick are dropped, so one
                    // photo does not open twice; the delete button has no such filter.
                    if (!ClickUtils.isFastClick(100)) listener.onPreviewItem(item.album)
                }
                photo.delete.setOnClickListener { listener.onDeleteItem(item.album) }
            }
        }
    }

    companion object {
        private const val TYPE_ADD = 0
        private const val TYPE_PHOTO = 1
    }
}
