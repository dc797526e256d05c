package com.norsabex.flightsdk.business.assistant;

import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;

import java.util.List;

public class AssistantCardUtils {

    /**
     * The short airport name shown on cards, the terminal after it: "上海虹桥机场", "T2", "上海"
     * gives "虹桥T2". Without a city the name keeps its city part; a missing terminal adds
     * nothing.
     */
    public static String getRectifyAirportName(String airportName, String terminal, String cityName) {
        if (TextUtils.isEmpty(airportName)) {
            return "";
        }
        String name = FlightBeanUtils.getRefactorAirportName(airportName, cityName == null ? "" : cityName);
        return TextUtils.isEmpty(terminal) ? name : name + terminal;
    }

    /**
     * True when the flight has estimated times and either differs from the planned one.
     */
    public static boolean isFlightPlanTimeChange(NorsabexFlightBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getEtd()) || TextUtils.isEmpty(bean.getEta())) {
            return false;
        }
        return !TextUtils.equals(bean.getEtd(), bean.getDeptTime()) || !TextUtils.equals(bean.getEta(), bean.getDestTime());
    }

    /**
     * The link of the first jump with that key, or null.
     */
    public static String getJumpLink(List<JumpBean> jumpBeans, String key) {
        if (jumpBeans == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (JumpBean jumpBean : jumpBeans) {
            if (jumpBean != null && TextUtils.equals(key, jumpBean.getKey())) {
                return jumpBean.getValue();
            }
        }
        return null;
    }
}
