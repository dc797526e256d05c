/*
 * Holds the labelled options for the ECG list filter menu: a time group (group 2, values from
 * EcgTimeType) and a type group (group 1, values from EcgStateType). Each getter builds a fresh
 * list from string resources and also stores it in the matching static field, replacing whatever
 * list was there.
 */
package com.vivo.health.physical.business.healthecg.viewmodel;

import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.physical.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFilterInfo implements Comparable<MenuFilterInfo> {
    public String label;
    public int value;
    public int group;    //1 type   2 time

    public MenuFilterInfo(String label, int value, int group) {
        this.label = label;
        this.value = value;
        this.group = group;
    }

    public static List<MenuFilterInfo> timeOptions;
    public static List<MenuFilterInfo> typeOptions;

    public static List<MenuFilterInfo> getMenuEcgTimeOptions() {
        timeOptions = new ArrayList<>();
        timeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_all), EcgTimeType.ECG_TYPE_ALL,2));
        timeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_week), EcgTimeType.ECG_TYPE_WEEK,2));
        timeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_month), EcgTimeType.ECG_TYPE_MONTH,2));
        timeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_three_month), EcgTimeType.ECG_TYPE_THREE_MONTH,2));
        timeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_year), EcgTimeType.ECG_TYPE_YEAR,2));
        return timeOptions;
    }
    public static List<MenuFilterInfo> getMenuEcgTypeOptions() {
        typeOptions = new ArrayList<>();
        typeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.all_ecg), EcgStateType.ECG_TYPE_ALL,1));
        // Type options are listed as all, then READ (value 3), then ANALYZED (value 2), so the
        // list order differs from the numeric order of the constants.
        typeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.interpret_done), EcgStateType.ECG_TYPE_READ,1));
        typeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.analyze_done), EcgStateType.ECG_TYPE_ANALYZED,1));
        return typeOptions;
    }


    public int getValue() {
        return value;
    }
    public String getLabel() {
        return label;
    }

    @Override
    public int compareTo(MenuFilterInfo another) {
        if (another.group > this.group) {
            return -1;
        } else if (another.group < this.group) {
            return 1;
        } else {
            return 0;
        }
    }
}
