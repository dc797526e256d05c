package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.List;

/**
 * Sets and cancels the reminder alarms of the flights.
 */
public interface INorsabexAlarmService extends INorsabexBaseService {
    void cancelMultiAlarm();

    void setMultiAlarm(List<NorsabexFlightBean> flightBeans);
}
