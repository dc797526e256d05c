package com.vivo.health.physical.business.base.pager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView

/**
 * Lays a RecyclerView's items out side by side, one page each, and snaps to whole pages. The page
 * shown is reported to the [OnPagerListener] when the list comes to rest on a new page, and every
 * scroll state change to the [OnPagerScrollStateListener]. Position 0 is at the end (the newest
 * page, with older pages to its start).
 */
class PagerHorizontalLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, true) {

    private val snapHelper = PagerSnapHelper()
    private var pagerListener: OnPagerListener? = null
    private var scrollStateListener: OnPagerScrollStateListener? = null
    private var currentPage = RecyclerView.NO_POSITION

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            scrollStateListener?.onPageScrollStateChanged(newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val snapView = snapHelper.findSnapView(this@PagerHorizontalLayoutManager) ?: return
                val page = getPosition(snapView)
                if (page != currentPage) {
                    currentPage = page
                    pagerListener?.onPageSelected(page)
                }
            }
        }
    }

    fun setOnPagerListener(listener: OnPagerListener?) {
        pagerListener = listener
    }

    fun setOnPagerScrollListener(listener: OnPagerScrollStateListener?) {
        scrollStateListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeOnScrollListener(scrollListener)
        snapHelper.attachToRecyclerView(null)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (currentPage == RecyclerView.NO_POSITION && itemCount > 0) {
            currentPage = findFirstCompletelyVisibleItemPosition().coerceAtLeast(0)
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        currentPage = position
    }
}
