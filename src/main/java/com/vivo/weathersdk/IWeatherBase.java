package com.vivo.weathersdk;

import com.vivo.weathersdk.bean.param.AppointedCity;
import com.vivo.weathersdk.bean.param.AppointedInfo;
import com.vivo.weathersdk.bean.result.CityInfoResult;
import com.vivo.weathersdk.bean.result.WeatherInfoResult;

import java.util.List;

/**
 * 基础能力接口，无需要联网的
 *
 */
public interface IWeatherBase {

    /**获取温度单位,华氏或摄氏
     * @return 温度单位
     */
    int getTempUnit();

    /**获取LocationBased功能开关的当前状态.
     * @return 开关状态
     */
    int isLbStateOn();

    /**打开LocationBased开关
     * @return 设置结果
     */
    int setLbStateOn();

    /**设置widget状态.
     * @param type  widget状态
     * @return 设置结果
     */
    int setWidgetStatus(int type);

    /**设置widget选中的城市
     * @param cityId 选中的cityid
     * @return 设置结果
     */
    int setWidgtSeletedCity(String cityId);

    /**
     * 查询所有城市
     * @return 城市列表
     */
    List<String> getAllCitys();

    /**
     * 根据城市名称查询
     * @param cityName 城市的名字
     * @return CityInfoResult
     */
    CityInfoResult queryCityByName(String cityName);

    /**根据指定城市查询天气
     *
     * @param city 指定城市
     * @param info 预约条目
     * @return WeatherInfoResult
     */
    WeatherInfoResult queryWeatherInfo(AppointedCity city, AppointedInfo info);

    /**根据cityid查询天气
     * @param cityId 城市id
     * @param info   预约条目
     * @return WeatherInfoResult
     */
    WeatherInfoResult queryWeatherInfoByCityId(String cityId, AppointedInfo info);

    /**
     * 获取当前是否还可以添加城市
     */
    boolean isAddCityAvailable();

}
