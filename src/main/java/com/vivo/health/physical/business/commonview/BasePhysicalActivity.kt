package com.vivo.health.physical.business.commonview

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.torviria.widget.tabs.VTabLayout
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.pager.LimitViewPager
import com.vivo.health.physical.model.EmptyStatus
import com.vivo.health.physical.model.FailedStatus
import com.vivo.health.physical.model.RequestStatusModel
import com.vivo.health.physical.view.EmptyContentFragment
import com.vivo.health.physical.view.NetWorkErrorFragment
import com.vivo.health.widget.HealthLoadingView

/**
 * Base activity that hosts its pages as fragments in R.id.content, and switches to an empty or
 * network-error page when every data request ends that way. A subclass that gives a chart adapter
 * ([createChartAdapter]) gets instead a tab host: a header tab per [getTabTitles] over a pager of
 * the adapter's pages, the two kept in step, each selected tab reported to [trackTabSelected].
 */
open class BasePhysicalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = createChartAdapter() ?: return
        setContentView(R.layout.activity_physical_tab_data)
        findViewById<TextView>(R.id.tvTitle).setText(getTitleRes())
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val pager = findViewById<LimitViewPager>(R.id.dataChartPager)
        val tabs = findViewById<VTabLayout>(R.id.dataHeaderTab)
        pager.adapter = adapter
        getTabTitles().forEach { tabs.addTab(tabs.newTab().setText(it)) }
        customizeHeaderTab(tabs)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
                trackTabSelected(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.getTabAt(position)?.select()
            }
        })
        postChartBoundsUpdate()
    }

    /** The pages of the tab host; null (the default) keeps the fragment-stack page. */
    open fun createChartAdapter(): FragmentStatePagerAdapter? = null

    open fun getTitleRes(): Int = 0

    open fun getTabTitles(): ArrayList<String> = arrayListOf(ResourcesUtils.getString(R.string.date_day),
        ResourcesUtils.getString(R.string.week), ResourcesUtils.getString(R.string.month))

    /** A tab was selected (index from 0), by a tap or by swiping the pager. */
    open fun trackTabSelected(index: Int) {}

    open fun customizeHeaderTab(dataHeaderTab: VTabLayout) {}

    /** Runs once the pager is set up, to bound the chart area the pager leaves to the pages. */
    open fun postChartBoundsUpdate() {}

    /** Where the page was opened from (the "page_from" extra, -1 without it). */
    fun getFromPage(): Int = intent.getIntExtra("page_from", -1)

    fun showLoading() {
        findViewById<HealthLoadingView>(R.id.dataChartLoading)?.showLoading()
    }

    fun hideLoading() {
        findViewById<HealthLoadingView>(R.id.dataChartLoading)?.hideLoading()
    }

    protected lateinit var fragmentTagRoot: String
    /**
     * Must be assigned before pushFragment runs, or reading this lateinit property throws.
     */
    protected lateinit var fragmentBackStackName: String

    fun updateStatus(requestStatusModel: RequestStatusModel) {
        // The empty page is shown only when all four statuses are empty. A mix of results leaves
        // the current content in place.
        if ((requestStatusModel.recordDataStatus == EmptyStatus
                && requestStatusModel.dayDataStatus == EmptyStatus
                && requestStatusModel.weekDataStatus == EmptyStatus
                && requestStatusModel.monthDataStatus == EmptyStatus )) {
            // 展示无内容页面
            showEmptyPage()
        }
        // The error page needs all four requests to have failed. A single success keeps the data
        // screen.
        if (requestStatusModel.recordDataStatus == FailedStatus
                && requestStatusModel.dayDataStatus == FailedStatus
                && requestStatusModel.weekDataStatus == FailedStatus
                && requestStatusModel.monthDataStatus == FailedStatus) {
            // 展示网络错误页面
            showNetWorkErrorPage()
        }
    }

    protected fun showNetWorkErrorPage() {
        replaceFragment(NetWorkErrorFragment.newInstance())
    }

    protected fun showEmptyPage() {
        replaceFragment(EmptyContentFragment.newInstance())
    }

    fun pushFragment(fragment: Fragment, tag: String? = null) {
        // Adding a fragment that is already added throws, so a repeated push is ignored.
        if (fragment.isAdded) return

        // 压入栈
        supportFragmentManager
                .beginTransaction()
                .add(R.id.content, fragment, tag)
                .addToBackStack(fragmentBackStackName)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    /**
     * Nothing is added to the back stack, so Back does not return to the replaced content.
     */
    protected fun replaceFragment(fragment: Fragment, tag: String? = null) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    fun popBackStack2() {
        supportFragmentManager.popBackStack()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null reads the same as a miss, so ids not found are searched again on every
        // call.
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
