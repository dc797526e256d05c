/*
 * Retrofit contract with one POST call that returns the device list, wrapped in a response entity,
 * as an RxJava Observable.
 */
package com.vivo.health.main.logic;

import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.POST;

public interface MainApiService {
    @POST("/terminal/api/v1/device/list")
    Observable<BaseResponseEntity<List<DeviceInfoBean>>> getDeviceList();
}
