package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.List;

/**
 * Parses server data into flights and keeps the flights of one business.
 */
public interface IDataParser {
    List<NorsabexFlightBean> parserData(String serverData);

    void addOrUpdateData(NorsabexFlightBean flightBean);

    void updateAllDatas(List<NorsabexFlightBean> flightDatas);

    void deleteData(String cardId);

    void clearData();

    void sortData(List<NorsabexFlightBean> flightBeans);
}
