/*
 * Shows a route plan's map as a Lottie animation loaded from a URL, sets the animation's progress
 * from the joined route data, fills a dashboard widget and swaps one image asset in the animation
 * for the user's round avatar fetched with Glide. initData reads the joined route data from
 * detailViewModel and arms the loading view, whose listener runs initMap. initMap sets the URL and
 * listeners. The first composition per load goes through onCompositionLoaded, then
 * onLottieAnimationLoadedSuccess, then a posted handleLottieAnimationLoaded, which sets progress
 * and dashboard, loads the avatar and finally shows the content. isDestroyed guards these late
 * callbacks after onDestroyView, and adjustLayoutForFoldState resizes the bottom panels and
 * reloads the animation whenever the configuration changes.
 */
package com.vivo.health.route.fragment

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.L
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.core.util.RefInvoke
import com.vivo.framework.imageloader.glide.transform.GlideCircleTransform
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.NavigationUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.lib.router.sport.plan.RouteLottieResourceBean
import com.vivo.health.route.bean.AchievementMedalsBean
import com.vivo.health.route.logic.RouteCertificateListViewManager
import com.vivo.health.route.logic.meterToKilometer
import com.vivo.health.route.view.RouteMapDashBoardWidget
import com.vivo.health.route.viewmodel.BaseRoutePlanDetailViewModel
import com.vivo.health.sport.R
import com.vivo.health.sport.databinding.FragmentRoutePlanMapBinding
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.weeklysport.DisplayUtils

/**
 * Open so that subclasses can replace initMap, onLottieAnimationLoadedFailed and
 * updateLottieProgress while keeping the load, avatar and layout flow here.
 */
open class RoutePlanMapFragment : BaseRoutePlanFragment() {
    companion object {
        private const val LOG_TAG = "vzRoutePlanMapFragment"

    }

    /**
     * Created on first use. onCreate registers it as a lifecycle observer, and it builds the
     * certificate view shown when the medal image is tapped.
     */
    private val mRouteCertificateListViewManager by lazy {
        RouteCertificateListViewManager()
    }

    private var mapDashBoard: RouteMapDashBoardWidget? = null

    /**
     * True once a composition has been handed on for the current load. initMap,
     * adjustLayoutForFoldState, a load failure and onDestroyView set it back to false.
     */
    private var compositionLoaded = false
    /**
     * Set in onDestroyView and cleared in onCreateView. The composition, post and Glide callbacks
     * check it because they can arrive after the view is gone.
     */
    private var isDestroyed = false
    /**
     * Holds the view returned by the last medal click, so adjustLayoutForFoldState can pad it. It
     * stays null until a certificate is shown.
     */
    var certificateView: ViewGroup? = null
    /**
     * Holds the resource from the last initMap, even an invalid one. adjustLayoutForFoldState
     * reloads from its resource or foldResource, which is null before initMap runs.
     */
    private var lottieResource: RouteLottieResourceBean? = null
    /**
     * Hold the layout params of bottomUI1 and bottomUI2. adjustLayoutForFoldState captures,
     * changes and reassigns them.
     */
    var topViewLayoutParams: ConstraintLayout.LayoutParams? = null
    var bottomViewLayoutParams: ConstraintLayout.LayoutParams? = null

    private val binding: FragmentRoutePlanMapBinding by viewBinding(FragmentRoutePlanMapBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(mRouteCertificateListViewManager)
    }

    /**
     * Both early exits go to onLottieAnimationLoadedFailed, which puts the loading view into its
     * no-network or load-failed state instead of leaving it blank.
     */
    override fun initData() {
        val viewModel = detailViewModel ?: run {
            onLottieAnimationLoadedFailed("viewModel=null")
            return
        }
        val requestData = viewModel.joinedRouteRequestData.value
        val joinedRouteDataBean = requestData?.data ?: run {
            LogUtils.e(LOG_TAG, "initData2 error")
            onLottieAnimationLoadedFailed("getJoinedRouteRequestData=null")
            return
        }
        // The listener captures this bean and view model, so every retry reruns initMap with the
        // data read here, not with a fresh value from the view model.
        binding.loadingView?.setOnLoadingListener {
            onLoadingRetry(joinedRouteDataBean, viewModel)
        }
        binding.loadingView?.load()
        LogUtils.d(LOG_TAG, "initData loadingView.load $this")
        // Runs once at start so that margins, heights and the animation URL match the current fold
        // state before any configuration change.
        adjustLayoutForFoldState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustLayoutForFoldState()
    }

    private fun onLoadingRetry(
        joinedRouteDataBean: JoinedRouteDataBean,
        viewModel: BaseRoutePlanDetailViewModel
    ) {
        initMap(joinedRouteDataBean, viewModel)
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // The widget drives both bottom panels. It is cleared in onDestroyView, so a later
        // updateDashBoard only updates the duration text.
        mapDashBoard = RouteMapDashBoardWidget(this, binding.bottomUI2, binding.bottomUI1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset so that callbacks for a recreated view are accepted again after an earlier
        // onDestroyView.
        isDestroyed = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        LogUtils.i(LOG_TAG, "onDestroyView")
        isDestroyed = true
        // Listeners are removed before the caches are cleared, so no composition callback reaches
        // this fragment once its view is destroyed. Clearing compositionLoaded lets the next view
        // handle its first composition.
        binding.lavMap.removeAllUpdateListeners()
        binding.lavMap.removeAllAnimatorListeners()
        binding.lavMap.removeAllLottieOnCompositionLoadedListener()
        binding.lavMap.clearAnimation()
        clearLottieCache()
        LottieCompositionFactory.clearCache(activity)
        compositionLoaded = false
        mapDashBoard = null
        super.onDestroyView()
    }

    /**
     * Resets Lottie's static network cache and fetcher through reflection.
     */
    private fun clearLottieCache() {
        RefInvoke.setField(L::class.java, null, "networkCache", null)
        RefInvoke.setField(L::class.java, null, "networkFetcher", null)
    }

    /**
     * Builds the dashboard params from the bean's status, distance, days, medal logo and a
     * progress that may be null, and binds the medal click to this bean. The duration text is set
     * only when routePlan is present, and toInt() drops any fraction of planFinishDays.
     */
    fun updateDashBoard(joinedRouteDataBean: JoinedRouteDataBean, progress: Float?) {
        mapDashBoard?.apply {
            val params = RouteMapDashBoardWidget.Params(joinedRouteDataBean.status)
                .completeDistance(joinedRouteDataBean.completeDistance)
                .spentDays(joinedRouteDataBean.spentDays)
                .medalLogo(joinedRouteDataBean.routePlan?.medalLogoMapPage)
                .progress(progress)
            update(params)
            setOnClickListenerOfMedalImg {
                onMedalImageClick(joinedRouteDataBean)
            }
        }

        joinedRouteDataBean.routePlan?.also {
            binding.tvDurationAndDayMapPage.text = getString(
                R.string.tips_joining_route_duration,
                it.totalDistance.meterToKilometer(),
                joinedRouteDataBean.planFinishDays.toInt().toString()
            )
        }
    }

    /**
     * 勋章点击事件
     */
    private fun onMedalImageClick(joinedRouteDataBean: JoinedRouteDataBean) {
        // When create returns null, no certificate is shown and certificateView keeps its previous
        // value.
        val certificateBean = AchievementMedalsBean.create(joinedRouteDataBean) ?: run {
            LogUtils.e(LOG_TAG, "onClickListenerOfMedalImg error")
            return
        }
        certificateView = mRouteCertificateListViewManager.showCertificateView(
            activity,
            certificateBean,
            false,
            RouteCertificateListViewManager.CertificateState.OWNED,
            RouteCertificateListViewManager.CertificateFrom.SUCCESS
        )
    }

    /**
     * The resource is stored in lottieResource before it is validated, so a later fold adjustment
     * reloads from whatever this call received. The listeners added here stay on the view until
     * onDestroyView removes them.
     */
    protected open fun initMap(
        joinedRouteDataBean: JoinedRouteDataBean,
        viewModel: BaseRoutePlanDetailViewModel
    ) {
        LogUtils.i(LOG_TAG, "initMap1 $joinedRouteDataBean")
        compositionLoaded = false
        val resourceBean = joinedRouteDataBean.routePlan?.resourceLottie
        lottieResource = resourceBean
        LogUtils.d(TAG, "initMap: $lottieResource")
        if (resourceBean == null || resourceBean.isInvalid) {
            onLottieAnimationLoadedFailed("invalid resource $resourceBean")
            return
        }
        binding.lavMap.setAnimationFromUrl(resourceBean.resource)
        binding.lavMap.addLottieOnCompositionLoadedListener { composition ->
            onCompositionLoaded(joinedRouteDataBean, resourceBean, viewModel, composition)
        }
        binding.lavMap.setFailureListener { e ->
            onCompositionFailed(e)
        }

        // Read only for the log. The composition has not loaded yet at this point.
        val progress = binding.lavMap.progress
        val completeDistance = joinedRouteDataBean.completeDistance
        val totalDistance = joinedRouteDataBean.routePlan?.totalDistance
        LogUtils.d(
            LOG_TAG,
            "initMap3 progress=$progress completeDistance=$completeDistance totalDistance=$totalDistance"
        )
    }

    private fun onCompositionLoaded(
        joinedRouteDataBean: JoinedRouteDataBean,
        resourceBean: RouteLottieResourceBean,
        viewModel: BaseRoutePlanDetailViewModel,
        composition: LottieComposition,
    ) {
        LogUtils.i(LOG_TAG, "onCompositionLoaded $compositionLoaded")
        // A composition may reach this listener again after initMap, for example when
        // adjustLayoutForFoldState loads another URL into the same view. Only the first one per
        // load is handled, until initMap, adjustLayoutForFoldState or a failure clears the flag.
        if (compositionLoaded) return
        compositionLoaded = true
        val lottieAnimationView = binding.lavMap
        onLottieAnimationLoadedSuccess(
            lottieAnimationView,
            composition,
            joinedRouteDataBean,
            resourceBean,
            viewModel
        )
    }

    private fun onCompositionFailed(e: Throwable) {
        LogUtils.e(LOG_TAG, "setFailureListener $e", e)
        onLottieAnimationLoadedFailed("failureListener", e)
    }

    /**
     * The state shown depends on connectivity at the moment of failure: offline shows no-network,
     * anything else shows load-failed. Clearing the flag lets a later composition be handled.
     */
    protected open fun onLottieAnimationLoadedFailed(msg: String, error: Throwable? = null) {
        if (!NetUtils.isNetConnected()) {
            binding.loadingView?.showNoNetwork()
        } else {
            binding.loadingView?.showLoadFailed()
        }
        LogUtils.e(LOG_TAG, "onLottieAnimationLoadedFailed $msg")
        compositionLoaded = false
    }

    private fun onLottieAnimationLoadedSuccess(
        lav: LottieAnimationView,
        composition: LottieComposition,
        joinedRouteDataBean: JoinedRouteDataBean,
        resourceBean: RouteLottieResourceBean,
        viewModel: BaseRoutePlanDetailViewModel
    ) {
        // Checked here and again inside the posted block, because the view can be destroyed while
        // the block waits in the view's message queue.
        if (isDestroyed) {
            LogUtils.e(LOG_TAG, "onLottieCompositionLoaded error already destroy")
            return
        }
        lav.post {
            handleLottieAnimationLoaded(
                lav,
                joinedRouteDataBean,
                viewModel,
                resourceBean,
                composition
            )
        }
    }

    private fun handleLottieAnimationLoaded(
        lav: LottieAnimationView,
        joinedRouteDataBean: JoinedRouteDataBean,
        viewModel: BaseRoutePlanDetailViewModel,
        resourceBean: RouteLottieResourceBean,
        composition: LottieComposition
    ) {
        if (isDestroyed) {
            LogUtils.e(LOG_TAG, "onLottieAnimationLoadedSuccess error already destroy")
            return
        }
        LogUtils.d(LOG_TAG, "onLottieAnimationLoadedSuccess.begin")
        // Progress and dashboard are set before the avatar work. On every path below, showContent
        // runs only after the avatar step ends, whether it is skipped, fails or succeeds.
        updateLottieProgress(lav, joinedRouteDataBean, viewModel)
        val idHeadOfAnimation = resourceBean.idHead
        // An empty idHead means the animation has no avatar asset to replace, so the map is shown
        // without one.
        if (TextUtils.isEmpty(idHeadOfAnimation)) {
            binding.loadingView?.showContent()
            LogUtils.e(LOG_TAG, "onLottieAnimationLoadedSuccess1 error $idHeadOfAnimation")
            return
        }
        val requestBuilder =
            createAvatarBitmapRequest(idHeadOfAnimation!!, composition) ?: run {
                binding.loadingView?.showContent()
                LogUtils.e(LOG_TAG, "onLottieAnimationLoadedSuccess2 error")
                return
            }
        val lavMap = binding.lavMap
        // Glide delivers the bitmap later, so both callbacks check isDestroyed again before
        // touching the binding.
        requestBuilder.into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                LogUtils.d(LOG_TAG, "onResourceReady $resource")
                if (!isDestroyed) {
                    // Replaces the image asset named idHeadOfAnimation with the round avatar, then
                    // reveals the map.
                    tryChangeUserHeadOfLottieMap(resource, idHeadOfAnimation, lavMap)
                    binding.loadingView.showContent()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (!isDestroyed) {
                    binding.loadingView.showContent()
                }
                LogUtils.e(LOG_TAG, "onLottieAnimationLoadedSuccess.onLoadFailed")
            }
        })
        LogUtils.e(LOG_TAG, "onLottieAnimationLoadedSuccess.end")
    }

    /**
     * Returns null when the composition has no image with this id, the image width is not
     * positive, the activity is gone, there is no account, or the avatar URL is empty. Otherwise
     * it asks for a square bitmap sized from the asset width, for example 120×120 for a 120-wide
     * asset, cropped to a circle, with the default avatar as placeholder and error image.
     */
    fun createAvatarBitmapRequest(
        idHeadOfAnimation: String,
        composition: LottieComposition
    ): RequestBuilder<Bitmap>? {
        val imgAsset = composition.images?.get(idHeadOfAnimation) ?: run {
            LogUtils.e(LOG_TAG, "loadUserAvatar0.1 error imgAsset=null")
            return null
        }
        val radiusImg = imgAsset.width

        if (radiusImg <= 0) {
            LogUtils.e(LOG_TAG, "loadUserAvatar0.2 error radiusImg=$radiusImg")
            return null
        }


        val activity = activity ?: return null

        // The account service is looked up through ARouter on each call, so the avatar comes from
        // the account's current state.
        val accountService = ARouter.getInstance().navigation(IAccountService::class.java)
        val accountBean = accountService.accountInfo
        if (accountBean == null) {
            LogUtils.i(LOG_TAG, "loadUserAvatar1 accountBean=null")
            return null
        }
        val avatarUrl = accountBean.avatar
        if (TextUtils.isEmpty(avatarUrl)) {
            LogUtils.i(LOG_TAG, "loadUserAvatar2 avatarUrl empty")
            return null
        } else {
            LogUtils.i(LOG_TAG, "loadUserAvatar2.1 avatarUrl=$avatarUrl")
            val bitmapBuilder = Glide.with(activity).asBitmap()
                .load(avatarUrl)
                .override(radiusImg, radiusImg)
                .transform(GlideCircleTransform(activity))
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
            return bitmapBuilder
        }
    }

    /**
     * The same computed progress goes to both the map and the dashboard. Only setMapProgress
     * rejects values outside the valid range, so the dashboard still receives them.
     */
    protected open fun updateLottieProgress(
        lav: LottieAnimationView,
        joinedRouteDataBean: JoinedRouteDataBean,
        viewModel: BaseRoutePlanDetailViewModel
    ) {
        val progress = joinedRouteDataBean.computeProgress()
        setMapProgress(lav, progress)
        updateDashBoard(joinedRouteDataBean, progress)
    }

    private fun setMapProgress(lav: LottieAnimationView, progress: Float?) {
        // Accepts 0 to 1 inclusive. For example, 0.45 moves the map to 45%, while 1.2, -0.1 or
        // null leave it unchanged.
        if (progress == null || progress < 0 || progress > 1.0f) {
            LogUtils.e(LOG_TAG, "setMapProgress $progress")
            return
        }
        lav.setProgressBySafe(progress)
        LogUtils.d(LOG_TAG, "setMapProgress success $progress")
    }


    private fun tryChangeUserHeadOfLottieMap(
        bmp: Bitmap,
        idHeadOfAnimation: String,
        lav: LottieAnimationView
    ) {
        LogUtils.d(LOG_TAG, "tryChangeUserHeadOfLottieMap1 $bmp $idHeadOfAnimation")
        try {
            // A drawable that is not a LottieDrawable makes the cast throw, and the catch logs it.
            // The bitmap is swapped only once a composition is attached.
            val lottieDrawable = lav.drawable as LottieDrawable
            if (lottieDrawable.composition != null) {
                lav.updateBitmap(idHeadOfAnimation, bmp)
            }
        } catch (e: Exception) {
            LogUtils.d(TAG, "tryChangeUserHeadOfLottieMap: error=${e.message}")
        }
    }

    /**
     * 根据动画的折叠屏情况设置Lottie动画的布局参数和Lottie资源
     */
    private fun adjustLayoutForFoldState() {
        // The current params objects are captured here, changed in place below and assigned back
        // at the end, so each view applies its new margins and height.
        if (binding.bottomUI1 != null){
            topViewLayoutParams =
                binding.bottomUI1.layoutParams as ConstraintLayout.LayoutParams
        }
        if (binding.bottomUI2 != null){
            bottomViewLayoutParams =
                binding.bottomUI2.layoutParams as ConstraintLayout.LayoutParams
        }

        val isFoldState = FoldScreenUtils.isFoldState(activity)
        // Cleared because a new URL is loaded below, and its composition must pass the guard in
        // onCompositionLoaded.
        compositionLoaded = false
        // In fold state, margins are 24dp, both heights are 112dp, the certificate gets 60 raw
        // pixels of side padding, and the animation loads from resource.
        if (isFoldState) {
            topViewLayoutParams?.setMarginStart(DisplayUtils.dip2px(context, 24f))
            topViewLayoutParams?.setMarginEnd(DisplayUtils.dip2px(context, 24f))
            bottomViewLayoutParams?.setMarginStart(DisplayUtils.dip2px(context, 24f))
            bottomViewLayoutParams?.setMarginEnd(DisplayUtils.dip2px(context, 24f))
            certificateView?.setPadding(60, 0, 60, 0)
            topViewLayoutParams?.height = DisplayUtils.dip2px(activity, 112f)
            bottomViewLayoutParams?.height = DisplayUtils.dip2px(activity, 112f)
            val lav = binding.lavMap
            lav.setAnimationFromUrl(lottieResource?.resource)
        } else {
            topViewLayoutParams?.setMarginStart(DisplayUtils.dip2px(activity, 60f))
            topViewLayoutParams?.setMarginEnd(DisplayUtils.dip2px(activity, 60f))
            bottomViewLayoutParams?.setMarginStart(DisplayUtils.dip2px(activity, 60f))
            bottomViewLayoutParams?.setMarginEnd(DisplayUtils.dip2px(activity, 60f))

            // When unfolded, margins are 60dp and the certificate padding is 170dp. Panel height
            // drops to 88dp only in landscape with a navigation bar of non-zero height, otherwise
            // it is 112dp, and the animation loads from foldResource.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && NavigationUtils.getNavigationBarHeight(activity) > 0
            ) {
                topViewLayoutParams?.height = DisplayUtils.dip2px(activity, 88f)
                bottomViewLayoutParams?.height = DisplayUtils.dip2px(activity, 88f)
            } else {
                topViewLayoutParams?.height = DisplayUtils.dip2px(activity, 112f)
                bottomViewLayoutParams?.height = DisplayUtils.dip2px(activity, 112f)
            }
            certificateView?.setPadding(
                DisplayUtils.dip2px(activity, 170f),
                0,
                DisplayUtils.dip2px(activity, 170f),
                0
            )
            val lav = binding.lavMap
            lav.setAnimationFromUrl(lottieResource?.foldResource)
        }
        // Assigning the params back makes each view request a new layout with the changed values.
        binding.bottomUI1?.layoutParams = topViewLayoutParams
        binding.bottomUI2?.layoutParams = bottomViewLayoutParams

    }

}
