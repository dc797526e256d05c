/*
 * Serializable holder for the option lists a settings screen may offer, with one list of
 * text/value items per setting key. The per-key list fields are filled first, and updateOptionMaps
 * must then run to copy each non-empty list into optionMaps under its key. The lookup methods read
 * only that map, so before that call they return null or an empty string. getCertainKeyOptionList
 * and getCertainKeyOptionValues turn a key's items into texts or values in order, and getTitleText
 * maps a value back to its text.
 */
package com.vivo.health.devices.watch.health.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.vivo.framework.utils.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 设置界面可用选项 
 */
@Keep
public class WatchSettingOptions implements NoProguard,Serializable {

    private static final long serialVersionUID = 6971506456137809771L;
    /**
     * Public key constants; each equals the literal that updateOptionMaps stores the matching list
     * under, so callers pass these to the lookup methods.
     */
    public static String EXERCISE_TIME="exercise_time";
    public static String EXERCISE_HEART_RATE="exercise_heart_rate";
    public static String HIGH_HEART_RATE="high_heart_rate";
    public static String LOW_HEART_RATE="low_heart_rate";
    public static String BLOOD_OXYGEN_COTENT="blood_oxygen_content";
    public static String STANCE_TIME="stance_time";
    public static String STEP_NUMBER="step_number";
    private List<CommonItemBean> stance_time;
    private List<CommonItemBean> step_number;
    private List<CommonItemBean> exercise_time;
    private List<CommonItemBean> exercise_heart_rate;
    private List<CommonItemBean> high_heart_rate;
    private List<CommonItemBean> low_heart_rate;
    private List<CommonItemBean> blood_oxygen_content;
    /**
     * Key-to-list index built by updateOptionMaps; it stays null until the first call and is the
     * only source the lookup methods read.
     */
    private Map<String,List<CommonItemBean>> optionMaps;

    /**
     * True only for a non-null list with at least one element, so empty lists never enter the map.
     */
    private boolean checkListValid(List<CommonItemBean> list)
    {
       return list != null &&  list.size() >0;
    }

    /**
     * Adds or replaces entries for each non-empty list but never removes one, so a field later set
     * to null or to a new empty list keeps its earlier entry.
     */
    public void updateOptionMaps()
    {
        // Created once, so later calls update the same map.
        if(optionMaps == null)
        {
            optionMaps = new HashMap<>();
        }
        if(checkListValid(stance_time)) {
            optionMaps.put("stance_time", stance_time);
        }
        if(checkListValid(step_number)) {
            optionMaps.put("step_number", step_number);
        }
        if(checkListValid(exercise_time)) {
            optionMaps.put("exercise_time", exercise_time);
        }

        if(checkListValid(blood_oxygen_content)) {
            optionMaps.put("blood_oxygen_content", blood_oxygen_content);
        }
        if(checkListValid(exercise_heart_rate)) {
            optionMaps.put("exercise_heart_rate", exercise_heart_rate);
        }
        if(checkListValid(high_heart_rate)) {
            optionMaps.put("high_heart_rate", high_heart_rate);
        }
        if(checkListValid(low_heart_rate)){
            optionMaps.put("low_heart_rate", low_heart_rate);
        }


    }

    public List<CommonItemBean> getBlood_oxygen_content() {
        return blood_oxygen_content;
    }

    public void setBlood_oxygen_content(List<CommonItemBean> blood_oxygen_content) {
        this.blood_oxygen_content = blood_oxygen_content;
    }

    public List<CommonItemBean> getExercise_heart_rate() {
        return exercise_heart_rate;
    }

    public void setExercise_heart_rate(List<CommonItemBean> exercise_heart_rate) {
        this.exercise_heart_rate = exercise_heart_rate;
    }

    public List<CommonItemBean> getHigh_heart_rate() {
        return high_heart_rate;
    }

    public void setHigh_heart_rate(List<CommonItemBean> high_heart_rate) {
        this.high_heart_rate = high_heart_rate;
    }

    /**
     * Guards every lookup: the key must be non-empty, and the map must exist, hold entries and
     * contain the key.
     */
    private boolean checkValid(String keyName)
    {
       return !TextUtils.isEmpty(keyName) && optionMaps != null && optionMaps.size() != 0 && optionMaps.containsKey(keyName);
    }
    
    /**
     * Returns the item texts in list order and skips null items, but adds a null text as null; an
     * invalid key gives null. Example: items ("30 min",30) and ("60 min",60) give ["30 min","60
     * min"].
     */
    public List<String> getCertainKeyOptionList(String keyName)
    {
        if(!checkValid(keyName))
            return null;
        List<CommonItemBean> commonItemBeanList = optionMaps.get(keyName);
        // Stored lists were non-empty when added, so this check matters only if a stored list was
        // emptied in place afterwards.
        if (commonItemBeanList == null || commonItemBeanList.size() == 0)
            return null;
        List<String> resultList = new ArrayList<>();
        for (CommonItemBean temp :
                commonItemBeanList) {
            if (temp == null)
                continue;
            resultList.add(temp.text);
        }
        return resultList;
        
    }

    /**
     * Same walk as getCertainKeyOptionList but collects values, so the example above gives [30,
     * 60]; both skip the same null items, so index i of the two results refers to the same item.
     */
    public List<Integer> getCertainKeyOptionValues(String keyName)
    {
        if(!checkValid(keyName))
            return null;
        List<CommonItemBean> commonItemBeanList = optionMaps.get(keyName);
        if (commonItemBeanList == null || commonItemBeanList.size() == 0)
            return null;
        List<Integer> resultList = new ArrayList<>();
        for (CommonItemBean temp :
                commonItemBeanList) {
            if (temp == null)
                continue;
            resultList.add(temp.value);
        }
        return resultList;
        
    }
    
    /**
     * Reverse lookup that returns the text of the first item whose value matches, or an empty
     * string when the key is invalid or nothing matches; with the items above, 60 gives "60 min"
     * and 45 gives "".
     */
    public String getTitleText(String keyName,int value)
    {
        if(!checkValid(keyName))
            return "";
        List<CommonItemBean> commonItemBeanList = optionMaps.get(keyName);
        for (CommonItemBean temp :
                commonItemBeanList) {
            if(temp != null && temp.value == value)
                return  temp.text;
        }
        
        return "";
        
    }


    /**
     * Display text paired with the integer value it stands for; the outer class reads the private
     * fields directly.
     */
    @Keep
    public static class CommonItemBean implements NoProguard,Serializable{

        private String text;
        private int value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
