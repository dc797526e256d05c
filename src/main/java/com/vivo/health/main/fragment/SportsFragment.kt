/*
 * Builds one sports start page, whose tab position argument selects outdoor running, indoor
 * running, walking or cycling, and drives the weather line, the target and music pop-ups and the
 * start button. parseTabArguments turns that position into the route, sport type and tracking type
 * that every later step reads, so it runs in initData before the listeners are wired. The start
 * button and a chosen target both go through startSportByType, then a permission check, then
 * startSportAction, which needs a logged-in account before it routes to the sport screen. Weather
 * arrives through the device service callback and is pushed to the main thread. Music needs an
 * agreement check, a login and a connected music manager before its pop-up can show.
 */
package com.vivo.health.main.fragment

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.framework.eventbus.SkinChangeEvent
import com.vivo.framework.permission.PermissionsHelper
import com.vivo.framework.permission.entity.PermissionsResult
import com.vivo.framework.track.TrackerHelper
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.GpsUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.OldDialogManager
import com.vivo.framework.utils.TalkBackUtils
import com.vivo.framework.utils.ThreadManager
import com.vivo.framework.utils.Utils
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.devices.IDevicesService
import com.vivo.health.lib.router.devices.WeatherManagerCallback
import com.vivo.health.main.R
import com.vivo.health.main.fragment.home.BaseNewSportPreviewFragment
import com.vivo.health.main.home.overview.util.OverviewTipUtil
import com.vivo.health.main.skin.SkinManager
import com.vivo.health.main.util.WeatherUtils
import com.vivo.health.main.widget.SelectMusicPopupWindow
import com.vivo.health.main.widget.TargetPopupWindow
import com.vivo.health.music.MediaCallbackRepo
import com.vivo.health.music.MusicUtils
import com.vivo.health.music.SportMusicUtil
import com.vivo.health.music.VivoSportMusicManager
import com.vivo.health.pressure.cache.AltitudeMMKVCache
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.v2.manager.restore.SportingStateCache
import com.vivo.health.widget.HealthTabLayout
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean.DataBean
import kotlinx.android.synthetic.main.fragment_sports.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import manager.skin.ProxySkinManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SportsFragment : BaseNewSportPreviewFragment(),
    WeatherManagerCallback,
    MediaCallbackRepo.MediaLoadedListener {
    private var targetPopup: TargetPopupWindow? = null
    private var musicPopup: SelectMusicPopupWindow? = null
    private var mediaItems: List<MediaBrowserCompat.MediaItem>? = null
    /**
     * Set when the music pop-up was asked for before the media list was ready, so onChildrenLoaded
     * shows it once the list arrives.
     */
    private var isMusicPending = false

    private var musicManager: VivoSportMusicManager? = null

    /**
     * Target kind chosen in the target pop-up; reportTargetEvent reads 0, 1 and 2 as distinct
     * buckets and treats any other value alike.
     */
    private var targetType = 0

    private var devicesService: IDevicesService? = null

    /**
     * Guards the music receiver so it is registered at most once and never unregistered twice.
     */
    private var isReceiverRegistered = false

    /**
     * 2 marks the indoor tab: it hides the weather line and skips starting and stopping weather
     * updates.
     */
    private var tabType = 1
    private var trackType = 1

    /**
     * Values 1 and 4 pick a different permission path in startSportByType; 1 and 2 also show the
     * fitness course entry.
     */
    private var appSportType = 2

    private var sportType = SportType.TYPE_OUTDOOR_RUNNING

    private var routePath = ""

    private var sportName = ""

    /**
     * 1 starts without a target, 2 passes the chosen targetType and targetValue to the sport
     * screen.
     */
    private var targetMode = 1

    private var targetValue = ""

    /**
     * Coroutines for the music agreement check; onDestroyView cancels its children but keeps the
     * scope usable.
     */
    private val mainScope = MainScope()

    companion object {
        // The position is later read as arguments!!, which throws if the fragment was
        // created without this bundle.
        fun newInstance(tabPosition: Int): SportsFragment? {
            val fragment = SportsFragment()
            val bundle = Bundle()
            bundle.putInt("tabPosition", tabPosition)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The callback may come from any thread, so the UI work is posted to the main thread, and only
     * while the fragment is attached and the view exists.
     */
    override fun onWeatherUpdate(data: Any?) {
        LogUtils.d("SportsFragment", data.toString())
        if (isAdded && tv_weather_ms != null) {
            ThreadManager.getInstance().postOnMainThread {
                updateWeatherUi(data)
            }
        }
    }

    /**
     * Weather failure only hides the line; it is also reused by updateWeatherUi when there is no
     * permission or no hourly data.
     */
    override fun onError() {
        if (isAdded && tv_weather_ms != null) {
            ThreadManager.getInstance().postOnMainThread {
                hideWeatherView()
            }
        }

    }

    /**
     * A weather alert takes priority over the air quality value; only the first alert or first
     * hourly entry is shown.
     */
    private fun updateWeatherUi(data: Any?) {
        tv_weather_ms?.let { tvWeatherMs ->
            if (!hasLocationPermission()) {
                onError()
                return
            }

            val isIndoorRunning = tabType == 2
            if (isIndoorRunning) {
                tvWeatherMs.visibility = View.GONE
                return
            }

            // Default icon used beside the air quality text; when it cannot be loaded the line is
            // hidden.
            val defaultWeatherIcon = mBaseActivity.resources.getDrawable(R.drawable.ic_weather_16)
            if (data != null) {
                val dataBean = data as DataBean
                val hourly = dataBean.hourly
                val alertValue = dataBean.alert

                if (Utils.isEmpty(alertValue)) {
                    // 没有预警显示AQI
                    if (!hourly.isNullOrEmpty() && defaultWeatherIcon != null) {
                        showWeatherAqi(bean = hourly[0], imgDrawable = defaultWeatherIcon)
                    } else {
                        onError()
                    }
                } else {
                    // 显示气象预警
                    tvWeatherMs.text = alertValue[0].alertType

                    // 获取预警等级
                    val resId = mBaseActivity?.let {
                        WeatherUtils.getWarnLevelImage(
                            it, alertValue[0].alertType
                        )
                    }

                    // The icon is replaced unless the level lookup returned 0; with no activity
                    // resId is null and the icon is cleared.
                    if (resId == null || resId != 0) {
                        val drawable = resId?.let { mBaseActivity.resources.getDrawable(it) }
                        tvWeatherMs.setCompoundDrawablesWithIntrinsicBounds(
                            drawable,
                            null,
                            null,
                            null
                        )
                        tvWeatherMs.compoundDrawables
                    }
                    tvWeatherMs.visibility = View.VISIBLE
                }

                // The sea level pressure is cached for the altitude code whenever any weather data
                // arrives, alert or not.
                AltitudeMMKVCache.updateWeatherPressure(dataBean.current.seaPressure)
            }
            // Reapplied on every update because the text and icon changed after the last skin
            // pass.
            SkinManager.getInstance().applySkinToView(tvWeatherMs)
        }
    }

    /**
     * Only writes visibility when it differs, so repeated errors cost nothing.
     */
    private fun hideWeatherView() {
        if (tv_weather_ms != null && tv_weather_ms.visibility != View.GONE) {
            tv_weather_ms.visibility = View.GONE
        }
    }

    /**
     * The icon is set before the value is checked; a null bean leaves visibility as it was.
     */
    private fun showWeatherAqi(
        bean: DataBean.HourlyBean?,
        imgDrawable: Drawable
    ) {
        tv_weather_ms.setCompoundDrawablesWithIntrinsicBounds(imgDrawable, null, null, null)
        bean?.let {
            var aqi =
                mBaseActivity?.let {
                    WeatherUtils.showWeatherAqi(
                        it, bean.aqi
                    )
                }
            // No activity or no value from the formatter hides the line instead of showing an
            // empty label.
            if (aqi == null) {
                tv_weather_ms.visibility = View.GONE
            } else {
                tv_weather_ms.setText(aqi)
                tv_weather_ms.visibility = View.VISIBLE
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_sports
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        ProxySkinManager.getInstance().applySkin(start_sport_layout)
    }

    /**
     * Order matters: loadTabConfig sets appSportType, which initClickListeners reads to show the
     * course entry, and that visibility in turn decides the start button layout.
     */
    override fun initData() {
        LogUtils.d("SportsFragment", "initData")
        updateMusicVisibility()
        loadTabConfig()
        initClickListeners()
        initDeviceService()

        // Keep these views out of night mode
        NightModeSettings.forbidNightMode(ry_view, 0)
        NightModeSettings.forbidNightMode(start_sport_layout, 0)
        NightModeSettings.forbidNightMode(tv_select_target, 0)
        NightModeSettings.forbidNightMode(iv_select_target, 0)
        NightModeSettings.forbidNightMode(tv_select_music, 0)
        NightModeSettings.forbidNightMode(iv_select_music, 0)
        NightModeSettings.forbidNightMode(iv_voice_broadcast, 0)
        NightModeSettings.forbidNightMode(tv_voice_broadcast, 0)
        NightModeSettings.forbidNightMode(ivStartSport, 0)

        // Runs last because ly_wall_up only gets its final visibility inside initClickListeners.
        adjustStartButtonMargin()
    }

    /**
     * With the course entry hidden the start button is pinned to both parent edges and centred;
     * otherwise it is pinned to the start edge only, with a 38 dp margin, so the entry can sit
     * beside it.
     */
    private fun adjustStartButtonMargin() {
        val startButtonParams = ivStartSport.layoutParams as ConstraintLayout.LayoutParams
        if (ly_wall_up.visibility == View.GONE) {
            ConstraintSet().apply {
                clone(start_sport_layout)
                // 0 is the parent id in ConstraintSet terms.
                connect(ivStartSport.id, ConstraintSet.START, 0, ConstraintSet.START)
                connect(ivStartSport.id, ConstraintSet.END, 0, ConstraintSet.END)
                applyTo(start_sport_layout)
            }
            startButtonParams.marginStart = 0
        } else {
            ConstraintSet().apply {
                clone(start_sport_layout)
                connect(ivStartSport.id, ConstraintSet.START, 0, ConstraintSet.START)
                applyTo(start_sport_layout)
            }
            startButtonParams.marginStart = DensityUtils.dp2px(38)
        }
        // The margin is written back after applyTo so it is not replaced by the cloned
        // constraints.
        ivStartSport.layoutParams = startButtonParams
    }

    /**
     * Only registers the callback; updates start in onChangeShowToUser and stop in
     * onChangeNotShowToUser.
     */
    private fun initDeviceService() {
        devicesService = BusinessManager.getService(
            IDevicesService::class.java
        )
        devicesService?.registerWeatherCallback(mBaseActivity, this)
    }

    private fun initClickListeners() {
        // 运动目标
        TalkBackUtils.setViewType(ly_target, Button::class.java.name)
        // adjustFoldPopupWidth runs straight after the privacy check call, so on a first tap it
        // only has an effect if that check already built the pop-up.
        ly_target?.setOnClickListener { view ->
            PermissionsHelper.checkPrivacyAndSensitive(context) {
                showTargetAfterLogin()
            }
            adjustFoldPopupWidth()
        }

        // 音乐
        TalkBackUtils.setViewType(ly_music, Button::class.java.name)
        ly_music.setOnClickListener { view ->
            val musicManager = MusicUtils()
            // When an agreement is needed, the check runs in a coroutine; if it fails the receiver
            // is registered first, so the agreement broadcast can restart the flow once the user
            // accepts.
            if (musicManager.shouldCheckAgreement()) {
                mainScope.launch(Dispatchers.Main) {
                    if (musicManager.checkAgreement()) {
                        checkPrivacyAndLaunchMusic()
                    } else {
                        registerMusicReceiver()
                        checkPrivacyAndLaunchMusic()
                    }
                }
            } else {
                checkPrivacyAndLaunchMusic()
            }
            TrackerUtil.onSingleEvent(
                "A89|10101",
                mapOf("from" to "0", "type" to trackType.toString(), "click" to "9")
            )
        }

        // 语音播报
        ly_voice_broadcast.setOnClickListener { view ->
            PermissionsHelper.checkPrivacyAndSensitive(mBaseActivity) {
                val hashMap :HashMap<String, String> = TrackerHelper.ParamBuilder()
                    .withType(trackType.toString()).withParam("click", "6").withParam("from", "0").build()
                TrackerHelper.sendSingleEvent("A89|10101", hashMap)
                ARouter.getInstance().build("/sport/voice/settings").navigation()
            }
        }

        // 走上健身课入口
        if (appSportType == 2 || appSportType == 1) {
            ly_wall_up.visibility = View.VISIBLE
            ly_wall_up.setOnClickListener { view ->
                PermissionsHelper.checkPrivacyAndSensitive(mBaseActivity) {
                    val courseService =
                        ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
                    // Without login the user is sent to log in and the course page is not opened;
                    // the tap must be repeated.
                    if (!courseService.isLogin()) {
                        courseService.login(mBaseActivity)
                        return@checkPrivacyAndSensitive
                    }
                    ARouter.getInstance().build("/course/fitnessDetail")
                        .withString("KEY_FITNESS_ID", "4564").navigation()
                }
            }
        }

        // 开始运动
        ivStartSport.setOnClickListener { view ->
            PermissionsHelper.checkPrivacyAndSensitive(mBaseActivity) {
                // Resets the mode so a target chosen earlier is not reused by a plain start.
                targetMode = 1
                startSportByType(appSportType)
            }
        }
    }

    /**
     * 1 is indoor running and needs activity recognition only from API 29; 4 is cycling and needs
     * location; every other type takes the base class recognition check.
     */
    private fun startSportByType(motionType: Int) {
        when (motionType) {
            1 -> {
                if (Build.VERSION.SDK_INT < 29) {
                    // Below API 29 there is no runtime prompt for this, so the tip is reset and
                    // the sport starts at once.
                    OverviewTipUtil.resetRecognitionPermissionTip(true)
                    startSportAction()
                } else {
                    requestActivityPermission()
                }
            }
            4 -> requestLocationPermission()
            else -> checkActivityRecognitionPermission()
        }
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            mBaseActivity,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * With location granted the sport starts only when GPS is on; otherwise nothing happens here.
     */
    override fun onLocationPermissionGranted() {
        super.onLocationPermissionGranted()
        val checkEnabled = GpsUtil.checkEnabledGPS(mBaseActivity)
        if (checkEnabled) {
            startSportAction()
        }
    }

    private fun requestActivityPermission() {
        PermissionsHelper.request(
            mBaseActivity,
            getString(
                com.vivo.framework.utils.Utils.replaceOS40Res(R.string.request_permission_des),
                getString(R.string.permission_body)
            ),
            { permissionsResult -> onPermissionResult(permissionsResult) },
            *arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
        )
    }

    /**
     * A denial ends the flow silently.
     */
    private fun onPermissionResult(permissionsResult: PermissionsResult) {
        if (permissionsResult.granted) {
            OverviewTipUtil.resetRecognitionPermissionTip(true)
            startSportAction()
        }
    }

    private fun startSportAction() {
        LogUtils.d(
            "TargetPopupWindow",
            "onStartSportAction,,${targetType},${targetValue},${targetMode},${targetMode}"
        )
        // Every start path ends here, so login is checked once for the button, the target pop-up
        // and the permission callbacks.
        val courseService =
            ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
        if (courseService.isLogin()) {
            // Reloads the tab fields in case they changed since initData.
            parseTabArguments()
            // Stops weather updates and closes the pop-ups before leaving the page.
            onChangeNotShowToUser()
            LogUtils.d("mRoutePath", routePath)
            // Dropping the pop-up makes the next target tap build a fresh one with no earlier
            // selection.
            targetPopup = null
            // When a permission dialog paused the fragment, the start waits 390 ms on the button's
            // queue instead of navigating at once.
            if (isResumed()) {
                startSportActivity()
            } else {
                ivStartSport.postDelayed({
                    startSportActivity()
                }, 390)
            }
        } else {
            courseService.login(mBaseActivity)
        }
    }

    /**
     * Mode 1 stores -1 as the cached target type, meaning no target; mode 2 caches the target only
     * when no earlier sport is being restored, so a restore keeps its own target.
     */
    private fun startSportActivity() {
        if (targetMode == 1) {
            SportingStateCache.setTargetType(-1)
            ARouter.getInstance().build(routePath)
                .navigation()
        } else {
            // 不是续跑状态
            if(!SportingStateCache.isRestoring()){
                SportingStateCache.setTargetType(targetType)
                SportingStateCache.setTargetValue(targetValue)
            }
            ARouter.getInstance().build(routePath)
                .withInt("targetType", targetType)
                .withString("targetValue", targetValue)
                .navigation()
        }
        TrackerUtil.onSingleEvent(
            "A89|10101",
            mapOf("from" to "0", "type" to trackType.toString(), "click" to "2")
        )
    }

    private fun loadTabConfig() {
        parseTabArguments()
    }

    private fun parseTabArguments() {
        // Throws if the fragment has no arguments, as newInstance notes.
        LogUtils.d("SportsFragment_PAGE_TYPE", (arguments!!.getInt("tabPosition")).toString())
        // Positions other than 1 to 4 leave the field defaults, which match outdoor running.
        when (arguments!!.getInt("tabPosition")) {
            1 -> {
                tabType = 1
                appSportType = 2
                sportName = resources.getString(R.string.running_outside)
                sportType = SportType.TYPE_OUTDOOR_RUNNING
                routePath = "/sport/startRunningOutdoorActivity"
                trackType = 1
            }

            2 -> {
                tabType = 2
                appSportType = 1
                sportName = resources.getString(R.string.running_inside)
                sportType = SportType.TYPE_INDOOR_RUNNING
                routePath = "/sport/startRunningIndoorActivity"
                trackType = 2
            }

            3 -> {
                tabType = 1
                appSportType = 14
                sportName = resources.getString(R.string.start_walking)
                sportType = SportType.TYPE_OUTDOOR_WALKING
                routePath = "/sport/startWalkingActivity"
                trackType = 5
            }

            4 -> {
                tabType = 3
                appSportType = 4
                sportName = resources.getString(R.string.cycling_outside)
                sportType = SportType.TYPE_OUTDOOR_CYCLING
                routePath = "/sport/startCyclingActivity"
                trackType = 3
            }
        }
    }

    /**
     * Page and position let the pop-up reopen where it was; -1, -1 opens it fresh.
     */
    private fun showTargetPopup(currentPage: Int, currentPosition: Int) {
        LogUtils.d("TargetPopupWindow", "TargetPopupWindow")
        targetPopup = TargetPopupWindow(
            mBaseActivity,
            arguments!!.getInt("tabPosition"),
            sportType,
            currentPage,
            currentPosition
        )
        targetPopup?.setOnTargetSelectedListener { type, value ->
            onTargetSelected(type, value)
        }
        targetPopup?.show(
            view_location,
            cardView,
            cardView
        )
    }

    /**
     * An existing pop-up is reused so the user's last page and position stay; it is only shown
     * again when hidden.
     */
    private fun showTargetAfterLogin() {
        val courseService =
            ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
        if (courseService.isLogin()) {
            if (targetPopup == null) {
                showTargetPopup(-1, -1)
            } else {
                if (!targetPopup!!.isShowing) {
                    targetPopup?.show(
                        view_location,
                        cardView,
                        cardView
                    )
                }
            }
        } else {
            courseService.login(mBaseActivity)
        }
    }

    /**
     * Sets mode 2 before starting so startSportActivity passes the target; the tracking event is
     * sent even if permissions or login later stop the start.
     */
    private fun onTargetSelected(type: Int, value: String) {
        targetType = type
        targetValue = value
        targetMode = 2
        targetPopup?.dismiss()
        startSportByType(appSportType)
        reportTargetEvent(type, value)
    }

    /**
     * The value is cut at the first dot and parsed as an integer; a value that is not a number
     * throws and is caught, so no event is sent.
     */
    private fun reportTargetEvent(itemType: Int, value: String) {
        try {
            val curTarget = value.split(".")[0].toInt()
            val paramMap: MutableMap<String, String>
            when (itemType) {
                // Calories in steps of 50, capped at 7: 120 gives (119 / 50) = 2, 400 gives 7.
                0 -> {
                    paramMap = mutableMapOf(
                        "from" to "0", "type" to trackType.toString(),
                        "click" to "8", "start_ka" to ((curTarget - 1) / 50).coerceAtMost(7).toString()
                    )
                }
                1 -> {
                    // Distance: below 21 the bucket is value minus 1, so 5 gives 4; 21 to 40 gives
                    // 16; anything above 40 gives 17.
                    val exponent = if (curTarget < 21) {
                        curTarget - 1
                    } else if (curTarget in 21..40) {
                        16
                    } else {
                        17
                    }

                    paramMap = mutableMapOf(
                        "from" to "0", "type" to trackType.toString(),
                        "click" to "8", "start_dis" to exponent.toString()
                    )
                }
                // Duration in steps of 30, capped at 10: 45 gives 1, 400 gives 13 capped to 10.
                2 -> {
                    paramMap = mutableMapOf(
                        "from" to "0", "type" to trackType.toString(),
                        "click" to "8", "start_dur" to ((curTarget - 1) / 30).coerceAtMost(10).toString()
                    )
                }
                else -> {
                    paramMap = mutableMapOf(
                        "from" to "0", "type" to trackType.toString(),
                        "click" to "8", "start_ka" to curTarget.toString()
                    )
                }
            }
            TrackerUtil.onSingleEvent(
                "A89|10101", paramMap
            )
        } catch (e: Exception) {

        }

    }

    /**
     * The manager is fetched and connected only on first use; later calls rely on
     * startMusicAfterLogin to reconnect.
     */
    private fun initMusicManager() {
        if (musicManager == null) {
            musicManager = VivoSportMusicManager.getInstance()
            musicManager?.setMediaLoadedListener(this);
            musicManager?.connect();
        }
    }

    /**
     * Called again in onResume so the entry follows changes made while the page was away.
     */
    private fun updateMusicVisibility() {
        if (Utils.isVivoPhone() && SportMusicUtil.isSupportSportMusic(context)) {
            ly_music.visibility = View.VISIBLE
        } else {
            ly_music.visibility = View.GONE
        }
    }

    /**
     * Stores the list on every load, including reloads started by showMusicPopup, and clears the
     * pending flag only after showing.
     */
    override fun onChildrenLoaded(
        parentId: String,
        children: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        // 加载完成 获取列表
        mediaItems = children
        if (isMusicPending) {
            showMusicPopup()
            isMusicPending = false
        }
    }

    /**
     * Media errors leave isMusicPending set, so a later load still opens the pop-up.
     */
    override fun onError(parentId: String) {
    }

    private fun checkPrivacyAndLaunchMusic() {
        PermissionsHelper.checkPrivacyAndSensitive(context) {
            startMusicAfterLogin()
        }
    }

    /**
     * Not logged in means only the login screen opens; the user must tap music again afterwards.
     */
    private fun startMusicAfterLogin() {
        val accountService =
            ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
        if (!accountService.isLogin()) {
            accountService.login(mBaseActivity)
        } else {
            initMusicManager()

            // When not yet connected the request is parked in isMusicPending and onChildrenLoaded
            // finishes it.
            if (musicManager?.isConnected() == true) {
                showMusicPopup()
            } else {
                isMusicPending = true
                musicManager?.setMediaLoadedListener(this)
                musicManager?.connect()
            }
        }
    }

    private fun showMusicPopup() {
        // An empty list triggers a reload when online, with the pending flag set so the reloaded
        // list opens the pop-up; offline shows a network dialog and nothing else.
        if (mediaItems.isNullOrEmpty()) {
            if (NetUtils.isNetConnected()) {
                musicManager!!.reloadMusicList()
                isMusicPending = true
            } else {
                OldDialogManager.getNetConnectDialog(mBaseActivity).show()
            }
            return
        }
        // The pop-up is built once with the list at that moment; later list loads do not reach an
        // existing pop-up.
        if (musicPopup == null) {
            val mediaItemsList = mediaItems as ArrayList<MediaBrowserCompat.MediaItem>
            musicPopup =SelectMusicPopupWindow(mBaseActivity, mediaItemsList).apply {
                show(
                    view_location,
                    cardView,
                    cardView, trackType
                )
            }
        } else {
            if (!musicPopup!!.isShowing) {
                musicPopup?.show(
                    view_location,
                    cardView,
                    cardView, trackType
                )
            }
        }
    }

    /**
     * Width is set before restoreTargetPopup, which rebuilds a showing pop-up, so the new pop-up
     * is built after this width change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 调整目标页面的宽度
        adjustFoldPopupWidth()
        restoreTargetPopup()
    }

    /**
     * Last page and position of the target pop-up, saved when the configuration changes on a
     * foldable device.
     */
    private var foldLocationX = -1;
    private var foldLocationY = -1;

    /**
     * A pop-up that is showing is closed and rebuilt at the same page and position so it fits the
     * new screen; a hidden one is left as is.
     */
    private fun restoreTargetPopup() {
        if (FoldScreenUtils.isFoldableDevice()) {
            targetPopup?.let {
                foldLocationX = it.getCurrentPage()
                foldLocationY = it.getCurrentPosition()
                if (it.isShowing) {
                    it.dismiss()
                    showTargetPopup(foldLocationX, foldLocationY)
                }
            }
        }
    }

    /**
     * Fixes the tab strip inside the target pop-up at 234 dp on foldable devices.
     */
    private fun adjustFoldPopupWidth() {
        if (FoldScreenUtils.isFoldableDevice() && targetPopup != null) {
            val popupView = targetPopup!!.getContentView().findViewById<HealthTabLayout>(R.id.tab_layout_view)
            val layoutParams = popupView.getLayoutParams() as ViewGroup.LayoutParams
            // 设置新的宽度
            layoutParams.width = DensityUtils.dp2px(234)
            popupView.setLayoutParams(layoutParams)
        }
    }

    /**
     * Runs on the main thread because it touches the start layout directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(skinChangeEvent: SkinChangeEvent) {
        // 处理事件
        LogUtils.d(TAG, "SkinChangeEvent")
        ProxySkinManager.getInstance()
            .applySkin(start_sport_layout)
    }

    private fun unregisterMusicReceiver() {
        if (isReceiverRegistered) {
            requireContext().unregisterReceiver(musicReceiver)
            isReceiverRegistered = false
        }
    }

    /**
     * Registered only when the music agreement is missing; the receiver removes itself after one
     * matching broadcast.
     */
    private fun registerMusicReceiver() {
        if (!isReceiverRegistered) {
            val filter = IntentFilter().apply {
                addAction("com.android.music.has.agree.term.service")
            }
            requireContext().registerReceiver(musicReceiver, filter)
            isReceiverRegistered = true
        }
    }

    private val musicReceiver = object : BroadcastReceiver() {
        // The extra must name this app's package so broadcasts about other apps are ignored.
        override fun onReceive(context: Context, intent: Intent) {
            val callPackage: String? = intent.getStringExtra("request_authorized_application")
            if ("com.vivo.health" == callPackage) {
                // Retries the whole music flow now that the agreement exists, then unregisters.
                checkPrivacyAndLaunchMusic()
                unregisterMusicReceiver()
            }
        }
    }

    /**
     * The indoor tab never starts weather updates, matching the hidden line.
     */
    override fun onChangeShowToUser() {
        super.onChangeShowToUser()
        if (tabType != 2) {
            devicesService?.startWeatherUpdates(mBaseActivity, this);
        }
    }

    override fun onChangeNotShowToUser() {
        super.onChangeNotShowToUser()
        if (tabType != 2) {
            devicesService?.stopWeatherUpdates(mBaseActivity, this);
        }
        if (musicPopup != null && musicPopup!!.isShowing()) {
            musicPopup?.dismiss();
        }
        // On other devices the target pop-up always closes; on foldables it closes only when
        // isFragmentShowedToUser returns true, so the pop-up can stay across a configuration
        // change.
        if (!FoldScreenUtils.isFoldableDevice()) {
            targetPopup?.dismiss()
        } else {
            val isShowedToUser = BaseFragment.isFragmentShowedToUser(this)
            LogUtils.d(TAG, "onChangeNotShowToUser isFragmentShowedToUser = $isShowedToUser")
            if (isShowedToUser) {
                targetPopup?.dismiss()
            }
        }
    }

    override fun onFirstShowToUser() {
        super.onFirstShowToUser()
    }

    override fun onResume() {
        super.onResume()
        updateMusicVisibility()
    }

    /**
     * Releases everything tied to this view: the weather callback, any running agreement check and
     * the music receiver.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        devicesService?.unregisterWeatherCallback(mBaseActivity, this)
        mainScope.coroutineContext.cancelChildren()
        unregisterMusicReceiver()
    }
}
