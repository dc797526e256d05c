/*
 * Builds the option lists for the sport record filter menu. Each option pairs a resource string
 * with an int value and a menu type: 1 for sport types, 2 for time ranges. buildSportTypeOptions
 * rebuilds both the ordered type list and a SparseArray keyed by type. indexOfSportTypeOptional
 * uses both to map a type to its menu position, so it depends on getMenuOptionList having run
 * first.
 */
package com.vivo.health.main.fragment.data.viewmodel;

import android.util.SparseArray;

import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.lib.router.syncdata.model.SportType;
import com.vivo.health.main.R;
import com.vivo.health.main.widget.SportMenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动菜单筛选项
 */
public class MenuFilterInfo {

    private String text; //类型
    private int value; //值

    /**
     * Set to 1 by the private constructor for sport types and to 2 for time options.
     */
    @SportMenuPopupWindow.MenuType
    private int menuType; //分类

    private static List<MenuFilterInfo> sportTypeOptions; //运动类型集合
    private static SparseArray<MenuFilterInfo> optionsByType; //类型集合
    private static List<MenuFilterInfo> sportTimeOptions; //运动时间集合

    /**
     * Used only for sport type options, fixing menuType at 1.
     */
    private MenuFilterInfo(String text, int value) {
        this(text, value, 1);
    }

    public MenuFilterInfo(String text, int value, @SportMenuPopupWindow.MenuType int menuType) {
        this.text = text;
        this.value = value;
        this.menuType = menuType;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * 创建运动筛选分类项
     */
    public static List<MenuFilterInfo> getMenuOptionList() {
        return buildSportTypeOptions();
    }

    /**
     * 获取类型所在的列表索引
     */
    public static int indexOfSportTypeOptional(@SportType int sportType) {
        // Before any list is built this returns 0, the all-sports slot; afterwards an unlisted
        // type gives a null lookup and indexOf returns -1, while type 12 gives index 3.
        return optionsByType != null ? sportTypeOptions.indexOf(optionsByType.get(sportType)) : 0;
    }

    /**
     * 创建类型筛选项
     */
    private static List<MenuFilterInfo> buildSportTypeOptions() {
        // Both collections are replaced on each call, and the order of the adds below defines menu
        // positions: index 0 is all sports (0), 1 is type 2 and 2 is type 1.
        sportTypeOptions = new ArrayList<>();
        optionsByType = new SparseArray<>();
        //所有类型
        addSportTypeOption(sportTypeOptions, 0);
        //户外跑步
        addSportTypeOption(sportTypeOptions, 2);
        //户内跑步
        addSportTypeOption(sportTypeOptions, 1);
        //户外健走
        addSportTypeOption(sportTypeOptions, 12);
        //户外骑行
        addSportTypeOption(sportTypeOptions, 4);
        //户内骑行
        addSportTypeOption(sportTypeOptions, 3);
        //游泳
        addSportTypeOption(sportTypeOptions, 5);
        //椭圆机
        addSportTypeOption(sportTypeOptions, 8);
        //爬坡
        addSportTypeOption(sportTypeOptions, 6);
        //越野跑
        addSportTypeOption(sportTypeOptions, 7);
        //hiit训练
        addSportTypeOption(sportTypeOptions, 9);
        //自由
        addSportTypeOption(sportTypeOptions, 10);

        return sportTypeOptions;
    }

    /**
     * 根据类型获取名称
     */
    public static String getSportTypeTextByType(@SportType int sportType) {
        // Any type not listed, such as 11, falls back to the all-sports text, the same as case 0.
        switch (sportType) {
            case 0:
                return ResourcesUtils.getString(R.string.all_sport);
            case 2:
                return ResourcesUtils.getString(R.string.running_outside);
            case 1:
                return ResourcesUtils.getString(R.string.running_inside);
            case 12:
                return ResourcesUtils.getString(R.string.working_outside);
            case 3:
                return ResourcesUtils.getString(R.string.cycling_inside);
            case 4:
                return ResourcesUtils.getString(R.string.cycling_outside);
            case 5:
                return ResourcesUtils.getString(R.string.swimming);
            case 6:
                return ResourcesUtils.getString(R.string.climbing);
            case 7:
                return ResourcesUtils.getString(R.string.trail_running);
            case 8:
                return ResourcesUtils.getString(R.string.elliptical);
            case 9:
                return ResourcesUtils.getString(R.string.hiit_training);
            case 10:
                return ResourcesUtils.getString(R.string.free_training);
            default:
                return ResourcesUtils.getString(R.string.all_sport);
        }
    }

    /**
     * 添加
     */
    private static void addSportTypeOption(List<MenuFilterInfo> list, @SportType int sportType) {
        MenuFilterInfo sportTypeOption = new MenuFilterInfo(getSportTypeTextByType(sportType), sportType);
        if (optionsByType != null) {
            // Keys arrive out of order (2 then 1), so SparseArray.append inserts each at its
            // sorted position instead of simply appending.
            optionsByType.append(sportType, sportTypeOption);
        }
        list.add(sportTypeOption);
    }

    /**
     * 创建运动时间筛选Item
     */
    public static List<MenuFilterInfo> getMenuSportTimeOptions() {
        // Rebuilt on each call; options take values 0 to 4 in the order of the SportTimeType
        // constants, all with menuType 2.
        sportTimeOptions = new ArrayList<>();
        //周
        sportTimeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_week), SportTimeType.SPORT_TYPE_WEEK, 2));
        //月
        sportTimeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_month), SportTimeType.SPORT_TYPE_MONTH, 2));
        //三个月
        sportTimeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_three_month), SportTimeType.SPORT_TYPE_THREE_MONTH, 2));
        //年
        sportTimeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_year), SportTimeType.SPORT_TYPE_YEAR, 2));
        //所有时间
        sportTimeOptions.add(new MenuFilterInfo(ResourcesUtils.getString(R.string.sport_time_all), SportTimeType.SPORT_TYPE_ALL, 2));
        return sportTimeOptions;
    }

    /**
     * 运动时间枚举类型
     */
    public @interface SportTimeType {
        /**
         * Constants run 0 to 4 in the same order as the time options list, so each value equals
         * its menu index.
         */
        int SPORT_TYPE_WEEK = 0;
        int SPORT_TYPE_MONTH = 1;
        int SPORT_TYPE_THREE_MONTH = 2;
        int SPORT_TYPE_YEAR = 3;
        int SPORT_TYPE_ALL = 4;
    }

}
