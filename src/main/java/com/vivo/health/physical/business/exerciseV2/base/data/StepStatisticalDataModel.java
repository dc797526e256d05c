/*
 * Gives the steps figure its own type; the constructor hands all five values to the shared figure.
 */
package com.vivo.health.physical.business.exerciseV2.base.data;

/**
 * The figure under the steps chart.
 */
public class StepStatisticalDataModel extends StatisticalDataModel {

    public StepStatisticalDataModel(String title, float data, String time, int target, int progress) {
        super(title, data, time, target, progress);
    }
}
