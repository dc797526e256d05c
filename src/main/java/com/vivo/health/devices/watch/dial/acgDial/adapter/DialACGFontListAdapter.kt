/*
 * Binds a list of DialACGListElementFont items as font options, each in a DialACGFontHolder
 * inflated from the shared generic option layout. A full bind sets edge padding, writes the
 * element's name into c() and wires a throttled click that reports the position to the listener.
 * Selection styling, the b().b scaling and colour application run in a post on b(), so they see
 * b()'s width after layout. Partial binds with a Bundle payload redo only selection styling or
 * colours. dataList and configModel are assigned from outside; while configModel is null only
 * selection styling and the name are applied.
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
import com.vivo.health.devices.watch.dial.acgDial.model.DialACGListElementFont
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType
import com.vivo.health.devices.watch.dial.newDial.VHDialFontConfigModel
import com.vivo.health.devices.watch.dial.newDial.element.model.VHFontDialElement
import com.vivo.health.devices.watch.dial.utils.MajRevColorUtils
import com.vivo.health.utils.ClickUtils

class DialACGFontListAdapter(
    private val shapeType: DialShapeType,
    private val itemClickListener: OnDialACGItemClickListener?
) :
    RecyclerView.Adapter<DialACGFontHolder>() {

    /**
     * Assigned directly with no notify call here, so the caller must dispatch updates itself; null
     * counts as zero items.
     */
    var dataList: List<DialACGListElementFont>? = null
    /**
     * When null, the scale and colour steps in both binds and in applyElementColors are skipped.
     */
    private var configModel: VHDialFontConfigModel? = null
    private var selectedPosition = 0

    fun setConfigModel(v: VHDialFontConfigModel?) {
        configModel = v
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DialACGFontHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dial_custom_edit_option_generic, parent, false)
        return DialACGFontHolder(view, shapeType)
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * The selected branch only changes the text colour, while the unselected branch also clears
     * the background of c(). adapterPosition can be -1 for a holder with no position, and
     * coerceAtLeast(0) stores 0 in that case.
     */
    @SuppressLint("CheckAdapterPosition")
    fun updateSelection(holder: DialACGFontHolder, isSelected: Boolean) {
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

    override fun onBindViewHolder(holder: DialACGFontHolder, position: Int) {
        // A null dataList ends the bind with nothing applied.
        val item = dataList?.get(position) ?: return
        // Padding depends on position: for 5 items, item 0 gets 24dp start, item 4 gets 10dp start
        // and 24dp end, and items 1 to 3 get 10dp start. With a single item, position 0 takes the
        // first branch, so it gets no end padding.
        if (position == 0) {
            //设置首个的左padding为24dp
            holder.itemView.setPaddingRelative(DensityUtils.dp2px(24), 0, 0, 0)
        } else if (position == this@DialACGFontListAdapter.itemCount - 1) {
            holder.itemView.setPaddingRelative(
                DensityUtils.dp2px(10),
                0, DensityUtils.dp2px(24), 0
            )
        } else {
            holder.itemView.setPaddingRelative(DensityUtils.dp2px(10), 0, 0, 0)
        }
        // The lambda uses the item and position captured at bind time. The scale is the width of
        // b() in dp divided by standardSize.width; for example, a width of 80dp against a standard
        // width of 160 gives 80/160.
        holder.b().post {
            val standardViewWidthDp = DensityUtils.px2dp(holder.b().width)
            updateSelection(holder, item.isSelect)
            configModel?.let { model ->
                model.standardSize?.let {
                    holder.b().b(item.data, standardViewWidthDp / it.width)
                }
                // The item's own colorIndex is resolved against the dial's colorListMap, keyed by
                // dialId, before it is used.
                val currentColorIndex = MajRevColorUtils.resolveColorIndex(
                    model.dialId.toLong(),
                    item.colorIndex,
                    model.colorListMap
                )
                applyElementColors(holder, item.data, currentColorIndex, item.markDialIndex, position)
            }
        }
        // The name is set at once, outside the posted block, so it shows before layout.
        holder.c().text = item.data.currentName
        holder.itemView.setOnClickListener {
            // A tap that isFastClick(200) rejects is dropped, so quick double taps send only one
            // a(position).
            if (!ClickUtils.isFastClick(200)) {
                itemClickListener?.a(position)
            }
        }
    }

    override fun onBindViewHolder(
        holder: DialACGFontHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads fall back to super, which runs the full two-argument bind. Otherwise only
        // the first payload is read, and it must be a Bundle or the cast throws.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val bundle = payloads[0] as Bundle
            val item = dataList?.get(position) ?: return
            // Any non-null string under "selectChanged" or "fontChanged" triggers its update.
            // Padding, text and scale are not touched here.
            val selectChanged = bundle.getString("selectChanged")
            if (selectChanged != null) {
                updateSelection(holder, item.isSelect)
            }
            val fontChanged = bundle.getString("fontChanged")
            configModel?.let { model ->
                val currentColorIndex = MajRevColorUtils.resolveColorIndex(
                    model.dialId.toLong(),
                    item.colorIndex,
                    model.colorListMap
                )
                if (fontChanged != null) {
                    applyElementColors(holder, item.data, currentColorIndex, item.markDialIndex, position)
                }
            }
        }
    }

    /**
     * Mark-dial elements use markDialIndex for both the resource name and the SVG colour update,
     * and other elements use currentColorIndex. updateElementSVGColors runs before d(), so d()
     * receives svgClassColors as just updated.
     */
    fun applyElementColors(
        holder: DialACGFontHolder,
        elementFontElement: VHFontDialElement,
        currentColorIndex: Int,
        markDialIndex: Int,
        position: Int
    ) {
        if (configModel != null) {
            var resName: String
            if (elementFontElement.isMarkDialStyleElement) {
                //有markDial
                resName = elementFontElement.getResName(
                    configModel!!.dialId, position, markDialIndex
                )
                configModel!!.updateElementSVGColors(
                    elementFontElement,
                    markDialIndex,
                    position
                )
                holder.b()
                    .d(resName, elementFontElement.svgClassColors)
            } else {
                //没有markDial
                resName = elementFontElement.getResName(
                    configModel!!.dialId,
                    position,
                    currentColorIndex
                )
                configModel!!.updateElementSVGColors(
                    elementFontElement,
                    currentColorIndex,
                    position
                )
                holder.b()
                    .d(resName, elementFontElement.svgClassColors)
            }
        }
    }
}
