/*
 * Declares the four POST endpoints as a Retrofit service: openId decryption, openId encryption,
 * bind-state query and unbind notification. Each endpoint returns a Call whose body is a
 * TrainDataWrapper around the payload type. TrainRemoteSource builds a new instance for each
 * request and runs the call synchronously.
 */
package com.vivo.railwaysdk.network;

import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.request_body.DecryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;
import com.vivo.railwaysdk.network.response.TrainDataWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChinaRailwayApiService {


    // 获取openId解密结果
    @POST("openapi/decrypt/new/openId")
    Call<TrainDataWrapper<String>> decryptOpenId(@Body DecryptOpenIdBody body);

    // 获取openId加密结果
    @POST("openapi/encrypt/new/openId")
    Call<TrainDataWrapper<String>> encryptOpenId(@Body EncryptOpenIdBody body);

    // 查询用户绑定状态
    @POST("openapi/account/new/query")
    Call<TrainDataWrapper<UserBindStateDto>> queryUserBindState(@Body UserBindStateBody body);

    // 通知服务端用户解绑
    @POST("/openapi/unbind/notify")
    Call<TrainDataWrapper<Boolean>> notifyVivoServer12306State(@Body NotifyServer12306StateBody body);

}
