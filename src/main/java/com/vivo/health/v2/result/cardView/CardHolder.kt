package com.vivo.health.v2.result.cardView

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.widgets.sportchart.SportChartDataModel
import com.vivo.framework.bean.SportSource
import com.vivo.health.sport.R
import com.vivo.health.v2.result.filler.ChartGraphInfo
import com.vivo.health.v2.result.model.SportDataDetailItem

/**
 * A chart card of the sport result page. The card is shown only when its chart has values;
 * subclasses draw the chart in [setData] and set up the card's explain entry and icon in [setP].
 */
abstract class CardHolder(itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()
    private var lastClickTime = 0L

    /** The entry that opens the explanation of the chart. */
    val explain: View get() = getView(R.id.explain)

    /** The icon of the card's title. */
    val icon: ImageView get() = getView(R.id.icon) as ImageView

    open fun setData(
        chartGraphInfo: ChartGraphInfo<*>,
        sportChatMap: MutableMap<Int, SportChartDataModel>,
        sportSource: SportSource?,
        userGender: Int,
        userAge: Int
    ) {
        itemView.visibility = if (chartGraphInfo.getGraphInfo() == null) View.GONE else View.VISIBLE
    }

    abstract fun setP(
        sportType: Int,
        sportDetailData: SportDataDetailItem,
        sportChatMap: MutableMap<Int, SportChartDataModel>,
        isShareMode: Boolean
    )

    /** The card's view with the id, found once and kept. */
    fun getView(@IdRes id: Int): View {
        views.get(id)?.let { return it }
        val view = itemView.findViewById<View>(id)
            ?: throw IllegalArgumentException("card has no view ${itemView.resources.getResourceEntryName(id)}")
        views.put(id, view)
        return view
    }

    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    /** True when this click follows the last one within intervalMs, which is then ignored. */
    fun isFastClick(intervalMs: Long): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < intervalMs
        if (!fast) lastClickTime = now
        return fast
    }
}
