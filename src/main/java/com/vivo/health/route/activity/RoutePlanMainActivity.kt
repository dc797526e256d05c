/*
 * Runs the route plan screen, which shows a list of plans, a card for the plan in progress and a
 * banner that changes with the fold state. Data comes from two shared LiveData sources: the plan
 * list in RoutePlanRefreshManager and the joined route in RoutePlanJoinManager. Both are refreshed
 * on every resume and on each loading retry, and their observers update the list, the joined card
 * and the loading view. Scrolling the outer scroll view fades in the title background and sends
 * exposure events for cards that are newly on screen. A server config request compares the device
 * clock with the server timestamp and shows a state banner when a joined plan still needs its time
 * synced.
 */
package com.vivo.health.route.activity

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.eventbus.CommonEvent
import com.vivo.framework.network.NetworkManager
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter
import com.vivo.framework.track.TrackerHelper
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NightModeSettings
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.route.adapter.RoutePlanAdapter
import com.vivo.health.route.bean.CardInfo
import com.vivo.health.route.bean.RoutePlanBean
import com.vivo.health.route.logic.RoutePlanJoinManager
import com.vivo.health.route.logic.RoutePlanRefreshManager
import com.vivo.health.route.server.RoutePlanApiService
import com.vivo.health.route.util.RecentlyRoutePlanStateManager
import com.vivo.health.route.util.RoutePlanKeyValueUtil
import com.vivo.health.sport.R
import com.vivo.health.sport.databinding.ActivityRoutePlanMainBinding
import com.vivo.health.utils.log.LogUtils
import helper.FoldGridLayoutManagerHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.DisplayUtils

/**
 * Registered with ARouter at /plan/main; init injects this instance before building any views.
 */
@Route(path = "/plan/main")
class RoutePlanMainActivity : BaseActivity(), View.OnScrollChangeListener {
    lateinit var planAdapter: MultiTypeAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Created in initRecyclerView; it is called through ?. so that fold updates before then do
     * nothing.
     */
    private var foldLayoutHelper: FoldGridLayoutManagerHelper? = null
    /**
     * Holds the one server config request in flight; checkServerTime replaces it and onDestroy
     * disposes it.
     */
    private var requestDisposable: Disposable? = null
    val binding: ActivityRoutePlanMainBinding by viewBinding(
        ActivityRoutePlanMainBinding::bind
    )
    /**
     * Stays 0 until the posted measure in initRecyclerView runs; onScrollChange divides by a
     * quarter of it.
     */
    private var bannerHeight = 0
    /**
     * Cards already sent in an exposure event, so that each card is reported at most once while
     * this activity lives.
     */
    private var reportedCards = mutableSetOf<CardInfo>()
    /**
     * Every card seen so far, whether from the list or from the joined card; it only grows.
     */
    private var visibleCards = mutableSetOf<CardInfo>()
    /**
     * Starts at -1, which is also the index computed when the list top sits at least one row below
     * the screen bottom, so that case returns early.
     */
    private var lastExposedIndex: Int = -1
    private val foldBgUrl =
        "https://static.example/route-plan/9c7db270-9825-11ef-877d-09b4883fcbd1.png"
    private val mainBgUrl =
        "https://static.example/route-plan/9c5f7c10-9825-11ef-ba1b-0bcf8f98b296.png"

    /**
     * Lazy single instances, so that refreshFoldLayout can remove exactly the object it added
     * before adding one again.
     */
    val expandItemDecoration by lazy {
        GridItemDecoration(2)
    }

    val foldItemDecoration by lazy {
        GridItemDecoration(1)
    }

    companion object {}

    /**
     * Folding or unfolding the device changes the column count and the background, so the layout
     * is rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshFoldLayout()
    }

    override fun getLayoutId(): Int = R.layout.activity_route_plan_main

    fun getBottomOffsetViewGroup(): View {
        return binding.clSportPlanMain
    }

    /**
     * initRecyclerView must run before refreshFoldLayout, because the latter uses the lateinit
     * planAdapter and removes the decoration the former added.
     */
    override fun init() {
        super.init()
        ARouter.getInstance()
            .inject(this)
        initTitleBar()
        initRecyclerView()
        initListener()
        // The loading state stays until an observer calls showContent or onCacheResultChanged
        // calls showError.
        binding.loadingView.showLoading()
        refreshFoldLayout()
    }

    /**
     * Returns false because the title bar is the healthTitle view from the layout and is set up in
     * initTitleBar.
     */
    override fun isDefaultTitleBarEnable(): Boolean {
        return false
    }

    override fun initImmersionbar(colorId: Int) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .fitsSystemWindows(false)
            .statusBarColor(R.color.transparent)
            .autoDarkModeEnable(true)
            .navigationBarColor(R.color.color_navigationBar_white)
            .navigationBarDarkIcon(true).init()
    }

    private fun initListener() {
        // A null list value is dropped here, so onRoutePlansChanged only ever gets a non-null
        // list.
        RoutePlanRefreshManager.routePlanListData().observe(this) {
            onRoutePlansChanged(it ?: return@observe)
        }

        RoutePlanRefreshManager.cacheResultData().observe(this) {
            onCacheResultChanged(it)
        }
        // Tapping the loading view after an error fetches both sources again.
        binding.loadingView.setOnLoadingListener {
            refreshAllPlans()
        }

        RoutePlanJoinManager.joinedRouteData().observe(this) {
            onJoinedRouteChanged(it)
        }
        binding.nsvPlanMain.setOnScrollChangeListener(this)

        // Runs after the first layout that has plans so cards already on screen are reported
        // without any scrolling. The listener then removes itself.
        binding.rvPlanMainList.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (routePlans.isNullOrEmpty()) return
                exposeVisibleCards()
                binding.rvPlanMainList.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Estimates which list cards are on screen from the list's screen position and a fixed row
     * height, not from the real child views, then reports the new ones.
     */
    fun exposeVisibleCards() {
        val routePlans = routePlans
        if (routePlans.isNullOrEmpty()) return
        val listScreenY = getListScreenY()
        // A y of 0 or less means the list is not laid out yet or has scrolled above the screen
        // top.
        if (listScreenY <= 0) return
        val screenHeight = DensityUtils.getScreenHeight()
        // Index of the last card in the rows (210dp each) that fit between the list top and the
        // screen bottom
        val spanCount = if (FoldScreenUtils.isFoldState(this)) 1 else 2
        val screenIndex =
            ((screenHeight - listScreenY) / DensityUtils.dp2px(210) + 1) * spanCount - 1

        // Nothing changes while the scroll stays within the same rows, so repeated scroll
        // callbacks stop here.
        if (screenIndex == lastExposedIndex) {
            return
        }
        LogUtils.d(TAG, "exposureCard loc:$listScreenY  $screenHeight  $screenIndex")
        // The count is clamped to the last plan. For example, a 2400px screen with the list top at
        // 800px and 210dp at 630px gives 1600 / 630 = 2, so in one column cards 0 to 2 are marked
        // visible.
        val index = if (screenIndex >= routePlans.size) {
            routePlans.size - 1
        } else {
            screenIndex
        }
        // The index is negative when routePlans is empty or no row fits, and then the loop is
        // skipped.
        if (index >= 0) {
            for (i in 0..index) {
                // List cards use id 0 and are told apart by name only; the joined card carries its
                // real id.
                visibleCards.add(CardInfo(0, routePlans[i]?.routePlanName))
            }
        }

        // Set difference: with visible {A, B, C} and reported {A, B}, only [C] is serialized and
        // sent.
        val diffSet = visibleCards - reportedCards
        reportedCards.addAll(diffSet)
        if (diffSet.isNotEmpty()) {
            val trackData = TrackerHelper.ParamBuilder()
                .putParams("list", GsonTool.toJson(diffSet))
                .build()
            TrackerUtil.onTraceEvent("A89|324|1|7", trackData)
        }
        lastExposedIndex = index
    }

    /**
     * Returns the y position of the list top in screen pixels.
     */
    fun getListScreenY(): Int {
        val intArray = intArrayOf(0, 0)
        binding.rvPlanMainList.getLocationOnScreen(intArray)
        return intArray[1]
    }

    /**
     * The last list delivered by the observer; it is null until the first delivery and is assigned
     * even when empty.
     */
    private var routePlans: List<RoutePlanBean?>? = null

    /**
     * The result argument is not read. The outcome depends only on whether either LiveData holds a
     * value: with neither, the background is hidden and the error state shown.
     */
    private fun onCacheResultChanged(result: Int?) {
        LogUtils.d(TAG, "result  cache: ${hasCachedData()}")
        if (hasCachedData().not()) {
            binding.ivPlanMainBg.visibility = View.GONE
            binding.loadingView.showError()
            return
        }
        if (hasRoutePlans().not()) {
            binding.llPlanList.visibility = View.GONE
        }
        binding.loadingView.showContent()
    }

    fun hasRoutePlans(): Boolean {
        return RoutePlanRefreshManager.routePlanListData().value != null
    }

    /**
     * True if either the plan list or the joined route has ever been delivered, even a null-status
     * joined route counts only when its value is non-null.
     */
    fun hasCachedData(): Boolean {
        return RoutePlanRefreshManager.routePlanListData().value != null ||
                RoutePlanJoinManager.joinedRouteData().value != null
    }

    private fun refreshAllPlans() {
        RoutePlanJoinManager.refresh()
        RoutePlanRefreshManager.refresh()
    }

    /**
     * An empty list hides the list section but still clears the loading state and shows the
     * banner.
     */
    private fun onRoutePlansChanged(result: List<RoutePlanBean>) {
        LogUtils.d(TAG, "路线 : $result ")
        if (result.isEmpty()) {
            binding.llPlanList.visibility = View.GONE
        } else {
            binding.llPlanList.visibility = View.VISIBLE
            planAdapter.setItems(result)
            // The whole list is rebound, since setItems replaces every item.
            planAdapter.notifyDataSetChanged()
        }
        routePlans = result
        binding.ivPlanMainBg.visibility = View.VISIBLE
        binding.loadingView.showContent()
    }

    private fun onJoinedRouteChanged(result: JoinedRouteDataBean?) {
        LogUtils.d(TAG, "进行中路线: $result ")
        // Only status 0 shows the joining card; a null result or any other status shows the
        // default description.
        if (result == null || result.status != 0) {
            binding.joiningPlanCard.visibility = View.GONE
            binding.tvPlanMainDesc.setText(R.string.sport_plan_main_desc)
        } else {
            // The joined card is added to visibleCards here, but it is only reported by the next
            // exposeVisibleCards pass that gets past its early returns.
            visibleCards.add(
                CardInfo(
                    result.id,
                    result.routePlan.routePlanName
                )
            )
            binding.joiningPlanCard.visibility = View.VISIBLE
            binding.tvPlanMainDesc.setText(R.string.sport_plan_main_joining_desc)
            binding.joiningPlanCard.setData(result)
        }
        // The state manager receives the result even when it is null.
        RecentlyRoutePlanStateManager.updateState(this, result)
        binding.loadingView.showContent()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun scrollListToTop(view: View) {
        binding.nsvPlanMain.smoothScrollTo(0, 0)
    }

    /**
     * Returns true for any item, so every menu click is consumed even when the id matches neither
     * entry.
     */
    private fun onMenuItemClicked(
        achievementWallId: Int,
        historyId: Int,
        menuItem: MenuItem
    ): Boolean {
        val itemId = menuItem.itemId
        if (itemId == achievementWallId) {
            ARouter.getInstance()
                .build("/plan/achievementCollection")
                .navigation()
            trackClick("success")
        } else if (itemId == historyId) {
            ARouter.getInstance()
                .build("/plan/record")
                .navigation()
            trackClick("join")
        }
        return true
    }


    /**
     * Builds the adapter, the layout helper and the first decoration, then measures the banner
     * after layout.
     */
    private fun initRecyclerView() {
        planAdapter = MultiTypeAdapter()
        planAdapter.register(RoutePlanBean::class.java, RoutePlanAdapter())
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        foldLayoutHelper = FoldGridLayoutManagerHelper(this)

        // refreshFoldLayout, called later in init, removes this decoration and adds the matching
        // one again, so only one stays attached.
        if (FoldScreenUtils.isFoldState(this)) {
            binding.rvPlanMainList.addItemDecoration(foldItemDecoration)
        } else {
            binding.rvPlanMainList.addItemDecoration(expandItemDecoration)
        }
        foldLayoutHelper?.attachLayoutManager(binding.rvPlanMainList, FoldScreenUtils.isFoldState(this))
        binding.rvPlanMainList.adapter = planAdapter
        // Posted so that the image view has been measured; measuredHeight is 0 before layout.
        binding.ivPlanMainBg.post {
            recordBannerHeight()
        }
    }

    private fun recordBannerHeight() {
        bannerHeight = binding.ivPlanMainBg.measuredHeight
    }

    /**
     * Swaps the decoration, the span count and the background for the current fold state. This is
     * safe to repeat because both decorations are removed first.
     */
    private fun refreshFoldLayout() {
        binding.rvPlanMainList.removeItemDecoration(foldItemDecoration)
        binding.rvPlanMainList.removeItemDecoration(expandItemDecoration)
        if (FoldScreenUtils.isFoldState(this)) {
            binding.rvPlanMainList.addItemDecoration(foldItemDecoration)
        } else {
            binding.rvPlanMainList.addItemDecoration(expandItemDecoration)
        }
        foldLayoutHelper?.updateFoldState(FoldScreenUtils.isFoldState(this))
        if (FoldScreenUtils.isFoldState(this)) {
            binding.ivPlanMainFoldBg.visibility = View.GONE
            binding.ivPlanMainBg.visibility = View.VISIBLE
            // The bundled drawable is shown at once and also passed to the loader, which then
            // fetches mainBgUrl.
            binding.ivPlanMainBg.setImageResource(R.drawable.bg_route_plan_main)
            ImageLoaderUtil.getInstance().loadImage(
                this,
                mainBgUrl,
                R.drawable.bg_route_plan_main,
                binding.ivPlanMainBg
            )
        } else {
            binding.ivPlanMainBg.visibility = View.GONE
            binding.ivPlanMainFoldBg.visibility = View.VISIBLE
            binding.ivPlanMainFoldBg.setImageResource(R.drawable.bg_route_plan_main_fold)
            ImageLoaderUtil.getInstance().loadImage(
                this,
                foldBgUrl,
                R.drawable.bg_route_plan_main_fold,
                binding.ivPlanMainFoldBg
            )
        }
        binding.joiningPlanCard.refreshLayout()
        // Forces every item to be bound again under the new span count and offsets.
        planAdapter.notifyDataSetChanged()
    }

    /**
     * Sends one click event; the value is "success" for the achievement wall and "join" for the
     * history entry.
     */
    private fun trackClick(value: String) {
        val data = TrackerHelper.ParamBuilder()
            .putParams("click", value)
            .build()
        TrackerUtil.onSingleEvent("A89|324|2|10", data)
    }


    private fun initTitleBar() {
        binding.healthTitle.apply {
            setTitle(R.string.sport_route)
            popupViewDrawable(false)
            setNavigationIcon(3859)
            setNavigationOnClickListener {
                onBackClicked(it)
            }
            setNightModeFollowwConfigurationChange(false)
            setOnTitleClickListener {
                scrollListToTop(it)
            }
            val achievementWallId = addMenuItem(R.drawable.ic_route_plan_compete)
            val historyId = addMenuItem(R.drawable.ic_route_plan_history)
            // In night mode the icons and title are tinted white; the tint is set once here, since
            // configuration-driven night mode changes are turned off on the title.
            if (NightModeSettings.isNightMode()) {
                val colorStateList = this@RoutePlanMainActivity.getColorStateList(R.color.white)
                setMenuItemIconTint(achievementWallId, colorStateList)
                setMenuItemIconTint(historyId, colorStateList)
                setNavigationIconTint(colorStateList)
                setTitleTextColor(this@RoutePlanMainActivity.getColor(R.color.white))
            }
            setMenuItemClickListener { menuItem ->
                onMenuItemClicked(achievementWallId, historyId, menuItem)
            }
        }
        NightModeSettings.forbidNightMode(binding.healthTitle, 0)
        NightModeSettings.forbidNightMode(binding.tvPlanMainTitle, 0)
        NightModeSettings.forbidNightMode(binding.tvPlanMainDesc, 0)
    }

    /**
     * Refreshes both sources on every resume, so returning from a plan detail screen shows the
     * latest join state.
     */
    override fun onResume() {
        super.onResume()
        RoutePlanJoinManager.refresh()
        RoutePlanRefreshManager.refresh()
        checkServerTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only a live subscription, which ends any pending callback that would touch
        // views after destroy.
        if (requestDisposable?.isDisposed == false) {
            requestDisposable?.dispose()
        }
    }

    /**
     * Delivered on the main thread, so the state view can be changed directly; only the network
     * status event type triggers a new time check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetEvent(event: CommonEvent) {
        LogUtils.d(TAG, "onNetEvent : ${event.type}")
        if (event.type == "com.vivo.health.network_status") {
            checkServerTime()
        }
    }

    /**
     * State type 1 is shown when there is no connection, and type 2 when connected but the request
     * failed.
     */
    fun showNetworkState() {
        if (!NetUtils.isNetConnected()) {
            binding.stateView.setStateType(1).show()
            return
        }
        binding.stateView.setStateType(2).show()
    }

    /**
     * Cancels any earlier request before starting a new one, so that only the latest response
     * updates stateView. Runs on io and delivers on the main thread.
     */
    fun checkServerTime() {
        if (requestDisposable?.isDisposed == false) requestDisposable?.dispose()
        requestDisposable = NetworkManager
            .getApiService(RoutePlanApiService::class.java)
            .getServerConfig()
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogUtils.d(
                    TAG,
                    "checkTime: time>5min: ${isServerTimeStale(it.data.timestamp)}  ${isJoinedPlanPending()}"
                )
                // The banner appears only when the clock is off by more than five minutes and a
                // joined plan has not been time-synchronized; in any other case it is hidden.
                if (isServerTimeStale(it.data.timestamp) && isJoinedPlanPending()) {
                    binding.stateView.setStateType(3)
                        .setPlanId(getJoinedPlanId())
                        .show()
                } else {
                    binding.stateView.hide()
                }

            }, {
                LogUtils.d(TAG, "checkTime error")
                showNetworkState()
            })
    }

    /**
     * Returns -1 when there is no joined route or it is not joining; the value is read twice from
     * the same LiveData.
     */
    fun getJoinedPlanId(): Int {
        val joinedRouteDataBean = RoutePlanJoinManager.joinedRouteData().value
        if (joinedRouteDataBean != null && joinedRouteDataBean.isJoining) {
            return RoutePlanJoinManager.joinedRouteData().value?.id ?: -1
        }
        return -1
    }

    /**
     * A negative id means no plan is joining, so there is nothing pending.
     */
    fun isJoinedPlanPending(): Boolean {
        val planId = getJoinedPlanId()
        LogUtils.d(TAG, "planId : $planId ")
        if (planId < 0) {
            return false
        }
        return RoutePlanKeyValueUtil.isTimeSynchronized(planId).not()
    }

    /**
     * The check works both ways through abs: a clock 301000 ms ahead of or behind the server
     * exceeds 300000 and counts as stale.
     */
    fun isServerTimeStale(serverTimestamp: Long): Boolean {
        return abs(serverTimestamp - System.currentTimeMillis()) > 5 * 60 * 1000
    }

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Title background becomes opaque after scrolling a quarter of the banner height
        var alpha = scrollY * 1f / (bannerHeight / 4)
        if (alpha > 1) {
            binding.healthTitle.setTitleDividerVisibility(true)
            alpha = 1f
        } else {
            binding.healthTitle.setTitleDividerVisibility(false)
        }
        // For example, a banner 800px high gives a divisor of 200, so scrollY 100 gives alpha 0.5
        // and 127 after truncation.
        val data = (alpha * 255).toInt()
        binding.viewTitleBg.setBackgroundColor(Color.argb(data, 255, 255, 255))
        // Exposure runs only when scrolling down, since scrolling up cannot bring new cards below
        // the last reported index.
        if (scrollY > oldScrollY) {
            exposeVisibleCards()
        }
    }

    /**
     * Sets spacing for the list in one column (folded) or two columns (unfolded), with extra space
     * under the last row.
     */
    inner class GridItemDecoration(private val spanCount: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The position is the child's adapter position. The column is taken modulo spanCount,
            // so it matches only a layout that fills rows left to right.
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            val margin = DensityUtils.dp2px(16)
            // With margin 48px and two columns, column 0 gets left 0 and right 24, and column 1
            // gets left 24 and right 0, leaving a 48px gap between them.
            if (spanCount > 1) {
                // 设置左间距
                outRect.left = margin * column / spanCount
                // 设置右间距
                outRect.right =
                    margin - (column + 1) * margin / spanCount
                // 设置顶部间距
                if (position >= spanCount) {
                    outRect.top = margin
                }
                val layoutManager = parent.layoutManager
                if (layoutManager != null) {
                    val itemCount = layoutManager.itemCount
                    // The bottom padding starts at ((itemCount - 1) / spanCount) * spanCount. For
                    // example, with 5 items and 2 columns, only position 4 gets it.
                    if (position >= ((itemCount - 1) / spanCount) * spanCount) {
                        // Bottom space is set in dp through DisplayUtils, while the other margins
                        // use DensityUtils.
                        outRect.bottom = DisplayUtils.dp2px(48f)
                    }
                }
            } else {
                // In one column every item except the first gets a top gap, and only the last item
                // gets the bottom space.
                if (position > 0) {
                    outRect.top = margin
                }
                val layoutManager = parent.layoutManager
                if (layoutManager != null && position == (layoutManager.itemCount - 1)) {
                    outRect.bottom = DisplayUtils.dp2px(48f)
                }
            }

        }
    }
}
