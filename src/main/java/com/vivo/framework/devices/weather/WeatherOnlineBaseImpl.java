/*
 * Fetches online weather through the WeatherOnlineApiService obtained from NetworkManager. Single
 * and batch lookups are exposed as Singles that do their network work on the io scheduler and
 * deliver on the Android main thread. A private helper copies sea-pressure data into the current
 * conditions of a weather result.
 */
package com.vivo.framework.devices.weather;

import android.content.Context;

import com.vivo.framework.bean.weather.WeatherRequestBean;
import com.vivo.framework.bean.weather.onlineInfo.onlineSeaPressure;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.framework.bean.weather.onlineInfo.onlineWeatherInfoListBean;
import com.vivo.framework.interfaces.IWeatherOnlineBase;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.weather.WeatherOnlineApiService;
import com.vivo.health.utils.log.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WeatherOnlineBaseImpl implements IWeatherOnlineBase {

    public Context context;

    public WeatherOnlineBaseImpl(Context context) {
        this.context = context;
    }

    public Single<onlineWeatherInfoBean> requestWeatherInfo(Map<String,String> params) {
        // singleOrError fails with NoSuchElementException if the service Observable completes
        // empty, and with IllegalArgumentException if it emits more than one item.
        return NetworkManager.getApiService(WeatherOnlineApiService.class)
                .getWeather(params)
                .singleOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<onlineWeatherInfoListBean> requestWeatherInfoList(WeatherRequestBean weatherRequestBean) {
        return NetworkManager.getApiService(WeatherOnlineApiService.class)
                .getBatchWeather(weatherRequestBean)
                .singleOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /***
     * 融合气压值到天气数据中
     * @param info
     * @param info2 气压信息
     * @return 融合后信息
     */
    private static onlineWeatherInfoBean combineWeatherWithSeaPressure(onlineWeatherInfoBean info, onlineSeaPressure info2) {
        // Returns info unchanged when it has no data or no current block; otherwise info is
        // modified in place and the same object is returned, and info2 must not be null.
        if (info.getData() == null || info.getData().getCurrent() == null) {
        } else {
            LogUtils.d("WeatherOnlineBaseImpl", "requestWeatherInfoFromOnline,pressure:" + info2);
            // A pressure result without data leaves any existing sea pressure untouched.
            if (info2.getData() != null) {
                info.getData().getCurrent().setSeaPressure(info2.getData());
            }
        }
        return info;
    }

}
