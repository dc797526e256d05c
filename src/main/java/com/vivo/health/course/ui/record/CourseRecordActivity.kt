/*
 * Shows one finished fitness course record, either as the result page opened right after a course
 * (page type 2) or as the detail page of a saved record (page type 1). On the result page the
 * record comes in the intent; it is written once to the local database and uploaded once to the
 * server, and the server reply fills in calorie and eId. On the detail page the record is loaded
 * by database id, either from the server by eId when the row is synced or rebuilt from locally
 * stored actions. The header, parameter grid, action list and feeling picker are bound from the
 * shared courseRecord field after loading. The title bar fades from transparent to white as the
 * bottom scroll view moves, and a share button renders the record to an image for the share
 * module.
 */
package com.vivo.health.course.ui.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.bean.CourseActionBean
import com.vivo.framework.bean.CourseFeelingsBean
import com.vivo.framework.bean.sport.ISportRecordBean
import com.vivo.framework.bean.sport.SportRecordByPhoneBean
import com.vivo.framework.eventbus.CourseEvent
import com.vivo.framework.imageloader.DisplayImageConfig
import com.vivo.framework.imageloader.ImageLoaderManager
import com.vivo.framework.network.base.BaseResponseEntity
import com.vivo.framework.sport.helper.CourseActionHelper
import com.vivo.framework.sport.helper.CourseFeelingsHelper
import com.vivo.framework.sport.helper.SportRecordDBHelper
import com.vivo.framework.track.ITrackExposure
import com.vivo.framework.track.ITrackRemain
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.DoubleClickAvoidUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.framework.utils.ToastUtil
import com.vivo.health.course.R
import com.vivo.health.course.network.model.CourseDetail
import com.vivo.health.course.network.model.CourseRecord
import com.vivo.health.course.network.model.CourseReportResult
import com.vivo.health.course.network.queryCourseRecord
import com.vivo.health.course.network.reportCourseRecord
import com.vivo.health.course.ui.record.db.saveToAction
import com.vivo.health.course.ui.record.db.saveToBean
import com.vivo.health.course.utils.CourseRecordShareUtils
import com.gyf.immersionbar.ImmersionBar
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.share.IModuleShare
import com.vivo.health.lib.router.share.PlatformType
import com.vivo.health.lib.router.share.ShareCallback
import com.vivo.health.lib.router.share.ShareContentType
import com.vivo.health.lib.router.share.ShareInfo
import com.vivo.framework.bean.SportSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.ResourceSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_course_record.*
import org.greenrobot.eventbus.EventBus

/**
 * ARouter resolves this route to the activity, while the two launch helpers below build explicit
 * intents and set the page type themselves.
 */
@Route(path = "/course/record")
class CourseRecordActivity : BaseActivity(), ITrackRemain, ITrackExposure {

    companion object {
        /**
         * 拉起课程详情页
         */
        @JvmStatic
        fun launchDetailPage(
            context: Context,
            recordId: Long,
            from: Int = 0
        ) {
            // The detail page gets only the database id; loadRecordData later reads the row by
            // that id, so a missing id leaves sportId at -1 and the page stays in its loading
            // state.
            val intent = Intent(context.applicationContext, CourseRecordActivity::class.java).apply {
                putExtra("sport_page_type", 1)
                putExtra("sport_from", from)
                putExtra("sport_id", recordId)
            }
            // Starting an activity from a context that is not an Activity needs a new task, so the
            // flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchResultPage(
            context: Context,
            courseDetail: CourseDetail,
            startTime: Long,
            duration: Long,
            endTime: Long
        ) {
            // The course detail is turned into a CourseRecord and stamped with the real start,
            // duration and end values before it is packed, so the result page can show and save it
            // without any lookup.
            val intent = Intent(context.applicationContext, CourseRecordActivity::class.java).apply {
                val courseRecord = courseDetail.toCourseRecord()
                courseRecord.startTimestamp = startTime
                courseRecord.duration = duration
                courseRecord.endTimestamp = endTime
                // The record goes in as a serializable extra and is read back in handleIntent with
                // getSerializableExtra; no sport_id is put, so sportId stays -1 for this page
                // type.
                putExtra("sport_base_info", courseRecord)
                putExtra("sport_page_type", 2)
            }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These are the saved-state keys for the chosen feeling, for the two one-time side effects
     * below and for the database id of the saved record.
     */
    private val KEY_FEELINGS = "extra_feelings"
    private val KEY_TO_DB = "extra_to_db"
    private val KEY_TO_NET = "extra_to_net"
    private val KEY_RECORD_ID = "extra_record_id"

    /**
     * These two flags go into the saved state so that a recreated result page does not insert the
     * record into the database or upload it to the server a second time.
     */
    private var savedToDb = false
    private var reportedToNet = false

    // 2: result page right after a course, 1: detail page of a saved record
    private var pageType: Int = 2
    /**
     * Database id of the record for the detail page; -1 means none was given, and loadRecordData
     * then returns without loading.
     */
    private var sportId: Long = -1
    private var sportFrom = 0
    /**
     * The one record every bind method reads; on the result page it comes from the intent, on the
     * detail page it is set only when loadRecordData succeeds.
     */
    private var courseRecord: CourseRecord? = null
    private var accountInfo: AccountInfo? = null
    /**
     * Local database row for the result page; its id links the saved actions and the chosen
     * feeling to this record.
     */
    private var sportRecordBean: SportRecordByPhoneBean? = null

    override fun shieldDisplaySize(): Boolean {
        return true
    }

    override fun isDefaultTitleBarEnable(): Boolean {
        return false
    }

    override fun isEnableEventBus(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_record
    }

    override fun pageId(): Int {
        return 306
    }

    override fun onTrackGetOthers(trackFrom: Int): MutableMap<String, String>? {
        return null
    }

    override fun onTrackGetBase(trackFrom: Int): MutableMap<String, String>? {
        // Only trackFrom values 1 and 2 give base tracking parameters; every other value gives
        // null.
        return when (trackFrom) {
            1 -> mutableMapOf(Pair("type", "12"))
            2 -> mutableMapOf(Pair("page", "13"))
            else -> null
        }
    }

    /**
     * The loading view is shown first and replaced by content once a record is available, either
     * at once on the result page or after the asynchronous load on the detail page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        errorLoading.showLoading()
        // Cover and header binding both read courseRecord, so they are deferred until
        // loadRecordData knows the record exists.
        val initCardRunnable = Runnable {
            bindCoverImage()
            bindHeader()
        }
        // The retry action of the error view resets the title bar to its light style and runs the
        // same load again.
        errorLoading.setOnLoadingListener {
            setTitleBarLight()
            loadRecordData(initCardRunnable)
        }
        // handleIntent must run before loadRecordData because it sets pageType, sportId and
        // courseRecord, which decide which load path is taken.
        handleIntent(savedInstanceState)
        loadRecordData(initCardRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The share module service is released when the page goes away, since shareCourseRecord
        // hands this activity to it.
        BusinessManager.getService(IModuleShare::class.java).release()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onRestoreInstanceState runs after onCreate, so the feeling chosen before recreation is
        // put back on the record that handleIntent or the load has just set; a missing key becomes
        // an empty string.
        courseRecord?.let {
            it.feelings = savedInstanceState.getString(KEY_FEELINGS) ?: ""
        }
        // Rebinding after the restore shows the chosen feeling instead of the picker when a
        // feeling was already made.
        bindDifficulty()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val feelings = courseRecord?.feelings ?: ""
        outState.putString(KEY_FEELINGS, feelings)
        outState.putBoolean(KEY_TO_DB, savedToDb)
        outState.putBoolean(KEY_TO_NET, reportedToNet)
        // The row id is stored only when a database row exists, so the restore path in
        // handleIntent may find no id and then keeps sportRecordBean null.
        sportRecordBean?.id?.toLong()?.let { outState.putLong(KEY_RECORD_ID, it) }
    }

    private fun handleIntent(bundle: Bundle?) {
        // The account service is looked up through the router; a provider of another type leaves
        // accountInfo null, and the header then shows only placeholders.
        val provider = ARouter.getInstance().build("/moduleAccount/provider").navigation()
        val accountService = if (provider is IAccountService) provider else null
        accountInfo = accountService?.getAccountInfo()
        sportId = intent.getLongExtra("sport_id", -1)
        // An intent without a page type is treated as a result page.
        pageType = intent.getIntExtra("sport_page_type", 2)
        sportFrom = intent.getIntExtra("sport_from", 0)

        if (pageType == 2) {
            courseRecord = intent.getSerializableExtra("sport_base_info") as? CourseRecord
            // Both flags are restored from the saved state first, so a second save would write the
            // same values again.
            savedToDb = bundle?.getBoolean(KEY_TO_DB) == true
            reportedToNet = bundle?.getBoolean(KEY_TO_NET) == true
            // On first creation the bundle is null, so getBoolean gives null, the check passes and
            // the record is written to the database; after recreation with the flag true this
            // branch is skipped.
            if (bundle?.getBoolean(KEY_TO_DB) != true) {
                sportRecordBean = courseRecord?.saveToBean()
                // Actions are stored under the id of the new row; if the row has no id, no actions
                // are saved.
                sportRecordBean?.id?.toLong()?.let { recordId ->
                    courseRecord?.saveToAction(recordId)
                }
                savedToDb = true
            } else {
                // After recreation the row is read back by the saved id; the default -1 is
                // filtered out, so no query is made when no id was saved.
                bundle?.getLong(KEY_RECORD_ID, -1L)?.takeIf { it >= 0 }?.let { recordId ->
                    sportRecordBean = SportRecordDBHelper.querySportRecordById(
                        SportSource.PHONE, recordId
                    ) as? SportRecordByPhoneBean
                }
            }

            // The record is already complete from the intent, so content replaces the loading view
            // at once, without waiting for the upload.
            courseRecord?.let { result ->
                errorLoading.showContent()
                setTitleBarDark()

                // The upload runs once per record across recreation: the flag is set before the
                // request, and a recreated page with the saved flag skips it.
                if (bundle?.getBoolean(KEY_TO_NET) != true) {
                    reportedToNet = true

                    reportCourseRecord(result.toCourseReport())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map<CourseReportResult> { it.data as CourseReportResult }
                        .subscribe(object : ResourceSingleObserver<CourseReportResult>() {
                            override fun onSuccess(reportResult: CourseReportResult) {
                                courseRecord?.let {
                                    // A missing calorie in the reply becomes 0f, and the eId from
                                    // the server is kept so that a feeling chosen later can be
                                    // uploaded at once.
                                    it.calorie = reportResult.calorie?.toFloat() ?: 0f
                                    it.eId = reportResult.eId
                                    // The row update and the finish event happen only when a
                                    // database row exists, and isSynced makes the detail page
                                    // fetch this record from the server by eId later.
                                    sportRecordBean?.apply {
                                        uploadedServerEId = it.eId
                                        totalCalorie = it.calorie
                                        isSynced = true
                                        CourseEventReport.courseFinish(pageType)
                                            .courseId(courseId)
                                            .calorie(it.calorie)
                                            .duration(it.duration)
                                            .report()
                                    }
                                    // The parameter grid is rebound because the calorie value has
                                    // just changed.
                                    bindParamList(it.toParamPairList())
                                    SportRecordDBHelper.updateSportRecord(SportSource.PHONE, sportRecordBean)
                                    // A CourseEvent is posted so that other screens can react to
                                    // the new record.
                                    EventBus.getDefault().post(CourseEvent())
                                }
                            }

                            override fun onError(e: Throwable) {
                                // A failed upload is only logged; the row keeps its unsynced
                                // state, and this page does not retry, because reportedToNet is
                                // already true.
                                LogUtils.e("report course record fail, $e")
                            }
                        })
                }
            }
        }
        // The title bar is set up for both page types, whether or not a record was found.
        initTitleBar()
    }

    /**
     * Dark style, used while the bar is transparent over the cover image: in day mode white title
     * text, white icons and light status bar icons; in night mode the high-contrast text color and
     * dark status bar font.
     */
    private fun setTitleBarDark() {
        if (NightModeSettings.isNightMode()) {
            tvBarTitleCenter.setTextColor(getColor(R.color.text_color_high))
            tvBarTitle.setTextColor(getColor(R.color.text_color_high))
            tvBarTitleRight.setTextColor(getColor(R.color.text_color_high))
            ivBarTitleLeft.setImageDrawable(getDrawable(R.drawable.lib_back))
            ivBarTitleRight.setImageDrawable(getDrawable(R.drawable.card_share))
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.color_immersionBar_trans_000000)
                .autoDarkModeEnable(true)
                .init()
        } else {
            tvBarTitleCenter.setTextColor(getColor(R.color.color_FFFFFF))
            tvBarTitle.setTextColor(getColor(R.color.color_FFFFFF))
            tvBarTitleRight.setTextColor(getColor(R.color.color_FFFFFF))
            ivBarTitleLeft.setImageDrawable(getDrawable(R.drawable.lib_back_dark))
            ivBarTitleRight.setImageDrawable(getDrawable(R.drawable.card_share_white))
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.transparent)
                .init()
        }
    }

    /**
     * Light style, used once the bar background has faded in: the exact reverse of the color and
     * icon sets in setTitleBarDark for each mode.
     */
    private fun setTitleBarLight() {
        if (NightModeSettings.isNightMode()) {
            tvBarTitleCenter.setTextColor(getColor(R.color.color_FFFFFF))
            tvBarTitle.setTextColor(getColor(R.color.color_FFFFFF))
            tvBarTitleRight.setTextColor(getColor(R.color.color_FFFFFF))
            ivBarTitleLeft.setImageDrawable(getDrawable(R.drawable.lib_back_white))
            ivBarTitleRight.setImageDrawable(getDrawable(R.drawable.card_share_white))
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.transparent)
                .init()
        } else {
            tvBarTitleCenter.setTextColor(getColor(R.color.text_color_high))
            tvBarTitle.setTextColor(getColor(R.color.text_color_high))
            tvBarTitleRight.setTextColor(getColor(R.color.text_color_high))
            ivBarTitleLeft.setImageDrawable(getDrawable(R.drawable.lib_back))
            ivBarTitleRight.setImageDrawable(getDrawable(R.drawable.card_share))
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.color_immersionBar_trans_000000)
                .autoDarkModeEnable(true)
                .init()
        }
    }

    private fun initTitleBar() {
        // The back icon and the right text both close the page, and the share icon and the share
        // text share one handler.
        val finishClickListener = View.OnClickListener { finish() }
        val shareClickListener = View.OnClickListener {
            // Fast repeated taps are dropped so that only one share card is generated at a time.
            if (DoubleClickAvoidUtil.isFastDoubleClick()) return@OnClickListener
            shareCourseRecord()
            courseRecord?.run {
                // location 1: share button
                CourseEventReport.courseButtonClick(pageType)
                    .courseId(courseId)
                    .duration(duration)
                    .calorie(calorie)
                    .location(1)
                    .feelings(feelings)
                    .report()
            }
            // button 1: share
            trackButtonClick(1)
        }
        ivBarTitleLeft.setOnClickListener(finishClickListener)
        tvBarTitleRight.setOnClickListener(finishClickListener)
        ivBarTitleRight.setOnClickListener(shareClickListener)
        tvShare.setOnClickListener(shareClickListener)

        // Both title views get the night or day background drawable, chosen once when the bar is
        // set up.
        tvBarTitleCenter.background = ContextCompat.getDrawable(
            this, if (NightModeSettings.isNightMode()) {
                R.drawable.bg_title_dark
            } else {
                R.drawable.bg_title
            }
        )
        tvBarTitle.background = ContextCompat.getDrawable(
            this, if (NightModeSettings.isNightMode()) {
                R.drawable.bg_title_dark
            } else {
                R.drawable.bg_title
            }
        )
        // The two branches show the same views and margin and differ only in the title string and
        // the starting bar style.
        if (pageType == 2) {
            tvBarTitle.visibility = View.VISIBLE
            ivBarTitleLeft.visibility = View.VISIBLE
            ivBarTitleRight.visibility = View.VISIBLE
            tvBarTitleCenter.visibility = View.GONE
            tvBarTitleRight.visibility = View.GONE
            tvShare.visibility = View.GONE
            tvBarTitle.text = ResourcesUtils.getString(R.string.sport_finish)
            (includeBottom.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                DensityUtils.dp2px(50)

            setTitleBarDark()
        } else {
            tvBarTitle.visibility = View.VISIBLE
            ivBarTitleLeft.visibility = View.VISIBLE
            ivBarTitleRight.visibility = View.VISIBLE
            tvBarTitleCenter.visibility = View.GONE
            tvBarTitleRight.visibility = View.GONE
            tvShare.visibility = View.GONE
            tvBarTitle.text = ResourcesUtils.getString(R.string.fitness_course)
            (includeBottom.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                DensityUtils.dp2px(50)

            setTitleBarLight()
        }
        // distance starts at 1 so that the scroll listener has a nonzero divisor before layout;
        // the posted runnable replaces it with the measured space between the cover bottom and the
        // bar.
        var distance = 1f
        ivBg.post {
            distance = ivBg.measuredHeight.toFloat() - llBar.measuredHeight.toFloat()
        }

        // The bar background fades in over the first third of that space: with a cover 900 px tall
        // and a bar 150 px tall, distance is 750 and spaceHeight is 250, so scrollY 125 gives
        // alpha 0.5 and a background alpha of 127, and scrollY 300 gives 1.2, which is clamped to
        // 1.
        nsvBottom.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val spaceHeight = distance / 3
            val height = scrollY
            val alpha = (height / spaceHeight).let {
                if (it > 1) {
                    1f
                } else {
                    it
                }
            }
            llBar.setBackgroundColor(Color.argb(
                (alpha * 255).toInt(), 255, 255, 255
            ))
            // From an alpha of 0.1 up, the background is white enough for the light style; below
            // that the dark style stays over the cover.
            if (alpha >= 0.1f) {
                setTitleBarLight()
            } else {
                setTitleBarDark()
            }
            // The divider line shows only when the bar is fully opaque.
            view_line.visibility = if (alpha == 1f) View.VISIBLE else View.GONE
        }
        ivBarTitleLeft.contentDescription = getString(R.string.back)
        ivBarTitleRight.contentDescription = getString(R.string.share)
        flCourseEnter.contentDescription = getString(R.string.view_course_des)
    }

    private fun bindCoverImage() {
        // courseRecord must be set here, so this method is called only through the runnable from
        // loadRecordData after a record is known.
        ImageLoaderManager.getImageLoader()
            .loadImage(this, courseRecord!!.courseImage, ivBg)
        if (pageType == 2) {
            tvCongratulation.visibility = View.VISIBLE
            flCourseEnter.visibility = View.GONE
        } else {
            tvCongratulation.visibility = View.GONE
            flCourseEnter.visibility = View.VISIBLE
            // On the detail page, tapping the course entry opens the course by its id and reports
            // the tap as location 2.
            flCourseEnter.setOnClickListener {
                ARouter.getInstance().build("/course/courseDetail")
                    .withString("course_id", courseRecord?.courseId)
                    .navigation()
                courseRecord?.let {
                    // location 2: course entry
                    CourseEventReport.courseButtonClick(pageType)
                        .courseId(it.courseId)
                        .duration(it.duration)
                        .calorie(it.calorie)
                        .location(2)
                        .report()
                }
            }
        }
    }

    private fun bindHeader() {
        // The same portrait drawable is used while loading and on failure, so a null avatar or a
        // null account shows it too.
        val config = DisplayImageConfig.Builder()
            .placeholder(R.drawable.iv_sport_record_user_portrait)
            .error(R.drawable.iv_sport_record_user_portrait)
            .build()
        ImageLoaderManager.getImageLoader()
            .loadImageWithConfig(this, accountInfo?.avatar, ivPortrait, config)
        tvUserName.text = accountInfo?.nickName
        ivPortrait.setOnClickListener {
            // button 2: user portrait
            trackButtonClick(2)
        }
        // Each part is bound from courseRecord, and nothing below the user header is bound when
        // the record is null.
        courseRecord?.run {
            tvTitle.text = courseName
            tvSportTime.text = DateFormatUtils.formatTimeAtYear(startTimestamp)
            bindParamList(toParamPairList())
            bindDifficulty()
            bindActionList(toActionPairList())
        }
    }

    private fun bindDifficulty() {
        // The picker is offered only on the result page and only while switchDifficulty finds no
        // feeling on the record; in every other case only an existing feeling is shown.
        if (pageType == 2 &&
            switchDifficulty(courseRecord?.feelings) == null
        ) {
            groupFeelings.visibility = View.VISIBLE
            groupTip.visibility = View.GONE
            val difficultyList = provideDifficultyList()
            rvDifficulty.visibility = View.VISIBLE
            // The feeling options are laid out three per row.
            rvDifficulty.layoutManager =
                GridLayoutManager(this@CourseRecordActivity, 3, GridLayoutManager.VERTICAL, false)
            rvDifficulty.adapter = object :
                RecyclerView.Adapter<CourseRecordViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): CourseRecordViewHolder {
                    val view = LayoutInflater.from(this@CourseRecordActivity).inflate(
                        R.layout.view_course_difficulty_item, parent, false
                    )
                    return CourseRecordViewHolder(view)
                }

                override fun getItemCount(): Int {
                    return difficultyList.size
                }

                override fun onBindViewHolder(holder: CourseRecordViewHolder, position: Int) {
                    val difficulty = difficultyList[position]
                    (holder.findChildView(R.id.ivIcon) as AppCompatImageView).run {
                        // A tap shows the choice, writes it to the record and stores it in the
                        // database, linked to the local row id.
                        this.setOnClickListener {
                            showDifficulty(difficulty)
                            val feelingsBean = CourseFeelingsBean()
                            feelingsBean.recordId = sportRecordBean?.id
                            feelingsBean.feelings = difficulty.feelings
                            courseRecord?.let {
                                it.feelings = difficulty.feelings
                            }
                            CourseFeelingsHelper.insertSportRecord(feelingsBean)
                            // The feeling is uploaded at once only when the server upload has
                            // already returned an eId; otherwise it stays stored, and the detail
                            // page load later uploads stored feelings whose synced flag is false.
                            courseRecord?.eId?.let { eId ->
                                reportCourseFeelings(eId, difficulty.feelings, feelingsBean)
                            }
                        }
                        setImageResource(difficulty.icon)
                    }
                    holder.findChildView(R.id.tvDesc).run {
                        (this as AppCompatTextView).text = difficulty.desc
                    }
                }
            }
        } else {
            // When no feeling can be resolved, the feelings group keeps its layout visibility and
            // nothing is shown.
            switchDifficulty(courseRecord?.feelings)?.let {
                groupFeelings.visibility = View.VISIBLE
                showDifficulty(it)
            }
        }
    }

    private fun bindParamList(paramPairs: List<Pair<String, String?>>) {
        // The parameter grid shows each pair as value (first) above label (second), three per row.
        rvParam.layoutManager =
            GridLayoutManager(this@CourseRecordActivity, 3, GridLayoutManager.VERTICAL, false)
        rvParam.adapter = object : RecyclerView.Adapter<CourseRecordViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): CourseRecordViewHolder {
                val view = LayoutInflater.from(this@CourseRecordActivity).inflate(
                    R.layout.view_course_param_item, parent, false
                )
                return CourseRecordViewHolder(view)
            }

            override fun getItemCount(): Int {
                return paramPairs.size
            }

            override fun onBindViewHolder(holder: CourseRecordViewHolder, position: Int) {
                val paramPair = paramPairs[position]
                val tvParam = holder.findChildView(R.id.tvParam) as AppCompatTextView
                tvParam.text = paramPair.first
                val tvName = holder.findChildView(R.id.tvName) as AppCompatTextView
                tvName.text = paramPair.second
                val itemRootView = holder.findChildView(R.id.llItemRootView) as LinearLayout
                val contentDescription = StringBuilder()
                // The accessibility text is chosen by comparing the label with string resources,
                // so labels must match those resources exactly.
                when (paramPair.second) {
                    getString(R.string.sport_duration) -> {
                        // A value such as "00:12:05" splits into hours 0, minutes 12 and seconds
                        // 5, and each part is read through a plural resource; a value with fewer
                        // than three parts gets an empty description.
                        val durations = Pattern.compile(":").split(paramPair.first)
                        if (durations.size > 2) {
                            contentDescription.append(getString(R.string.duration))
                                .append(
                                    resources.getQuantityString(
                                        R.plurals.unit_hour_plurals,
                                        Integer.parseInt(durations[0]),
                                        Integer.parseInt(durations[0])
                                    )
                                )
                                .append(
                                    resources.getQuantityString(
                                        R.plurals.unit_minute_plurals,
                                        Integer.parseInt(durations[1]),
                                        Integer.parseInt(durations[1])
                                    )
                                )
                                .append(
                                    resources.getQuantityString(
                                        R.plurals.unit_second_plurals,
                                        Integer.parseInt(durations[2]),
                                        Integer.parseInt(durations[2])
                                    )
                                )
                        }
                    }

                    // The action entry is read as its label followed by its value.
                    getString(R.string.course_detail_actioin) -> {
                        contentDescription.append(tvName.text.toString())
                            .append(", ")
                            .append(tvParam.text)
                    }

                    else -> {
                        // Every other label is read as a consumption count in kilo units.
                        contentDescription.append(getString(R.string.consumption_count))
                            .append(tvParam.text)
                            .append(getString(R.string.unit_kilo))
                    }
                }
                itemRootView.contentDescription = contentDescription.toString()
            }
        }
    }

    private fun bindActionList(actionPairs: List<Pair<String, String?>>) {
        // Actions are listed one per row as name and duration pairs.
        rvActions.layoutManager =
            LinearLayoutManager(this@CourseRecordActivity, LinearLayoutManager.VERTICAL, false)
        rvActions.adapter = object : RecyclerView.Adapter<CourseRecordViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): CourseRecordViewHolder {
                val view = LayoutInflater.from(this@CourseRecordActivity).inflate(
                    R.layout.view_course_action_item, parent, false
                )
                return CourseRecordViewHolder(view)
            }

            override fun getItemCount(): Int {
                return actionPairs.size
            }

            override fun onBindViewHolder(holder: CourseRecordViewHolder, position: Int) {
                val actionPair = actionPairs[position]
                val tvActionName = holder.findChildView(R.id.tvActionName)
                (tvActionName as AppCompatTextView).text = actionPair.first
                val tvActionDuration = holder.findChildView(R.id.tvActionDuration)
                (tvActionDuration as AppCompatTextView).text = actionPair.second
            }
        }
    }

    private fun loadRecordData(doAfter: Runnable?) {
        // On the result page the record came with the intent, so the binding runs at once without
        // loading.
        if (pageType == 2) {
            doAfter?.run()
            return
        }
        // Without a database id, nothing is loaded and the loading view stays.
        if (sportId < 0) {
            return
        }
        //load record info from database
        Single.just(sportId)
            .observeOn(Schedulers.io())
            .map {
                // The row is read on the IO scheduler.
                SportRecordDBHelper.querySportRecordById(SportSource.PHONE, sportId)
            }
            .flatMap {
                // A synced row is fetched from the server by its eId; an unsynced row is rebuilt
                // from the actions stored under its database id.
                val single: Single<CourseRecord> = if (it.isSynced) {
                    queryCourseRecordByEId(it.uploadedServerEId!!)
                } else {
                    loadCourseRecord(sportId, it)
                }
                single.map { _courseRecord ->
                    val feelings = CourseFeelingsHelper.queryCourseFeelings(sportId)
                    // For a locally stored feeling: if it is unsynced and the record has an eId,
                    // it is uploaded and used; if the record has no eId, the local value is used;
                    // if it is synced and the record has an eId, the record keeps the feeling it
                    // came with.
                    if (feelings != null &&
                        feelings.synced == false &&
                        !TextUtils.isEmpty(_courseRecord.eId)
                    ) {
                        reportCourseFeelings(
                            eId = _courseRecord.eId!!,
                            feeling = feelings.feelings,
                            feelingsBean = feelings
                        )
                        _courseRecord.feelings = feelings.feelings ?: ""
                    } else if (feelings != null && TextUtils.isEmpty(_courseRecord.eId)) {
                        _courseRecord.feelings = feelings.feelings ?: ""
                    }
                    _courseRecord
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResourceSingleObserver<CourseRecord>() {
                override fun onSuccess(_courseRecord: CourseRecord) {
                    // On success, content replaces the loading view, the record is stored and then
                    // the deferred binding runs, so the bind methods see the new record.
                    errorLoading.showContent()
                    setTitleBarDark()
                    courseRecord = _courseRecord
                    doAfter?.run()
                    CourseEventReport.courseFinish(pageType)
                        .courseId(_courseRecord.courseId)
                        .calorie(_courseRecord.calorie)
                        .duration(_courseRecord.duration)
                        .feelings(_courseRecord.feelings)
                        .report()
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("Load course record info error, error is ${e.message}")
                    // The error view is chosen by the connection state at the moment of failure.
                    if (!NetUtils.isNetConnected()) {
                        errorLoading.showNoNetwork()
                    } else {
                        errorLoading.showError()
                    }
                }
            })
    }

    private fun showDifficulty(difficultyInfo: DifficultyInfo) {
        // Every display of a feeling is reported, whether it was just chosen or restored.
        CourseEventReport.feelingsShown("A89|272|2|10")
            .courseId(courseRecord?.courseId ?: "")
            .feelings(difficultyInfo.feelings)
            .report()
        groupTip.visibility = View.VISIBLE
        rvDifficulty.visibility = View.GONE
        tvFeeling.text = difficultyInfo.desc
        tvTip.text = difficultyInfo.tip
        ImageLoaderManager.getImageLoader()
            .loadIcon(this, difficultyInfo.feelingIcon, ivFeelingIcon)
    }

    private fun shareCourseRecord() {
        // Sharing stops with a toast when there is no network.
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.network_error)
            return;
        }
        // A time-based file name in the external cache keeps repeated shares from overwriting an
        // image that is still in use.
        val shareFilePath = File(
            externalCacheDir, System.currentTimeMillis().toString() + "_course_record.png"
        ).absolutePath
        showLoadingDialog()
        // The callback receives whether the card was generated; the dialog is dismissed first and
        // the rest is moved to the main thread.
        CourseRecordShareUtils.generateShareCard(
            this, courseRecord, shareFilePath
        ) { //TO MAIN
            dismissDialog()
            AndroidSchedulers.mainThread().scheduleDirect {
                if (!it) {
                    ToastUtil.showToast(R.string.share_fail)
                    return@scheduleDirect
                }
                ShareInfo<Any>().let { shareInfo ->
                    shareInfo.imgUrl = shareFilePath
                    shareInfo.shareContentType = ShareContentType.IMAGE
                    BusinessManager.getService(IModuleShare::class.java)
                        .share(this, shareInfo, object : ShareCallback {
                            override fun onCancel(pType: PlatformType) {
                                ToastUtil.showToast(R.string.sport_share_cancel)
                            }

                            override fun onFailed(pType: PlatformType, msg: String?) {
                                ToastUtil.showToast(R.string.share_fail)
                            }

                            override fun onShareClicked(pType: PlatformType) {
                                // A share to the two checked platform types is reported when it is
                                // clicked.
                                if (pType == PlatformType.WECHAT || pType == PlatformType.WECHAT_MOMENTS) {
                                    CourseEventReport.shareImgClicked("A89|10017")
                                        .type(13)
                                        .courseId(courseRecord?.courseId ?: "")
                                        .platform(pType)
                                        .reportTrace()
                                }
                            }

                            override fun onSucceed(pType: PlatformType) {
                                // A success on those two platform types returns early, so each
                                // share is reported only once per platform path.
                                if (pType == PlatformType.WECHAT || pType == PlatformType.WECHAT_MOMENTS) {
                                    //已经上报成功，分享成功不需要上报
                                    return
                                }
                                CourseEventReport.shareImgClicked("A89|10017")
                                    .type(13)
                                    .courseId(courseRecord?.courseId ?: "")
                                    .platform(pType)
                                    .reportTrace()
                            }

                        })
                }
            }
        }
    }

    private fun buildCourseRecord(
        sportRecord: ISportRecordBean,
        actionBean: CourseActionBean
    ): CourseRecord {
        val courseRecord = CourseRecord()
        courseRecord.run {
            courseId = sportRecord.courseId
            courseName = sportRecord.courseName
            courseImage = sportRecord.screenshotUrl
            // The stored duration is in milliseconds and the record uses seconds: 1805000 becomes
            // 1805.
            duration = sportRecord.duration / 1000L
            calorie = sportRecord.totalCalorie
            startTimestamp = sportRecord.startTime
            endTimestamp = sportRecord.endTime
        }

        // A TypeToken keeps the generic element type, so Gson builds a list of action briefs from
        // the stored JSON.
        val type = object : TypeToken<List<CourseRecord.CourseActionBrief>>() {}.type
        courseRecord.actions = Gson().fromJson(actionBean.actionJson, type)
        // A null action list gives a count of 0.
        courseRecord.actionCounts = courseRecord.actions?.size ?: 0
        return courseRecord
    }

    private fun loadCourseRecord(
        recordDBID: Long,
        sport: ISportRecordBean
    ): Single<CourseRecord> {
        // The action lookup runs on the IO scheduler, and the result is handed back on the main
        // thread.
        return Single.just(recordDBID)
            .observeOn(Schedulers.io())
            .map {
                CourseActionHelper.queryAction(it)
            }
            .map {
                buildCourseRecord(sport, it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun queryCourseRecordByEId(eId: String): Single<CourseRecord> {
        // The server response data is cast straight to a CourseRecord.
        return queryCourseRecord(eId).map {
            val record = it.data as CourseRecord
            record
        }
    }

    private fun reportCourseFeelings(
        eId: String,
        feeling: String,
        feelingsBean: CourseFeelingsBean
    ) {
        // The request is made without scheduler calls, so it runs where the Single's source places
        // it.
        com.vivo.health.course.network.reportCourseFeelings(eId, feeling)
            .subscribe(object : ResourceSingleObserver<BaseResponseEntity<Any>>() {
                override fun onSuccess(response: BaseResponseEntity<Any>) {
                    // The synced flag follows the response's success value, so a reply that is not
                    // a success is left for another upload on a later load.
                    feelingsBean.synced = response.isSuccess
                    CourseFeelingsHelper.updateSportRecord(feelingsBean)
                    LogUtils.e("uploadFeelings", "success")
                }

                override fun onError(e: Throwable) {
                    // A failed request marks the feeling unsynced, so loadRecordData will upload
                    // it again the next time the record has an eId.
                    feelingsBean.synced = false
                    CourseFeelingsHelper.updateSportRecord(feelingsBean)
                    LogUtils.e("uploadFeelings", "fail is ${e.message}")
                }
            })
    }

    private fun trackButtonClick(btnName: Int) {
        // Each click event carries the button number and a fixed type under one event id.
        val map = hashMapOf(Pair("btn_name", btnName.toString()))
        map["type"] = "12"
        TrackerUtil.onSingleEvent("A89|306|1|10", map)
    }

    inner class CourseRecordViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Found child views are cached by id so that rebinding a holder does not search its view
         * tree again.
         */
        private val viewCache = SparseArray<View>(2)

        /**
         * An id that is not found gives null and is not cached, so it is searched for again on
         * each call.
         */
        fun findChildView(@IdRes id: Int): View? {
            viewCache.get(id)?.let {
                return it
            }
            return itemView.findViewById<View>(id)?.also {
                viewCache.put(id, it)
            }
        }
    }


}
