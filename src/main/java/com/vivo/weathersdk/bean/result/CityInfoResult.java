/*
 * Carries a city search result, which is a status code plus the list of matching cities, and a
 * toString that prints both.
 */
package com.vivo.weathersdk.bean.result;

import com.vivo.weathersdk.bean.info.CitySearchBean;

import java.util.List;

public class CityInfoResult {
    /**
     * Starts at -1, the same value as Constants.RESULT_DEFAULT, until setCode records the outcome.
     */
    int code = -1; // 服务调用是否成功的标记，0表示成功
    List<CitySearchBean> cityBeanList = null; // 城市列表

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CitySearchBean> getCityBeanList() {
        return cityBeanList;
    }

    public void setCityBeanList(List<CitySearchBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("code:" + code);
        s.append(", cityBeanList:[");
        if (cityBeanList != null && !cityBeanList.isEmpty()) {
            for (CitySearchBean bean : cityBeanList) {
                s.append(bean.toString()).append(",\n");
            }
            int len = s.length();
            // Removes only the comma of the last ",\n" and keeps the newline, so two beans a and b
            // end as "a,\nb\n]".
            s.delete(len - 2, len - 1);
        } else {
            s.append("null");
        }
        s.append("]");
        return s.toString();
    }
}
