package com.vivo.health.physical.business.exerciseV2.base.data;

/**
 * The figure under the standing hours chart.
 */
public class StandStatisticalDataModel extends StatisticalDataModel {

    public StandStatisticalDataModel(String title, float data, String time, int target, int progress) {
        super(title, data, time, target, progress);
    }
}
