/*
 * Retrofit declarations for three watch-settings server calls; each posts its argument as the
 * request body and yields an RxJava Observable wrapping a BaseResponseEntity.
 */
package com.vivo.health.devices.watch.health.ble;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.devices.watch.health.model.WatchSettingOptions;
import com.vivo.health.devices.watch.health.model.WatchSettingReqBody;
import com.vivo.health.devices.watch.health.model.WatchSettingSaveReqData;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Saving returns one HealthDataBody and querying returns a list of them; the query body is also a
 * HealthDataBody, so request and result share one shape.
 */
public interface HealthBleService {

    /**
     * 保存手表基础设置数据
     */
    @POST("/terminal/api/v1/device/setting/save")
    Observable<BaseResponseEntity<HealthDataBody>> saveSetting(@Body WatchSettingSaveReqData body);


    /**
     * 查询手表基础设置数据
     */
    @POST("/terminal/api/v1/device/setting/query")
    Observable<BaseResponseEntity<List<HealthDataBody>>> querySetting(@Body HealthDataBody body);

    /**
     * 查询手表基础选项options数据
     */
    @POST("/terminal/api/v1/watch/settingOption/list")
    Observable<BaseResponseEntity<WatchSettingOptions>> queryWatchSettingOptions(@Body WatchSettingReqBody body);
}
