/*
 * Hosts the calorie data screen as a three-page pager of daily, weekly and monthly fragments, and
 * records how the screen was opened. In onCreate the routed type and page_from values are injected
 * and written to MMKV. The daily fragment reads KV_PAGE_TYPE when it is constructed. After that an
 * open event is tracked and the pager moves to the weekly page. The pager is also given a limit
 * rectangle covering a band that starts at its top edge.
 */
package com.vivo.health.physical.business.newexercise.activity

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.tabs.VTabLayout
import com.tencent.mmkv.MMKV
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.pager.LimitViewPager
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.widget.HealthTipsView
import kotlin.jvm.JvmField

@Route(path = "/physical/exercise/calorie")
class NewExerciseCalorieDataActivity : BasePhysicalActivity() {

    /**
     * Defaults to -1 when the route omits type; in that case no page type is written and any value
     * stored earlier stays.
     */
    @JvmField
    @Autowired(name = "type")
    var exerciseType = -1
    @JvmField
    @Autowired(name = "page_from")
    var pageFrom = -1

    private val kvStore = MMKV.defaultMMKV()

    override fun createChartAdapter(): FragmentStatePagerAdapter {
        return object : FragmentStatePagerAdapter(supportFragmentManager) {
            /**
             * Index 0 is the daily page, 1 the weekly page, and any other index the monthly page.
             */
            override fun getCount(): Int = 3
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> NewDailyExerciseFragment.newInstance()
                1 -> NewWeekExerciseCalorieFragment.newInstance()
                else -> NewMonthExerciseCalorieFragment.newInstance()
            }
        }
    }

    // 根据viewpager在屏幕上的位置计算区域
    override fun postChartBoundsUpdate() {
        val dataChartPager = findViewById<LimitViewPager>(R.id.dataChartPager)
        // Posted so the screen location is read after the pager has been laid out. Example: a top
        // at y=300 px with dp2px(358)=1074 gives a rectangle from (0, 300) to (screen width,
        // 1374).
        dataChartPager.post {
            val locations = IntArray(2)
            dataChartPager.getLocationOnScreen(locations)
            val rect = RectF(0f, locations[1].toFloat(), DensityUtils.getScreenWidth().toFloat(), (locations[1] + DensityUtils.dp2px(358)).toFloat())
            dataChartPager.setLimitRect(rect)
        }
    }

    override fun getTitleRes(): Int = R.string.consumption_count

    override fun trackTabSelected(index: Int) {
        super.trackTabSelected(index)
        // type reports the tab as 1-based, so index 0 sends 1.
        TrackerUtil.onSingleEvent("A89|10094", mapOf("from" to "3","from_page" to getFromPage().toString(), "type" to (index+1).toString()))
    }

    override fun customizeHeaderTab(dataHeaderTab: VTabLayout) {
        super.customizeHeaderTab(dataHeaderTab)
        dataHeaderTab.setTabTextColors(ResourcesUtils.getColor(R.color.color_FFB2B2B2), ResourcesUtils.getColor(R.color.color_FF000000))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the reads of exerciseType and pageFrom below; until then both
        // still hold -1.
        ARouter.getInstance().inject(this)

        // Only 1, 2 and 3 are stored; any other value keeps whatever page type was saved before.
        when (exerciseType) {
            1 -> kvStore.encode("KV_PAGE_TYPE", 1)
            2 -> kvStore.encode("KV_PAGE_TYPE", 2)
            3 -> kvStore.encode("KV_PAGE_TYPE", 3)
        }
        kvStore.encode("KVC_PAGE_FROM", pageFrom)

        // type is fixed at 2, the same value trackTabSelected sends for index 1, the page selected
        // below.
        TrackerUtil.onSingleEvent("A89|10094", mapOf("from" to "3","from_page" to pageFrom.toString(), "type" to "2"))

        // Opens on the weekly page, index 1, rather than the daily one.
        findViewById<LimitViewPager>(R.id.dataChartPager).setCurrentItem(1, true)
        findViewById<HealthTipsView>(R.id.health_tip_view).visibility = View.GONE
    }
}
