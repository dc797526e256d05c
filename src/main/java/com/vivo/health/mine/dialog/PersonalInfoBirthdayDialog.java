/*
 * Birthday picker built on the base dialog. showWithBirthday parses a yyyy-MM-dd string into year,
 * month and day, falling back to today and then to 1900-01-01, and sets the top year to the
 * current year before showing. Each wheel callback updates its field, and year or month changes
 * reset the day and recompute the day range. Confirm reports the fields as a zero-padded date
 * string.
 */
package com.vivo.health.mine.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.mine.R;

import java.util.Calendar;
import java.util.Date;

public class PersonalInfoBirthdayDialog extends PersonalInfoBaseDialog {
    private int year;
    private int month;
    private int day;
    /**
     * Upper bound of the year wheel; showWithBirthday replaces it with the current year when that
     * parse succeeds.
     */
    private int maxYear = 3000;//max year select in the dialog

    private ScrollNumberPicker yearPicker;
    private ScrollNumberPicker monthPicker;
    private ScrollNumberPicker dayPicker;

    public PersonalInfoBirthdayDialog(OnPersonalInfoChange<String> l) {
        super(l);
    }

    public void showWithBirthday(Context context, String birthday) {
        LogUtils.d("PersonalInfoBirthdayDialog", birthday);
        // A well-formed value such as "1990-05-07" splits into three parts; any other count is
        // replaced by today's date.
        String[] date = birthday.split("-");
        if(date.length != 3) {
            date = DateFormatUtils.formatDate2String(new Date(), "yyyy-MM-dd").split("-");
        }
        try {
            year = Integer.parseInt(date[0]);
            month = Integer.parseInt(date[1]);
            day = Integer.parseInt(date[2]);
        } catch (Exception e) {
            try {
                year = Integer.parseInt(DateFormatUtils.formatDate2String(new Date(), "yyyy"));
                month = Integer.parseInt(DateFormatUtils.formatDate2String(new Date(), "MM"));
                day = Integer.parseInt(DateFormatUtils.formatDate2String(new Date(), "dd"));
            }catch (Exception e1) {
                // Last resort, used when today's date itself cannot be parsed.
                year = 1900;
                month = 1;
                day = 1;
            }
        }
        try {
            maxYear = Integer.parseInt(DateFormatUtils.formatDate2String(new Date(), "yyyy"));
        } catch (Exception e) {
        }

        // Must come after the fields are set, because show calls createContentView, which reads
        // year, month, day and maxYear.
        show(context);
    }

    private void updateDayPicker() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from 0, so month 3 is stored as 2.
        calendar.set(Calendar.MONTH, month - 1);
        // Setting the day to 1 keeps the date inside the target month. Rolling day-of-month by -1
        // then wraps within that month to its last day, e.g. year 2024 and month 2 give February
        // 29, so dayMax is 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int dayMax =  calendar.get(Calendar.DAY_OF_MONTH);
        dayPicker.setNumberRange(1, dayMax, 5);
        dayPicker.setScrollItemPositionByRange(day);
    }

    @Override
    public int getTitleResId() {
        return R.string.mine_birthday;
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mViewDialog = inflater.inflate(R.layout.mine_dialog_personal_info_birthday,
                null);

        yearPicker = mViewDialog.findViewById(R.id.person_year_scroll_number_picker);
        // The year wheel spans 1900 to maxYear, which is the current year once showWithBirthday
        // has run.
        yearPicker.setNumberRange(1900, maxYear, 5);
        yearPicker.setWrapWheel(true);
        yearPicker.setItemHeight(34);
        yearPicker.setSelectedItemTextSize(17f);
        yearPicker.setScrollItemTextSize(14f);
        yearPicker.setScrollItemPositionByRange(year);
        yearPicker.setOnSelectChangedListener(this::onYearChanged);

        monthPicker = mViewDialog.findViewById(R.id.person_month_scroll_number_picker);
        monthPicker.setNumberRange(1, 12, 5);
        monthPicker.setWrapWheel(true);
        monthPicker.setItemHeight(34);
        monthPicker.setSelectedItemTextSize(17f);
        monthPicker.setScrollItemTextSize(14f);
        monthPicker.setScrollItemPositionByRange(month);
        monthPicker.setOnSelectChangedListener(this::onMonthChanged);

        dayPicker = mViewDialog.findViewById(R.id.person_day_scroll_number_picker);
        dayPicker.setWrapWheel(true);
        dayPicker.setItemHeight(34);
        dayPicker.setSelectedItemTextSize(17f);
        dayPicker.setScrollItemTextSize(14f);
        // Builds the day range from the year and month fields and selects the stored day.
        updateDayPicker();

        dayPicker.setOnSelectChangedListener(this::onDayChanged);

        return mViewDialog;
    }

    private void onYearChanged(String oldValue, String newValue) {
        year = Integer.parseInt(newValue);
        // Resetting to the 1st guarantees the selected day exists in the new month, e.g. the 31st
        // does not exist in a 30-day month.
        day = 1;
        updateDayPicker();
    }

    private void onMonthChanged(String oldValue, String newValue) {
        month = Integer.parseInt(newValue);
        day = 1;
        updateDayPicker();
    }

    private void onDayChanged(String oldValue, String newValue) {
        day = Integer.parseInt(newValue);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (changeListener != null) {
            // Month and day below 10 get a leading zero, e.g. 2000, 3 and 5 become "2000-03-05";
            // the year is not padded.
            changeListener.onChanged(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
        }
    }

    @Override
    public void release() {
        // Unhooks each wheel's callback and drops the wheel before the base class clears the
        // listeners and the dialog.
        if(null != yearPicker) {
            yearPicker.setOnSelectChangedListener(null);
            yearPicker = null;
        }
        if(null != monthPicker) {
            monthPicker.setOnSelectChangedListener(null);
            monthPicker = null;
        }
        if(null != dayPicker) {
            dayPicker.setOnSelectChangedListener(null);
            dayPicker = null;
        }
        super.release();
    }
}
