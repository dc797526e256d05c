/*
 * Binds DialACGListElementStyle items as layout options, each in a DialACGStyleHolder inflated
 * from the same generic option layout. The full bind sets edge padding, shows data.name and sends
 * throttled clicks to the listener's f(position). Layout-dependent work waits for a post on b():
 * selection styling, scaling by the measured width, and resolving the colour index that picks the
 * element's resource. A Bundle payload carrying "selectChanged" or "styleChanged" redoes only that
 * part. dataList and configModel are set by the owning holder; without a config, no scale or
 * resource is applied.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.utils.DensityUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener
import com.vivo.health.devices.watch.dial.acgDial.model.DialACGListElementStyle
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.newDial.VHDialStyleConfigModel
import com.vivo.health.devices.watch.dial.newDial.element.model.VHStyleDialElement
import com.vivo.health.devices.watch.dial.utils.MajRevColorUtils
import com.vivo.health.utils.ClickUtils

class DialACGLayoutListAdapter(
    private val shapeType: DialShapeType,
    private val itemClickListener: OnDialACGItemClickListener?
) :
    RecyclerView.Adapter<DialACGStyleHolder>() {

    /**
     * A null list gives zero items. Assigning a new list does not notify the adapter, so the
     * caller must dispatch the changes.
     */
    var dataList: List<DialACGListElementStyle>? = null
    /**
     * Every config-dependent step checks this for null first.
     */
    private var configModel: VHDialStyleConfigModel? = null
    private var selectedPosition = 0

    fun setConfigModel(v: VHDialStyleConfigModel?) {
        configModel = v
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DialACGStyleHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dial_custom_edit_option_generic, parent, false)
        return DialACGStyleHolder(view, shapeType)
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * If the holder has no position, adapterPosition is -1, and it is stored as 0. Only
     * deselection resets the background of c() to transparent.
     */
    @SuppressLint("CheckAdapterPosition")
    fun updateSelection(holder: DialACGStyleHolder, isSelected: Boolean) {
        holder.a().e(true, isSelected, 3)
        if (isSelected) {
            selectedPosition = holder.adapterPosition.coerceAtLeast(0)
            holder.c().apply {
                setTextColor(ContextCompat.getColor(context, R.color.dial_text_color_check))
            }
        } else {
            holder.c().apply {
                setTextColor(ContextCompat.getColor(context, R.color.color_888888))
                setBackgroundResource(R.color.transparent)
            }
        }
    }

    override fun onBindViewHolder(holder: DialACGStyleHolder, position: Int) {
        // Returns early when dataList is null.
        val item = dataList?.get(position) ?: return
        // The first item gets 24dp start padding, the last gets 10dp start and 24dp end, and the
        // rest get 10dp start. A one-item list matches position 0 first and has no end padding.
        if (position == 0) {
            //设置首个的左padding为24dp
            holder.itemView.setPaddingRelative(DensityUtils.dp2px(24), 0, 0, 0)
        } else if (position == this@DialACGLayoutListAdapter.itemCount - 1) {
            holder.itemView.setPaddingRelative(
                DensityUtils.dp2px(10),
                0, DensityUtils.dp2px(24), 0
            )
        } else {
            holder.itemView.setPaddingRelative(DensityUtils.dp2px(10), 0, 0, 0)
        }
        // The post waits until b() has a width. The scale passed to b().b is that width in dp over
        // standardSize.width, and it is skipped when standardSize is null.
        holder.b().post {
            val standardViewWidthDp = DensityUtils.px2dp(holder.b().width)
            updateSelection(holder, item.isSelect)
            configModel?.let { model ->
                model.standardSize?.let {
                    holder.b().b(item.data, standardViewWidthDp / it.width)
                }
                val currentColorIndex = MajRevColorUtils.resolveColorIndex(
                    model.dialId.toLong(),
                    item.colorIndex,
                    model.colorListMap
                )
                applyElementColors(holder, item.data, currentColorIndex, item.markDialIndex, position)
            }
        }
        holder.c().text = item.data.name
        holder.itemView.setOnClickListener {
            // Taps that isFastClick(200) rejects are ignored, and the position captured when the
            // item was bound is reported.
            if (!ClickUtils.isFastClick(200)) {
                itemClickListener?.f(position)
            }
        }
    }

    override fun onBindViewHolder(
        holder: DialACGStyleHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, super runs the full bind. With payloads, only payloads[0] is read and
        // cast to Bundle.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val bundle = payloads[0] as Bundle
            val item = dataList?.get(position) ?: return
            val selectChanged = bundle.getString("selectChanged")
            if (selectChanged != null) {
                updateSelection(holder, item.isSelect)
            }
            // The colour index is resolved whenever a config exists, but it is only applied when
            // "styleChanged" holds a non-null string.
            val styleChanged = bundle.getString("styleChanged")
            configModel?.let { model ->
                val currentColorIndex = MajRevColorUtils.resolveColorIndex(
                    model.dialId.toLong(),
                    item.colorIndex,
                    model.colorListMap
                )
                if (styleChanged != null) {
                    applyElementColors(holder, item.data, currentColorIndex, item.markDialIndex, position)
                }
            }
        }
    }

    /**
     * Unlike the font adapter, d() always receives null as its second argument here. The index
     * chosen for the name and the SVG update is markDialIndex for mark-dial elements and
     * currentColorIndex otherwise.
     */
    fun applyElementColors(
        holder: DialACGStyleHolder,
        layoutElement: VHStyleDialElement,
        currentColorIndex: Int,
        markDialIndex: Int,
        position: Int
    ) {
        if (configModel != null) {
            if (layoutElement.isMarkDialStyleElement) {
                //有markDial
                var resName: String =
                    layoutElement.getResName(
                        configModel!!.dialId,
                        position,
                        markDialIndex
                    )
                configModel!!.updateElementSVGColors(
                    layoutElement,
                    markDialIndex,
                    position
                )
                holder.b().d(resName, null)
            } else {
                //没有markDial
                var resName: String =
                    layoutElement.getResName(
                        configModel!!.dialId,
                        position,
                        currentColorIndex
                    )
                // replace removes every "_adaptive" in the name, so "a_adaptive_2" becomes "a_2".
                // This happens only in the non-mark branch.
                resName = resName.replace("_adaptive", "")
                configModel!!.updateElementSVGColors(
                    layoutElement,
                    currentColorIndex,
                    position
                )
                holder.b().d(resName, null)
            }
        }
    }
}
