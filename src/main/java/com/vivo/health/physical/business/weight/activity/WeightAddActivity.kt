/*
 * Drives a form for adding one weight record: the user picks a measurement date and time, types a
 * weight and an optional body-fat percentage, then saves. Input filters on both text fields block
 * malformed keystrokes. Every text change or picker result calls refreshSaveState, which enables
 * Save only when date, time, weight and body fat all pass their checks and the chosen moment is
 * not in the future. The shared calendar carries the picked date and time for both pickers and for
 * that future check. Saving writes a WeightBean through WeightViewModel, pushes the rounded weight
 * to the account, then finishes with RESULT_OK.
 */
package com.vivo.health.physical.business.weight.activity

import android.app.Dialog
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import android.arch.lifecycle.ViewModelProviders
import com.vivo.health.devices.utils.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.timepicker.VTimePickerDialog
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.bean.health.WeightBean
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.account.UpdateAccountInfo
import com.vivo.health.physical.R
import com.vivo.health.physical.business.weight.model.WeightViewModel
import com.vivo.health.physical.databinding.ActivityWeightAddBinding
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.utils.time.TimeUtils
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import manager.DialogManager
import java.util.Calendar
import java.util.Date

@Route(path = "/physical/weight/add")
class WeightAddActivity : BaseBlurActivity() {

    /**
     * Set only through updateSaveButton; the Save click handler checks it again, so a stale
     * enabled button cannot save invalid input.
     */
    private var inputValid = false
    private var accountService: IAccountService? = null
    /**
     * Cached in init and given to updateAccount when the weight is pushed; saveWeight does its own
     * fresh lookup for the height.
     */
    private var accountInfo: AccountInfo? = null
    private val selectedDate: Date = Date()
    /**
     * Holds the picked date and time fields; saveWeight turns it into the record's timestamp and
     * the pickers read it for their starting values.
     */
    private val inputDateObject: WeightInputDateObject = WeightInputDateObject(selectedDate)
    val viewModel: WeightViewModel by lazy {
        ViewModelProviders.of(this).get(WeightViewModel::class.java)
    }
    /**
     * Re-checks the whole form on each keystroke in either field, so Save can flip from enabled to
     * disabled while typing.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            refreshSaveState()
        }

        override fun afterTextChanged(s: Editable?) {}
    }
    val binding by viewBinding(ActivityWeightAddBinding::inflate)
    /**
     * Shared by both pickers and refreshSaveState: the date picker sets its day, the time picker
     * its hour and minute, and the future check compares it with now.
     */
    private val calendar by lazy {
        Calendar.getInstance()
    }
    /**
     * Built lazily on the first tap, so its starting day comes from inputDateObject, or from
     * calendar when a field is unset; later taps reuse the same dialog.
     */
    private val dateDialog: Dialog by lazy {
        DialogManager.getVivoDatePickerDialog(this, { view, year, monthOfYear, dayOfMonth ->
            inputDateObject.year = year
            inputDateObject.month = monthOfYear + 1
            inputDateObject.day = dayOfMonth
            // Only the date part changes, so the hour and minute already in calendar stay, and
            // refreshSaveState can then find the moment in the future.
            calendar.set(year, monthOfYear, dayOfMonth)
            binding.measureDate.setSummary(TimeUtils.getDateString(calendar.time, getString(R.string.date_format_yyyy_M_d)))
            refreshSaveState()
        }, getString(R.string.select_date), inputDateObject.year ?: calendar.get(Calendar.YEAR),
            (inputDateObject.month?.minus(1)) ?: calendar.get(Calendar.MONTH),
            inputDateObject.day ?: calendar.get(Calendar.DAY_OF_MONTH))
    }
    private val timeDialog: VTimePickerDialog by lazy {
        // These starting values are read once, when the dialog is first built; each later tap
        // resets them through updateTime before showing it.
        val hourOfDay = inputDateObject.hour ?: calendar.get(Calendar.HOUR_OF_DAY)
        val minute = inputDateObject.minute ?: calendar.get(Calendar.MINUTE)
        DialogManager.getVivoTimePickerDialog(this, { view, hourOfDay, minute ->
            val previousMillis = calendar.timeInMillis
            // Keeps the date already in calendar and swaps in the picked hour and minute, so the
            // future check applies to the full date and time.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute)
            // Checks the picked date combined with the picked time. A moment later than now shows
            // a toast and keeps the previous hour and minute. calendar is then moved back to its
            // previous time.
            if (!Date(calendar.timeInMillis).after(Date())) {
                inputDateObject.hour = hourOfDay
                inputDateObject.minute = minute
                // The time goes through an "HH:mm" string first; formatRemindTime then re-renders
                // it in the device's 12- or 24-hour style.
                val formatTime = DateFormatUtils.formatMS2String(inputDateObject.todayAtMillis(hourOfDay, minute), "HH:mm")
                binding.measureTime.setSummary(formatRemindTime(formatTime))
                refreshSaveState()
            } else {
                calendar.timeInMillis = previousMillis
                showToast(getString(R.string.selecte_current_time_later))
            }
        }, getString(R.string.select_time), hourOfDay, minute, DateFormat.is24HourFormat(this))
    }

    override fun isCardStyle(): Boolean {
        return true
    }

    override fun getPaddingContainer(): View? {
        return binding.llContent
    }


    /**
     * The account service and info are looked up before the views are set up, so
     * updateWeightToAccount has its cached values when Save is tapped.
     */
    override fun init() {
        super.init()
        accountService = ARouter.getInstance().navigation(IAccountService::class.java)
        accountInfo = accountService?.accountInfo
        initTitleBar()
        initViews()
    }

    /**
     * Detaches the shared watcher from both fields so no refreshSaveState call arrives after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.weightValue.removeTextChangedListener(textWatcher)
        binding.bfrValue.removeTextChangedListener(textWatcher)
    }

    override fun shieldDisplaySize(): Boolean {
        return true
    }

    private fun initTitleBar() {
        val healthTitle = healthTitle
        healthTitle.setEditMode(true)
        healthTitle.setCenterTitleText(R.string.add_weight)
        healthTitle.setLeftButtonText(R.string.common_cancel)
        healthTitle.setRightButtonText(R.string.common_save)
        healthTitle.setLeftButtonClickListener { onCancel() }
        healthTitle.setRightButtonClickListener {
            if(inputValid) {
                saveWeight()
            }
        }
        // inputValid is still false here, so Save starts disabled until refreshSaveState finds
        // valid input.
        healthTitle.setRightButtonEnable(inputValid)
    }

    private fun initViews() {
        with(binding) {
            with(measureDate) {
                setTitle(getString(R.string.temperature_date))
                setSummary(TimeUtils.getDateString(selectedDate, getString(R.string.date_format_yyyy_M_d)))
                setOnClickListener {
                    if (!dateDialog.isShowing) {
                        dateDialog.show()
                    }
                }
            }
            with(measureTime) {
                setTitle(getString(R.string.time))
                setSummary(getTimeSummary())
                setOnClickListener {
                    // Fast repeated taps are dropped so the time dialog is not reset and shown
                    // twice.
                    if (ClickUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Resets the dialog to the last accepted time, or to 00:00 when no hour or
                    // minute has been picked.
                    timeDialog.updateTime(inputDateObject.hour ?: 0, inputDateObject.minute ?: 0)
                    timeDialog.show()
                }
            }
            with(weightResult) {
                setTitle(getString(R.string.mine_weight))
                setCardStyle(4)
            }
            weightValue.run {
                setHint(getString(R.string.requiredElement))
                // Weight is required; the hint and isWeightValid both treat an empty field as
                // blocking Save.
                addTextChangedListener(textWatcher)
            }
            weightUnit.setText(getString(R.string.user_weight))
            weightValue.run {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            with(weightBfr) {
                setTitle(getString(R.string.weight_bfr))
                setCardStyle(3)
                val view = Space(context)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                setCustomWidgetView(view)
            }


            bfrValue.run {
                setHint(getString(R.string.optionalElement))
                // Body fat is optional; isBodyFatValid accepts an empty field.
                addTextChangedListener(textWatcher)
            }
            bfrUnit.text = "%"
            setInputFilters()
        }
    }


    /**
     * Parses an "HH:mm" string back to a time and formats it for display; with 24-hour mode off,
     * the "aah:mm" pattern puts the day-period marker before a 1–12 hour, so 14:05 shows with its
     * PM marker and 2:05.
     */
    fun formatRemindTime(remindTime: String): CharSequence {
        LogUtils.d(TAG, "parseRemindTime: 前=$remindTime")

        val timeFormat = DateFormat.is24HourFormat(this)
        var ss = "aah:mm"
        if (timeFormat) {
            ss = "HH:mm"
        }
        val date = inputDateObject.parseTimeToMillis(remindTime)
        val result = TimeUtils.getDateString(date, ss)
        LogUtils.d(TAG, "parseRemindTime: 后=$result  $ss   $date  ")
        return result
    }

    /**
     * Returns an empty string when no hour or minute is set, which leaves the time summary blank
     * and keeps Save disabled until a time is picked.
     */
    private fun getTimeSummary(): String {
        val hourOfDay = inputDateObject.hour
        val minute = inputDateObject.minute

        if (hourOfDay != null && minute != null) {
            val formatTimeStr =
                DateFormatUtils.formatMS2String(inputDateObject.todayAtMillis(hourOfDay, minute), "HH:mm")
            return formatRemindTime(formatTimeStr).toString()
        }
        return ""
    }


    private fun saveWeight() {
        // Clamps the timestamp to now, so a record never carries a future time even if the picked
        // fields would give one.
        val time = minOf(Date().time, inputDateObject.toMillis())
        // toFloat would throw on bad text; this relies on Save running only while isWeightValid
        // accepts the field.
        val weight = binding.weightValue.text.toString().toFloat()
        // An empty or unparsable body-fat field is stored as 0.
        val bodyFat = binding.bfrValue.text?.toString()?.toFloatOrNull() ?: 0f
        val accountInfo = ARouter.getInstance().navigation(IAccountService::class.java).accountInfo
        // A missing or zero account height falls back to 170.
        val height = accountInfo?.height?.takeIf { it != 0 } ?: 170
        val bean = WeightBean()
        bean.createTime = time
        bean.weight = weight
        bean.bodyFat = bodyFat
        bean.height = height
        bean.isUpload = 0
        bean.isDelete = 0
        LogUtils.d(TAG, "onComplete=$bean")
        val data = mutableListOf<WeightBean>()
        data.add(bean)
        lifecycleScope.launch() {
            // The steps run in order: account update, then the database save, then the activity
            // finishes.
            launch {
                updateWeightToAccount(weight)
                viewModel.saveWeightList(data, 0)
                finishWithResult()
            }
        }

    }

    /**
     * Rounds to a whole number, so 65.5 becomes 66 and 65.4 becomes 65, both in the cached info
     * and in the update sent to the service.
     */
    fun updateWeightToAccount(weightValue: Float) {
        accountInfo?.weight = weightValue.roundToInt()
        accountService?.run {
            // accountInfo here is the service's current account info
            if (accountInfo != null) {
                val info = UpdateAccountInfo()
                info.create()
                info.data.weight = weightValue.roundToInt()
                updateAccount(this@WeightAddActivity.accountInfo, info, false)
            }
        }
    }


    /**
     * Each filter rebuilds the whole text an edit would produce and accepts or drops the edit as a
     * unit, rather than checking single characters.
     */
    fun setInputFilters() {
        // 体脂率输入框过滤器：整数部分最多2位，小数最多1位
        binding.bfrValue.filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                filterBodyFatInput(source, start, end, dest, dstart, dend)
            }
        )

        // 体重输入框过滤器：整数部分最多3位，小数最多1位
        binding.weightValue.filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                filterWeightInput(source, start, end, dest, dstart, dend)
            }
        )
    }

    /**
     * Returns null to accept the edit, "" to drop the inserted text, or a replacement. For a
     * deletion the inserted range is empty, so a "" result still lets the deletion through; the
     * field can therefore end up holding text such as ".5" that this filter would refuse to
     * insert.
     */
    private fun filterBodyFatInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Splices the inserted range into the current text where it would land: typing "5" at the
        // end of "12." gives "12.5".
        val newText = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end).toString() +
                dest.subSequence(dend, dest.length).toString()

        if (newText.isEmpty()) {
            return null // Allow clearing
        }
        if (newText == ".") {
            return "0." // Auto-complete as 0.x
        }
        // "12" is accepted, while typing a third digit to make "123" is dropped.
        if (newText.matches(Regex("^\\d+$"))) {
            // Integer only
            return if (newText.length > 2) "" else null
        }
        // The pattern allows at most one digit after the point, so "12.34" never matches and falls
        // through to rejection.
        if (newText.matches(Regex("^\\d+\\.\\d?$"))) {
            // Decimal: integer part ≤2, decimal ≤1
            val parts = newText.split(".")
            return if (parts[0].length > 2 || (parts.getOrNull(1)?.length ?: 0) > 1) "" else null
        }
        // Anything else, such as a second point or a letter, is dropped.
        return ""
    }

    /**
     * Works like filterBodyFatInput but allows three integer digits: "400" and "400.5" pass, and
     * "1000" is dropped.
     */
    private fun filterWeightInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val newText = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end).toString() +
                dest.subSequence(dend, dest.length).toString()

        if (newText.isEmpty()) {
            return null // Allow clearing
        }
        if (newText == ".") {
            return "0." // Auto-complete as 0.x
        }
        if (newText.matches(Regex("^\\d+$"))) {
            // Integer only
            return if (newText.length > 3) "" else null
        }
        if (newText.matches(Regex("^\\d+\\.\\d?$"))) {
            // Decimal: integer part ≤3, decimal ≤1
            val parts = newText.split(".")
            return if (parts[0].length > 3 || (parts.getOrNull(1)?.length ?: 0) > 1) "" else null
        }
        return ""
    }

    /**
     * Keeps inputValid and the button's enabled state in step; the Save click reads inputValid.
     */
    private fun updateSaveButton(isEnabled: Boolean) {
        inputValid = isEnabled
        healthTitle.setRightButtonEnable(inputValid)
    }

    private fun onCancel() {
        onLeftClick()
    }

    /**
     * Called after each text change and picker result; all five checks must pass for Save to be
     * enabled.
     */
    fun refreshSaveState() {
        with(binding) {
            val hasDate = measureDate.summaryView.hasText()
            val hasTime = measureTime.summaryView.hasText()
            val hasWeight = isWeightValid(weightValue?.text?.toString() ?: "")
            val hasBodyFat = isBodyFatValid(bfrValue?.text?.toString() ?: "")
            // After picking a later day, calendar can be in the future even with a valid time;
            // that blocks Save until the date or time is changed.
            val isFuture = calendar.timeInMillis > System.currentTimeMillis()
            updateSaveButton(hasDate && hasTime && hasWeight  && hasBodyFat && !isFuture)
        }
    }

    /**
     * Repeats the filter's shape rules because deletions can leave text the filter would reject;
     * then checks the range 1 to 400, so "0.5" fails and "72.3" passes.
     */
    private fun isWeightValid(value: String): Boolean {
        if (value.isEmpty()) {
            return false // Disable for empty
        }
        if (value.endsWith(".")) {
            return false // Disable for incomplete decimal
        }
        // A value with a point gets two extra characters for the point and one decimal digit.
        val maxLength = if (value.contains(".")) 5 else 3 // e.g., "400.0" = 5 chars, "400" = 3 chars
        if (value.length > maxLength) {
            return false
        }
        val floatValue = value.toFloatOrNull() ?: return false
        return floatValue in 1.0f..400.0f
    }

    /**
     * Same checks as isWeightValid with a 1 to 75 range, except that an empty value counts as
     * valid: "75.0" passes and "75.5" fails.
     */
    fun isBodyFatValid(value: String): Boolean {
        if (value.isEmpty()) {
            return true // Enable for empty
        }
        if (value.endsWith(".")) {
            return false // Disable for incomplete decimal
        }
        val maxLength = if (value.contains(".")) 4 else 2 // e.g., "75.0" = 4 chars
        if (value.length > maxLength) {
            return false
        }
        val floatValue = value.toFloatOrNull() ?: return false
        return floatValue in 1.0f..75.0f
    }

    /**
     * A null view or null text counts as having no text.
     */
    fun TextView?.hasText(): Boolean {
        return this?.text?.let {
            it.isNotEmpty()
        } ?: false
    }

    /**
     * Marks the result as OK before closing through the same onLeftClick path that Cancel uses.
     */
    fun finishWithResult() {
        setResult(RESULT_OK)
        onLeftClick()
    }

}
