package com.vivo.health.physical.business.base.pager

/** Told which page of a [PagerHorizontalLayoutManager] is shown. */
interface OnPagerListener {
    fun onPageSelected(position: Int)
}

/**
 * Told how the pages of a [PagerHorizontalLayoutManager] move: the RecyclerView scroll states
 * (0 idle, 1 dragging, 2 settling).
 */
interface OnPagerScrollStateListener {
    fun onPageScrollStateChanged(state: Int)
}
