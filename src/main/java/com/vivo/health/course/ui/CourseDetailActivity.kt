/*
 * Shows a workout course's details and gets its two resource packages, a common one and a course
 * one, ready before opening ActionCourseActivity. Course data reaches handleMessage and is drawn
 * into the cover, the stats and a non-scrolling action list, while scrolling fades the title bar
 * in. The start button runs startPractice, which checks both resources in parallel and keeps one
 * DownloadEntry per URL in downloadEntries. From there it plays, repeats the checks, or queries
 * sizes and starts downloads, asking first on a non-Wi-Fi connection. Download events, the network
 * callback, the dialogs and lifecycle hooks all go through updateDownloadStatus, which sets the
 * shared downloadStatus, the button text and the follow-up steps.
 */
package com.vivo.health.course.ui

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cn.jalvovio.course.bean.ActionInfo
import cn.jalvovio.course.bean.CourseResultInfo
import cn.jalvovio.course.bean.MiaoCourseInfo
import cn.jalvovio.course.ui.ActionCourseActivity
import cn.jalvovio.course.utils.ValidationUtil

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import com.velridor.self.plugin.downloader.Downloader
import com.velridor.self.plugin.downloader.entity.DownloadEvent
import com.vivo.framework.CommonInit
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.common.CommonSharePreference
import com.vivo.framework.imageloader.DisplayImageConfig
import com.vivo.framework.imageloader.ImageLoaderManager
import com.vivo.framework.privacy.IPrivacyService
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.track.point.SportRecordPoint
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.OldDialogManager
import com.vivo.framework.utils.ResetBottomYUtil
import com.vivo.framework.utils.ThreadManager
import com.vivo.framework.utils.ToastUtil
import com.vivo.framework.utils.Utils
import com.vivo.framework.widgets.round.RoundImageView
import com.vivo.health.course.R
import com.vivo.health.course.logic.CourseDetailLogic
import com.vivo.health.course.network.model.CourseAction
import com.vivo.health.course.network.model.CourseDetail
import com.vivo.health.course.ui.record.CourseRecordActivity
import com.vivo.health.course.utils.CourseUtils
import com.vivo.health.course.utils.isStorageFree
import com.vivo.health.dl.ParamUtils
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.widget.HealthTextView
import com.vivo.widget_loader.utils.DisplayUtils

import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_course_detail.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

@Route(path = "/course/courseDetail")
class CourseDetailActivity : BaseActivity(), NestedScrollView.OnScrollChangeListener {

    /**
     * Counts failed checks in decompressCourseResourceAndPlay. While it is 1 to 3, startPractice
     * goes straight back to those checks. At 4, startPractice deletes NOT_UNZIP files, resets it
     * to 0 and runs the full flow again.
     */
    private var decompressRetryCount = 0
    private var exitDialog: Dialog? = null
    private var pauseSizeDialog: Dialog? = null
    /**
     * Timer thread that drives the simulated progress text during DECOMPRESS. Every
     * updateDownloadStatus call cancels it, and so does onDestroy.
     */
    private var decompressTimer: Timer? = null
    /**
     * Weight from the account service, or 0 without an account; it is still sent to
     * loadCourseDetail.
     */
    private var userWeight = 0
    /**
     * Scroll distance from the bottom of the cover to the title bar, measured once after layout.
     * onScrollChange reaches full opacity at a third of it.
     */
    private var titleBarOffset = 0f
    private lateinit var courseDetailLogic: CourseDetailLogic
    internal var courseDetail: CourseDetail? = null
    private lateinit var actionAdapter: MultiTypeAdapter
    /**
     * Set only when course_id comes from the intent parameters in init. It triggers the privacy
     * check and makes finishAndGoHome open the home screen.
     */
    private var shouldReturnHome = false
    private var isDecompressing = false
    private var resumeInterceptPlayPage = false //从后台返回需要拦截进入播放页
    private var networkRequestBuilder:NetworkRequest.Builder? = null
    private var networkCallback:ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Holds the file-size query subscriptions from queryResourceSize; disposed in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Main-thread scope for the validation and size work. It is cancelled in onDestroy, so pending
     * coroutines stop before they touch views.
     */
    private val coroutineScope = MainScope()
    /**
     * Keyed by resource URL, so there is at most one entry per URL. validateResourceStatus fills
     * it, and cancelAllDownloads and the FAILED status clear it. All progress sums and in-progress
     * checks read it.
     */
    internal var downloadEntries = mutableMapOf<String, DownloadEntry>()
    /**
     * Page-wide state, changed only through updateDownloadStatus. The network callback acts only
     * while it is DOWNLOADING.
     */
    private var downloadStatus = DownloadStatus.NONE
    /**
     * ARouter.inject in init fills this, and the course_id intent parameter can override it. It is
     * the validation key for the course resource and is sent with every tracking map.
     */
    @JvmField
    @Autowired(name = "course_id")
    var courseId = ""
    /**
     * Replaced in init by the account open id, or null when the provider is not an
     * IAccountService. It is passed to every resourceValidation call and to the player as the user
     * id.
     */
    internal var userOpenId:String? = ""
    /**
     * Subscriptions to download event streams, disposed on COMPLETE, on FAILED and in onDestroy;
     * the list itself is never emptied.
     */
    private var pendingDisposables = mutableListOf<Disposable>()
    private val noMediaFileName = ".nomedia"
    /**
     * Lets the network callback drop its first capability report, which describes the state at
     * registration rather than a change. It is one flag shared by all networks.
     */
    private var isFirstNetworkCallback = true

    companion object {
        var logTag = "CourseDetailActivityLog"
        /**
         * Computed once, when the companion object is initialised. orEmpty turns it into the save
         * directory of every DownloadEntry.
         */
        val validationRootPath: String? = ValidationUtil.getValidationRootPath(CommonInit.application)
    }

    /**
     * Page-wide state, not per file. Each value picks the button text and follow-up work in
     * updateDownloadStatus. DownloadEntry.status itself only ever takes NONE, DOWNLOADING or
     * COMPLETE.
     */
    enum class DownloadStatus {
        NONE,               //未开始下载
        WAITING,            //等待
        DOWNLOADING,        //正在下载
        PAUSE_MANUAL,       //暂停，用户操作
        PAUSE_NO_WIFI,      //暂停，没有wifi的情况
        COMPLETE,           //下载完成
        DECOMPRESS,         //正在解压
        FAILED_DECOMPRESS,  //解压失败
        FAILED              //下载失败
    }

    /**
     * Per-entry resource state. validateResourceStatus only yields NICE or NOT_DOWNLOAD, and a
     * finished download sets NOT_UNZIP. isResourceNeedDownload treats NOT_DOWNLOAD and
     * UNZIP_BUT_UNAVAILABLE as needing a download.
     */
    enum class ResourceStatus {
        NOT_DOWNLOAD,    //未下载
        NOT_UNZIP,       //未解压
        NICE,            //资源没有问题，可以直接播放
        UNZIP_BUT_UNAVAILABLE   //已解压但不可用
    }

    /**
     * Binds one CourseAction per row; it is the only type registered with actionAdapter in init.
     */
    inner class ActionViewBinder : ItemViewBinder<CourseAction, ActionViewBinder.ViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val view = inflater.inflate(R.layout.view_course_detail_action_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, data: CourseAction) {
            NightModeSettings.forbidNightMode(holder.itemView, 0)
            val view = holder.itemView
            ImageLoaderManager.getImageLoader().loadImageWithConfig(this@CourseDetailActivity, data.getImageUrl(), view.findViewById<RoundImageView>(
                R.id.courseActionCoverImage), DisplayImageConfig.Builder().placeholder(R.color.color_place_src).build())
            view.findViewById<HealthTextView>(R.id.courseActionName).text = data.getActionName()
            val actionTimeTv = view.findViewById<HealthTextView>(R.id.courseActionTime)
            // Actions counted in "times" show the repetition count. Any other unit shows seconds
            // as interval times repetitions, truncated by toInt: interval 3 with 10 repetitions
            // gives 30.
            if (data.getCountingUnit() == "times") {
                actionTimeTv.text = String.format(view.resources.getString(R.string.course_detail_action_times), data.getActionTimes())
            } else {
                val seconds = (data.getActionInterval() * data.getActionTimes()).toInt()
                actionTimeTv.text = String.format(view.resources.getString(R.string.course_detail_action_duration), seconds)
            }
            // Every row shows its group rest, but startPlayVideo sends a rest of 0 for the last
            // action.
            view.findViewById<HealthTextView>(R.id.groupRestTime).text = String.format(
                view.resources.getString(R.string.course_detail_group_rest), data.getGroupRestTime())
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Per-URL download record. currentSize and totalSize are summed over all entries for the
     * progress text and the pause dialog, so an entry whose totalSize is still 0 adds nothing to
     * the total.
     */
    inner class DownloadEntry(
        val url:String,
        val saveName:String,
        val savePath:String,
        var status:DownloadStatus,
        var resourceStatus:ResourceStatus,
        var currentSize:Long = 0L,
        var totalSize:Long = 0L
    ) {
        override fun toString(): String {
            return "DownloadEntry(url='$url', saveName='$saveName', savePath='$savePath', status=$status, resourceStatus=$resourceStatus, currentSize=$currentSize, totalSize=$totalSize)"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_detail
    }

    override fun prepareLogic() {
        super.prepareLogic()
        // Created with mHandler, the handler whose messages handleMessage below dispatches.
        courseDetailLogic = CourseDetailLogic(this, mHandler)
    }

    /**
     * what 1 carries a CourseDetail in obj; alpha drops to 0 so the bar is transparent over the
     * cover before rendering. 2 shows the failure view. 3 also shows it and asks the account
     * service to refresh the token.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                updateTitleBarAlpha(0f)
                courseDetail = msg.obj as CourseDetail
                renderCourseDetail()
                loadingView.showSuccess()
            }
            2 -> {
                loadingView.showFailure()
            }
            3 -> {
                loadingView.showFailure()
                ARouter.getInstance().navigation(IAccountService::class.java).refreshToken(null)
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Ignores colorId: light status icons on a transparent bar, so the cover shows through.
     * updateTitleBarAlpha changes the style later.
     */
    override fun initImmersionbar(colorId: Int) {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(false).statusBarColor(R.color.transparent).init()
    }

    override fun isDefaultTitleBarEnable(): Boolean {
        return false
    }

    override fun init() {
        super.init()
        // The bar starts opaque while loading; handleMessage sets it back to 0 once the data
        // arrives.
        updateTitleBarAlpha(1f)
        ARouter.getInstance().inject(this)

        // When the intent parameter is present, it overrides the injected id and marks the page as
        // opened from outside, so leaving it goes home.
        ParamUtils.parseParam(intent).getParam("course_id")?.let {
            courseId = it
            shouldReturnHome = true
        }
        if (shouldReturnHome) {
            val privacyService = ARouter.getInstance().build("/main/service/privacy").navigation() as IPrivacyService
            // The privacy service gets finishAndGoHome as its callback, the same exit path the
            // back button uses.
            privacyService.checkPrivacyAgreement(this) {
                finishAndGoHome()
            }
        }
        scrollViewWrapper.setOnScrollChangeListener(this)
        titleBarBack.setOnClickListener {
            showExitDialog()
        }
        titleBarTitle.setText(R.string.course_detail)
        titleBarTitle.setBackground(ContextCompat.getDrawable(this, if (NightModeSettings.isNightMode()) {
            R.drawable.bg_title_dark
        } else {
            R.drawable.bg_title
        }))
        actionAdapter = MultiTypeAdapter()
        val actionViewBinder = ActionViewBinder()
        actionAdapter.register(CourseAction::class.java, actionViewBinder)
        actionRecyclerView.setAdapter(actionAdapter)
        // The list never scrolls by itself, so touches go to scrollViewWrapper. Its scroll
        // position drives onScrollChange.
        val layoutManager = object : LinearLayoutManager(this@CourseDetailActivity) {
            override fun canScrollVertically(): Boolean = false
        }
        layoutManager.orientation = RecyclerView.VERTICAL
        actionRecyclerView.layoutManager = layoutManager
        actionRecyclerView.itemAnimator = DefaultItemAnimator()
        // Heights are known only after layout, so the offset is read in a posted runnable. Until
        // then titleBarOffset stays 0.
        courseCoverImage.post {
            titleBarOffset = courseCoverImage.measuredHeight.toFloat() - courseTitleBar.measuredHeight.toFloat()
        }

        startButton.setText(resources.getString(R.string.course_start_practise))
        startButton.setOnClickListener {
            startPractice()
        }
        val accountService = ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
        val accountInfo: AccountInfo? = accountService.getAccountInfo()
        // A missing account gives weight 0.
        userWeight = if (accountInfo != null) accountInfo.weight else 0
        userOpenId = (ARouter.getInstance().build("/moduleAccount/provider").navigation() as? IAccountService)?.getOpenId()
        // The loading view calls this listener to start and to retry loading; the results arrive
        // in handleMessage.
        loadingView.setOnLoadingListener {
            courseDetailLogic.loadCourseDetail(courseId, userWeight)
        }
        loadingView.startLoading()
        TrackerUtil.onSingleEvent("A89|270|1|7", mutableMapOf("cour_id" to courseId))
        // Applies the fold-aware margins once at start; onConfigurationChanged applies them again.
        adjustStartButtonMargin()
    }

    /**
     * finish runs first. The home route opens only for pages started through the intent parameter:
     * the fitness tab when it is enabled, otherwise overview.
     */
    private fun finishAndGoHome() {
        finish()
        if (shouldReturnHome) {
            if (!CommonSharePreference.getInstance().isFitnessTabEnabled()) {
                ARouter.getInstance().build("/main/home").withString("tab_index", "overview").navigation()
            } else {
                ARouter.getInstance().build("/main/home").withString("tab_index", "fitness").navigation()
            }
        }
    }

    /**
     * Both back paths come here. With no entry downloading and no decompress running, it leaves at
     * once. Otherwise it pauses all downloads before showing the dialog, which cannot be
     * cancelled. One listener pauses and clears the entries, then leaves; the other sets
     * DOWNLOADING and resumes everything.
     */
    private fun showExitDialog() {
        //没有正在下载, 且不处于解压中
        if (isNoDownloadInProgress() && !isDecompressing) {
            finishAndGoHome()
        } else {
            updateDownloadStatus(DownloadStatus.PAUSE_MANUAL)
            pauseAllDownloads()
            exitDialog = OldDialogManager.getSimpleDialog(this, null,
                getString(R.string.course_exit_download_title),
                getString(R.string.ota_down_continue),
                getString(R.string.confirm_exit),
                View.OnClickListener {
                    SportRecordPoint.Helper.trackDialogClick(15, 2)
                    // Pauses every URL in downloadEntries and empties the map before leaving.
                    cancelAllDownloads()
                    finishAndGoHome()
                },
                View.OnClickListener {
                    SportRecordPoint.Helper.trackDialogClick(15, 1)
                    // Status is set before restarting so the button shows the summed progress at
                    // once.
                    updateDownloadStatus(DownloadStatus.DOWNLOADING)
                    startAllDownloads()
                }
            )
            SportRecordPoint.Helper.trackDialogCreate(15)
            exitDialog?.setCancelable(false)
            exitDialog?.show()
        }
    }

    /**
     * Asks for networks with internet over cellular, Wi-Fi or VPN. Only onCapabilitiesChanged
     * acts, and only by pausing when a validated cellular network appears during a download; Wi-Fi
     * and other types are just logged. Registered in onCreate and unregistered in onDestroy.
     */
    private fun registerNetworkCallback() {
        networkRequestBuilder = NetworkRequest.Builder()
        networkRequestBuilder!!.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        networkRequestBuilder!!.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        networkRequestBuilder!!.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        networkRequestBuilder!!.addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        //创建网络状态变化回调的实例
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                LogUtils.d(logTag, "onAvailable")
            }

            //改变网络连接的时候回调
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                // registerNetworkCallback reports networks that already match right after
                // registering, so this first report is not treated as a switch.
                if (isFirstNetworkCallback) {
                    isFirstNetworkCallback = false
                    LogUtils.d(logTag, "first init callback, just ignore")
                    return
                }
                // Only an active download reacts. WAITING, paused and finished states ignore
                // network changes.
                if (downloadStatus != DownloadStatus.DOWNLOADING) {
                    LogUtils.d(logTag, "not downloading, just return")
                    return
                }
                //设备网络连通的时候
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        LogUtils.d(logTag, "onCapabilitiesChanged: 网络类型为wifi")
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        LogUtils.d(logTag, "onCapabilitiesChanged: 蜂窝网络")
                        // The callback runs off the main thread, so the status change, pause and
                        // dialog are posted there. The dialog shows the remaining size.
                        ThreadManager.getInstance().postOnMainThread(Runnable {
                            //切换到蜂窝网络时暂停下载并提示剩余大小
                            updateDownloadStatus(DownloadStatus.PAUSE_NO_WIFI)
                            pauseAllDownloads()
                            showPauseSizeDialog()
                        })
                    } else {
                        LogUtils.d(logTag, "onCapabilitiesChanged: 其他网络")
                    }
                }
            }

            //丢失网络连接的时候回调
            override fun onLost(network: Network) {
                super.onLost(network)
                LogUtils.d(logTag, "onLost")
            }
        }
        //获取 ConnectivityManager 服务
        connectivityManager = CommonInit.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        //若 ConnectivityManager 不为空，则注册网络状态变化的监听回调
        if (connectivityManager != null) {
            connectivityManager!!.registerNetworkCallback(networkRequestBuilder!!.build(), networkCallback!!)
        }
    }

    private fun unregisterNetworkCallback() {
        // Looks up the manager again and removes the callback created in onCreate.
        connectivityManager = CommonInit.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            connectivityManager!!.unregisterNetworkCallback(networkCallback!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerNetworkCallback()
    }

    /**
     * Only COMPLETE puts the start label back when the page goes to the background; every other
     * state keeps its button text.
     */
    override fun onStop() {
        super.onStop()
        when (downloadStatus) {
            DownloadStatus.COMPLETE -> {
                startButton.setText(resources.getString(R.string.course_start_practise))
            }
            else -> {
            }
        }
    }

    /**
     * Retries a play attempt that onPause held back, but not while a decompress is running.
     * startPlayVideo still refuses while any entry is downloading, and shows a toast if validation
     * fails. ResetBottomYUtil then repositions startButton.
     */
    override fun onResume() {
        super.onResume()
        if (resumeInterceptPlayPage && !isDecompressing) {
            resumeInterceptPlayPage = false
            LogUtils.d(logTag, "onResume called startPlayVideo")
            startPlayVideo()
        }
        ResetBottomYUtil.resetBottomY(this, startButton)
    }

    /**
     * If a download or decompress is running when the page leaves the foreground, the flag makes
     * startPlayVideo refuse until onResume clears it.
     */
    override fun onPause() {
        super.onPause()
        if (hasDownloadInProgress() || isDecompressing) {
            resumeInterceptPlayPage = true
            LogUtils.d(logTag, "onPause set resumeInterceptPlayPage tag")
        }
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Cancels the coroutines and disposes the size queries and event subscriptions; stops the
     * timer and the network callback. It calls no pause on the downloads.
     */
    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        compositeDisposable.dispose()
        disposePendingRequests()
        cancelDecompressTimer()
        unregisterNetworkCallback()
    }

    /**
     * Does nothing until courseDetail is set. The cover is loaded with the application context and
     * fades in over 500 ms once the bitmap arrives.
     */
    private fun renderCourseDetail() {
        courseDetail?.let {
            LogUtils.d(logTag, "CourseDetail  $courseDetail")
            Glide.with(CommonInit.application).asBitmap().load(it.getCourseImage()).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    courseCoverImage.setImageBitmap(resource)
                    val animator = ObjectAnimator.ofFloat(courseCoverImage, "alpha", 0f, 1f)
                    animator.duration = 500
                    animator.start()
                }
            })
            courseNameText.text = it.getCourseName()
            courseIntroduceText.text = it.getDescription()
            courseSportLevel.text = CourseUtils.generateCourseLevelStr(it.getCourseLevel())
            // Seconds rounded to whole minutes: 1830 s gives 30.5, which rounds to 31.
            val durationMin = (it.getDuration() / 60f).roundToInt()
            courseVideoDuration.text = durationMin.toString()
            // Adding 0.5 and truncating rounds a positive value: 123.6 becomes 124.1, shown as
            // 124.
            val calorie = (it.getCalorie().toFloat() + 0.5f).toInt()
            courseCalorie.text = calorie.toString()
            actionAdapter.setItems(it.getActions() ?: emptyList<CourseAction>())
            actionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Opacity rises linearly over the first third of titleBarOffset and stops at 1. With an offset
     * of 750 the divisor is 250: scrollY 125 gives 0.5, and scrollY 300 gives 1.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val fraction = scrollY / (titleBarOffset / 3)
        updateTitleBarAlpha(if (fraction > 1) 1f else fraction)
    }

    /**
     * The background is white by day and black at night, with alpha scaled to 0–255 (0.5 gives
     * 127). From 0.1 up, text and icons match the bar's colour; below 0.1 they take the opposite
     * style so they stay readable over the cover. The divider shows only at exactly 1.
     */
    private fun updateTitleBarAlpha(alpha: Float) {
        if (NightModeSettings.isNightMode()) {
            courseTitleBar.setBackgroundColor(Color.argb((255F * alpha).toInt(), 0, 0, 0))
        } else {
            courseTitleBar.setBackgroundColor(Color.argb((255F * alpha).toInt(), 255, 255, 255))
        }
        if (alpha >= 0.1F) {
            if (NightModeSettings.isNightMode()) {
                applyDarkTitleBar()
            } else {
                applyLightTitleBar()
            }
        } else {
            if (NightModeSettings.isNightMode()) {
                applyLightTitleBar()
            } else {
                applyDarkTitleBar()
            }
        }
        val visibility = if (alpha == 1f) View.VISIBLE else View.GONE
        view_line_1.setVisibility(visibility)
    }

    /**
     * Style for a light bar: text_color_high title, lib_back arrow and dark status bar font.
     */
    private fun applyLightTitleBar() {
        titleBarTitle.setTextColor(getColor(R.color.text_color_high))
        titleBarBack.setImageDrawable(getDrawable(R.drawable.lib_back))
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.color_immersionBar_trans_000000).navigationBarColor(R.color.color_navigationBar_white).navigationBarDarkIcon(
            true).autoDarkModeEnable(true).init()
    }

    /**
     * Style for a dark or see-through bar: white title, lib_back_dark arrow and light status bar
     * font on a transparent status bar.
     */
    private fun applyDarkTitleBar() {
        titleBarTitle.setTextColor(getColor(R.color.color_FFFFFF))
        titleBarBack.setImageDrawable(getDrawable(R.drawable.lib_back_dark))
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(false).navigationBarColor(R.color.color_navigationBar_white).navigationBarDarkIcon(true).statusBarColor(R.color.transparent).init()
    }

    /**
     * Calls Downloader.startAll instead of looping over downloadEntries.
     */
    private fun startAllDownloads() {
        Downloader.getInstance(this).startAll().subscribe()
    }

    /**
     * Pauses each URL but keeps the entries and their sizes, which the pause dialog and a later
     * resume read.
     */
    internal fun pauseAllDownloads() {
        for (url in downloadEntries) {
            Downloader.getInstance(this).pause(url.key).subscribe()
        }
    }

    /**
     * Pauses each URL, then empties downloadEntries. Progress sums, in-progress checks and
     * deleteUnzipFailedFiles see no entries until startPractice validates again.
     */
    private fun cancelAllDownloads() {
        for (url in downloadEntries) {
            Downloader.getInstance(this).pause(url.key).subscribe()
        }
        downloadEntries.clear()
    }

    /**
     * Disposes every download event subscription.
     */
    private fun disposePendingRequests() {
        for (disposable in pendingDisposables) {
            disposable.dispose()
        }
    }

    /**
     * Runs resourceValidation on the IO dispatcher, keyed by resourceSignature for the common
     * resource and by courseId otherwise. Returns NICE when valid and NOT_DOWNLOAD otherwise, and
     * stores a NONE entry under downloadUrl, replacing any earlier one. startPractice runs two
     * calls in parallel on IO threads, so the map write is synchronized.
     */
    internal suspend fun validateResourceStatus(downloadUrl: String, resourceSignature: String, fileName: String,
                                               commonResource: Boolean = false): ResourceStatus
    = withContext(Dispatchers.IO) {
        val savePath = validationRootPath.orEmpty()
        val status = if (ValidationUtil.resourceValidation(this@CourseDetailActivity, userOpenId,
                if (commonResource) resourceSignature else courseId)) {
            ResourceStatus.NICE
        } else {
            ResourceStatus.NOT_DOWNLOAD
        }
        synchronized(downloadEntries) {
            downloadEntries[downloadUrl] = DownloadEntry(downloadUrl, fileName, savePath, DownloadStatus.NONE, status)
        }
        LogUtils.d(logTag, "validateResourceStatus: commonResource = $commonResource, status = $status")
        status
    }

    /**
     * Runs the same validation without touching downloadEntries and returns its result. isCourseId
     * picks courseId as the key; otherwise fileSignature is used.
     */
    private suspend fun decompressAndValidateResources(fileSignature: String, isCourseId:Boolean = true): Boolean
    = withContext(Dispatchers.IO) {
        ValidationUtil.resourceValidation(this@CourseDetailActivity, userOpenId,
            if (isCourseId) courseId else fileSignature)
    }

    /**
     * Both checks run at once and must both pass; then it plays, clears isDecompressing and marks
     * COMPLETE. Each failure raises decompressRetryCount and sets FAILED_DECOMPRESS, which calls
     * startPractice. So counts 1 to 3 come straight back here, and the 4th failure shows the
     * unavailable tip before startPractice starts over.
     */
    private fun decompressCourseResourceAndPlay() {
        coroutineScope.launch {
            val commonDeferred = async {
                decompressAndValidateResources(courseDetail?.getCommonResourceSignature().orEmpty(), false)
            }
            val courseDeferred = async {
                decompressAndValidateResources(courseId)
            }
            // With &&, a false common result returns without awaiting the course check, which
            // still finishes as a child of this launch.
            if (commonDeferred.await() && courseDeferred.await()) {
                LogUtils.d(logTag, "decompressCourseResourceAndPlay, already download, just play")
                startPlayVideo()
                isDecompressing = false
                updateDownloadStatus(DownloadStatus.COMPLETE)
                return@launch
            }
            decompressRetryCount++
            ToastUtil.showToast(if (decompressRetryCount == 4) R.string.course_tip_resource_unavailable else R.string.course_download_failed_tip)
            updateDownloadStatus(DownloadStatus.FAILED_DECOMPRESS)
        }
    }

    /**
     * Acts only at the 4th failure. It deletes the saved files of entries marked NOT_UNZIP, which
     * are downloads that finished but whose checks then failed.
     */
    private fun deleteUnzipFailedFiles(){
        if (decompressRetryCount == 4) {
            for (entry in downloadEntries) {
                if (entry.value.resourceStatus == ResourceStatus.NOT_UNZIP) {
                    val file = File(entry.value.savePath, entry.value.saveName)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * Makes sure the validation root exists and contains a .nomedia file, which tells the Android
     * media scanner to skip the folder.
     */
    private fun createNoMediaDirectory() {
        val file = File(ValidationUtil.getValidationRootPath(applicationContext))
        if (!file.exists()) {
            file.mkdirs()
        }
        val noMediaFile = File(file,noMediaFileName)
        if (!noMediaFile.exists()) {
            noMediaFile.createNewFile()
        }
    }

    /**
     * With low storage, only the button text changes and nothing else starts.
     */
    private fun startPractice() {
        if (!isStorageFree()) {
            startButton.setText(resources.getString(R.string.course_tip_storage_not_enough))
            return
        }
        createNoMediaDirectory()
        // While retries remain, the checks are repeated without revalidating entries or
        // downloading.
        if (decompressRetryCount in 1..3) {
            decompressCourseResourceAndPlay()
            return
        }
        // At the 4th failure: failed files are deleted, the counter is reset and the entries are
        // cleared, so the full flow below starts fresh.
        if (decompressRetryCount == 4) {
            deleteUnzipFailedFiles()
            decompressRetryCount = 0
            cancelAllDownloads()
        }
        val valuesMaps = mutableMapOf<String,String>()
        valuesMaps["cour_id"] = courseId
        LogUtils.d(logTag,"startPractice: start handle resource")

        // Nothing happens before courseDetail loads. Both validations run in parallel, and each
        // stores the entry for its URL.
        courseDetail?.let {
            coroutineScope.launch {
                val commonDeferred = async {
                    // The save name is the last path segment: ".../pkg/common.zip" gives
                    // "common.zip".
                    val commonUrl = it.getCommonResourceUrl().orEmpty()
                    validateResourceStatus(commonUrl, it.getCommonResourceSignature().orEmpty(),
                        commonUrl.substringAfterLast('/'), true)
                }
                val courseDeferred = async {
                    val courseUrl = it.getResourceUrl().orEmpty()
                    validateResourceStatus(courseUrl, it.getResourceSignature().orEmpty(),
                        courseUrl.substringAfterLast('/'))
                }
                val commonResourceStatus = commonDeferred.await()
                val courseResourceStatus = courseDeferred.await()
                //资源均播放正常
                if (commonResourceStatus == ResourceStatus.NICE && courseResourceStatus == ResourceStatus.NICE) {
                    LogUtils.d(logTag, "both download and decompress success")
                    startPlayVideo()
                    updateDownloadStatus(DownloadStatus.COMPLETE)
                    valuesMaps["but_cot"] = "1"
                    TrackerUtil.onSingleEvent("A89|270|2|10", valuesMaps)
                    return@launch
                } else {
                    valuesMaps["but_cot"] = "2"
                    TrackerUtil.onSingleEvent("A89|270|2|10", valuesMaps)
                }
                //都是未解压的情况
                if (commonResourceStatus == ResourceStatus.NOT_UNZIP && courseResourceStatus == ResourceStatus.NOT_UNZIP) {
                    LogUtils.d(logTag, "startPractice: both resource unzip, decompressCourseResourceAndPlay")
                    decompressCourseResourceAndPlay()
                } else if (commonResourceStatus == ResourceStatus.NICE && courseResourceStatus == ResourceStatus.NICE){
                    //都解压成功的情况
                    LogUtils.d(logTag, "startPractice: both resource nice, decompressCourseResourceAndPlay")
                    decompressCourseResourceAndPlay()
                }else if (commonResourceStatus == ResourceStatus.NOT_UNZIP && courseResourceStatus == ResourceStatus.NICE){
                    //commonResourceStatus未解压，courseResourceStatus解压成功
                    LogUtils.d(logTag, "startPractice: has unzip resource --> commonResourceStatus, decompressCourseResourceAndPlay")
                    decompressCourseResourceAndPlay()
                }else if (commonResourceStatus == ResourceStatus.NICE && courseResourceStatus == ResourceStatus.NOT_UNZIP) {
                    //commonResourceStatus:解压成功 courseResourceStatus:未解压
                    LogUtils.d(logTag, "startPractice: has unzip resource --> courseResourceStatus, decompressCourseResourceAndPlay")
                    decompressCourseResourceAndPlay()
                } else {
                    LogUtils.d(logTag, "startPractice: not all unzip resource, prepare to download")
                    // Without a connection, FAILED clears the entries and, being offline, does not
                    // call startPractice again.
                    if (!NetUtils.isNetConnected()) {
                        updateDownloadStatus(DownloadStatus.FAILED)
                        ToastUtil.showToast(R.string.network_error)
                        return@launch
                    }
                    LogUtils.d(logTag,"startPractice: waiting to download")
                    updateDownloadStatus(DownloadStatus.WAITING)
                    //非解压成功的情况：计算大小并进行资源下载
                    val commonSizeDeferred = async {
                        queryResourceSize(it.getCommonResourceUrl().orEmpty(), commonResourceStatus)
                    }
                    val courseSizeDeferred = async {
                        queryResourceSize(it.getResourceUrl().orEmpty(), courseResourceStatus)
                    }
                    val commonSize = commonSizeDeferred.await()
                    val courseSize = courseSizeDeferred.await()
                    val size = Utils.calculaitonSizeString((commonSize+courseSize).toDouble())
                    LogUtils.d(logTag,"startPractice: calculationSize done")
                    //非Wifi的情况下才进行弹窗确认
                    if (!NetUtils.isNetConnected() || NetUtils.isWifiConnected()) {
                        downloadMissingResources()
                    } else {
                        val simpleDialog = OldDialogManager.getSimpleDialog(this@CourseDetailActivity, null,
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.course_download_size_title),
                                size
                            ),
                            getString(R.string.common_cancel),
                            getString(R.string.device_watch_dial_shop_download),
                            View.OnClickListener {
                                SportRecordPoint.Helper.trackDialogClick(14, 2)
                                downloadMissingResources()
                            },
                            View.OnClickListener {
                                SportRecordPoint.Helper.trackDialogClick(14, 1)
                                updateDownloadStatus(DownloadStatus.NONE)
                            }
                        )
                        simpleDialog.setCancelable(false)
                        simpleDialog.show()
                        SportRecordPoint.Helper.trackDialogCreate(14)
                    }
                }
            }
        }
    }

    /**
     * True if any entry is DOWNLOADING; an empty map gives false.
     */
    private fun hasDownloadInProgress():Boolean {
        return downloadEntries.any{ it.value.status == DownloadStatus.DOWNLOADING}
    }

    /**
     * Turns the Downloader size query into a suspend call. Only resources that need a download are
     * queried; others and errors resume with 0, so the sum in startPractice still completes. On
     * success the size is also stored as the entry's totalSize.
     */
    internal suspend fun queryResourceSize(resourceUrl:String,resourceStatus: ResourceStatus):Long {
        return suspendCoroutine { continuation ->
            if (isResourceNeedDownload(resourceStatus)) {
                LogUtils.d(logTag,"confirmResourceNeedDownload true")
                Downloader.getInstance(this).queryFileSize(resourceUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError().subscribe(object : SingleObserver<Long> {
                        override fun onSuccess(resourceSize: Long) {
                            downloadEntries[resourceUrl]?.let {
                                it.totalSize = resourceSize
                            }
                            continuation.resume(resourceSize)
                            LogUtils.d(logTag, "queryResourceSize: onSuccess, resourceUrl = $resourceUrl")
                        }
                        override fun onError(e: Throwable) {
                            continuation.resume(0L)
                            LogUtils.d(logTag, "queryResourceSize: onError, resourceUrl = $resourceUrl")
                        }
                        override fun onSubscribe(disposable: Disposable) {
                            compositeDisposable.add(disposable)
                        }
                    })
            } else {
                LogUtils.d(logTag, "confirmResourceNeedDownload false")
                continuation.resume(0L)
            }
        }
    }

    /**
     * Remaining size is the sum of totals minus the sum of current sizes: 200 MB total with 50 MB
     * done shows 150 MB. One listener resumes all downloads as DOWNLOADING; the other finishes the
     * activity. The showing check stops repeated network changes from stacking dialogs.
     */
    internal fun showPauseSizeDialog() {
        if (pauseSizeDialog?.isShowing == true) {
            LogUtils.d(logTag, "dialog is showing")
            return
        }
        var totalSize = 0L
        var currentSize = 0L
        downloadEntries.forEach { entry ->
            currentSize += entry.value.currentSize
            totalSize += entry.value.totalSize
        }
        val title = String.format(getString(R.string.course_pause_size_title),
            Utils.calculaitonSizeString((totalSize - currentSize).toDouble()))
        pauseSizeDialog = OldDialogManager.getSimpleDialog(this, null, title,
            getString(R.string.common_cancel),
            getString(R.string.device_watch_dial_shop_download),
            View.OnClickListener {
                startAllDownloads()
                updateDownloadStatus(DownloadStatus.DOWNLOADING)
            },
            View.OnClickListener {
                finish()
            }
        )
        pauseSizeDialog?.setCancelable(false)
        pauseSizeDialog?.show()
    }

    /**
     * Starts only the entries whose resource status needs a download; the rest are just logged.
     */
    private fun downloadMissingResources() {
        for (entry in downloadEntries) {
            if (isResourceNeedDownload(entry.value.resourceStatus)) {
                startDownload(entry.value.url,entry.value.saveName,entry.value.savePath)
            } else {
                LogUtils.d(logTag,"do not need download, url = ${entry.value.url}")
            }
        }
    }

    private fun isResourceNeedDownload(resourceStatus:ResourceStatus):Boolean {
        return resourceStatus == ResourceStatus.UNZIP_BUT_UNAVAILABLE || resourceStatus == ResourceStatus.NOT_DOWNLOAD
    }

    /**
     * True when no entry is DOWNLOADING, including when the map is empty; it is the inverse of
     * hasDownloadInProgress.
     */
    private fun isNoDownloadInProgress():Boolean {
        return downloadEntries.all{ it.value.status != DownloadStatus.DOWNLOADING }
    }

    /**
     * Refuses while downloads run or while onPause's flag is set. Otherwise it dismisses the exit
     * dialog and validates the course resource again. Then it packs the course and its actions
     * into MiaoCourseInfo for the player.
     */
    private fun startPlayVideo() {
        if (!isNoDownloadInProgress()) {
            LogUtils.d(logTag, "startPlayVideo download is not complete")
            return
        }
        if (resumeInterceptPlayPage) {
            LogUtils.d(logTag, "startPlayVideo resumeInterceptPlayPage is true")
            return
        }
        exitDialog?.dismiss()
        if (ValidationUtil.resourceValidation(this,userOpenId,courseId)) {
            courseDetail?.let { course ->
                val courseInfo = MiaoCourseInfo()
                courseInfo.setUserId(userOpenId)
                courseInfo.setCourseName(course.getCourseName())
                courseInfo.setCourseDuration(course.getDuration())
                courseInfo.setCalorie(course.getCalorie())
                courseInfo.setCourseId(course.getCourseId())
                val actionList = mutableListOf<ActionInfo>()
                val actions = courseDetail?.getActions() ?: emptyList()
                // The last action's rest is 0: with 3 actions, index 2 gets 0 and the others keep
                // their group rest.
                actions.forEachIndexed { index, courseAction ->
                    val actionInfo = ActionInfo()
                    actionInfo.setName(courseAction.getActionName())
                    actionInfo.setUnit(courseAction.getCountingUnit())
                    actionInfo.setVideoDuration(courseAction.getVideoDuration())
                    actionInfo.setInterval(courseAction.getActionInterval())
                    actionInfo.setCount(courseAction.getActionTimes())
                    actionInfo.setRestTime(
                        if (actions.size - 1 == index) {
                            0
                        } else {
                            courseAction.getGroupRestTime()
                        }
                    )
                    actionInfo.setCalorie(courseAction.getCalorie())
                    actionList.add(actionInfo)
                }
                courseInfo.setActions(actionList)
                val intent = Intent(this, ActionCourseActivity::class.java)
                intent.putExtra("miao_course_info", courseInfo)
                // The result comes back in onActivityResult, which does not check this request
                // code.
                startActivityForResult(intent, 9527)
            }
        } else {
            LogUtils.d(logTag,"startPlayVideo resource invalid")
            ToastUtil.showToast(getString(R.string.course_resource_unavailable))
        }
    }

    private fun cancelDecompressTimer() {
        LogUtils.d(logTag, "cancelDecompressTimer called")
        decompressTimer?.cancel()
        decompressTimer = null
    }

    /**
     * Simulated progress: each 300 ms tick adds 1 until 99, so the button reaches 99 after about
     * 30 s and stays there until the status changes. Ticks run on the Timer thread, so the text is
     * set through runOnUiThread.
     */
    private fun startDecompressTimer() {
        LogUtils.d(logTag, "startDecompressTimer called")
        decompressTimer?.cancel()
        decompressTimer = null
        var progress = 0
        decompressTimer = Timer()
        decompressTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (progress < 99) {
                    progress++
                }
                runOnUiThread {
                    startButton.text = String.format(resources.getString(R.string.course_detail_download_progress), progress.toString())
                }
            }
        }, 0, 300)
    }

    /**
     * Events are subscribed before the download call. doOnSubscribe marks the entry DOWNLOADING,
     * which the in-progress checks read.
     */
    private fun startDownload(url: String, saveName: String, savePath: String) {
        subscribeDownloadEvents(url)

        Downloader.getInstance(this)
            .download(url, saveName, savePath)
            .doOnSubscribe {
                downloadEntries[url]?.status = DownloadStatus.DOWNLOADING
                LogUtils.d(logTag,"downloadCourseResource#doOnSubscribe ${downloadEntries[url]?.saveName}")
            }.subscribe()
    }

    /**
     * Each resource gets its own event stream. The disposable is kept in pendingDisposables so
     * COMPLETE, FAILED and onDestroy can end it.
     */
    private fun subscribeDownloadEvents(resourceUrl:String) {
        Downloader.getInstance(this).receiveDownloadEvent(resourceUrl)
            .doOnDispose {
                LogUtils.d(logTag, "onDispose ${downloadEntries[resourceUrl]?.saveName}")
            }
            .doOnSubscribe {
                LogUtils.d(logTag, "watchDownloadProgress doOnSubscribe ${downloadEntries[resourceUrl]?.saveName}")
            }.subscribe(object : Observer<DownloadEvent> {
                override fun onSubscribe(disposable: Disposable) {
                    pendingDisposables.add(disposable)
                }

                override fun onNext(downloadEvent: DownloadEvent) {
                    // The current size is updated on every event before the flag is checked.
                    downloadEntries[downloadEvent.url]?.let {
                        it.currentSize = downloadEvent.progress.downloadSize
                    }
                    // The entry becomes COMPLETE and NOT_UNZIP. If no other entry is still
                    // downloading, the page moves to DECOMPRESS and runs the checks. Otherwise the
                    // progress text is refreshed: for example, common done while the course
                    // package continues.
                    if (downloadEvent.flag == 9994) { //下载完成
                        downloadEntries[downloadEvent.url]?.status = DownloadStatus.COMPLETE
                        downloadEntries[downloadEvent.url]?.resourceStatus = ResourceStatus.NOT_UNZIP
                        if (isNoDownloadInProgress()) {
                            updateDownloadStatus(DownloadStatus.DECOMPRESS)
                            decompressCourseResourceAndPlay()
                        } else {
                            //某一个下载任务已经完成，但是另外一个没有完成
                            updateDownloadStatus(DownloadStatus.DOWNLOADING)
                        }
                    } else if (downloadEvent.flag == 9992) {
                        // Only a positive total size is stored, and only then is the progress text
                        // refreshed.
                        if (downloadEvent.progress.totalSize > 0) {
                            updateDownloadStatus(DownloadStatus.DOWNLOADING)
                            downloadEntries[downloadEvent.url]?.let {
                                it.totalSize = downloadEvent.progress.totalSize
                            }
                        }
                    } else if (downloadEvent.flag == 9995) {
                        updateDownloadStatus(DownloadStatus.FAILED)
                    }
                    LogUtils.d(logTag, "DownloaderEvent onNext $downloadEvent  ${downloadEntries[resourceUrl]?.saveName}\n  ")
                }

                // A stream error is handled like a failed download.
                override fun onError(throwable: Throwable) {
                    updateDownloadStatus(DownloadStatus.FAILED)
                    LogUtils.d(logTag, "DownloaderEvent error $throwable  ${downloadEntries[resourceUrl]?.saveName}")
                }

                override fun onComplete() {
                    LogUtils.d(logTag, "DownloaderEvent onComplete ${downloadEntries[resourceUrl]?.saveName}")
                }
            })
    }

    /**
     * Every call first clears isDecompressing and stops the timer, so only DECOMPRESS leaves them
     * active.
     */
    internal fun updateDownloadStatus(newStatus: DownloadStatus) {
        downloadStatus = newStatus
        isDecompressing = false
        cancelDecompressTimer()
        when (newStatus) {
            DownloadStatus.NONE -> {
                startButton.setText(resources.getString(R.string.course_start_practise))
            }
            DownloadStatus.WAITING -> {
                startButton.setText(resources.getString(R.string.course_detail_acquire_resource))
            }
            DownloadStatus.DOWNLOADING -> {
                var totalSize = 0L
                var currentSize = 0L
                downloadEntries.forEach { entry ->
                    currentSize += entry.value.currentSize
                    totalSize +=  entry.value.totalSize
                }
                // Progress is current × 100 / total: 30 MB of 120 MB gives 25. It stays 0 while no
                // totals are known.
                val currentProgress = if (totalSize > 0) {
                    (currentSize.times(100) / totalSize).toInt()
                } else {
                    0
                }
                startButton.text = String.format(resources.getString(R.string.course_detail_download_progress), currentProgress.toString())
            }
            DownloadStatus.DECOMPRESS -> {
                isDecompressing = true
                startDecompressTimer()
            }
            // Disposes the event subscriptions, then pauses and clears all entries.
            DownloadStatus.COMPLETE -> {
                disposePendingRequests()
                cancelAllDownloads()
            }
            // startPractice runs before the text is set, and at the 4th failure it has already
            // reset the counter to 0.
            DownloadStatus.FAILED_DECOMPRESS -> {
                startPractice()
                startButton.setText(if (decompressRetryCount < 4) resources.getString(R.string.course_decompress_failed_tip) else resources.getString(R.string.course_tip_resource_unavailable))
            }
            // Entries are cleared first, so a connected retry through startPractice validates from
            // scratch.
            DownloadStatus.FAILED -> {
                downloadEntries.clear()
                startButton.setText(resources.getString(R.string.course_download_failed_tip))
                if (NetUtils.isNetConnected()) {
                    startPractice()
                }
                disposePendingRequests()
            }
            DownloadStatus.PAUSE_MANUAL -> {
                LogUtils.d(TAG, "pause download by user")
            }
            else -> {}
        }
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        adjustStartButtonMargin()
    }

    /**
     * Only foldable devices change: 48 dp on each side when folded, 187 dp when unfolded.
     */
    private fun adjustStartButtonMargin() {
        if (!FoldScreenUtils.isFoldableDevice()) {
            return
        }
        val lp = startButton.layoutParams as RelativeLayout.LayoutParams
        if (FoldScreenUtils.isFoldState(this)) {
            lp.marginStart = DisplayUtils.dp2px(48f)
            lp.marginEnd = DisplayUtils.dp2px(48f)
        } else {
            lp.marginStart = DisplayUtils.dp2px(187f)
            lp.marginEnd = DisplayUtils.dp2px(187f)
        }
        startButton.layoutParams = lp
    }

    /**
     * Any result carrying a CourseResultInfo is handled, whatever the request or result code. The
     * record page opens only for a complete session with courseDetail loaded, while tracking is
     * sent for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val serializableExtra = data?.getSerializableExtra("miao_course_result_info")
        val resultInfo = if (serializableExtra is CourseResultInfo) {
            serializableExtra
        } else{
            null
        }
        resultInfo?.let {
            if (courseDetail == null){
                LogUtils.d(logTag, "courseDetail is null!!")
            }
            if (resultInfo.isComplete() ) {
                courseDetail?.let {
                    CourseRecordActivity.launchResultPage(this, it, resultInfo.getStartTime(), resultInfo.getDuration(), resultInfo.getEndTime())
                }
            }
            val map = mutableMapOf<String,String>()
            map["st_time"] = resultInfo.getStartTime().toString()
            map["end_time"] = resultInfo.getEndTime().toString()
            map["ple_time"] = resultInfo.getDuration().toString()
            map["cour_id"] = courseId
            TrackerUtil.onSingleEvent("A89|271|1|227", map)
        }
    }
}
