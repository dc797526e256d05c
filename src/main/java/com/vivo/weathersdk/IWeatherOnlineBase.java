package com.vivo.weathersdk;

import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.weathersdk.net.RequestCallback;

/**
 * 需要联网的接口
 */
public interface IWeatherOnlineBase {

    /**
     * 按位置向天气服务查询天气，结果经callback返回
     */
    void requestWeatherInfoOnline(String longitude, String latitude,
                                  String country, String province, String city, String district,
                                  String locationKey, String imei, String model, String cfrom,
                                  String version, RequestCallback<onlineWeatherInfoBean> callback);
}
