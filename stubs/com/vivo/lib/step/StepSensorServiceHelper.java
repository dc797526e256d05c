// Stand-in for the phone's step counter SDK (com.vivo.lib.step): not served by any registry; only
// the members this project calls. Hourly step records live in memory, one per hour start.
package com.vivo.lib.step;

import com.vivo.lib.step.db.entity.StepHourEntity;
import com.vivo.lib.step.db.entity.StepHourEntityListWrap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StepSensorServiceHelper {
    private final TreeMap<Long, StepHourEntity> hours = new TreeMap<>();

    /** Records whose hour starts in [startTime, endTime], oldest first. */
    public synchronized List<StepHourEntity> queryHourSteps(long startTime, long endTime) {
        List<StepHourEntity> result = new ArrayList<>();
        if (startTime > endTime) {
            return result;
        }
        for (Map.Entry<Long, StepHourEntity> entry : hours.subMap(startTime, true, endTime, true).entrySet()) {
            result.add(entry.getValue());
        }
        return result;
    }

    /** Replaces the records of the hours in the list. */
    public synchronized void updateHourSteps(List<StepHourEntity> list) {
        if (list == null) {
            return;
        }
        for (StepHourEntity entity : list) {
            if (entity != null) {
                hours.put(entity.timestamp, entity);
            }
        }
    }

    /** Replaces the records of today's hours. */
    public void updateTodayStepHours(List<StepHourEntity> list) {
        updateHourSteps(list);
    }

    /** Replaces the records of earlier days, one list per day. */
    public void updateHistoryStepHours(List<StepHourEntityListWrap> days) {
        if (days == null) {
            return;
        }
        for (StepHourEntityListWrap day : days) {
            if (day != null) {
                updateHourSteps(day.list);
            }
        }
    }
}
