/*
 * Pairs an integer type with a list of drink times; the constructor stores the caller's list
 * reference as given.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

import com.vivo.health.devices.watch.health.model.DrinkTimeNotify;

import java.util.List;

public class BizKeyDrinkWater {
    public int type;
    public List<DrinkTimeNotify> timeList;
    public BizKeyDrinkWater(int type, List<DrinkTimeNotify> timeList) {
        this.type = type;
        this.timeList = timeList;
    }
}
