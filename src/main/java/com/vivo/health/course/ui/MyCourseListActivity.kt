/*
 * Sets up a toolbar, a pager and a tab row for the user's courses. The pages come from the pages
 * list, which pairs a title resource with a fragment factory. Tabs are added in the same order as
 * the pages, so a tab's position equals its page index. Two listeners keep the selected tab and
 * the current page in step with each other.
 */
package com.vivo.health.course.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.toolbar.VToolbar
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.health.course.R
import com.vivo.health.course.widget.NoScrollViewPager

/**
 * The user's courses, one tab per kind; the pages change only through the tabs.
 */
class MyCourseListActivity : BaseActivity() {

    @JvmField
    var vTabLayout: VTabLayout? = null

    @JvmField
    var mViewPager: NoScrollViewPager? = null

    @JvmField
    var layoutDelete: ConstraintLayout? = null

    @JvmField
    var vToolbar: VToolbar? = null

    @JvmField
    var ivDelete: ImageView? = null

    @JvmField
    var tvDelete: TextView? = null

    @JvmField
    var lyBtnDelete: LinearLayout? = null

    /**
     * Holds one page at present. Adding a pair here adds both a tab and a page.
     */
    private val pages: List<Pair<Int, () -> Fragment>> = listOf(
        Pair(R.string.my_course_tab_fitness_after) { MyFitnessFragment() }
    )

    override fun getLayoutId(): Int = R.layout.activity_my_course_list_after

    override fun isDefaultTitleBarEnable(): Boolean = false

    override fun init() {
        super.init()
        vToolbar?.setTitle(getString(R.string.my_course_title_after))
        vToolbar?.setNavigationOnClickListener { finish() }
        // Nothing is chosen for deleting until a page offers it
        layoutDelete?.visibility = View.GONE
        // If the pager or the tab row is missing, setup stops at that point, and no tabs or page
        // sync are added.
        val pager = mViewPager ?: return
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so each factory builds a new fragment.
            override fun getItem(position: Int): Fragment = pages[position].second()

            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence = getString(pages[position].first)
        }
        val tabs = vTabLayout ?: return
        pages.forEach { tabs.addTab(tabs.newTab().setText(it.first)) }
        // Selecting a tab moves the pager to it. The page listener then selects that same tab
        // again, which counts as a reselect, and the empty onTabReselected ends the loop there.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Keeps the tab row in line when the page changes by any other route.
                tabs.getTabAt(position)?.select()
            }
        })
    }
}
