/*
 * Shows the detail page of a fitness course series and starts the chosen course. It reads a series
 * id from the intent and asks FitnessSeriesDetailViewModel for the series details; when they
 * arrive, the page fills the header, duration, participant count, progress and course list. It
 * then asks the view model for the fusion info of the current course, or of the first course if
 * none is in progress, and startPlay needs that info before it can do anything. The start button
 * passes login, storage and network checks, and on mobile data a confirm dialog, before
 * soDownloader checks the player library; its listener callbacks call startPlay, which either
 * starts a wearable linkage or opens the play page directly. The network receiver, linkage service
 * and downloader listener are set up in init and released in onDestroy.
 */
package com.vivo.health.course.newfitness

import android.app.Dialog
import android.content.DialogInterface
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.core.utils.G2CornerUtil
import com.torviria.core.utils.VBlurUtils
import com.vivo.callee.CalleeManager
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.activity.IntentValueUtil
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.bean.sport.FitnessDetailInfo
import com.vivo.framework.bean.sport.SeriesCourseInfo
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter
import com.vivo.framework.romwrapper.RomAdapter
import com.vivo.framework.track.point.SportRecordPoint
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.GsonTool
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.health.course.R
import com.vivo.health.course.adapter.SeriesCourseAdapter
import com.vivo.health.course.databinding.ActivityFitnessSeriesDetailBinding
import com.vivo.health.course.network.model.FitnessFusionInfo
import com.vivo.health.course.player.VPlayerSoDownload
import com.vivo.health.course.ui.record.decimalPlacesStr
import com.vivo.health.course.utils.CourseDataTrack
import com.vivo.health.course.utils.FitnessDownloader
import com.vivo.health.course.utils.isStorageFree
import com.vivo.health.course.viewmodel.FitnessSeriesDetailViewModel
import com.vivo.health.devices.utils.lifecycleScope
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.sport.linkage.ISportLinkageService
import com.vivo.health.lib.router.sport.linkage.SportLinkageServiceCallbackUtil
import com.vivo.health.plans.utils.SportPlanWatchHelper
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.net.NetworkReceiver
import com.vivo.health.v2.manager.SportManager
import com.vivo.health.widget.HealthBaseTitle
import java.text.NumberFormat
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import manager.DialogManager

/**
 * 系列课程详情页
 */
@Route(path = "/course/fitnessSeriesDetail")
class FitnessSeriesDetailActivity : BaseBlurActivity(), NetworkReceiver.NetworkChangeListener,
    VPlayerSoDownload.ISoDownloadListener {
    companion object

    val binding: ActivityFitnessSeriesDetailBinding by viewBinding(
        ActivityFitnessSeriesDetailBinding::inflate)
    /**
     * Fetched lazily through ViewModelProviders, so the view model is scoped to this activity and
     * keeps its LiveData across configuration changes.
     */
    val viewModel: FitnessSeriesDetailViewModel by lazy {
        ViewModelProviders.of(this)[FitnessSeriesDetailViewModel::class.java]
    }
    /**
     * Resolved once at construction; it gates the start button on login and supplies the gender
     * that picks which total time is shown.
     */
    private val accountService: IAccountService =
        ARouter.getInstance().navigation(IAccountService::class.java)

    private val bottomLayout: View by lazy { findViewById(R.id.v_bottom_bg) }
    /**
     * Kept so a second conflict code does not stack dialogs, and so the conflict callback
     * registered in startPlay can dismiss the open one.
     */
    private var conflictDialog: Dialog? = null

    //系列课程id
    private var seriesId: String? = null
    /**
     * Set only by the detail observer; bindDetailInfo and the list click handler read it.
     */
    private var detailInfo: FitnessDetailInfo? = null
    /**
     * Set by the fusion observer; startPlay and jumpToSportingActivity do nothing while it is
     * still null.
     */
    private var fusionInfo: FitnessFusionInfo? = null
    private lateinit var mActionAdapter: MultiTypeAdapter
    /**
     * Set in onStop and cleared in onResume, so the details are reloaded once each time the page
     * comes back after being hidden.
     */
    private var needRefresh = false

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Registered before anything else; the matching unregister happens in onDestroy.
        registerNetworkReceiver()
        // 系列课程动作列表adapter
        mActionAdapter = MultiTypeAdapter()
        val seriesCourseAdapter = SeriesCourseAdapter(this)
        mActionAdapter.register(SeriesCourseInfo::class.java, seriesCourseAdapter)
        binding.rvFitnessAction.adapter = mActionAdapter
        // Vertical scrolling is turned off so the list lays out every row and the outer scroll
        // container does all the scrolling.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter position indexes courseList directly; a course with a null id is sent with a
        // null KEY_FITNESS_ID extra, together with this page's series id.
        seriesCourseAdapter.setOnItemClickListener(object : SeriesCourseAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (detailInfo != null) {
                    ARouter.getInstance().build("/course/fitnessDetail")
                        .withString("KEY_FITNESS_ID",
                            detailInfo?.courseList?.get(position)?.id?.toString())
                        .withString("KEY_SERIES_ID", seriesId)
                        .navigation()
                }
            }
        })
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvFitnessAction.layoutManager = layoutManager
        binding.rvFitnessAction.itemAnimator = DefaultItemAnimator()
        NightModeSettings.forbidNightMode(binding.tvFitnessTitle, 0)
        NightModeSettings.forbidNightMode(binding.tvFitnessDuration, 0)
        NightModeSettings.forbidNightMode(binding.tvFitnessTrainTotal, 0)

        // If reading the extra throws, seriesId becomes an empty string instead of null, so the
        // loading listener still sends a query with it.
        seriesId = try {
            IntentValueUtil.getIntentStringValue("KEY_SERIES_FITNESS_ID", intent)
        } catch (e: Exception) {
            ""
        }

        // A non-null result shows the content, makes the blurred bottom bar fully opaque and binds
        // the views; a null result shows the error state, whose retry runs the loading listener
        // again.
        viewModel.getDetailInfo().observe(this) {
            LogUtils.d(TAG, "mDetailSeriesInfoLiveData: mDetailInfo = $it")
            if (it != null) {
                binding.loadingView.showContent()
                VBlurUtils.setMaterialAlpha(getBlurBottomView(), 1.0f)
                detailInfo = it
                bindDetailInfo()
                CourseDataTrack.trackFitnessSeriesPageExposure(detailInfo?.seriesName ?: "", "1")
            } else {
                binding.loadingView.showError()
            }
        }

        // Only stores the value; nothing is redrawn here.
        viewModel.getFusionInfo().observe(this) {
            LogUtils.d(TAG, "mDetailFusionInfoLiveData: it = $it")
            fusionInfo = it
        }

        // Every startLoading call, from init, from onResume after a stop, or from the error retry,
        // sends a fresh series query; nothing is queried while seriesId is null.
        binding.loadingView.setOnLoadingListener {
            seriesId?.let { viewModel.queryFitnessSeriesInfo(it) }
        }
        binding.loadingView.startLoading()

        // The checks run in this order and stop at the first failure: fast click, login, free
        // storage, any network. On mobile data the confirm dialog takes over, and on wifi the
        // player library check runs at once.
        binding.btnCourse.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (!accountService.isLogin()) {
                accountService.login(this)
                return@setOnClickListener
            }
            if (!isStorageFree()) {
                showToast(R.string.course_tip_storage_not_enough)
                return@setOnClickListener
            }
            if (!NetUtils.isNetConnected()) {
                showToast(R.string.network_error)
                return@setOnClickListener
            }
            // The connection check above has already passed, so this branch is taken only when the
            // link is not wifi; the page click is then not tracked here.
            if (NetUtils.isNetConnected() && !NetUtils.isWifiConnected()) {
                showDownloadConfirmDialog()
                return@setOnClickListener
            } else {
                soDownloader?.checkSoDownload()
            }
            // Reached only on the wifi path, since the mobile data branch returns first.
            CourseDataTrack.trackFitnessSeriesPageClick(detailInfo?.seriesName ?: "", "1")
        }
        CourseDataTrack.trackFitnessPageExposure(4, "", "1")

        // The downloader reports back through the ISoDownloadListener callbacks below, and those
        // callbacks are what start playback.
        soDownloader = VPlayerSoDownload(this)
        soDownloader?.setListener(this)
        bindGridIndentListener()
    }

    /**
     * When the indent is positive and the device is not folded, the top picture gets 16dp rounded
     * corners and side margins of 24dp plus the indent. For example, an indent of 40px gives
     * margins of dp2px(24) + 40. Otherwise the corners and margins are reset to zero. The params
     * are written back so the layout change takes effect.
     */
    fun bindGridIndentListener() {
        binding.clFitnessDetailContent.setGridIndentListener { orientation, isFoldState ->
            val params: ViewGroup.LayoutParams = binding.ivTopPic.layoutParams
            if (orientation > 0 && !FoldScreenUtils.isFoldState(this)) {
                G2CornerUtil.setViewG2Corner(binding.ivTopPic, DensityUtils.dp2px(16))
                (params as ConstraintLayout.LayoutParams).marginStart = DensityUtils.dp2px(24) + orientation
                (params as ConstraintLayout.LayoutParams).marginEnd = DensityUtils.dp2px(24) + orientation
            } else {
                G2CornerUtil.setViewG2Corner(binding.ivTopPic, DensityUtils.dp2px(0))
                (params as ConstraintLayout.LayoutParams).marginStart = DensityUtils.dp2px(0)
                (params as ConstraintLayout.LayoutParams).marginEnd = DensityUtils.dp2px(0)
            }
            binding.ivTopPic.layoutParams = params
            true
        }
    }

    /**
     * Registers the grid indent listener again so the top picture's margins follow the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        bindGridIndentListener()
    }

    override fun isExtendNavigationBar(): Boolean {
        return true
    }

    /**
     * The bottom bar behind the start button; the detail observer sets its material alpha once
     * content is shown.
     */
    override fun getBlurBottomView(): View {
        return bottomLayout
    }

    override fun getPaddingContainer(): View? {
        return findViewById(R.id.llRoot)
    }

    override fun getScrollContainer(): View? {
        return findViewById(R.id.scrollView)
    }

    /**
     * First writes state labels into the course list items, then fills every view and picks which
     * course's fusion info to request, so the adapter and the start button reflect the same data.
     */
    private fun bindDetailInfo() {
        if (detailInfo == null) {
            return
        }
        // Each completed course is matched against every list item by integer id, and each match
        // is labelled as already trained; the cost is completed × list size.
        detailInfo?.completedCourses?.let {
            it.forEach { completedCourseInfo ->
                detailInfo?.courseList?.forEach { seriesCourseInfo ->
                    if (seriesCourseInfo != null && seriesCourseInfo.id != null &&
                        seriesCourseInfo.id?.toInt() == completedCourseInfo?.courseId?.toInt()) {
                        seriesCourseInfo.seriesCourseState = getString(R.string.course_already_trained)
                    }
                }
            }
        }

        // Runs after the completed pass, so a current course that is also in the completed list
        // ends up with the last trained label.
        detailInfo?.currentCourse?.let {
            detailInfo?.courseList?.forEach { seriesCourseInfo ->
                if (it.courseId != null && seriesCourseInfo != null &&
                    it.courseId?.toInt() == seriesCourseInfo.id?.toInt()) {
                    seriesCourseInfo.seriesCourseState = getString(R.string.course_already_trained_last)
                }
            }
        }
        //把系列课程的预览图显示出来
        ImageLoaderUtil.getInstance().loadImage(this, detailInfo?.topGraph, 0, binding.ivTopPic)
        //课程标题
        binding.tvFitnessTitle.text = detailInfo?.seriesName
        //课程时长 分钟
        var courseDuration: Int? = null
        // Gender 2 uses totalTime0; any other value, including a missing account, uses totalTime1.
        if (accountService.getAccountInfo()?.gender == 2) {
            courseDuration = detailInfo?.totalTime0
        } else {
            courseDuration = detailInfo?.totalTime1
        }
        // The total is divided by 60 and printed with zero decimal places before the minute unit,
        // so 1800 is shown as 30 plus the unit. A null total clears the text.
        binding.tvFitnessDuration.text = if (courseDuration != null) (decimalPlacesStr(
            courseDuration.toFloat() / 60, 0
        ) + ResourceUtils.getString(
            R.string.health_minute_unit
        )) else null
        //参练次数
        val trainTotalString =
            detailInfo?.trainedTotal?.let { resources.getQuantityString(R.plurals.fitness_participate_in_num, it.toFloat().toInt(), NumberFormat.getInstance().format(it.toFloat().toInt())) }
        // trainedTotal is cut to an Int; that number selects the plural form and is also formatted
        // with the locale's grouping, so 12345 is shown as 12,345 in an English locale.
        binding.tvFitnessTrainTotal.text = trainTotalString

        //课程描述
        binding.tvFitnessDescription.text = detailInfo?.seriesDescription
        // 系列课程动作列表数据填充
        detailInfo?.courseList?.let {
            LogUtils.d(TAG, GsonTool.toJson(it))
            // setItems replaces the whole list, and the full refresh redraws the state labels
            // written above.
            mActionAdapter.setItems(it)
            mActionAdapter.notifyDataSetChanged()
        }
        //已训练课程数 P1
        val trainedCount = detailInfo?.completedCourses?.size ?: 0
        //总任务数 P2
        val totalCount = detailInfo?.courseList?.size ?: 0
        // The plural form is chosen by the completed count, and both counts fill the text; 3
        // completed out of 10 courses gives a "3 of 10" style message.
        binding.tvTrainProcess.text =
            resources.getQuantityString(R.plurals.course_already_trained_process, trainedCount, trainedCount, totalCount)

        //是否收藏
        favorited = detailInfo?.isFavorite()?.toInt() == 1
        updateFavoriteTitle()

        // A course in progress makes the button read continue and requests that course's fusion
        // info; otherwise it reads start, and the first course with a numeric id is requested.
        if (detailInfo?.currentCourse != null && detailInfo?.currentCourse?.courseId != null) {
            binding.btnCourse.setText(getString(R.string.course_trained_continue))
            viewModel.queryFitnessInfo((detailInfo?.currentCourse?.courseId).toString())
        } else {
            //开始训练按钮文案
            binding.btnCourse.setText(getString(R.string.course_start_practise))
            detailInfo?.courseList?.let {
                it.firstOrNull()?.id?.toInt()?.let { id ->
                    viewModel.queryFitnessInfo(id.toString())
                }
            }
        }
    }

    private var favorited = false
    private var titleActionId: Int ?= null

    /**
     * Uses a white toolbar without a divider, and the navigation button finishes the activity.
     */
    override fun titleSetting(vToolbar: HealthBaseTitle?) {
        super.titleSetting(vToolbar)
        vToolbar?.hideDivider()
        vToolbar?.setWhiteStyle()
        vToolbar?.setNavigationIcon(3859)
        vToolbar?.setNavigationOnClickListener { finish() }
    }

    /**
     * Swaps both the icon and the talkback text for the button. The not-favorited icon has
     * separate night and day drawables.
     */
    private fun updateFavoriteTitle() {
        titleActionId?.let { id ->
            if (favorited) {
                //已收藏
                getHealthTitle().setButtonIcon(
                    id,
                    R.drawable.ic_collect
                )
                getHealthTitle().setButtonTextRes(id,R.string.talkback_collected)
            } else {
                //未收藏
                getHealthTitle().setButtonIcon(
                    id,
                    NightModeSettings.getNightOrDayRes(R.drawable.ic_uncolect_night, R.drawable.ic_uncollect)
                )
                getHealthTitle().setButtonTextRes(id,R.string.talkback_not_favorited)
            }
        }

    }

    /**
     * Called from both downloader success paths and returns early if the fusion info has not
     * arrived yet. With no connected device it opens the plain play page. A device that supports
     * linkage starts one and acts on the result code; any other device also opens the plain play
     * page.
     */
    private fun startPlay() {
        if (fusionInfo == null) {
            LogUtils.d(TAG, "startPlay mFitnessFusionInfo == null")
            return
        }
        lifecycleScope.launch {
            if (!OnlineDeviceManager.isConnected()) {
                jumpWhenResumed(false)
                return@launch
            }
            val sportPlanWatchHelper = SportPlanWatchHelper()
            val ok = sportPlanWatchHelper.isSupportLinkage()
            if (ok) {
                // Only codes 0 and 3 open the play page in linkage mode. Not worn falls back to
                // the plain play page, a fast click does nothing, and any other unknown code only
                // shows a bluetooth error toast.
                startSportLinkage(false) { onCode ->
                    LogUtils.d(TAG, "startSport startSportLinkage onCode = $onCode")
                    // -999:快速点击 0/3:成功 1:未佩戴 2:冲突 其他:错误
                    when (onCode) {
                        -999 -> {
                            LogUtils.d(TAG, "startSport startSportLinkage fastClick onCode = -999")
                        }
                        0, 3 -> {
                            LogUtils.d(TAG, "startSport startSportLinkage onCode = success")
                            jumpWhenResumed(true)
                        }
                        1 -> {
                            LogUtils.d(TAG, "startSport onCode = notWear")
                            jumpWhenResumed(false)
                        }
                        2 -> {
                            LogUtils.d(TAG, "startSport onCode = conflict")
                            showConflictDialogIfAlive()
                            // The service's conflict callback dismisses the dialog, and that
                            // dismissal stops the linkage through the dismiss listener set in
                            // showConflictDialog.
                            SportManager.getSportLinkageService()?.setConflictCallback {
                                LogUtils.d(TAG, "startSport onCode = conflictCallback")
                                conflictDialog?.dismiss()
                            }
                        }
                        else -> {
                            LogUtils.d(TAG, "startSport onCode = error")
                            showToast(R.string.bluetooth_connect_error)
                        }
                    }
                }
            } else {
                jumpWhenResumed(false)
            }
        }
    }

    private val pendingFlag = AtomicBoolean(false)
    // 跳转到运动页
    private fun jumpWhenResumed(isSportLinkage: Boolean) {
        if (isResumed()) {
            jumpToSportingActivity(isSportLinkage)
        } else {
            // 页面未恢复时延迟跳转
            binding.btnCourse.postDelayed({ jumpToSportingActivity(isSportLinkage) }, 390)
        }
    }

    /**
     * The session id extra is added only in linkage mode, and the linkage type is 0 for linkage
     * and -1 without it. The series id comes from detailInfo.id, or an empty string if missing.
     * Tracking runs after navigation, with the course and series names.
     */
    private fun jumpToSportingActivity(isSportLinkage: Boolean) {
        // @param isSportLinkage 标志是否以穿戴设备运动联动形式进行运动
        if (fusionInfo != null) {
            LogUtils.d(TAG, "start jumpToSportingActivity isSportLinkage= $isSportLinkage")
            ARouter.getInstance().build("/course/yoga/fitnessPlay")
                .withSerializable("KEY_FITNESS_FUSION", fusionInfo)
                .apply {
                    if (isSportLinkage) {
                        withInt("SPORT_LINKAGE_SESSION_ID", getSessionId())
                    }
                }
                .withInt("SPORT_LINKAGE_TYPE", if (isSportLinkage) 0 else -1)
                .withString("KEY_SERIES_ID", detailInfo?.id ?: "")
                .navigation()
            CourseDataTrack.trackFitnessPage(3, "", "1", fusionInfo?.mFitnessDetailInfo?.courseName ?: "", "", "", detailInfo?.seriesName ?: "", "1", isSportLinkage)
        }
    }

    /**
     * Skips a finishing or destroyed activity, and otherwise hops to the UI thread whichever
     * thread invokes the linkage callback.
     */
    private fun showConflictDialogIfAlive() {
        if (isFinishing || isDestroyed) {
            return
        }
        runOnUiThread { showConflictDialog() }
    }

    private fun showConflictDialog() {
        // Returns while a conflict dialog is already showing, so repeated conflict codes produce
        // only one dialog.
        if (conflictDialog != null && conflictDialog!!.isShowing) return
        conflictDialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setTitleRes(R.string.sport_linkage_conflict_title)
                .setNeutralButtonRes(R.string.know_it)
                .setSingleButton(true)
                .setMessageRes(R.string.sport_linkage_conflict_content)
                .setOnButtonClickListener { _, which ->
                    if (which == DialogInterface.BUTTON_NEUTRAL) {
                        dismissDialog()
                    }
                }
        )
        // Any dismissal, whether from the button or from the conflict callback, stops the current
        // sport linkage.
        conflictDialog?.setOnDismissListener { dialog: DialogInterface? ->
            SportManager.getSportLinkageService()?.stopSportLinkage()
        }
        conflictDialog?.show()
    }

    private var soDownloader: VPlayerSoDownload? = null

    /**
     * Both the already-downloaded path and the download-success path lead to the same playback
     * start.
     */
    override fun onHasDownload() {
        startPlay()
    }

    override fun onSoDownloadSuccess() {
        startPlay()
    }

    override fun onSoDownloadFail() {
        showToast(getString(R.string.download_fail))
    }

    override fun onNetDisConnected() {
        showToast(getString(R.string.network_error))
    }

    /**
     * Flags that the details should be reloaded when the page resumes.
     */
    override fun onStop() {
        needRefresh = true
        super.onStop()
    }

    override fun onResume() {
        // Locks the page to portrait on every resume, then restarts loading once if the page was
        // stopped.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (needRefresh) {
            binding.loadingView.startLoading()
            needRefresh = false
        }
        super.onResume()
    }

    /**
     * Shown only when the network is up but not wifi. It cannot be cancelled, so one of its two
     * buttons must close it; its creation is tracked.
     */
    private fun showDownloadConfirmDialog() {
        val tipDialog = DialogManager.getVivoDialog(
            DialogManager.DialogParameters(this)
                .setMessage(getString(R.string.series_fitness_start_content))
                .setTitle(ResourceUtils.getString(R.string.fitness_download_size_title))
                .setPositiveButton(getString(R.string.course_start_practise))
                .setNegativeButton(getString(R.string.common_cancel))
                .setOnButtonClickListener { dialog, which: Int -> onDownloadConfirmClick(dialog, which) }
        )
        tipDialog.setCancelable(false)
        tipDialog.show()
        SportRecordPoint.Helper.trackDialogCreate(14)
    }

    /**
     * Only the positive button goes on to the library check, which may then call startPlay; every
     * other button is only tracked.
     */
    private fun onDownloadConfirmClick(dialog: DialogInterface?, which: Int) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            SportRecordPoint.Helper.trackDialogClick(14, 2)
            soDownloader?.checkSoDownload()
        } else {
            SportRecordPoint.Helper.trackDialogClick(14, 1)
        }
    }

    /**
     * Listens for wifi state, network state and connectivity broadcasts, and this activity
     * receives the results as a NetworkChangeListener.
     */
    private fun registerNetworkReceiver() {
        networkReceiver = NetworkReceiver()
        networkReceiver?.addListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        RomAdapter.registerReceiver(this, networkReceiver, intentFilter)
    }

    /**
     * Unregisters only if a receiver exists, then detaches this listener.
     */
    private fun unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            RomAdapter.unregisterReceiver(this, networkReceiver)
        }
        networkReceiver?.removeListener(this)
    }

    private var networkReceiver: NetworkReceiver? = null

    /**
     * Only logs, including a note when the network is up without wifi; it does not change any
     * state.
     */
    override fun onChangeNetwork(networkAvailable: Boolean) {
        LogUtils.d(TAG, "onChangeNetwork networkAvailable = $networkAvailable")
        if (networkAvailable && !NetUtils.isWifiConnected()) {
            LogUtils.d(TAG, "onChangeNetwork: 蜂窝网络")
        }
    }

    private var sportLinkageSessionId: Int? = null
    /**
     * Computed once from the current time in milliseconds modulo 1000, giving 0 to 999; for
     * example, a time ending in 1234567 gives 567. It is then reused, so the id given to the
     * linkage service matches the one passed to the play page.
     */
    fun getSessionId(): Int {
        if (sportLinkageSessionId == null) {
            sportLinkageSessionId = (System.currentTimeMillis() % 1000).toInt()
        }
        return sportLinkageSessionId!!
    }

    /**
     * Creates the cross-process linkage handler through CalleeManager if SportManager holds none,
     * then calls the forced or the normal start with the same session id and callback.
     */
    private fun startSportLinkage(isForceful: Boolean, callback: SportLinkageServiceCallbackUtil.ISportLinkageBusCallback) {
        LogUtils.d(TAG, "startSport 1startSportLinkage")
        if (SportManager.getSportLinkageService() == null) {
            SportManager.setSportLinkageService(CalleeManager.getInstance()
                .createHandler("PROCESS_KEY_DEV",
                    "KEY_SPORT_LINKAGE",
                    ISportLinkageService::class.java))
        }
        LogUtils.d(TAG, "startSport 2startSportLinkage")

        if (isForceful) {
            SportManager.getSportLinkageService()?.forceStartSportLinkage(getSessionId(),
                201,
                0,
                callback)
        } else {
            SportManager.getSportLinkageService()?.startSportLinkage(getSessionId(),
                201,
                0,
                callback)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy")
        // Releases this series' downloader listener and stops any linkage. It clears the stored
        // service, so the next startSportLinkage creates a new handler, then unregisters the
        // receiver and the library listener.
        seriesId?.let { FitnessDownloader.unRegisterListener(it, true) }
        // 结束运动联动
        SportManager.getSportLinkageService()?.stopSportLinkage()
        SportManager.setSportLinkageService(null)
        unregisterNetworkReceiver()
        soDownloader?.clearListener()
    }

    override fun shieldDisplaySize(): Boolean {
        return true
    }


}
