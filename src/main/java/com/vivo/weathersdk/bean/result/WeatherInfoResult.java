/*
 * Carries a weather query result, which is a status code plus WeatherInfo objects keyed by an
 * Integer, and a toString that prints them.
 */
package com.vivo.weathersdk.bean.result;

import com.vivo.weathersdk.bean.info.WeatherInfo;

import java.util.Collection;
import java.util.Map;

public class WeatherInfoResult {
    int code = -1; // 服务调用是否成功的标记，0表示成功
    /**
     * Null until set; toString treats null and empty the same and prints "null".
     */
    Map<Integer, WeatherInfo> weatherInfos;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Map<Integer, WeatherInfo> getWeatherInfos() {
        return weatherInfos;
    }

    public void setWeatherInfos(Map<Integer, WeatherInfo> weatherInfos) {
        this.weatherInfos = weatherInfos;
    }

    public String toString() {
        StringBuilder s = new StringBuilder("code:" + code);
        s.append(", weatherInfos:{");

        if (weatherInfos != null && !weatherInfos.isEmpty()) {
            // Only the values are printed; the Integer keys do not appear in the text.
            Collection<WeatherInfo> infoList = weatherInfos.values();
            for (WeatherInfo info : infoList) {
                s.append(info.toString() + ",\n");
            }
            int len = s.length();
            // Drops the trailing comma but keeps the last newline, the same trim CityInfoResult
            // uses.
            s.delete(len - 2, len - 1);
        } else {
            s.append("null");
        }
        s.append("}");

        return s.toString();
    }
}
