package com.vivo.health.devices.watch.manage.network;

import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * product list, device list, unbind
 */
public interface DeviceManageApiService {
    /**
     * 拉取product列表
     */
    @POST("/terminal/api/v1/products/list")
    public Observable<BaseResponseEntity<List<ProductBean>>> queryProductList(@Body Map<String, Object> params);

    /**
     * 拉取device列表
     */
    @POST("/terminal/api/v1/device/list")
    Observable<BaseResponseEntity<List<DeviceInfoBean>>> queryDeviceList();

    /**
     * 解绑设备
     */
    @POST("/terminal/api/v1/device/unbind")
    Observable<BaseResponseEntity> unbindDevice(@Body Map<String, String> params);
}
