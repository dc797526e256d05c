/*
 * Gives the kilometres figure its own type, handing every field unchanged to the shared figure.
 */
package com.vivo.health.physical.business.exerciseV2.base.data;

/**
 * The figure under the kilometres chart.
 */
public class DistanceStatisticalDataModel extends StatisticalDataModel {

    public DistanceStatisticalDataModel(String title, float data, String time, int target, int progress) {
        super(title, data, time, target, progress);
    }
}
