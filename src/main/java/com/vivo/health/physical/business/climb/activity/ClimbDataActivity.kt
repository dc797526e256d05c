/*
 * Hosts the climb data screen, a three-tab pager of daily, weekly and monthly climb fragments,
 * each given the page_from value that ARouter injects. On create it injects fields, fetches the
 * account service and selects the day page. It then either loads climb data or, when data already
 * exists, asks the climb service to sync. Screen entry and tab selections are reported to the
 * tracker with a from_page code derived from the launch intent.
 */
package com.vivo.health.physical.business.climb.activity

import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.tabs.VTabLayout
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.dl.ParamUtils
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.framework.service.IClimbService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.pager.LimitViewPager
import com.vivo.health.physical.business.climb.ClimbManager
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import kotlin.jvm.JvmField

/**
 * 爬楼数据.
 */
@Route(path = "/physical/climb")
class ClimbDataActivity : BasePhysicalActivity() {

    /**
     * Stays -1 unless ARouter supplies page_from during onCreate's inject call; resolveFromPage
     * falls back to it.
     */
    @JvmField
    @Autowired(name = "page_from")
    var pageFrom : Int = -1

    var accountService: IAccountService? = null

    override fun getTitleRes(): Int{
        return R.string.health_climb
    }

    override fun getTabTitles(): ArrayList<String> {
        val tabTitles: ArrayList<String> = ArrayList()
        tabTitles.add(ResourcesUtils.getString(R.string.date_day))
        tabTitles.add(ResourcesUtils.getString(R.string.week))
        tabTitles.add(ResourcesUtils.getString(R.string.month))
        return tabTitles
    }

    //上报bi
    override fun trackTabSelected(index: Int) {
        super.trackTabSelected(index)
        // click_type is the 1-based tab index, so the week tab (index 1) reports "2".
        TrackerUtil.onSingleEvent("A89|10095",
            mapOf("from" to "13", "click_type" to (index + 1).toString(),
                "from_page" to resolveFromPage().toString()))
    }

    override fun customizeHeaderTab(dataHeaderTab: VTabLayout) {
        super.customizeHeaderTab(dataHeaderTab)
    }

    override fun createChartAdapter(): FragmentStatePagerAdapter {
        return object : FragmentStatePagerAdapter(supportFragmentManager) {
            /**
             * Return the Fragment associated with a specified position.
             *
             * @param position
             */
            override fun getItem(position: Int): Fragment {
                // Position 0 is daily and 1 is weekly; every other position, in practice 2 given
                // getCount, yields monthly.
                return when (position) {
                    0 -> {
                        DailyClimbFragment.newInstance(pageFrom)
                    }
                    1 -> {
                        WeekClimbFragment.newInstance(pageFrom)
                    }
                    else -> {
                        MonthClimbFragment.newInstance(pageFrom)
                    }
                }

            }

            /**
             * Return the number of views available.
             */
            override fun getCount(): Int {
                return 3
            }

        }
    }

    override fun postChartBoundsUpdate() {
        // Posting waits until the pager has been laid out, so getLocationOnScreen returns its real
        // position.
        findViewById<LimitViewPager>(R.id.dataChartPager).post {
            updatePagerRect(this)
        }
    }

    private fun updatePagerRect(activity: ClimbDataActivity) {
        val location =  IntArray(2)
        activity.findViewById<LimitViewPager>(R.id.dataChartPager).getLocationOnScreen(location)
        // The limit rect spans the full screen width, from the pager's on-screen top (location[1])
        // down 358dp.
        val rect = RectF(
            0f,
            location[1].toFloat(),
            DensityUtils.getScreenWidth().toFloat(),
            (location[1] + DensityUtils.dp2px(358)).toFloat()
        )
        activity.findViewById<LimitViewPager>(R.id.dataChartPager).setLimitRect(rect)
    }

    fun resolveFromPage() : Int {
        // A "from" intent param takes precedence: "widget" gives 3 and any other value gives 5;
        // without it the injected pageFrom is returned, -1 by default.
        val param = ParamUtils.parseParam(intent)
        var from = param.getParam("from")
        if (from != null) {
            return if (TextUtils.equals(from, "widget")) {
                3
            } else {
                5
            }
        } else {
            return pageFrom
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before anything reads pageFrom, including the fragments and tracking
        // below.
        ARouter.getInstance().inject(this)
        val provider = ARouter.getInstance().build("/moduleAccount/provider").navigation()
        accountService = provider as IAccountService
        findViewById<LimitViewPager>(R.id.dataChartPager).setCurrentItem(0, true) //默认选择日
        // Without cached climb data a full load is started; otherwise only a sync through
        // IClimbService is requested.
        if (!ClimbManager.hasClimbData()) {
            ClimbManager.loadClimbData()
        }else{
            BusinessManager.getService(IClimbService::class.java).syncClimbData(null)
        }
        TrackerUtil.onSingleEvent("A89|10094",
            mapOf("from" to "13", "from_page" to resolveFromPage().toString(), "type" to "1"))
    }
}
