/*
 * Hosts one ViewPager2 that fills the frame and an optional CircleIndicator pinned to the bottom.
 * The adapter maps pager positions to real item positions through realPosition, which both the
 * indicator and the tap handler use. Auto-turning is a Runnable posted on the main looper every
 * loopTime ms. setAdapter, setAutoLoop and attaching restart it, and detaching removes it. Setters
 * return the banner so calls can be chained. Calling setIndicator before or after setAdapter both
 * give the indicator its count.
 */
package com.vivo.health.devices.watch.dial.view.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.vivo.health.devices.watch.dial.view.banner.adapter.BannerImageAdapter
import com.vivo.health.devices.watch.dial.view.banner.indicator.CircleIndicator
import com.vivo.health.devices.watch.dial.view.banner.listener.OnBannerListener

/**
 * A paging banner: pages from an adapter in a ViewPager2, dots below, optional looping and
 * turning every few seconds, and a tap listener that gets the page's item.
 */
class Banner<T, BA : BannerImageAdapter<T>> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewPager = ViewPager2(context)
    private val transformers = CompositePageTransformer()
    private val loopHandler = Handler(Looper.getMainLooper())
    private var adapter: BA? = null
    private var indicator: CircleIndicator? = null
    private var indicatorGravity = Gravity.CENTER_HORIZONTAL
    private var autoLoop = true
    private var loopTime = 3000L
    private var listener: OnBannerListener<T>? = null

    /**
     * Moves one page on and posts itself again. With 3 items at page 2, the next page is (2+1)%3 =
     * 0. It stops posting once autoLoop is off or there are fewer than two items, until
     * restartLoop posts it again.
     */
    private val loopTask = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (autoLoop && count > 1) {
                viewPager.currentItem = (viewPager.currentItem + 1) % count
                loopHandler.postDelayed(this, loopTime)
            }
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The composite is set once, so transformers added later through addPageTransformer join
        // it without being set again.
        viewPager.setPageTransformer(transformers)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                adapter?.let { indicator?.setCurrent(it.realPosition(position)) }
            }
        })
        // Taps on a page report the page's item to the listener set at that time.
        (viewPager.getChildAt(0) as? RecyclerView)?.addOnChildAttachStateChangeListener(
            object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    view.setOnClickListener {
                        val current = adapter ?: return@setOnClickListener
                        // The item comes from the current page, mapped to its real index, not from
                        // the tapped view. A page without data reports nothing.
                        val real = current.realPosition(viewPager.currentItem)
                        current.getData(real)?.let { data -> listener?.onBannerClick(data, real) }
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    view.setOnClickListener(null)
                }
            })
    }

    fun getViewPager2(): ViewPager2 = viewPager

    fun setAdapter(adapter: BA, isInfiniteLoop: Boolean): Banner<T, BA> {
        this.adapter = adapter
        adapter.infiniteLoop = isInfiniteLoop
        viewPager.adapter = adapter
        // For an infinite loop the pager starts near the middle of the adapter's range, rounded
        // down to a multiple of realCount so that it shows item 0. For example, itemCount 1000 and
        // realCount 3 give middle 500 and start 498. With a single item the pager stays at 0.
        if (isInfiniteLoop && adapter.realCount > 1) {
            val middle = adapter.itemCount / 2
            viewPager.setCurrentItem(middle - middle % adapter.realCount, false)
        }
        // The indicator counts real items, not the looped range.
        indicator?.setCount(adapter.realCount)
        restartLoop()
        return this
    }

    fun setAutoLoop(autoLoop: Boolean): Banner<T, BA> {
        this.autoLoop = autoLoop
        restartLoop()
        return this
    }

    fun setIndicator(indicator: CircleIndicator): Banner<T, BA> {
        // A previous indicator is removed first, so repeated calls don't stack indicators.
        this.indicator?.let { removeView(it) }
        this.indicator = indicator
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or indicatorGravity)
        // 8 dp converted to pixels.
        params.bottomMargin = (8 * resources.displayMetrics.density).toInt()
        addView(indicator, params)
        adapter?.let { indicator.setCount(it.realCount) }
        return this
    }

    /** 0 start, 1 centre, 2 end. */
    fun setIndicatorGravity(gravity: Int): Banner<T, BA> {
        indicatorGravity = when (gravity) {
            0 -> Gravity.START
            2 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        // An indicator already added is moved at once. Otherwise the new gravity is used when
        // setIndicator adds one.
        indicator?.let { (it.layoutParams as LayoutParams).gravity = Gravity.BOTTOM or indicatorGravity; it.requestLayout() }
        return this
    }

    fun addPageTransformer(transformer: ViewPager2.PageTransformer): Banner<T, BA> {
        transformers.addTransformer(transformer)
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener<T>): Banner<T, BA> {
        this.listener = listener
        return this
    }

    private fun restartLoop() {
        // Removing first keeps a single pending post, so repeated calls don't speed up the
        // turning.
        loopHandler.removeCallbacks(loopTask)
        if (autoLoop) {
            loopHandler.postDelayed(loopTask, loopTime)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartLoop()
    }

    override fun onDetachedFromWindow() {
        // Drops the pending turn so that the handler holds no task while the view is off the
        // window.
        loopHandler.removeCallbacks(loopTask)
        super.onDetachedFromWindow()
    }
}
