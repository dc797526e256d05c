/*
 * Gives the kilocalories figure its own type; it passes all five values to the shared figure and
 * adds nothing.
 */
package com.vivo.health.physical.business.exerciseV2.base.data;

/**
 * The figure under the kilocalories chart.
 */
public class CalorieStatisticalDataModel extends StatisticalDataModel {

    public CalorieStatisticalDataModel(String title, float data, String time, int target, int progress) {
        super(title, data, time, target, progress);
    }
}
