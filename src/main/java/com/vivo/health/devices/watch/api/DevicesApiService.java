/*
 * Declares the Retrofit endpoints for watch and device management, each an HTTP POST that returns
 * an RxJava Observable of the shared response envelope. Weather config takes no body. Product
 * support and alarm list, sync, config and remove take any body object marked NoNull. Device list,
 * unbind and binding key take string maps, while bind takes a map with object values. Only product
 * info, alarm list, device list and binding key declare a typed payload; the rest return an
 * untyped envelope.
 */
package com.vivo.health.devices.watch.api;

import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.network.NoNull;
import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DevicesApiService {
    @POST("/terminal/api/v1/watch/configuration/weather")
    Observable<BaseResponseEntity> getWeatherConfig();

    @POST("/terminal/api/v1/watch/product/support")
    Observable<BaseResponseEntity<ProductBean>> getDeviceInfo(@NoNull @Body Object params);

    @POST("/terminal/api/v1/watch/alarm/list")
    Observable<BaseResponseEntity<List<AlarmBean>>> getAlarmList(@NoNull @Body Object params);

    @POST("/terminal/api/v1/watch/alarm/sync")
    Observable<BaseResponseEntity> syncAlarm(@NoNull @Body Object params);

    @POST("/terminal/api/v1/watch/alarm/config")
    Observable<BaseResponseEntity> setAlarmConfig(@NoNull @Body Object params);

    @POST("/terminal/api/v1/watch/alarm/remove")
    Observable<BaseResponseEntity> removeAlarm(@NoNull @Body Object params);

    @POST("/terminal/api/v1/device/list")
    Observable<BaseResponseEntity<List<DeviceInfoBean>>> getDeviceList(@Body Map<String,String> params);

    @POST("/terminal/api/v1/device/bind")
    Observable<BaseResponseEntity> bindDevice(@Body Map<String,Object> params);

    @POST("/terminal/api/v1/device/unbind")
    Observable<BaseResponseEntity> unbindDevice(@Body Map<String,String> params);

    @POST("/terminal/api/v1/device/getBindingKey")
    Observable<BaseResponseEntity<String>> getBindingKey(@Body Map<String,String> params);

}
