/*
 * Shows a step-count screen with day, week and month chart pages, and opens on the week page.
 * onCreate injects the routed "type" extra into pageType and stores it, with the source page, in
 * the default MMKV store. It then sends a tracking event for the first tab and wires up the
 * buttons of the data-upload banner. onResume decides, for pageType 1 on a vivo phone, whether
 * that banner shows, based on a saved closed flag and the upload service state. The other methods
 * override BasePhysicalActivity hooks that supply the pager adapter, the title, the tab colors,
 * the pager's limit rectangle and the tab tracking.
 */
package com.vivo.health.physical.business.newexercise.activity

import android.graphics.RectF
import android.os.Bundle
import com.vivo.healthview.FtBuild
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.tabs.VTabLayout
import com.tencent.mmkv.MMKV
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.sport.IHealthDataService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.pager.LimitViewPager
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.widget.HealthTipsView
import kotlin.jvm.JvmField
import utils.HealthThemeUtils

class NewExerciseDataActivity : BasePhysicalActivity() {
    /**
     * Filled from the "type" intent extra by ARouter.inject in onCreate, and stays -1 when the
     * extra is missing.
     */
    @JvmField
    @Autowired(name = "type")
    var pageType = -1

    /**
     * Default MMKV store; the banner code below reads and writes the same default store through
     * MMKV.defaultMMKV().
     */
    val mmkv = MMKV.defaultMMKV()

    var accountService : IAccountService? = null

    override fun createChartAdapter(): FragmentStatePagerAdapter {
        return object : FragmentStatePagerAdapter(supportFragmentManager) {
            /**
             * Position 0 is the day page, 1 the week page and any other position the month page;
             * getCount keeps positions in 0..2.
             */
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> NewDailyExerciseFragment.newInstance().apply {
                        // Only the day fragment gets arguments here, with type fixed at 1 whatever
                        // pageType is.
                        val bundle = Bundle()
                        bundle.putInt("type",1);
                        this.arguments = bundle;
                    }
                    1 -> NewWeekExerciseFragment.newInstance()
                    else -> NewMonthExerciseFragment.newInstance()
                }
            }

            override fun getCount(): Int {
                return 3
            }
        }
    }

    override fun postChartBoundsUpdate() {
        // Posted so the pager is laid out before its screen position is read; reading it earlier
        // could give a zero offset.
        findViewById<LimitViewPager>(R.id.dataChartPager).post {
            val location = IntArray(2)
            findViewById<LimitViewPager>(R.id.dataChartPager).getLocationOnScreen(location)
            // The rectangle spans the full screen width from the pager's top edge down 358 dp. For
            // example, a top at 300 px with 3 px per dp gives (0, 300, width, 1374).
            val rectF = RectF(0f, location[1].toFloat(), DensityUtils.getScreenWidth().toFloat(), (location[1] + DensityUtils.dp2px(358)).toFloat())
            findViewById<LimitViewPager>(R.id.dataChartPager).setLimitRect(rectF)
        }
    }

    override fun getTitleRes(): Int {
        return R.string.health_steps
    }

    override fun trackTabSelected(index: Int) {
        // The tab index is sent 1-based, so tab 0 reports type "1"; "from" is "1" here and "2" in
        // the distance screen.
        TrackerUtil.onSingleEvent(
            "A89|10094",
            mapOf(
                "from" to "1",
                "from_page" to getFromPage().toString(),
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
        accountService = ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService

        // Only types 1 to 3 are stored; any other value, including the default -1, leaves the
        // previous KV_PAGE_TYPE in place.
        if (pageType == 1) {
            mmkv.encode("KV_PAGE_TYPE", 1)
        } else if (pageType == 2) {
            mmkv.encode("KV_PAGE_TYPE", 2)
        } else if (pageType == 3) {
            mmkv.encode("KV_PAGE_TYPE", 3)
        }
        mmkv.encode("KVC_PAGE_FROM", getFromPage())

        // Reports type "2" because the pager opens on index 1 just below, which matches what
        // trackTabSelected sends for that tab.
        TrackerUtil.onSingleEvent(
            "A89|10094",
            mapOf(
                "from" to "1",
                "from_page" to getFromPage().toString(),
                "type" to "2"
            )
        )
        findViewById<LimitViewPager>(R.id.dataChartPager).setCurrentItem(1, true)
        findViewById<HealthTipsView>(R.id.health_tip_view).visibility = View.GONE
        findViewById<TextView>(R.id.tvHealthDataUploadTipOpen).setOnClickListener {
            BusinessManager.getService(IHealthDataService::class.java).openHealthDataUpload()
        }
        // Closing the banner saves a flag, so onResume keeps it hidden on later visits.
        findViewById<ImageView>(R.id.ivHealthDataUploadTipDelete).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.layoutHealthDataUpload).visibility = View.GONE
            MMKV.defaultMMKV().encode("KV_HEALTH_DATA_TIP_DETAIL_CLOSED", true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is only checked for pageType 1 on vivo phones; otherwise onResume leaves its
        // visibility as it was.
        if (pageType == 1 && HealthThemeUtils.isVivoPhone()) {
            // Hidden when the user closed it or upload is already on; shown only when neither
            // holds.
            if (MMKV.defaultMMKV().decodeBool("KV_HEALTH_DATA_TIP_DETAIL_CLOSED")) {
                findViewById<ConstraintLayout>(R.id.layoutHealthDataUpload).visibility = View.GONE
            } else if (BusinessManager.getService(IHealthDataService::class.java).isHealthDataUploadEnabled()) {
                findViewById<ConstraintLayout>(R.id.layoutHealthDataUpload).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.layoutHealthDataUpload).visibility = View.VISIBLE
                // ROM versions from 13.0 up get the other tip text.
                if (FtBuild.getRomVersion() >= 13.0f) {
                    findViewById<TextView>(R.id.tvHealthDataUploadHeaderContent).text = ResourcesUtils.getString(R.string.health_data_detail_tip_rom_13_content)
                } else {
                    findViewById<TextView>(R.id.tvHealthDataUploadHeaderContent).text = ResourcesUtils.getString(R.string.health_data_detail_tip_content)
                }
            }
        }
    }
}
