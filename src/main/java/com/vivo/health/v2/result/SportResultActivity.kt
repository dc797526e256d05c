/*
 * Loads one sport record and builds the page from it. init picks the watch or phone adapter and
 * reads the model on an I/O thread. Back on the main thread, it looks up the filler for the
 * model's sport type. showResult writes the headline and summary rows. It then lets the filler
 * fill a chart list and map info, adds the map only for a usable route, and adds a chart for each
 * graph with points. onDestroy disposes the pending load.
 */
package com.vivo.health.v2.result

import android.util.AttributeSet
import android.util.Pair
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.bean.SportSource
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.widgets.sportchart.SportChartAdapter
import com.vivo.framework.widgets.sportchart.SportChartView
import com.vivo.health.sport.R
import com.vivo.health.v2.result.filler.AbsSportTypeFiller
import com.vivo.health.v2.result.filler.SportGraphInfo
import com.vivo.health.v2.result.filler.SportMapInfo
import com.vivo.health.v2.result.filler.sportTypeDataFiller
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 运动结果详情: one sport record (extras sport_source, sport_id) with its headline, its summary
 * items, its charts (heart rate, altitude...) and, for sports with a route, the route on the map at
 * the top of the page.
 */
@Route(path = "/sport/sportResultDetail")
class SportResultActivity : BaseActivity() {

    /**
     * Held so that onDestroy can dispose it, and a load that ends after the page is gone does not
     * reach showResult or finish.
     */
    private var loading: Disposable? = null
    /**
     * The map added by showMap; null when the record gave no route of two or more points.
     */
    private var mapDynamic: SportMapDynamic? = null

    override fun getLayoutId(): Int = R.layout.activity_sport_result

    override fun init() {
        super.init()
        // A missing extra, or one that is not a SportSource, counts as PHONE; any source but WATCH
        // uses the phone adapter.
        val source = intent.getSerializableExtra("sport_source") as? SportSource ?: SportSource.PHONE
        // -1 when the extra is absent.
        val sportId = intent.getLongExtra("sport_id", -1L)
        val adapter: SportDataAdapter<*> =
            if (source == SportSource.WATCH) SportWatchAdapter(sportId) else SportPhoneAdapter(sportId)
        // The record is read from the database off the main thread; a missing one closes the page.
        loading = Single.fromCallable { listOfNotNull(adapter.createModel()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ models ->
                val model = models.firstOrNull()
                // models holds at most one item. listOfNotNull turns a null model into an empty
                // list, because a Single cannot emit null, and firstOrNull gives the null back.
                val filler = model?.let { sportTypeDataFiller(it) }
                // A record whose sport type has no filler closes the page just like a missing
                // record. A load that throws is only logged, and the page stays open.
                if (model == null || filler == null) {
                    LogUtils.e(LOG_TAG, "no sport record $source $sportId")
                    finish()
                } else {
                    showResult(model, filler)
                }
            }, { LogUtils.e(LOG_TAG, "load sport record failed", it) })
    }

    private fun showResult(model: SportDataModel, filler: AbsSportTypeFiller) {
        val mainInfo = filler.buildMainInfo()
        findViewById<TextView>(R.id.result_title).text = mainInfo.title
        findViewById<TextView>(R.id.result_subtitle).text = mainInfo.subTitle
        findViewById<TextView>(R.id.result_sport_time).text = mainInfo.sportTime
        val summary = findViewById<LinearLayout>(R.id.result_summary)
        for (item in filler.buildSummaryItems()) {
            // One row per summary pair, in the filler's order, with its two parts joined by two
            // spaces.
            summary.addView(TextView(this).apply { text = "${item.first}  ${item.second}" })
        }

        // The track points, converted for the sport type, are appended to the model's map list
        // before fillChartInfo is called. A null track list adds nothing.
        model.trackInfoList?.toResultList(model.sportType)?.let { model.mapInfoList.addAll(it) }
        val mapInfo = SportMapInfo()
        val graphs = ArrayList<SportGraphInfo<*, *>>()
        // The filler fills both arguments: the graph list and the map info.
        filler.fillChartInfo(graphs, mapInfo)
        // A route needs at least two points. With fewer points, or invalid info, no map is added
        // and the container's visibility is left as the layout sets it.
        if (mapInfo.valid && mapInfo.mapPoints.size >= 2) {
            showMap(model, mapInfo)
        }
        // Graphs without points are skipped; the rest keep the filler's order.
        graphs.filter { it.points.isNotEmpty() }.forEach { showChart(it) }
    }

    /** A chart below the summary: its title, its subtitle (the average, say) and its line. */
    @Suppress("UNCHECKED_CAST")
    private fun showChart(graph: SportGraphInfo<*, *>) {
        val charts = findViewById<LinearLayout>(R.id.result_charts)
        charts.addView(TextView(this).apply { text = graph.title })
        charts.addView(TextView(this).apply { text = graph.subTitle })
        // Time (or, for the pace, distance) across as the chart takes it: a whole number.
        val adapter = SportChartAdapter(graph.graphType, graph.points.map { Pair(it.first.toLong(), it.second) }, null)
        adapter.setHorizontalConverter(graph.horizontalConverter)
        // Unchecked cast: the adapter is given the graph's converter as one of Number.
        adapter.setVerticalConverter(graph.verticalConverter as SportChartAdapter.VerticalTitleDescConverter<Number>?)
        charts.addView(SportChartView(this, null as AttributeSet?).apply {
            setAdapter(adapter)
            setLineColor(graph.color)
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(CHART_HEIGHT_DP)))
    }

    private fun showMap(model: SportDataModel, mapInfo: SportMapInfo) {
        val container = findViewById<FrameLayout>(R.id.result_map_container)
        container.layoutParams = container.layoutParams.apply {
            // Screen height times 0.6, truncated. For example, a 2400-pixel screen height gives a
            // 1440-pixel map.
            height = (DensityUtils.getScreenHeight() * getMapHeightRatio()).toInt()
        }
        container.visibility = android.view.View.VISIBLE
        val dynamic = SportMapDynamic(this, this)
        dynamic.setupMap(null)
        container.addView(
            dynamic.detachRootView(),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        dynamic.showRoute(model, mapInfo.mapPoints, mapInfo.mapItems, mapInfo.bounds)
        dynamic.start()
        mapDynamic = dynamic
    }

    override fun onDestroy() {
        // Disposed before super, so no pending callback runs on the destroyed page.
        loading?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val LOG_TAG = "SportResultActivity"

        /** Part of the screen height the map takes at the top of the page. */
        private const val MAP_HEIGHT_RATIO = 0.6f

        /** Height of a chart below the summary. */
        private const val CHART_HEIGHT_DP = 160

        /**
         * Static for Java callers that lay out space for the map.
         */
        @JvmStatic
        fun getMapHeightRatio(): Float = MAP_HEIGHT_RATIO
    }
}
