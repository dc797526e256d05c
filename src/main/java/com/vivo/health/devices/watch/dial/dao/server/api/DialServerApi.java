/*
 * Declares the dial endpoints as a Retrofit interface. Each method POSTs its argument as the
 * request body and returns an Observable of the server's BaseResponseEntity. Map arguments carry
 * loose keys such as deviceId, dialId and version, while the manage, customize and sync calls take
 * typed request objects. DialServerHelper gets the implementation through NetworkManager and turns
 * each Observable into a Single.
 */
package com.vivo.health.devices.watch.dial.dao.server.api;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialEditSyncReq;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialSelfConfigQueryResp;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialSelfConfigReq;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialShopResp;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialSyncAllReq;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialUserInstalledResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @Desc: 手表表盘服务器接口
 */
public interface DialServerApi {

    /**
     * The write endpoints return BaseResponseEntity<Object>, so callers get the response wrapper
     * without a typed payload.
     */
    @POST("/terminal/api/v1/watch/user/dial/manage")
    Observable<BaseResponseEntity<Object>> editDialSync(@Body NetDialEditSyncReq rq);

    @POST("/terminal/api/v1/watch/user/dial/customize")
    Observable<BaseResponseEntity<Object>> customizeDial(@Body NetDialSelfConfigReq rq);

    @POST("/terminal/api/v1/watch/user/dial/sync")
    Observable<BaseResponseEntity<Object>> syncAllDial(@Body NetDialSyncAllReq rq);

    @POST("/terminal/api/v1/watch/dial/get")
    Observable<BaseResponseEntity<NetDialBaseInfo>> getDialInfo(@Body Map<String, Object> map);

    @POST("/terminal/api/v1/watch/dial/list")
    Observable<BaseResponseEntity<List<NetDialShopResp>>> listShopDials(@Body Map<String, String> map);

    /**
     * Each returned record holds a dial entity plus its version, in-use flag and an optional
     * customization.
     */
    @POST("/terminal/api/v1/watch/user/dial/list")
    Observable<BaseResponseEntity<List<NetDialUserInstalledResp>>> listUserDials(@Body Map<String, String> map);

    @POST("/terminal/api/v1/watch/user/dial/save")
    Observable<BaseResponseEntity<Object>> saveUserDial(@Body Map<String, Object> map);

    @POST("/terminal/api/v1/watch/dial/config")
    Observable<BaseResponseEntity<NetDialSelfConfigQueryResp>> getDialConfig(@Body Map<String, Object> map);

    @POST("/terminal/api/v1/watch/user/dial/use")
    Observable<BaseResponseEntity<Object>> useUserDial(@Body Map<String, Object> map);
}
