/*
 * Abstract base for the climb chart fragments. It wires a horizontal pager layout manager and the
 * chart adapter into the chart RecyclerView, then lets subclasses load chart data and register
 * observers. Views are looked up through an id cache that is emptied when the view is destroyed.
 * Helpers toggle the bottom total, daily-average and floors rows, and place the date arrows from
 * currentPosition within chartAdapter's items.
 */
package com.vivo.health.physical.business.climb.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import com.vivo.framework.CommonInit
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.pager.OnPagerListener
import com.vivo.health.physical.business.base.pager.OnPagerScrollStateListener
import com.vivo.health.physical.business.base.pager.PagerHorizontalLayoutManager
import com.vivo.health.physical.business.climb.util.format
import com.vivo.health.physical.business.climb.viewmodel.ClimbViewModel
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.util.dp2px
import kotlin.math.roundToInt

abstract class BaseClimbFragment : BaseFragment(), OnPagerListener, OnPagerScrollStateListener {

    var adapter = MultiTypeAdapter()

    val chartAdapter = MultiTypeAdapter()

    lateinit var layoutManager: PagerHorizontalLayoutManager

    /**
     * Index of the chart page currently shown; updateDateArrows compares it with chartAdapter's
     * item count.
     */
    var currentPosition = 0

    /**
     * Maps view ids to views already found in the current view hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        // A cache miss searches the root view and stores any hit; a null result is not stored, so
        // it is searched again next time.
        return viewCache[id] ?: getView()?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Floors are rounded to the nearest whole number, e.g. 12.5 shows as 13, while both heights go
     * through the format extension.
     */
    fun showClimbSummary(totalHeight: Float, averageDayHeight: Float, floors: Float) {
        findCachedView(R.id.climbBottomWrapper)!!.visibility = View.VISIBLE
        findCachedView(R.id.bottom_divider)!!.visibility = View.VISIBLE
        findCachedView(R.id.climbTotalWrapper)!!.visibility = View.VISIBLE
        (findCachedView(R.id.climbTotalMetre) as TextView).text = totalHeight.format()
        findCachedView(R.id.climbDailyWrapper)!!.visibility = View.VISIBLE
        (findCachedView(R.id.climbDailyMetre) as TextView).text = averageDayHeight.format()
        findCachedView(R.id.climbFloorsWrapper)!!.visibility = View.VISIBLE
        (findCachedView(R.id.climbFloors) as TextView).text = floors.roundToInt().toString()
    }

    /**
     * Same as showClimbSummary but hides the daily-average row, leaving total height and floors
     * visible.
     */
    fun showTotalAndFloors(totalHeight: Float, floors: Float) {
        findCachedView(R.id.climbBottomWrapper)!!.visibility = View.VISIBLE
        findCachedView(R.id.bottom_divider)!!.visibility = View.VISIBLE
        findCachedView(R.id.climbTotalWrapper)!!.visibility = View.VISIBLE
        (findCachedView(R.id.climbTotalMetre) as TextView).text = totalHeight.format()
        findCachedView(R.id.climbDailyWrapper)!!.visibility = View.GONE
        findCachedView(R.id.climbFloorsWrapper)!!.visibility = View.VISIBLE
        (findCachedView(R.id.climbFloors) as TextView).text = floors.roundToInt().toString()
    }

    fun hideClimbSummary() {
        findCachedView(R.id.climbBottomWrapper)!!.visibility = View.GONE
        findCachedView(R.id.bottom_divider)!!.visibility = View.GONE
        findCachedView(R.id.climbTotalWrapper)!!.visibility = View.GONE
        findCachedView(R.id.climbDailyWrapper)!!.visibility = View.GONE
        findCachedView(R.id.climbFloorsWrapper)!!.visibility = View.GONE
    }

    fun updateDateArrows() {
        // A single item is checked first and hides both arrows; otherwise position 0 shows only
        // beforeDate, the last position shows only afterDate, and middle positions show both.
        // Example: 3 items at position 2 hides beforeDate and shows afterDate.
        when {
            chartAdapter.items.size == 1 -> {
                findCachedView(R.id.afterDate)!!.visibility = View.GONE
                findCachedView(R.id.beforeDate)!!.visibility = View.GONE
            }
            currentPosition == 0 -> {
                findCachedView(R.id.afterDate)!!.visibility = View.GONE
                findCachedView(R.id.beforeDate)!!.visibility = View.VISIBLE
            }
            currentPosition > 0 && currentPosition == chartAdapter.items.size - 1 -> {
                findCachedView(R.id.beforeDate)!!.visibility = View.GONE
                findCachedView(R.id.afterDate)!!.visibility = View.VISIBLE
            }
            else -> {
                findCachedView(R.id.afterDate)!!.visibility = View.VISIBLE
                findCachedView(R.id.beforeDate)!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resolved on first access from the host activity, so fragments in the same activity share one
     * ClimbViewModel; first access before the fragment is attached throws.
     */
    private val dataViewModelLazy = lazy { ViewModelProviders.of(activity!!).get(ClimbViewModel::class.java) }
    val dataViewModel by dataViewModelLazy

    // 传入 0 时取当前时间
    var rangeStart = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
        set(value) {
            field = if (value == 0L) System.currentTimeMillis() else value
        }

    /**
     * Defaults to the creation time; rangeStart's default lies 7 × 24 × 60 × 60 × 1000 =
     * 604,800,000 ms (seven days) before it.
     */
    var rangeEnd = System.currentTimeMillis()

    abstract fun initDataObservers()

    abstract fun initChartData()

    override fun getLayoutId(): Int {
        return R.layout.fragment_climb_chart
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateChartLayoutParams()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ViewModel belongs to the activity and outlives this view, so its week, hour and
        // month values are reset to null before the view cache is cleared.
        dataViewModel.weekInfo.postValue(null)
        dataViewModel.hourInfo.postValue(null)
        dataViewModel.monthInfo.postValue(null)
        clearViewCache()
    }

    fun updateChartLayoutParams() {
        // Outside the fold state the chart gets 24dp side margins and a 280dp height; in the fold
        // state it runs edge to edge at 310dp high.
        val lp =
            findCachedView(R.id.chartRecycler)!!.layoutParams as ViewGroup.MarginLayoutParams
        if (!FoldScreenUtils.isFoldState(CommonInit.context)) {
            lp.marginStart = dp2px(24, CommonInit.context).toInt()
            lp.marginEnd = dp2px(24, CommonInit.context).toInt()
            lp.height = dp2px(280, CommonInit.context).toInt()
        } else {
            lp.marginStart = 0
            lp.marginEnd = 0
            lp.height = dp2px(310, CommonInit.context).toInt()
        }
        findCachedView(R.id.chartRecycler)!!.layoutParams = lp
    }

    fun notifyHostActivityInit() {
        // The loading indicator is shown only when the host is a BasePhysicalActivity; other hosts
        // are left untouched.
        this.requireActivity()?.run {
            if (this is BasePhysicalActivity)
                this.showLoading()
        }
    }

    fun notifyHostActivityDataLoaded() {
        this.requireActivity()?.run {
            if (this is BasePhysicalActivity)
                this.hideLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    open fun initViews(rootView: View) {
        // The layout manager is created first because layoutManager is lateinit, and this fragment
        // registers for page and scroll-state callbacks before subclasses load chart data and
        // start observing.
        layoutManager = PagerHorizontalLayoutManager(requireContext())
        layoutManager.setOnPagerListener(this)
        layoutManager.setOnPagerScrollListener(this)
        (findCachedView(R.id.chartRecycler) as RecyclerView).setLayoutManager(layoutManager)
        (findCachedView(R.id.chartRecycler) as RecyclerView).setAdapter(chartAdapter)
        initChartData()
        initDataObservers()
        updateChartLayoutParams()
    }
}
