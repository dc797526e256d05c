/*
 * A home-screen card shows the user's latest weight, its BMI level and the change from the
 * previous record. The card shows one of three panels: values, no data, or a privacy prompt.
 * refresh() picks the panel, after initPrivacy() has loaded the sorting and consent flags from
 * SPUtil. When data may be loaded, refreshLoadData() fetches the dashboard model and waits for the
 * next layout pass. Then loadData() merges the newest local and cloud records on the main-thread
 * coroutine scope and hands the top one or two to updateUI(). Clicks on the card go through the
 * same consent flags before routing to the weight screens.
 */
package com.vivo.health.main.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.dao.WeightBeanDao
import com.vivo.framework.permission.PermissionsHelper
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.SPUtil
import com.vivo.framework.utils.TalkBackUtils
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.framework.utils.scale
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.main.R
import com.vivo.health.main.home.overview.api.model.OverviewDashboardModel
import com.vivo.health.main.home.overview.util.SyncDataManager
import com.vivo.health.main.util.WeightCardUtil
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.widget_loader.utils.WidgetItemTouchHelper
import com.vivo.widget_loader.view.IWidgetView
import helper.HealthSymbolHelper
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
class HealthWeightRealWidget : ConstraintLayout, IWidgetView {
    private val valueLayout: ViewGroup by lazy { findViewById(R.id.valueLayout) }
    private val nonLayout: ViewGroup by lazy { findViewById(R.id.nonLayout) }
    private val privacyLayout: ViewGroup by lazy { findViewById(R.id.privacyLayout)}
    private val ivIcon: ImageView by lazy { findViewById(R.id.iv_weight_health) }
    private val levelTv: TextView by lazy { findViewById(R.id.level) }
    private val viewNoChange: ImageView by lazy { findViewById(R.id.view_no_change) }
    private val valueTv: TextView by lazy { findViewById(R.id.value) }
    private val tvWeight: TextView by lazy { findViewById(R.id.tv_weight) }
    private val dateTv: TextView by lazy { findViewById(R.id.date) }
    private val lyChange: LinearLayout by lazy { findViewById(R.id.ly_change) }
    private val ivWeightChange: ImageView by lazy { findViewById(R.id.iv_weight_change) }
    private val circleView: SemiCircleDashboardView by lazy { findViewById(R.id.circle_view) }
    private val flMainView: View by lazy { findViewById(R.id.fl_main_view)}

    private var mMainView: View? = null

    /**
     * Main-dispatcher scope with a SupervisorJob, so one failed load does not cancel the scope. It
     * is cancelled for good in release(), after which launches from loadData() no longer run.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Set true only by updateUI() and false by loadNonData() and loadGoPrivacy().
     * navigateToWeightScreen() reads it to choose the guide route and to clear the first-open
     * flag.
     */
    private var hasWeightData = false
    private var dashModel: OverviewDashboardModel? = null
    /**
     * When this is true and hasAgreedWeightPrivacy is false, refresh() shows the privacy panel and
     * a card click shows the consent dialog before navigating.
     */
    private var isSortingModified = false
    private var hasAgreedWeightPrivacy = false
    private var isCheck: Boolean = false

    constructor(context: Context): super(context) {
        initView()
    }
    constructor(context: Context, type: Int, isSyncData: Boolean):super(context) {
        initView()
    }
    /**
     * Reads the first-open flag before initPrivacy() so that the navigation decision uses the
     * stored value. initPrivacy() runs again here so the flags reflect consent given since the
     * last refresh.
     */
    private fun checkPrivacyAndNavigateToWeightScreen() {
        val isFirstOpenWeight = SPUtil.get("FIRST_OPEN_WEIGHT", true)
        initPrivacy()
        PermissionsHelper.checkPrivacyAndSensitive(context) {
            if (isSortingModified  && !hasAgreedWeightPrivacy) {
                showSensitiveDialogAndNavigate(isFirstOpenWeight!!)
            } else {
                navigateToWeightScreen(isFirstOpenWeight!!)
            }
        }
    }

    private fun click(){
        LogUtils.d(TAG, "click()")
        flMainView.setOnClickListener {
            LogUtils.d(TAG, "click()1")
            checkPrivacyAndNavigateToWeightScreen()
        }

        // Accepting the statement dialog stores consent and reloads at once. The next refresh()
        // then reads PRIVACY_HAS_WEIGHT and no longer shows the privacy panel.
        privacyLayout.setOnClickListener {
            PermissionsHelper.checkPrivacyAndSensitive(context){
                PermissionsHelper.showPermissionStatementDialog(
                    context,
                    R.string.weight_sensitive_behavior
                ) {
                    if (it) {
                        SPUtil.put("PRIVACY_HAS_WEIGHT", true)
                        refreshLoadData()
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher. It takes the two newest non-deleted local records and adds the
     * cloud records whose createTime is not already local, so on equal times the local record
     * wins. It then returns the two newest. Example: local times 10 and 8, cloud 9, 8 and 7, gives
     * 10, 8, 9, 7, which sorts to 10, 9, 8, 7 and yields 10 and 9. The result has 0, 1 or 2 items.
     */
    private suspend fun getFilteredLatestTwoRecords(cloudData: List<WeightBean>): List<WeightBean> = withContext(Dispatchers.IO) {
        val localData = CommonInit.daoSession.weightBeanDao.queryBuilder()
           .where(WeightBeanDao.Properties.IsDelete.eq(0))
           .orderDesc(WeightBeanDao.Properties.CreateTime)
           .limit(2)
           .build()
           .list()
           .orEmpty()

        val uniqueRecords = localData.associateBy { it.createTime }
           .let { localMap ->
               localData + cloudData.filter { it.createTime !in localMap }
           }
           .distinctBy { it.createTime }
           .sortedByDescending { it.createTime }
           .take(2)

        return@withContext uniqueRecords
    }

    /**
     * Works only once per install. The first call sets IS_CHECK_MODIFIED and persists
     * IS_SORTING_MODIFIED. Every later call just reloads both stored flags together with
     * PRIVACY_HAS_WEIGHT. hasAgreedWeightPrivacy is only assigned in the reload branch.
     */
    private fun initPrivacy() {
        val isModified = SPUtil.get("IS_CHECK_MODIFIED", false) as Boolean
        isCheck = isModified
        LogUtils.d(TAG, "IS_CHECK_MODIFIED is $isModified")
        if (isModified) {
            isSortingModified = SPUtil.get("IS_SORTING_MODIFIED", false) as Boolean
            hasAgreedWeightPrivacy = SPUtil.get("PRIVACY_HAS_WEIGHT", false) as Boolean

        }else {
            SPUtil.put("IS_CHECK_MODIFIED", true)
            if (!isSortingModified) {
                val accountInfo = ARouter.getInstance().navigation(
                    IAccountService::class.java
                ).accountInfo
                if (accountInfo != null) {
                    val gender = accountInfo.gender

                    // isSortingModified is set only when account info exists, the gender value is
                    // not 2, and the stored widget order differs from the default string below. A
                    // missing WIDGET_ODER entry returns the default and so counts as unmodified.
                    if (gender != 2) {
                        val defaultOrder =
                            "daily_activity_title,healthSleepWidgetTitle,healthSportRecordWidgetTitle,healthCareWidgetTitle,healthNoiseWidgetTitle,healthWeightWidgetTitle,health_event_recommend"
                        val currentOrder =
                            SPUtil.get(
                                "WIDGET_ODER",
                                defaultOrder
                            )
                        LogUtils.d(
                            TAG,
                            "currentOrder:$currentOrder,defaultOrder:$defaultOrder"
                        )
                        if (currentOrder != defaultOrder) {
                            isSortingModified = true
                        }
                    }
                }else {
                    LogUtils.d(TAG, "isSortingModified is true")
                }
            }
            SPUtil.put("IS_SORTING_MODIFIED", isSortingModified)
            LogUtils.d(TAG, "IS_CHECK_MODIFIED is true")
        }
    }

    private fun initView() {
        mMainView =
            LayoutInflater.from(context).inflate(R.layout.widget_weight_info, this)
        //黑夜模式下设置文字色值
        setupNightModeTextColor()
        // The card starts on the no-data panel and keeps it until refresh() loads something.
        loadNonData()
        click()
    }

    /**
     * With no dashboard model or weight list, the records are empty and the no-data panel shows.
     * Any exception from the database query or the UI update is logged and also falls back to the
     * no-data panel.
     */
    private fun loadData() {
        coroutineScope.launch {
            try {
                val latestRecords = dashModel?.weightList?.let {
                    getFilteredLatestTwoRecords(it)
                } ?: emptyList()
                withContext(Dispatchers.Main) {
                    when {
                        latestRecords.isEmpty() -> loadNonData()
                        // With two records the change row is filled in. With exactly one,
                        // updateUI() gets null and hides the change row.
                        latestRecords.size >= 2 -> updateUI(latestRecords[0], latestRecords[1])
                        else -> updateUI(latestRecords[0], null)
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "Data loading error", e)
                loadNonData()
            }
        }
    }

    /**
     * Clears hasWeightData, so a click while this panel shows routes to the guide screen if the
     * first-open flag is still set.
     */
    private fun loadGoPrivacy() {
        hasWeightData = false
        valueLayout.visibility = GONE
        nonLayout.visibility = GONE
        privacyLayout.visibility = VISIBLE
    }

     internal fun loadNonData() {
        hasWeightData = false
        valueLayout.visibility = GONE
        nonLayout.visibility = VISIBLE
        privacyLayout.visibility = GONE
    }

    /**
     * The guide route is used only when this is the first open and no record is shown. The consent
     * flag is written before the login check, so it is stored even when the user is sent to log in
     * instead. FIRST_OPEN_WEIGHT is cleared only for a logged-in user who has data. Login is
     * started only when the context is an Activity.
     */
    private fun navigateToWeightScreen(isFirstOpenWeight: Boolean) {
        val jumpPath = if (isFirstOpenWeight && !hasWeightData) {
            "/physical/weight/guide"
        } else {
            "/physical/weight"
        }
        val accountService = ARouter.getInstance().navigation(IAccountService::class.java)
        SPUtil.put("PRIVACY_HAS_WEIGHT", true)
        if (accountService!!.isLogin()) {
            if (hasWeightData) {
                SPUtil.put("FIRST_OPEN_WEIGHT", false)
            }
            ARouter.getInstance().build(jumpPath).navigation()
        } else {
            (mContext as? Activity)?.let { activity ->
                accountService.login(activity)
            }
        }
    }

    private fun playAnimation(bean: WeightBean){

    }

    /**
     * Loads nothing unless VivoHealthFavor reports privacy as granted. The listener removes itself
     * on its first callback, so each call triggers at most one loadData(), after the next global
     * layout.
     */
    private fun refreshLoadData(){
        if (VivoHealthFavor.instance.isPrivacy) {
            dashModel = SyncDataManager.getInstance().getDashboardModel()
            LogUtils.d(TAG,dashModel.toString())
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    LogUtils.d(TAG, "refreshLoadData：loadData()")
                    loadData()
                }
            })
        }
    }

    /**
     * Only the date text colour follows night mode here. The no-change icon is switched in
     * updateUI().
     */
    private fun setupNightModeTextColor() {
        dateTv.setTextColor(
            ContextCompat.getColor(
                context, if (NightModeSettings.isNightMode()) R.color.color_80FFFFFF else R.color.color_temperature_widget_desc
            )
        )
    }

    private fun showSensitiveDialogAndNavigate(isFirstOpenWeight: Boolean) {
        PermissionsHelper.showPermissionStatementDialog(
            context, R.string.weight_sensitive_behavior
        ) {
            if (it) {
                navigateToWeightScreen(isFirstOpenWeight)
            }
        }
    }

    // 更新 UI 显示
    internal fun updateUI(currentRecord: WeightBean, previousRecord: WeightBean?) {
        hasWeightData = true
        valueLayout.visibility = VISIBLE
        nonLayout.visibility = GONE
        privacyLayout.visibility = GONE
        // 设置 Level 信息
        val levelInfo = WeightCardUtil.buildWeightInfo(context, currentRecord)
        // The BMI is rounded to one decimal for the dashboard. Locale.US keeps a dot separator so
        // toFloat() can parse it, e.g. 22.46 becomes "22.5" and then 22.5f.
        val bmiValue = String.format(Locale.US, "%.1f", currentRecord.calculateBMI()).toFloat()
        circleView.updateValue(levelInfo.level, bmiValue)

        HealthSymbolHelper.instance.setSymbol(
            ivIcon,
            1061738,
            0,
            WeightCardUtil.getBmiIconRes(currentRecord),
            WeightCardUtil.getBmiPalette(currentRecord)
        )

        levelTv.text = levelInfo.text
        levelTv.setTextColor(levelInfo.color)
        viewNoChange.setImageResource(if (NightModeSettings.isNightMode()) R.drawable.ic_weight_non_night else R.drawable.ic_weight_non)
        tvWeight.text = scale(currentRecord.weight, 1).toString()
        // 设置日期与更新信息
        dateTv.text = levelInfo.time
        if (previousRecord != null) {
            lyChange.visibility = VISIBLE
            val changeInfo =
                WeightCardUtil.buildChangeInfo(context, currentRecord, previousRecord)
            // A formatted change of exactly "0.0" shows the no-change icon instead of the value
            // and arrow. Any other text, including negative changes, shows the value in the colour
            // returned by buildChangeInfo.
            if(changeInfo.first == "0.0") {
                viewNoChange.visibility = VISIBLE
                valueTv.visibility = GONE
                ivWeightChange.visibility = GONE
            } else {
                viewNoChange.visibility = GONE
                valueTv.visibility = VISIBLE
                ivWeightChange.visibility = VISIBLE
                valueTv.text = changeInfo.first
                valueTv.setTextColor(changeInfo.second)
            }
            ivWeightChange.setImageDrawable(changeInfo.third)
        } else {
            // With no previous record the whole change row is hidden.
            viewNoChange.visibility = GONE
            lyChange.visibility = GONE
        }

        // Fold state uses larger bottom margins: 12 dp for the change row and 13 dp for the level
        // text, against 5 and 6 dp otherwise. The params are reassigned so the new margins trigger
        // a layout.
        if (FoldScreenUtils.isFoldState(mContext)) {
            (lyChange.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(12)
            }.let { lyChange.layoutParams = it }

            (levelTv.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(13)
            }.let { levelTv.layoutParams = it }
        } else {
            (lyChange.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(5)
            }.let { lyChange.layoutParams = it }

            (levelTv.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = DensityUtils.dp2px(6)
            }.let { levelTv.layoutParams = it }
        }

        // TalkBack announces the long-click action with the widget's own description text.
        TalkBackUtils.replaceAccessibilityAction(
            this@HealthWeightRealWidget,
            AccessibilityNodeInfo.ACTION_LONG_CLICK,
            ResourceUtils.getString(R.string.home_widget_long_description)
        )
    }


    override fun getRealView(): View = this
    override fun loadErrorView() {

    }

    override fun onActive() {
    }

    /**
     * A configuration change re-runs the full refresh, so the panel choice and the data are
     * rebuilt together.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        refresh()
    }

    override fun onInactive() {
    }

    /**
     * Every size change calls refresh(). Each call goes through refreshLoadData() and can start a
     * new load.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        LogUtils.d(TAG, "onSizeChanged: w = $w h = $h oldw = $oldw oldh = $oldh")
        refresh()
    }

    /**
     * The checks run in a fixed order: pending consent shows the privacy panel first, then a
     * logged-out user gets the no-data panel, and only otherwise is data loaded. initPrivacy()
     * must run before the check because it sets both flags.
     */
    override fun refresh() {
        LogUtils.d(TAG, "refresh ${this.width}-----${this.measuredWidth}")
        val accountService = ARouter.getInstance().navigation(IAccountService::class.java)
        initPrivacy()
        LogUtils.d(TAG, "hasAgreedWeightPrivacy $hasAgreedWeightPrivacy-----$isSortingModified")
        if (isSortingModified &&  !hasAgreedWeightPrivacy) {
            loadGoPrivacy()
        }else if (!accountService.isLogin) {
            loadNonData()
        } else {
            refreshLoadData()
        }
    }

    /**
     * Cancels the scope whatever the destroy flag says, so the widget cannot load data again
     * afterwards.
     */
    override fun release(destroy: Boolean) {
        coroutineScope.cancel()

    }

    override fun setItemTouchHelper(
        itemTouchHelper: WidgetItemTouchHelper?,
        holder: RecyclerView.ViewHolder?,
        eventTrackPosition: Int
    ) {
    }
    companion object {
        private const val TAG = "HealthWeightRealWidget"
    }
}
