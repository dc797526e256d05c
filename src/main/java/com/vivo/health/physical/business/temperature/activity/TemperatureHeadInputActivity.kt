/*
 * Drives a form for entering one body-temperature reading manually: date, time, measurement type
 * and value, each shown in a TemperatureHeadInputWidget row. The date and time rows expand inline
 * picker panels through togglePanel, which uses itemState so that at most one of the two panels is
 * open. Picker listeners write the chosen fields into date_object and refresh the row text. The
 * type comes from a single-choice dialog that stores its index in bodyType. Each value edit and
 * each type choice runs checkInputComplete, which sets pass and enables the complete button; a tap
 * then runs onComplete, which builds a TemperatureBean, saves it, and sets RESULT_OK.
 */
package com.vivo.health.physical.business.temperature.activity

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat

import com.vivo.framework.CommonInit
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.app.BaseApplication
import com.vivo.framework.bean.health.TemperatureBean
import com.vivo.framework.healthkit.IHealthKitSync
import com.vivo.framework.utils.DateFormatUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.BusinessManager
import com.vivo.health.lib.router.physical.IHealthKitCallBack
import com.vivo.health.physical.R
import com.vivo.health.physical.business.temperature.model.TemperatureInputDateObject
import com.vivo.health.physical.business.temperature.model.TemperatureInputItemState
import com.vivo.health.physical.business.temperature.utils.AnimatorUtils
import com.vivo.health.physical.business.temperature.utils.TemperatureDataHelper
import com.vivo.health.physical.business.temperature.utils.isInstallHealthKit
import com.vivo.health.physical.business.temperature.view.TemperatureHeadInputWidget
import com.vivo.health.widget.healthtimepicker.PublicHealthDatePicker
import com.vivo.health.widget.healthtimepicker.PublicHealthTimePicker
import com.vivo.widget_loader.utils.DisplayUtils

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import manager.DialogManager

import utils.TypefaceUtils

import vivo.util.VLog

class TemperatureHeadInputActivity : BaseBlurActivity() {

    companion object {
        private const val TAG = "TemperatureHeadInputActivity"
    }

    /**
     * Mirrors whether the complete button is enabled. Only updateRightButtonEnable writes it, and
     * the right-button click handler reads it to decide whether onComplete may run.
     */
    private var pass = false
    private var bodyType = 0 // 类型,1:耳道
    /**
     * Holds the most recent body-type dialog. It is replaced each time the type row is tapped, and
     * other rows call hide on it rather than dismiss.
     */
    private var dialog: Dialog? = null

    /**
     * Read once at construction. It decides whether the time row shows hours 0–23 or hours reduced
     * by 12, in both getNowHourStr and the time picker listener.
     */
    private val is24Hour = DateFormat.is24HourFormat(BaseApplication.getInstance())
    /**
     * Launches here resume on the main thread. onDestroy cancels the scope.
     */
    private val scope = MainScope()

    /**
     * Indexed by bodyType: index 0 is the general temperature label and index 1 the aural label,
     * which matches isAuralType.
     */
    private lateinit var bodyTypes: List<String>
    private val dataHelper = TemperatureDataHelper()
    /**
     * Captured once when the activity is created. It seeds date_object, the initial row texts and
     * the date picker's maximum, so no date after the moment the screen opened can be picked.
     */
    private val date = Date()
    /**
     * Accumulates the chosen year, month, day, hour and minute. The month is stored one-based,
     * because the date listener adds 1. onComplete reads the final instant through
     * getTimeInMillis.
     */
    private val date_object = TemperatureInputDateObject(date)
    /**
     * Open/closed flags for the date and time panels. Only togglePanel and the close helpers
     * change them, so they stay in step with the animations.
     */
    private val itemState = TemperatureInputItemState()

    override fun getLayoutId(): Int = R.layout.activity_temperature_head_input

    /**
     * initData must run before the type row can be tapped, because reading the lateinit bodyTypes
     * earlier throws.
     */
    override fun init() {
        initData()
        setupTitle()
        initViews()
    }

    private fun initData() {
        bodyTypes = listOf(
            resources.getString(R.string.temperature),
            resources.getString(R.string.temperature_aural)
        )
    }

    private fun initViews() {
        findViewById<TemperatureHeadInputWidget>(R.id.date_item).setOnClickListener {
            togglePanel(TemperatureHeadInputWidget.TYPE.DATE)
        }
        findViewById<TemperatureHeadInputWidget>(R.id.date_item).setType(TemperatureHeadInputWidget.TYPE.DATE)

        findViewById<TemperatureHeadInputWidget>(R.id.date_item).setTitle(resources.getString(R.string.temperature_date))
        // checkInputComplete only tests the date, time and type rows for non-empty text. These
        // initial texts therefore already satisfy those three checks, and the value field is the
        // only real gate.
        findViewById<TemperatureHeadInputWidget>(R.id.date_item).setSelectContact(
            DateFormatUtils.formatDate2String(
                date,
                resources.getString(R.string.date_format_yyyy_M_d)
            )
        )

        findViewById<TemperatureHeadInputWidget>(R.id.time_item).setOnClickListener {
            togglePanel(TemperatureHeadInputWidget.TYPE.TIME)
        }
        findViewById<TemperatureHeadInputWidget>(R.id.time_item).setSelectContact(getNowHourStr())
        findViewById<TemperatureHeadInputWidget>(R.id.time_item).setType(TemperatureHeadInputWidget.TYPE.TIME)
        findViewById<TemperatureHeadInputWidget>(R.id.time_item).setTitle(resources.getString(R.string.time))

        findViewById<TemperatureHeadInputWidget>(R.id.type_item).setSelectContact(resources.getString(R.string.temperature))
        findViewById<TemperatureHeadInputWidget>(R.id.type_item).setType(TemperatureHeadInputWidget.TYPE.TYPE)
        findViewById<TemperatureHeadInputWidget>(R.id.type_item).setTitle(resources.getString(R.string.temperature_type))
        // togglePanel runs first to clear the date and time selections and the edit focus, then a
        // fresh dialog opens.
        findViewById<TemperatureHeadInputWidget>(R.id.type_item).setOnClickListener {
            togglePanel(TemperatureHeadInputWidget.TYPE.TYPE)
            showBodyTypeDialog()
        }

        findViewById<TemperatureHeadInputWidget>(R.id.value_item).setType(TemperatureHeadInputWidget.TYPE.VALUE)
        findViewById<TemperatureHeadInputWidget>(R.id.value_item).setTitle(getString(R.string.temperature_unit))
        findViewById<TemperatureHeadInputWidget>(R.id.value_item).setSubTitle(getString(R.string.temperature_input_tip))
        findViewById<TemperatureHeadInputWidget>(R.id.value_item).enableEdit()
        findViewById<TemperatureHeadInputWidget>(R.id.value_item).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only this callback acts, so every keystroke re-evaluates whether the complete button
            // may be enabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkInputComplete()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Starting to edit the value collapses any open picker panel and hides the type dialog.
        findViewById<TemperatureHeadInputWidget>(R.id.value_item).setBeginEditBlock {
            togglePanel(TemperatureHeadInputWidget.TYPE.VALUE)
        }

        setupDatePicker()

        setupTimePicker()
    }

    /**
     * Builds a new dialog on every call, with the current bodyType pre-checked. Picking an entry
     * stores its index, copies the label into the type row when the item is non-null, and re-runs
     * checkInputComplete.
     */
    private fun showBodyTypeDialog() {
        val parameters = DialogManager.DialogParameters(this)
            .setDialogType(DialogManager.TYPE_SINGLE_CHOICE)
            .setAutoDismiss(true)
            .setTitleRes(R.string.temperature_type_title)
        dialog = DialogManager.getVivoDialog(
            parameters.setItems(bodyTypes)
                .setCheckedItem(bodyType)
                .setOnItemSelectListener { index, item ->
                    bodyType = index
                    if (item != null) {
                        findViewById<TemperatureHeadInputWidget>(R.id.type_item).setSelectContact(item)
                    }
                    checkInputComplete()
                }
        ).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    private fun setupTimePicker() {
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setIs24HourView(
            DateFormat.is24HourFormat(
                this
            )
        )
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setItemTextColor(
            getColor(
                R.color.color_B2B2B2
            )
        )
        // The picker starts at the hour and minute held in date_object, which came from the
        // creation-time date.
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setCurrentHour(date_object.getHour())
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setCurrentMinute(date_object.getMinute())
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setTextSizes(
            DisplayUtils.dp2px(
                24f
            ),
            DisplayUtils.dp2px(24f),
            DisplayUtils.dp2px(24f)
        )
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setHourPickerText(
            getString(
                R.string.simple_hour
            )
        )
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setMinPickerText(
            getString(
                R.string.simple_minute
            )
        )
        findViewById<PublicHealthTimePicker>(R.id.time_picker).setTypeFace(TypefaceUtils.getDefaultSystemTypeface(60))
        findViewById<PublicHealthTimePicker>(R.id.time_picker)
            .setOnHealthTimeChangedListener { view, hour, minute ->
                date_object.setHour(hour)
                date_object.setMinute(minute)
                // In 12-hour mode only the displayed text is reduced. For example, a pick of 15:07
                // gives hourTmp 3 and the text "03:07", while date_object keeps 15, so the saved
                // time stays on the 24-hour clock.
                if (!is24Hour) {
                    var hourTmp = hour
                    if (hour >= 12) {
                        hourTmp -= 12
                    }
                    findViewById<TemperatureHeadInputWidget>(R.id.time_item).setSelectContact(
                        formatTime(
                            hourTmp,
                            minute
                        )
                    )
                } else {
                    findViewById<TemperatureHeadInputWidget>(R.id.time_item).setSelectContact(
                        formatTime(
                            hour,
                            minute
                        )
                    )
                }
            }
    }

    private fun setupDatePicker() {
        findViewById<PublicHealthDatePicker>(R.id.date_picker).setItemTextColor(getColor(R.color.color_B2B2B2))
        // The lower bound is a fixed constant and the upper bound is the creation instant.
        // setDateRange below repeats the same pair.
        findViewById<PublicHealthDatePicker>(R.id.date_picker).setMinDate(-2209017943000L)
        findViewById<PublicHealthDatePicker>(R.id.date_picker).setMaxDate(date.getTime())
        findViewById<PublicHealthDatePicker>(R.id.date_picker).setDateRange(-2209017943000L, date.getTime())
        findViewById<PublicHealthDatePicker>(R.id.date_picker).setTextSizes(
            DisplayUtils.dp2px(18f),
            DisplayUtils.dp2px(24f),
            DisplayUtils.dp2px(24f)
        )
        findViewById<PublicHealthDatePicker>(R.id.date_picker).setUnitTexts(
            this,
            R.string.sunday_simple,
            R.string.month,
            R.string.date_year
        )
        findViewById<PublicHealthDatePicker>(R.id.date_picker).setTypeFace(TypefaceUtils.getDefaultSystemTypeface(70))
        findViewById<PublicHealthDatePicker>(R.id.date_picker)
            .setOnDateChangedListener { datePicker, year, monthOfYear, dayOfMonth ->
                date_object.setYear(year)
                // Calendar.set below takes the picker month unchanged, so the picker month is
                // zero-based. date_object receives it plus one.
                date_object.setMonth(monthOfYear + 1)
                date_object.setDay(dayOfMonth)
                // The Calendar starts at the current instant and only year, month and day are
                // overwritten. The yyyy_M_d format shows none of the leftover time-of-day.
                val calendar = Calendar.getInstance()
                calendar.set(year, monthOfYear, dayOfMonth)
                findViewById<TemperatureHeadInputWidget>(R.id.date_item).setSelectContact(
                    DateFormatUtils.formatDate2String(
                        calendar.time,
                        this.getString(R.string.date_format_yyyy_M_d)
                    )
                )
            }
    }

    /**
     * Does nothing when the panel is already closed. When it is open, it clears the flag and
     * animates the collapse without changing the row's selection state.
     */
    private fun closeDatePanel() {
        if (itemState.isDateOpen()) {
            itemState.setDateOpen(!itemState.isDateOpen())
            AnimatorUtils.viewClose(findViewById(R.id.ll_date)) {}
        }
    }

    /**
     * Same contract as closeDatePanel, for the time panel.
     */
    private fun closeTimePanel() {
        if (itemState.isTimeOpen()) {
            itemState.setTimeOpen(!itemState.isTimeOpen())
            AnimatorUtils.viewClose(findViewById(R.id.ll_time)) {}
        }
    }

    /**
     * Coordinates the four rows when one is activated. The date and time cases toggle their own
     * panel and force the other panel closed. All cases clear the other rows' selection.
     */
    private fun togglePanel(type: TemperatureHeadInputWidget.TYPE) {
        when (type) {
            TemperatureHeadInputWidget.TYPE.DATE -> {
                if (itemState.isDateOpen()) {
                    AnimatorUtils.viewClose(
                        findViewById(R.id.ll_date)
                    ) {
                        findViewById<TemperatureHeadInputWidget>(R.id.date_item).unselect()
                    }
                } else {
                    AnimatorUtils.viewOpen(findViewById(R.id.ll_date))
                }
                itemState.setDateOpen(!itemState.isDateOpen())
                // Closing the time panel here keeps both panels from being open at once. The call
                // does nothing if the time panel is already closed.
                closeTimePanel()
                // The row highlight flips together with the panel flag, so an open panel matches a
                // selected row.
                findViewById<TemperatureHeadInputWidget>(R.id.date_item).toggleSelect()
                findViewById<TemperatureHeadInputWidget>(R.id.time_item).unselect()
                dialog?.hide()
                findViewById<TemperatureHeadInputWidget>(R.id.value_item).clearEditFocus()
            }
            TemperatureHeadInputWidget.TYPE.TIME -> {
                if (itemState.isTimeOpen()) {
                    AnimatorUtils.viewClose(
                        findViewById(R.id.ll_time)
                    ) {
                        findViewById<TemperatureHeadInputWidget>(R.id.time_item).unselect()
                    }
                } else {
                    AnimatorUtils.viewOpen(findViewById(R.id.ll_time))
                }
                itemState.setTimeOpen(!itemState.isTimeOpen())
                closeDatePanel()
                findViewById<TemperatureHeadInputWidget>(R.id.time_item).toggleSelect()
                findViewById<TemperatureHeadInputWidget>(R.id.date_item).unselect()
                dialog?.hide()
                findViewById<TemperatureHeadInputWidget>(R.id.value_item).clearEditFocus()
            }
            // Panels and the dialog are left alone here, because showBodyTypeDialog runs right
            // after this case.
            TemperatureHeadInputWidget.TYPE.TYPE -> {
                findViewById<TemperatureHeadInputWidget>(R.id.date_item).unselect()
                findViewById<TemperatureHeadInputWidget>(R.id.time_item).unselect()
                findViewById<TemperatureHeadInputWidget>(R.id.value_item).clearEditFocus()
            }
            TemperatureHeadInputWidget.TYPE.VALUE -> {
                findViewById<TemperatureHeadInputWidget>(R.id.date_item).unselect()
                findViewById<TemperatureHeadInputWidget>(R.id.time_item).unselect()
                dialog?.hide()
                closeDatePanel()
                closeTimePanel()
            }
        }
    }

    private fun setupTitle() {
        healthTitle.setEditMode(true)
        healthTitle.setCenterTitleText(R.string.temperature_title)
        healthTitle.setLeftButtonText(R.string.common_cancel)
        healthTitle.setRightButtonText(R.string.common_complete)
        healthTitle.setCenterTitleText(R.string.select_item_title)
        healthTitle.setLeftButtonClickListener { onCancel() }
        // Tapping while pass is false does nothing.
        healthTitle.setRightButtonClickListener {
            if (pass) {
                // Clearing pass before saving makes any further tap a no-op while the save is
                // still in flight.
                updateRightButtonEnable(false)
                onComplete()
            }
        }

        // pass starts false, so the button stays disabled until checkInputComplete approves the
        // input.
        healthTitle.setRightButtonEnable(pass)
    }

    private fun onCancel() {
        onLeftClick()
    }

    private fun checkInputComplete() {
        val dateInput = findViewById<TemperatureHeadInputWidget>(R.id.date_item).getSelectContact()
            .isNotEmpty()
        val timeInput = findViewById<TemperatureHeadInputWidget>(R.id.time_item).getSelectContact()
            .isNotEmpty()
        val typeInput = findViewById<TemperatureHeadInputWidget>(R.id.type_item).getSelectContact()
            .isNotEmpty()
        val valueInput = isValidValue(
            findViewById<TemperatureHeadInputWidget>(R.id.value_item).getEditContact()
        )

        // The button is enabled only when all four checks hold; in practice this depends on the
        // value check.
        updateRightButtonEnable(dateInput && timeInput && typeInput && valueInput)
    }

    /**
     * Accepts only a complete number from 34.0 to 42.0 inclusive. For example, "36.5" passes,
     * while "", "36.", "42.1" and "abc" fail.
     */
    private fun isValidValue(valueStr: String): Boolean {
        return when {
            valueStr.isEmpty() -> false
            else -> {
                // A trailing dot is rejected before parsing. Float parsing would otherwise read
                // "36." as 36.0 and enable the button on unfinished input.
                if (valueStr.endsWith(".")) {
                    false
                } else {
                    val valueFloat = try {
                        valueStr.toFloat().toDouble()
                    } catch (e: Exception) {
                        return false
                    }

                    // 允许输入的体温范围 34.0~42.0
                    if (
                        valueFloat in
                        34.0..42.0
                    ) {
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    private fun isAuralType() = bodyType == 1

    /**
     * In 12-hour mode, Calendar.HOUR yields 0–11. For example, 15:07 gives "03:07", the same text
     * the time picker listener produces.
     */
    private fun getNowHourStr(): String {
        return if (is24Hour) {
            DateFormatUtils.formatDate2String(
                date,
                resources.getString(R.string.date_format_hour24)
            )
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val hour = calendar[Calendar.HOUR]
            val minute = calendar[Calendar.MINUTE]
            formatTime(hour, minute)
        }
    }

    /**
     * Pads each part to two digits. For example, (9, 5) gives "09:05" and (14, 30) gives "14:30".
     */
    private fun formatTime(hour: Int, minute: Int): String {
        val stringBuilder = StringBuilder()
        if (hour < 10) {
            stringBuilder.append("0").append(hour)
        } else {
            stringBuilder.append(hour)
        }
        stringBuilder.append(":")
        if (minute < 10) {
            stringBuilder.append("0").append(minute)
        } else {
            stringBuilder.append(minute)
        }
        return stringBuilder.toString()
    }

    private fun onComplete() {
        val now = Date().time
        // A time later today can be picked even though the date is capped. For example, choosing
        // 23:00 at 10:00 today stores the current instant instead.
        var createTime = date_object.getTimeInMillis()
        if (createTime > now) {
            createTime = now
        }

        val temperatureBean = TemperatureBean()
        temperatureBean.createTime = createTime
        temperatureBean.value =
            findViewById<TemperatureHeadInputWidget>(R.id.value_item).getEditContact().toFloat()
        // bodyPart is assigned only for aural readings. Otherwise it keeps the bean's default.
        if (isAuralType()) {
            temperatureBean.bodyPart = 7
        }
        temperatureBean.isUpload = 0

        LogUtils.d("TemperatureHeadInputActivity", "onComplete=$temperatureBean")

        LogUtils.d(
            "TemperatureHeadInputActivity",
            "onComplete--isInstallHealthKit=${isInstallHealthKit()}"
        )
        // The log above reports isInstallHealthKit, but the save path is chosen by
        // isHealthKitAvailable.
        if (BusinessManager.getService(IHealthKitSync::class.java).isHealthKitAvailable()) {
            BusinessManager.getService(IHealthKitSync::class.java).insertTemperature(
                temperatureBean,
                object : IHealthKitCallBack {
                    override fun onError() {
                        VLog.d(Companion.TAG, "onError=$temperatureBean")
                        // If the service reports an error, the reading is written to the local DAO
                        // on the IO dispatcher instead. The result is then set on the main thread.
                        scope.launch {
                            withContext(Dispatchers.IO) {
                                CommonInit.daoSession.temperatureBeanDao.insertOrReplace(
                                    temperatureBean
                                )
                            }
                            setResult(RESULT_OK)
                            onLeftClick()
                        }
                    }

                    override fun onSuccess() {
                        VLog.d(Companion.TAG, "onSuccess=$temperatureBean")
                        // On success nothing is written locally; the dispatcher is named
                        // explicitly to return to the main thread.
                        scope.launch(Dispatchers.Main) {
                            setResult(RESULT_OK)
                            onLeftClick()
                        }
                    }
                }
            )
        } else {
            // Without the service, the reading goes only to the local DAO, again off the main
            // thread.
            scope.launch {
                withContext(Dispatchers.IO) {
                    CommonInit.daoSession.temperatureBeanDao.insertOrReplace(
                        temperatureBean
                    )
                }
                setResult(RESULT_OK)
                onLeftClick()
            }
        }
    }

    /**
     * The only writer of pass, which keeps the flag and the button state identical.
     */
    private fun updateRightButtonEnable(isPass: Boolean) {
        pass = isPass
        healthTitle.setRightButtonEnable(pass)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending launches, so setResult and onLeftClick are not run after the
        // activity is destroyed.
        scope.cancel()
    }

}
