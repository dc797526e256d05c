/*
 * Declares the Retrofit endpoints for watch widget lists, saving a user's widget selection, and
 * saving or querying per-device settings. Each call returns an RxJava Observable that sends the
 * POST only once it is subscribed, with the argument serialized as the JSON body.
 */
package com.vivo.health.devices.watch.widget.network;

import com.vivo.framework.bean.WidgetBean;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.devices.watch.widget.network.entity.SaveWidgetRequest;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkApiService {
    @POST("/terminal/api/v1/watch/widget/list")
    Observable<BaseResponseEntity<List<WidgetBean>>> getWidgets(@Body Map<String,String> request);
    @POST("/terminal/api/v1/watch/user/widget/list")
    Observable<BaseResponseEntity<List<WidgetBean>>> getUserWidgets(@Body Map<String, String> request);
    @POST("/terminal/api/v1/watch/user/widget/save")
    Observable<BaseResponseEntity> saveWidget(@Body SaveWidgetRequest request);

    @POST("/terminal/api/v1/device/setting/save")
    Observable<BaseResponseEntity> saveDeviceSetting(@Body Map<String, String> map);

    /**
     * Takes Object values, unlike the save call, so that a list of keys can be sent.
     */
    @POST("/terminal/api/v1/device/setting/query")
    Observable<BaseResponseEntity> queryDeviceSetting(@Body Map<String, Object> map);
}
