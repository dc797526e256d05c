/*
 * Backs a RecyclerView of mixed dial-editing rows. Each element of dataList reports an integer
 * through itemViewType(), and onCreateViewHolder maps that integer to a holder and layout. The two
 * onBindViewHolder overloads then push the element into the holder. A full bind casts the element
 * to the class its holder expects, while a partial bind reads a Bundle payload and rebinds only
 * the holder whose change key is set. dialId, shapeType and itemClickListener are handed to
 * holders when they are created.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

class DialACGListAdapter(
    private val dialId: Long,
    private val shapeType: DialShapeType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this field does not notify the adapter, so the caller must dispatch changes
     * itself. A null list gives zero rows.
     */
    var dataList: List<DialACGListItemBase>? = null

    /**
     * Read only in onCreateViewHolder, so a listener assigned after holders exist never reaches
     * them; they keep the value, possibly null, they were built with.
     */
    var itemClickListener: OnDialACGItemClickListener? = null

    override fun getItemCount(): Int = dataList?.size ?: 0

    /**
     * Falls back to -1 when dataList or the element is null; onCreateViewHolder has no branch for
     * -1 and throws IllegalArgumentException for it.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList?.get(position)?.let {
            it.itemViewType()
        } ?: -1
    }

    /**
     * Each element must be the class its holder expects, or the cast throws ClassCastException;
     * for example an element reporting type 3 gets a DialACGListItemColorListHolder and must be a
     * DialACGListItemColorList. Divider and space holders match no branch and bind nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList?.get(position)
        when (holder) {
            is DialACGListItemTitleHolder -> holder.bindTitle(item as DialACGListItemTitle)
            is DialACGPhotoListHolder -> holder.bindPhotoList(item as DialACGListItemPhotoList)
            is DialACGExchangeModeHolder -> holder.bindExchangeMode(item as DialACGDisplayExchange)
            is DialACGLayoutListHolder -> holder.bindData(item as DialACGListItemStyleList)
            is DialACGListItemColorListHolder -> holder.bindColorList(item as DialACGListItemColorList)
            is DialACGListItemWidgetHolder -> holder.bind(item as DialACGListItemWidget)
            is DialACGListItemFontHolder -> holder.bindFontList(item as DialACGListItemFontList)
        }
    }

    /**
     * These numbers must equal what the elements return from itemViewType(): the color list
     * returns 3, the divider 1, the photo list 5, the space 7 and the font list 8.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> DialACGListItemTitleHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dial_custom_v3_profile_title, parent, false)
            )
            1 -> DialACGListItemDividerHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dial_custom_profile_divider, parent, false)
            )
            2 -> DialACGListItemWidgetHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_dial_custom_profile_component, parent, false),
                itemClickListener
            )
            // Color, layout and font rows inflate the same list layout, whose rv_list the color
            // and font holders fill with a horizontal child list.
            3 -> DialACGListItemColorListHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dial_custom_profile_list, parent, false),
                dialId,
                itemClickListener
            )
            4 -> DialACGLayoutListHolder(
                shapeType,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_dial_custom_profile_list, parent, false),
                itemClickListener
            )
            5 -> DialACGPhotoListHolder(
                shapeType,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_acg_dial_custom_profile_list, parent, false),
                dialId,
                itemClickListener
            )
            6 -> DialACGExchangeModeHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_photo_dial_exchange_mode, parent, false),
                itemClickListener
            )
            7 -> DialACGListItemSpaceHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_list_bottom_space, parent, false)
            )
            8 -> DialACGListItemFontHolder(
                shapeType,
                LayoutInflater.from(parent.context).inflate(R.layout.item_dial_custom_profile_list, parent, false),
                itemClickListener
            )
            else -> throw IllegalArgumentException("Dial2DWorldListAdapter onCreateViewHolder unknownViewType, viewType: $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // 判空
        if (payloads.isEmpty()) {
            // With no payload the base class performs a full bind through the two-argument
            // onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only the first payload is read, and it must be a Bundle or the cast throws. A key counts
        // as set only if it holds a String, since getString yields null for an absent key or a
        // non-String value.
        val bundle = payloads[0] as Bundle
        val titleKey = bundle.getString("titleChanged")
        val styleKey = bundle.getString("styleChanged")
        val colorKey = bundle.getString("colorChanged")
        val widgetKey = bundle.getString("widgetChanged")
        val photoKey = bundle.getString("photoChanged")
        val modeKey = bundle.getString("photoModeChanged")
        val fontKey = bundle.getString("fontChanged")

        // A holder is rebound only when its own key is set and the element at position is the
        // matching class; otherwise the view is left as it is. For example, a Bundle holding only
        // colorChanged rebinds a color row but leaves a title row untouched.
        when (holder) {
            is DialACGListItemTitleHolder -> {
                if (titleKey != null) {
                    val data = dataList?.get(position)
                    if (data != null && data is DialACGListItemTitle) {
                        holder.bindTitle(data)
                    }
                }
            }
            is DialACGLayoutListHolder -> {
                if (styleKey != null) {
                    val data = dataList?.get(position)
                    if (data != null && data is DialACGListItemStyleList) {
                        holder.bindData(data)
                    }
                }
            }
            is DialACGListItemColorListHolder -> {
                if (colorKey != null) {
                    val data = dataList?.get(position)
                    if (data != null && data is DialACGListItemColorList) {
                        holder.bindColorList(data)
                    }
                }
            }
            is DialACGListItemWidgetHolder -> {
                if (widgetKey != null) {
                    val data = dataList?.get(position)
                    if (data != null && data is DialACGListItemWidget) {
                        holder.bind(data)
                    }
                }
            }
            is DialACGPhotoListHolder -> {
                if (photoKey != null) {
                    val data = dataList?.get(position)
                    if (data != null && data is DialACGListItemPhotoList) {
                        holder.bindPhotoList(data)
                    }
                }
            }
            is DialACGExchangeModeHolder -> {
                if (modeKey != null) {
                    val data = dataList?.get(position)
                    if (data != null && data is DialACGDisplayExchange) {
                        holder.bindExchangeMode(data)
                    }
                }
            }
            is DialACGListItemFontHolder -> {
                if (fontKey != null) {
                    val data = dataList?.get(position)
                    if (data != null && data is DialACGListItemFontList) {
                        holder.bindFontList(data)
                    }
                }
            }
        }
    }
}
