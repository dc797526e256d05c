/*
 * Base fragment for exercise chart pages. It wires a horizontal paging RecyclerView to a chart
 * adapter that subclasses fill through setupChart and setupData, and it manages a step-benefit
 * card, a summary chart card, date arrows and a link to the full health history records. initViews
 * runs from onViewCreated and attaches the layout manager before the subclass hooks run. State
 * flows through an ExerciseViewModel scoped to the hosting activity, so several fragments share
 * the same LiveData; step-benefit results carry the requesting fragment's simple class name so
 * they can be routed to it. Views are looked up once and cached by id until onDestroyView clears
 * the cache.
 */
package com.vivo.health.physical.business.newexercise.activity

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.vivo.framework.CommonInit
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.sport.StepBenefitBean
import com.vivo.health.physical.R
import com.vivo.health.physical.business.base.pager.OnPagerListener
import com.vivo.health.physical.business.base.pager.OnPagerScrollStateListener
import com.vivo.health.physical.business.base.pager.PagerHorizontalLayoutManager
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.business.commonview.ChartCardView
import com.vivo.health.physical.business.newexercise.viewmodel.ExerciseViewModel
import com.vivo.health.physical.util.dp2px
import com.vivo.health.physical.view.BottomDescView
import com.vivo.health.widget.SmoothRoundConstraintLayout
import com.vivo.widget_loader.view.shadowlayout.ShadowLayout

import java.math.BigDecimal

import utils.HealthThemeUtils

abstract class NewBaseExerciseFragment : BaseFragment(), OnPagerListener,
    OnPagerScrollStateListener {

    /**
     * Maps a view id to the view found under the root view; it is filled lazily by findCachedView
     * and emptied in onDestroyView so views from a destroyed hierarchy are not reused.
     */
    private val viewCache = mutableMapOf<Int, View>()
    @JvmField protected var currentPosition: Int = 0
    @JvmField protected var endTime: Long = System.currentTimeMillis()
    /**
     * Defaults to a seven-day window ending now: 24*60*60*1000*7 = 604,800,000 ms, which fits in
     * an Int before being subtracted from the Long.
     */
    @JvmField protected var startTime: Long = System.currentTimeMillis() - (24 * 60 * 60 * 1000) * 7
    private val listAdapter = MultiTypeAdapter()
    /**
     * Created on first access and scoped to the activity rather than the fragment, so every
     * fragment in the same activity gets the same ExerciseViewModel; it can only be read once the
     * fragment is attached, because requireActivity throws otherwise.
     */
    private val dataViewModel: Lazy<ExerciseViewModel> =
        lazy {
            ViewModelProviders.of(requireActivity())
                .get(ExerciseViewModel::class.java)
        }

    @JvmField protected val chartAdapter = MultiTypeAdapter()
    protected val chartRecyclerAdapter get() = chartAdapter

    protected lateinit var layoutManager: PagerHorizontalLayoutManager

    /**
     * Latest benefit delivered through the view model; it takes precedence over cachedStepBenefit
     * for the click URL and is the only source read by trackStepBenefitEvent.
     */
    private var stepBenefit: StepBenefitBean? = null
    /**
     * Benefit read from MMKV by refreshStepBenefit when offline; used only as a fallback for the
     * click URL.
     */
    private var cachedStepBenefit: StepBenefitBean? = null

    private var benefitEventTracked = false    //埋点标志,避免重复埋点
    /**
     * Read once when the fragment is constructed. The values 1, 2 and 3 choose the history data
     * type in onHealthDataAllClick, and only 1 triggers the benefit refresh in onResume; a missing
     * key decodes to 0, which matches none of them.
     */
    private var pageType = MMKV.defaultMMKV().decodeInt("KV_PAGE_TYPE")

    override fun getLayoutId(): Int {
        return R.layout.new_fragment_exercise_chart
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Throws instead of returning null when called before onCreateView or after the view is gone.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    /**
     * The layout manager and adapter are attached before setupChart and setupData so subclass code
     * can use them, and updateChartLayout runs near the end once the cached views exist.
     */
    open fun initViews(rootView: View) {

        with(requireContext()) {
            layoutManager = PagerHorizontalLayoutManager(this)
        }
        // The fragment itself receives the pager's page-change and scroll-state callbacks.
        layoutManager.setOnPagerListener(this)
        layoutManager.setOnPagerScrollListener(this)

        (findCachedView(R.id.chartRecycler) as RecyclerView).layoutManager = layoutManager
        (findCachedView(R.id.chartRecycler) as RecyclerView).adapter = chartAdapter
        setupChart()
        setupData()

        (findCachedView(R.id.bottomDescView) as BottomDescView).setMoreClickListener(object :
            BottomDescView.MoreClickListener {
            override fun onMoreClick() {
                // The click navigates and tracks only when the host is NewExerciseDataActivity; in
                // any other activity it does nothing.
                if (requireActivity() is NewExerciseDataActivity) {
                    ARouter.getInstance().build("/physical/step_description").navigation()
                    TrackerUtil.onSingleEvent(
                        "A89|10095", mapOf("from" to "1",
                            "click_type" to 5.toString(),
                            "from_page" to getPageFrom().toString(),
                            "type" to exerciseType.toString())
                    )
                }

            }

        })

        // Observed with viewLifecycleOwner so the observer goes away with the view; because the
        // LiveData is activity-scoped, results requested by other fragments arrive here too and
        // are filtered in onStepBenefitChanged.
        exerciseViewModel.getStepBenefitData()
            .observe(viewLifecycleOwner) {
                onStepBenefitChanged(it)
            }

        (findCachedView(R.id.layoutStepCharity) as ShadowLayout).setOnClickListener {
            onStepCharityClick(it)
        }

        (findCachedView(R.id.bottomDescView) as BottomDescView)
            .setDescription(resources.getString(R.string.step_resource_with_colon) +
                    resources.getString(R.string.step_merge_homepage_resource)
                    + "\n" +
                    resources.getString(R.string.step_merge_homepage_resource_second))

        updateChartLayout()

        (findCachedView(R.id.layoutHealthDataAllData) as RelativeLayout).setOnClickListener { onHealthDataAllClick(it) }
    }

    private fun onStepBenefitChanged(it: Pair<String, StepBenefitBean>?) {
        LogUtils.d(TAG, "onActivityCreated: mStepBenefitBean=$it")

        it?.let {
            // The benefit is shown only when the pair's first element equals this fragment's
            // simple class name, the same tag refreshStepBenefit passes to requestStepBenefit; a
            // null pair or another fragment's result is ignored.
            if (TextUtils.equals(it.first, this@NewBaseExerciseFragment.javaClass.simpleName)) {
                showStepBenefit(it.second)
            }
        }
    }


    abstract fun setupChart()

    abstract fun setupData()

    /**
     * Tracks a card exposure every time the fragment becomes visible with the card shown,
     * regardless of benefitEventTracked.
     */
    override fun onChangeShowToUser() {
        super.onChangeShowToUser()
        if ((findCachedView(R.id.layoutStepCharity) as ShadowLayout).isShown) {
            trackStepBenefitEvent("A89|10441")
        }
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun getEndTime(): Long {
        return this.endTime
    }

    fun setLayoutManager2(layoutManager: PagerHorizontalLayoutManager) {
        this.layoutManager = layoutManager
    }

    protected val chartLayoutManager get() = layoutManager

    fun getChartAdapter(): MultiTypeAdapter {
        return this.chartAdapter
    }

    fun showChartCard(value: String, title: String, unit: String) {
        // bottom_divider is dereferenced with !!, so the layout must contain it.
        findCachedView(R.id.bottom_divider)!!.visibility = View.VISIBLE
        (findCachedView(R.id.chart_card_view_exercise) as ChartCardView).visibility = View.VISIBLE
        (findCachedView(R.id.chart_card_view_exercise) as ChartCardView).setTitle(title)
        (findCachedView(R.id.chart_card_view_exercise) as ChartCardView).setValue(
            value,
            unit
        )
    }

    fun hideChartCard() {
        if ((findCachedView(R.id.chart_card_view_exercise) as ChartCardView).visibility == View.VISIBLE)
            (findCachedView(R.id.chart_card_view_exercise) as ChartCardView).visibility = View.GONE
        if (findCachedView(R.id.bottom_divider)!!.visibility == View.VISIBLE) {
            findCachedView(R.id.bottom_divider)!!.visibility = View.GONE
        }
    }

    fun setStartTime(startTime: Long) {
        // A zero start time is replaced by the current time, so setStartTime(0) stores
        // System.currentTimeMillis() rather than the epoch.
        this.startTime = if (startTime == 0L) System.currentTimeMillis() else startTime
    }

    fun getStartTime(): Long {
        return this.startTime
    }

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    fun getCurrentPosition(): Int {
        return this.currentPosition
    }

    val exerciseViewModel: ExerciseViewModel
        get() = dataViewModel.value

    fun hideActivityLoading() {
        val activity = requireActivity()
        if (activity is BasePhysicalActivity) {
            activity.hideLoading()
        }
    }

    fun showActivityLoading() {
        val activity = requireActivity()
        if (activity is BasePhysicalActivity) {
            activity.showLoading()
        }
    }

    fun getPageFrom(): Int {
        return requireActivity().intent.getIntExtra("page_from", 1)
    }

    val exerciseType: Int get() {
        // Derived from the concrete subclass: 1 for the daily fragment, 2 for the three weekly
        // fragments and 3 for any other subclass; it is sent as the type field when the more-click
        // is tracked.
        return when (this) {
            is NewDailyExerciseFragment -> {
                1
            }
            is NewWeekExerciseFragment, is NewWeekExerciseCalorieFragment, is NewWeekExerciseDistanceFragment -> {
                2
            }
            else -> {
                3
            }
        }
    }

    private fun onStepCharityClick(view: View) {
        // The URL falls back from the live benefit to the offline cached one, then to a fixed
        // default page, and is passed to the web view route as resUrl.
        val jumpUrl = stepBenefit?.jumpLinks ?: cachedStepBenefit?.jumpLinks
        ?: "https://h5.example/point/ssyx/index.html?stepExchangePopup=1"
        LogUtils.i(TAG, "layoutStepCharity.setOnClickListener  url=$jumpUrl")
        ARouter.getInstance().build("/physical/step/webviews")
            .withString("resUrl", jumpUrl).navigation()
        trackStepBenefitEvent("A89|10442")
    }

    private fun onHealthDataAllClick(view: View) {
        // Opens the health-data history records through an ACTION_VIEW deep link whose data type
        // parameter depends on pageType; any other pageType does nothing.
        when (pageType) {
            1 -> {
                //跳转至健康数据-历史记录
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("vhealthservice://health.example/openApp?to=recordList&param_pkg_name=com.vivo.health&param_data_type=com.vivo.steps.delta")
                startActivity(intent)
            }
            2 -> {
                //跳转至健康数据-历史记录
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("vhealthservice://health.example/openApp?to=recordList&param_pkg_name=com.vivo.health&param_data_type=com.vivo.distance.delta")
                startActivity(intent)
            }
            3 -> {
                //跳转至健康数据-历史记录
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("vhealthservice://health.example/openApp?to=recordList&param_pkg_name=com.vivo.health&param_data_type=com.vivo.calories.burnt")
                startActivity(intent)
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each chart LiveData is reset to null because the view model outlives this view; an
        // observer registered later then receives null instead of the previous page's data.
        exerciseViewModel.getMonthlyData().setValue(null)
        exerciseViewModel.getDailyData().setValue(null)
        exerciseViewModel.getWeeklyData().setValue(null)
        exerciseViewModel.getYearlyData().setValue(null)
        exerciseViewModel.getWeeklyCalorieData().setValue(null)
        exerciseViewModel.getWeeklyDistanceData().setValue(null)
        exerciseViewModel.getSummaryData().setValue(null)
        // The cache is cleared after the view is gone so findCachedView looks views up again in
        // the next view hierarchy.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // The step benefit is refreshed on every resume, but only for pageType 1 and when the
        // HealthThemeUtils device check passes.
        if(pageType == 1 && HealthThemeUtils.isVivoPhone()) {
            refreshStepBenefit()
        }
    }

    fun showStepBenefit(benefit: StepBenefitBean) {
        stepBenefit = benefit
        // The card is made visible only when benefitSwitch is 1; any other value leaves its
        // current visibility unchanged.
        if (benefit.benefitSwitch == 1) {
            (findCachedView(R.id.layoutStepCharity) as ShadowLayout).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(benefit.picturePath)) {
                ImageLoaderUtil.getInstance().loadImage(
                    context,
                    benefit.picturePath,
                    0,
                    findCachedView(R.id.ivStepCharity) as ImageView
                )
            }
            // When participate is non-zero, the text appends the remaining count benefitMaxNum -
            // benefitNum, which also picks the plural form; for example, a max of 10 and a num of
            // 7 gives 3.
            if (benefit.participate != 0) {
                (findCachedView(R.id.tvStepCharityContent) as TextView).text = (resources.getString(R.string.step_benefit_content) +
                        resources.getQuantityString(
                            R.plurals.step_benefit_content_describe,
                            benefit.benefitMaxNum - benefit.benefitNum,
                            benefit.benefitMaxNum - benefit.benefitNum
                        ))
            }
            // Exposure is tracked here at most once, and only while the fragment is visible to the
            // user.
            if (!benefitEventTracked && isFragmentShowedToUser(this)) {
                trackStepBenefitEvent("A89|10441")
            }
        }
    }

    /**
     * There are three paths: when not logged in the card is hidden; when online the view model is
     * asked and its result returns through onStepBenefitChanged; when offline the MMKV copy, if
     * any, is shown with the plain content text and no remaining count.
     */
    fun refreshStepBenefit() {
        val service =
            ARouter.getInstance().build("/moduleAccount/provider").navigation()
                    as IAccountService
        if (!service.isLogin()) {
            (findCachedView(R.id.layoutStepCharity) as ShadowLayout).visibility = View.GONE
            return
        } else if (NetUtils.isNetConnected()) {
            exerciseViewModel.requestStepBenefit(this@NewBaseExerciseFragment.javaClass.simpleName)
        } else {
            // Also kept for onStepCharityClick, so an offline click uses the cached jump link.
            cachedStepBenefit = MMKV.defaultMMKV()
                .decodeParcelable("KV_STEP_BENEFIT", StepBenefitBean::class.java)
            if (cachedStepBenefit == null) {
                (findCachedView(R.id.layoutStepCharity) as ShadowLayout).visibility = View.GONE
                return
            }
            (findCachedView(R.id.layoutStepCharity) as ShadowLayout).visibility = View.VISIBLE
            (findCachedView(R.id.tvStepCharityContent) as TextView).text =
                (resources.getString(R.string.step_benefit_content))
            cachedStepBenefit?.let {
                if (!TextUtils.isEmpty(it.picturePath)) {
                    ImageLoaderUtil.getInstance().loadImage(
                        context,
                        it.picturePath,
                        0,
                        findCachedView(R.id.ivStepCharity) as ImageView
                    )
                }
            }
        }
    }

    fun trackStepBenefitEvent(eventID: String) {
        stepBenefit?.let { benefit ->
            val status = if (benefit.participate > 0) 2 else 1
            val count = benefit.benefitMaxNum - benefit.benefitNum
            TrackerUtil.onSingleEvent(
                eventID,
                mapOf("status" to status.toString(), "count" to (count.toString()))
            )
        } ?: kotlin.run {
            TrackerUtil.onSingleEvent(
                eventID,
                mapOf("status" to 1.toString(), "count" to (0.toString()))
            )
        }
        // Set after any tracking, including calls from onChangeShowToUser and the click handler,
        // so showStepBenefit will not track exposure again.
        benefitEventTracked = true
    }


    /**
     * 数值转换，保留小数位
     * @param scale 保留位数
     */
    fun Float.roundFloat(scale: Int): Float {
        // Goes through BigDecimal.valueOf on the double so rounding is half-up in decimal; for
        // example, 1.25f with scale 1 becomes 1.3 and -1.25f becomes -1.3.
        val a = BigDecimal.valueOf(this.toDouble())
        return a.setScale(scale, BigDecimal.ROUND_HALF_UP).toFloat()
    }


    /**
     * 更新日期箭头状态：
     * 第一页，不显示向前箭头，显示向后箭头
     * 最后一页，不显示向后箭头，显示向前箭头，若只有一页都不显示
     *
     * 其他页均向前向后都显示
     */
    fun updateDateArrows() {
        //更新底部和title的时间箭头
        if (chartAdapter.getItems().size == 1) {
            (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
            (findCachedView(R.id.beforeDate) as ImageView).visibility = View.GONE
        } else {
            // With several pages, position 0 hides afterDate and the last position hides
            // beforeDate; for example, with 3 items, position 1 shows both and position 2 shows
            // only afterDate. An empty adapter also reaches this branch and, at position 0, shows
            // only beforeDate.
            if (currentPosition == 0) {
                (findCachedView(R.id.afterDate) as ImageView).visibility = View.GONE
                (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
            } else if (currentPosition > 0 && currentPosition == chartAdapter.getItems()
                    .size - 1
            ) {
                (findCachedView(R.id.beforeDate) as ImageView).visibility = View.GONE
                (findCachedView(R.id.afterDate) as ImageView).visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.afterDate) as ImageView).visibility = View.VISIBLE
                (findCachedView(R.id.beforeDate) as ImageView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the cached view for the id, or finds it under the root view and caches it; it
     * returns null without caching when there is no view yet or the id is absent, and the callers'
     * casts need a non-null view.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }


    fun updateChartLayout() {
        val helper = findCachedView(R.id.chartRecycler) as RecyclerView
        val llp =
            helper.layoutParams as ViewGroup.MarginLayoutParams

        val constraintSet1 = ConstraintSet()
        constraintSet1.clone(findCachedView(R.id.layoutSmoothRoundCharity) as SmoothRoundConstraintLayout)

        // Outside fold state the chart gets 24dp side margins, a 280dp height and a 590:250 image
        // ratio; in fold state it gets no margins, a 310dp height and a 312:132 ratio.
        if (!FoldScreenUtils.isFoldState(context)) {
            llp.marginStart = dp2px(24, CommonInit.context).toInt()
            llp.marginEnd = dp2px(24, CommonInit.context).toInt()
            llp.height = dp2px(280, CommonInit.context).toInt()
            // The h prefix makes the height follow the width; for example, a 295dp-wide image gets
            // 295*250/590 = 125dp of height.
            constraintSet1.setDimensionRatio(R.id.ivStepCharity, "h, 590:250")
        } else {
            llp.marginStart = 0
            llp.marginEnd = 0
            llp.height = dp2px(310, CommonInit.context).toInt()
            constraintSet1.setDimensionRatio(R.id.ivStepCharity, "h, 312:132")
        }
        // The layout params are set back on the view so the changed margins and height take
        // effect.
        helper.layoutParams = llp

        // The cloned constraints only change the layout once they are applied back to the same
        // container.
        constraintSet1.applyTo(findCachedView(R.id.layoutSmoothRoundCharity) as SmoothRoundConstraintLayout)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Margins, height and image ratio are re-applied because fold state can differ after a
        // configuration change.
        updateChartLayout()
    }


}
