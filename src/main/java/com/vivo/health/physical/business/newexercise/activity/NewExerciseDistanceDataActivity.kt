/*
 * Shows a distance screen with day, week and month chart pages, reached through the route
 * /physical/exercise/distance, and opens on the week page. onCreate injects the "type" and
 * "page_from" extras, stores them in the default MMKV store and sends a tracking event for the
 * first tab. The other methods override BasePhysicalActivity hooks as the step screen does. The
 * differences are the distance week and month fragments, the distance title and "from" set to "2".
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

@Route(path = "/physical/exercise/distance")
class NewExerciseDistanceDataActivity : BasePhysicalActivity() {
    /**
     * Set from the "type" extra during inject, and -1 if it is absent.
     */
    @JvmField
    @Autowired(name = "type")
    var pageType = -1

    /**
     * Set from the "page_from" extra. Unlike the step screen, the source page comes from the
     * intent rather than getFromPage(), and it is stored and tracked as it is, -1 included.
     */
    @JvmField
    @Autowired(name = "page_from")
    var pageFrom = -1

    val mmkv = MMKV.defaultMMKV()

    override fun createChartAdapter(): FragmentStatePagerAdapter {
        return object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // The day page gets no arguments here, while the step screen passes type 1.
                    0 -> NewDailyExerciseFragment.newInstance()
                    1 -> NewWeekExerciseDistanceFragment.newInstance()
                    else -> NewMonthExerciseDistanceFragment.newInstance()
                }
            }

            override fun getCount(): Int {
                return 3
            }
        }
    }

    override fun postChartBoundsUpdate() {
        findViewById<LimitViewPager>(R.id.dataChartPager).post {
            val location = IntArray(2)
            findViewById<LimitViewPager>(R.id.dataChartPager).getLocationOnScreen(location)
            // The same full-width band as the step screen, 358 dp tall from the pager's top.
            val rectF = RectF(0f, location[1].toFloat(), DensityUtils.getScreenWidth().toFloat(), (location[1] + DensityUtils.dp2px(358)).toFloat())
            findViewById<LimitViewPager>(R.id.dataChartPager).setLimitRect(rectF)
        }
    }

    override fun getTitleRes(): Int {
        return R.string.health_distance
    }

    override fun trackTabSelected(index: Int) {
        TrackerUtil.onSingleEvent(
            "A89|10094",
            mapOf(
                "from" to "2",
                "from_page" to pageFrom.toString(),
                "type" to (index + 1).toString()
            )
        )
    }

    override fun customizeHeaderTab(dataHeaderTab: VTabLayout) {
        super.customizeHeaderTab(dataHeaderTab)
        dataHeaderTab.setTabTextColors(
            ResourcesUtils.getColor(R.color.color_FFB2B2B2),
            ResourcesUtils.getColor(R.color.color_FF000000)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)

        // Types outside 1 to 3 leave the stored KV_PAGE_TYPE unchanged.
        if (pageType == 1) {
            mmkv.encode("KV_PAGE_TYPE", 1)
        } else if (pageType == 2) {
            mmkv.encode("KV_PAGE_TYPE", 2)
        } else if (pageType == 3) {
            mmkv.encode("KV_PAGE_TYPE", 3)
        }
        mmkv.encode("KVC_PAGE_FROM", pageFrom)

        // Type "2" matches the week page selected below, which is index 1 plus one.
        TrackerUtil.onSingleEvent(
            "A89|10094",
            mapOf(
                "from" to "2",
                "from_page" to pageFrom.toString(),
                "type" to "2"
            )
        )
        findViewById<LimitViewPager>(R.id.dataChartPager).setCurrentItem(1, true)
        findViewById<HealthTipsView>(R.id.health_tip_view).visibility = View.GONE
    }
}
