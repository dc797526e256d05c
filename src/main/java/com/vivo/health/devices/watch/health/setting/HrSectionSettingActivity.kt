package com.vivo.health.devices.watch.health.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import com.vivo.health.devices.utils.lifecycleScope

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.constant.Constant
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.NetUtils
import com.vivo.framework.utils.ThreadManager
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityHrSectionSettingBinding
import com.vivo.health.devices.watch.health.ble.HealthBleHelper
import com.vivo.health.devices.watch.health.ble.request.MotionDetectionRequest
import com.vivo.health.devices.watch.sport.SportModule
import com.vivo.health.lib.ble.api.ErrorCode
import com.vivo.health.lib.ble.api.IResponseCallback
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.account.UpdateAccountInfo
import com.vivo.health.lib.router.browser.IBrowserService
import com.vivo.health.theme.HealthThemeManager
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthRadioButton
import com.vivo.springkit.nestedScroll.NestedScrollLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen for choosing how heart-rate zones are derived: from maximum heart rate (mode 0) or from
 * heart-rate reserve (mode 1). The choice is saved to the account, sent to the watch over BLE, and
 * handed back to the caller when the user goes back.
 */
@Route(path = "/devices/hrSection/setting")
class HrSectionSettingActivity : BaseBlurActivity() {

    private val binding by viewBinding(ActivityHrSectionSettingBinding::inflate)
    /**
     * The radio buttons are made non-clickable in initView, so their checked state changes only
     * through the row click listeners and switchHrMode.
     */
    private val maxHrButton by lazy { HealthRadioButton(this) }
    private val reserveHrButton by lazy { HealthRadioButton(this) }
    private lateinit var accountService: IAccountService
    private var scrollView: NestedScrollView? = null
    private var scrollLayout: NestedScrollLayout? = null
    private var llContainer : LinearLayout? = null
    /**
     * Stays 0 when there is no account info, and every zone bound is a fraction of it.
     */
    var mMaxHrData : Int = 0
    var mSwitchType : Int = 0 // 0：最大心率百分比设置（默认）；1：储备心率百分比设置
    /**
     * This fallback is used for reserve-zone math until loadRestHrData delivers the stored resting
     * rate.
     */
    var mRestHrData: Int = 70

    /**
     * Holds -1 when the launching intent has no "from" extra. It is only read by trackSwitchEvent.
     */
    var from = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getIntExtra("from", -1)
    }

    /**
     * 跳转提示
     */
    private fun openExplainPage() {
        // The help page follows the mode that is active when the link is tapped, because
        // mSwitchType is read here and not when the span is built.
        val sUrl = if (mSwitchType == 0) Constant.H5.MAX_HR_EXPLAIN_URL.get() else Constant.H5.RESERVE_HR_EXPLAIN_URL.get()
        var browserService = ARouter.getInstance().navigation(IBrowserService::class.java)
        browserService.openUrl(this, sUrl)
    }

    /**
     *初始化控件
     */
    private fun initView() {
        val accountInfo = accountService.accountInfo
        if (accountInfo != null) {
            // The result is truncated to an int; for example, age 30 gives 207 - 21 = 186.
            mMaxHrData = (207 - 0.7 * accountInfo.age).toInt()
            LogUtils.d(TAG,"initView mMaxHrData=$mMaxHrData")
        }

        getHealthTitle().setTitle(R.string.hr_section)
        // The zone ranges are not filled here. They first appear when the resting-rate message
        // arrives in handleMessage, or after a mode switch.
        binding.tvMaxHrValue.text = mMaxHrData.toString() + getString(R.string.times_minute)

        scrollView = findViewById(R.id.scrollView)
        scrollLayout = findViewById(R.id.scrollLayout)
        llContainer = findViewById(R.id.ll_container)

        // Restores the saved mode. This branch hides the max-range block and shows the reserve
        // block. The default branch only hides the resting-rate row and its divider, so the range
        // blocks keep their inflated visibility.
        if (accountInfo != null && 1 == accountInfo.hrSectionSwitch) {
            reserveHrButton.isChecked = true
            binding.layoutMaxHrRange.visibility = View.GONE
            binding.layoutReserveHrRange.visibility = View.VISIBLE
            mSwitchType = 1
        } else { // 默认为最大心率百分比
            maxHrButton.isChecked = true
            binding.layoutRestHr.visibility = View.GONE
            binding.dividerRestHr.visibility = View.GONE
        }
        setupExplainText()
        LogUtils.d(TAG,"initView mSwitchType =$mSwitchType ")
        binding.itemMaxHr.setCustomWidgetView(maxHrButton)
        maxHrButton.isClickable = false
        binding.itemMaxHr.setOnClickListener {
            // Tapping the mode that is already active does nothing. Otherwise, network and watch
            // checks must pass before any state changes.
            if(mSwitchType == 0)return@setOnClickListener
            if (!NetUtils.isNetConnected()) {
                showToast(getString(R.string.network_not_connect))
                return@setOnClickListener
            }
            if (!isDeviceReady()) {
                showToast(getString(R.string.sync_connect_tips))
                return@setOnClickListener
            }

            LogUtils.d(TAG, "maxHrButton OnClick")
            // mSwitchType must be updated before switchHrMode, because switchHrMode rebuilds the
            // explain text and zone ranges from this field.
            mSwitchType = 0
            switchHrMode(true)

            sendSwitchRequest(0)
            trackSwitchEvent()
        }

        binding.itemReserveHr.setCustomWidgetView(reserveHrButton)
        reserveHrButton.isClickable = false
        binding.itemReserveHr.setOnClickListener {
            // Same guard order as the max row: return if already active, then check the network,
            // then check the watch, and only then switch.
            if(mSwitchType == 1)return@setOnClickListener
            if (!NetUtils.isNetConnected()) {
                showToast(getString(R.string.network_not_connect))
                return@setOnClickListener
            }
            if (!isDeviceReady()) {
                showToast(getString(R.string.sync_connect_tips))
                return@setOnClickListener
            }
            LogUtils.d(TAG, "reserveHrButton OnClick")
            mSwitchType = 1
            switchHrMode(false)

            sendSwitchRequest(1)
            trackSwitchEvent()
        }

        updateAerobicLabels()
    }

    private fun updateAerobicLabels() {
        // Only when the reported support value is at least 9 are the four reserve labels replaced;
        // otherwise the layout's default texts remain.
        if (OnlineDeviceManager.getBidSupportVersion(3,9) >= 9) {
            binding.tvReserveAerobicBasic.text = getString(R.string.reserve_aerobic_basic)
            binding.tvReserveAerobicAdvance.text = getString(R.string.reserve_aerobic_advance)
            binding.tvReserveAnaerobicBasic.text = getString(R.string.reserve_anaerobic_basic)
            binding.tvReserveAnaerobicAdvance.text = getString(R.string.reserve_anaerobic_advance)
        }
    }

    /**
     * 获取并保存平均心率
     */
    private fun loadRestHrData() {
        // The resting rate is read off the main thread; initRestHrData hands the value back
        // through a message.
        ThreadManager.getInstance().postOnIo {
            initRestHrData()
        }
    }

    private fun setupExplainText() {
        val sRes = if (mSwitchType == 0) R.string.max_hr_percent_explain else R.string.reserve_hr_percent_explain
        val docs : CharSequence = getText(sRes)
        // Annotation spans in the string resource mark which ranges become tappable links, so the
        // resource is read as styled text.
        val spannedString = docs as SpannedString
        val end = spannedString.length
        val annotations = spannedString.getSpans(0, end, Annotation::class.java)
        val spantableString = SpannableString(docs)
        if (annotations != null) {
            // Each annotation range gets a ClickableSpan drawn in the theme color without an
            // underline. Without annotations, the text shows with no links.
            for (annotation in annotations) {
                spantableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openExplainPage()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = HealthThemeManager.instance.themeColor
                        ds.isUnderlineText = false
                    }
                }, spannedString.getSpanStart(annotation), spannedString.getSpanEnd(annotation),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        binding.tvHrPercentExplain.movementMethod = LinkMovementMethod.getInstance()
        binding.tvHrPercentExplain.text = spantableString
    }

    /**
     * 判断手表是否连接成功并且支持这个功能
     */
    private fun isDeviceReady(): Boolean {
        // Both conditions are required: the watch must be connected and must report a product
        // series type of at least 5.
        return OnlineDeviceManager.isConnected() && OnlineDeviceManager.getProductSeriesType() >= 5
    }

    @SuppressLint("DefaultLocale")
    private fun updateHrRangeText(switchType: Int) {

        if (1 == switchType) {
            // Reserve zones are resting rate plus a fraction of (max - resting). For example, with
            // max 186 and resting 70, the reserve is 116 and zone 1 is 68+70 to 85+70, so
            // "138-155".
            val hrrData = mMaxHrData - mRestHrData // 储备心率=最大心率（mMaxHrData）-平均心率（mRestHrData）
            binding.tvReserveZone1.text =
                String.format("%1d-%2d", (0.59 * hrrData).toInt() + mRestHrData, (0.74 * hrrData).toInt() + mRestHrData)
            // Each lower bound is the previous upper bound plus 1, so the truncated ranges do not
            // overlap. With the same numbers, zone 2 is 156-167.
            binding.tvReserveZone2.text = String.format(
                "%1d-%2d",
                (0.74 * hrrData).toInt() + 1 + mRestHrData,
                (0.84 * hrrData).toInt() + mRestHrData
            )
            binding.tvReserveZone3.text = String.format(
                "%1d-%2d",
                (0.84 * hrrData).toInt() + 1 + mRestHrData,
                (0.88 * hrrData).toInt() + mRestHrData
            )
            binding.tvReserveZone4.text = String.format(
                "%1d-%2d",
                (0.88 * hrrData).toInt() + 1 + mRestHrData,
                (0.95 * hrrData).toInt() + mRestHrData
            )
            // The top zone ends exactly at hrrData + mRestHrData, which equals mMaxHrData.
            binding.tvReserveZone5.text =
                String.format("%1d-%2d", (0.95 * hrrData).toInt() + 1 + mRestHrData, hrrData + mRestHrData)
        } else {
            // Max-mode zones are plain fractions of the maximum. With 186, zone 1 is 93-111 (0.6 ×
            // 186 = 111.6, truncated) and zone 2 is 112-130.
            binding.tvMaxZone1.text =
                String.format("%1d-%2d",
                    (0.5 * mMaxHrData).toInt(),
                    (0.6 * mMaxHrData).toInt())
            binding.tvMaxZone2.text = String.format(
                "%1d-%2d",
                (0.6 * mMaxHrData).toInt() + 1,
                (0.7 * mMaxHrData).toInt()
            )
            binding.tvMaxZone3.text = String.format(
                "%1d-%2d",
                (0.7 * mMaxHrData).toInt() + 1,
                (0.8 * mMaxHrData).toInt()
            )
            binding.tvMaxZone4.text = String.format(
                "%1d-%2d",
                (0.8 * mMaxHrData).toInt() + 1,
                (0.9 * mMaxHrData).toInt()
            )
            // With 186, the last zone is 168-186: 0.9 × 186 = 167.4 truncates to 167, plus 1.
            binding.tvMaxZone5.text =
                String.format("%1d-%2d", (0.9 * mMaxHrData).toInt() + 1, mMaxHrData)
        }
    }

    /**
     * Sets both radio buttons explicitly, because they are not clickable themselves. The
     * resting-rate row is shown only in reserve mode, since only that mode uses it.
     */
    private fun switchHrMode(isClickMaxHrLayout: Boolean) {
        if (isClickMaxHrLayout) { // maxHr
            maxHrButton.isChecked = true
            reserveHrButton.isChecked = false
            binding.layoutRestHr.visibility = View.GONE
            binding.dividerRestHr.visibility = View.GONE
            binding.layoutMaxHrRange.visibility = View.VISIBLE
            binding.layoutReserveHrRange.visibility = View.GONE
        } else { // reserveHr
            reserveHrButton.isChecked = true
            maxHrButton.isChecked = false
            binding.layoutRestHr.visibility = View.VISIBLE
            binding.dividerRestHr.visibility = View.VISIBLE
            binding.layoutMaxHrRange.visibility = View.GONE
            binding.layoutReserveHrRange.visibility = View.VISIBLE
        }
        setupExplainText()
        updateHrRangeText(mSwitchType)
    }

    private fun initRestHrData() {
        // Runs on the IO thread. The field is set before the message is posted, so
        // updateHrRangeText sees the new value when the message is handled.
        mRestHrData = SportModule.instance().getRestHeartRate(false)
        LogUtils.d(TAG, "initRestHrData mRestHrData=$mRestHrData")
        val message = Message.obtain()
        // Message code 100 is the one handleMessage checks to refresh the resting-rate text and
        // the zones.
        message.what = 100
        message.obj = mRestHrData
        mHandler.sendMessage(message)
    }

    override fun init() {
        super.init()
        // accountService must be assigned before initView, which reads account info from it right
        // away.
        accountService = (ARouter.getInstance().navigation(IAccountService::class.java)) as IAccountService // 账号接口初始化
        initView()
        // Started after initView, so the view state and mSwitchType are already set when the rate
        // arrives.
        loadRestHrData()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 100) {
            binding.tvRestHrValue.setText(msg.obj.toString() + getString(R.string.times_minute))
            // Recomputes the zones for the current mode, which is the first time they are filled
            // after the screen opens.
            updateHrRangeText(mSwitchType)
        }
        return super.handleMessage(msg)
    }

    override fun shieldDisplaySize(): Boolean {
        return true
    }

    override fun getScrollContainer(): View? {
        return scrollView
    }

    override fun getNestedScrollLayout(): NestedScrollLayout? {
        return scrollLayout
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    fun onVHScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The title divider shows once the content scrolls past the top.
        setTitleDividerVisibility(scrollY > 0)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        LogUtils.d(TAG, "onBackPressed")
        val data = Intent()
        data.putExtra("mSwitchType", mSwitchType)
        setResult(RESULT_OK, data)
        finish()
    }

    private fun sendSwitchRequest(b: Int) {
        // The account is updated before the watch replies. An error callback only logs, so the
        // saved mode stays even if the BLE request fails.
        saveSwitchType(b)
        HealthBleHelper.sendMessage(
            MotionDetectionRequest.Builder()
                .setType(5)
                .setValue(b)
                .build(),
            object : IResponseCallback {
                override fun onError(error: ErrorCode) {
                    LogUtils.d(TAG, "onError = $error")
                }

                override fun onResponse(response: Response) {
                    LogUtils.d(TAG, "onResponse = $response")
                    // In reserve mode, the average rate is synced to the watch on every response,
                    // whatever its code.
                    if (b == 1) {
                        syncAverageHrToWatch()
                    }
                    // Code 1 shows a toast, but only while the activity is alive, since the
                    // callback may arrive after the screen has closed.
                    if (response.code == 1) {
                        if (!this@HrSectionSettingActivity.isDestroyed && !this@HrSectionSettingActivity.isFinishing) {
                            showToast(getString(R.string.hr_switch_sporting_toast))
                        }
                    }
                    // Only when the screen was opened with this flag is the follow-up hint shown,
                    // on the UI thread because the callback thread is not assumed.
                    if (this@HrSectionSettingActivity.intent.getBooleanExtra(
                            "KEY_HEART_RATE_RESULT_JUMP_TO_SETTING",
                            false
                        )
                    ) {
                        runOnUiThread {
                            showNextDoToast()
                        }
                    }
                }
            })
    }

    /**
     * 同步平均心率到手表
     */
    private fun syncAverageHrToWatch() {
        // Tied to the activity's lifecycle scope and run on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            SportModule.instance().syncAverageHrToWatch()
        }
    }

    /**
     * 上报埋点信息
     */
    private fun trackSwitchEvent() {
        val params = HashMap<String, String>()
        params["from"] = from.toString()
        // Records the mode after the switch, together with the entry source from the launching
        // intent.
        params["setting"] = mSwitchType.toString()
        TrackerUtil.onSingleEvent("A89|10974", params)
    }

    private fun saveSwitchType(typeData: Int) {
        val accountInfo = accountService.accountInfo
        // Without account info, nothing is saved locally or remotely.
        if (accountInfo != null) {
            accountService.setHrSectionSwitch(typeData)
            val updateAccountInfo = UpdateAccountInfo()
            // create() is called before data is accessed, and only the switch field is set on the
            // update.
            updateAccountInfo.create()
            updateAccountInfo.data.hrSectionSwitch = typeData
            accountService.updateAccount(accountInfo, updateAccountInfo, true)
        }
    }

    private fun showNextDoToast() {
        showToast(getString(R.string.pace_range_next_do))
    }

    companion object

}
