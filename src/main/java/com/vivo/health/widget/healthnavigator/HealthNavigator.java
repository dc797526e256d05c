/*
 * Navigator whose titles list and click listener are read by its adapter through the two static
 * getters below; titles decides the tab count, so it must be set before the adapter is used.
 */
package com.vivo.health.widget.healthnavigator;

import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class HealthNavigator extends CommonNavigator {
    public List<String> titles;
    public VivoNavigatorClickListener clickListener;

    public static List getTitles(HealthNavigator navigator) {
        return navigator.titles;
    }

    public static VivoNavigatorClickListener getClickListener(HealthNavigator navigator) {
        return navigator.clickListener;
    }

    protected HealthNavigator() {
        super(null);
    }

    public interface VivoNavigatorClickListener{
        void onItemClick(View view,int index);
    }
}
