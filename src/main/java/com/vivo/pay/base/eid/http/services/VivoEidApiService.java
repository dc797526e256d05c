/*
 * Retrofit interface that declares the eid server endpoints; each method is an HTTP POST to a
 * relative path under nfc/eid, resolved against the base URL of the client that builds it. Methods
 * that take arguments are @FormUrlEncoded, and each @Field string is the form key the server
 * reads. Methods with no arguments leave out @FormUrlEncoded because Retrofit rejects a
 * form-encoded method that has no @Field. Their requests still carry the form Content-Type header.
 * Methods returning Observable plug into RxJava, while Call methods are run by the caller.
 */
package com.vivo.pay.base.eid.http.services;

import com.vivo.pay.base.eid.http.entities.RespEidDete;
import com.vivo.pay.base.eid.http.entities.RespEidExist;
import com.vivo.pay.base.eid.http.entities.RespEidQRCode;
import com.vivo.pay.base.eid.http.entities.RespEidSkill;
import com.vivo.pay.base.eid.http.entities.RespEidStatus;
import com.vivo.pay.base.eid.http.entities.RespFaceCompare;
import com.vivo.pay.base.eid.http.entities.RespGetIDCertificate;
import com.vivo.pay.base.eid.http.entities.RespInstallIDCertificate;
import com.vivo.pay.base.eid.http.entities.RespPayPwdExist;
import com.vivo.pay.base.eid.http.entities.RespVerifyPasswd;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VivoEidApiService {

    /**
     * userId is posted as the form key userId, and the reply carries hasEid and eidCplc.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/verify/exist/v1")
    Observable<ReturnMsg<RespEidExist>> checkEidExist(@Field("userId") String userId);

    /**
     * 初始化脚本
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/script/init/v1")
    Call<ReturnMsg<Object>> initScript(@Field("chipType") String chipType,
                                @Field("bizType") String bizType);

    /**
     * 下一脚本
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/script/next/v1")
    Call<ReturnMsg<Object>> nextScript(@Field("chipType") String chipType,
                            @Field("bizType") String bizType,
                            @Field("lastCommandResult") String lastCommandResult);

    /**
     * @return 从服务端查询 Eid 的安装状态
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/idcard/get/v1")
    Observable<ReturnMsg<RespEidStatus>> getEidInstallStatus();

    /**
     * @param userId 用户ID
     * @param facePacket 人脸数据
     * @return 从服务端调用验证人脸的结果
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/verify/face/v1")
    Observable<ReturnMsg<RespFaceCompare>> verifyFace(@Field("userId") String userId,
                                                      @Field("facePacket") String facePacket);

    /**
     * 请求删除服务端 eid 信息
     * @param operateCplc 用户操作模块的 cplc
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/idcard/delete/v1")
    Call<ReturnMsg<RespEidDete>> deleteEid(@Field("operateCplc") String operateCplc);

    /**
     * The third argument is sent under the key ph1Packet, so the Java name verifyCipherText is
     * never seen by the server.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/idcard/first/v1")
    Call<ReturnMsg<RespGetIDCertificate>> getIdCertificate(@Field("userId") String userId,
                                                           @Field("verifyCredential") String verifyCredential,
                                                           @Field("ph1Packet") String verifyCipherText);

    /**
     * @return 是否安装成功
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/idcard/second/v1")
    Call<ReturnMsg<RespInstallIDCertificate>> installIdCertificate(@Field("ph2Packet") String ph2Packet);

    /**
     * @return 二维码数据
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/idcard/qrcode/v1")
    Observable<ReturnMsg<RespEidQRCode>> getQrCode(@Field("idcarrier") String idcarrier);

    /* 服务端验证支付密码
        返回服务端验证支付密码的结果
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/com.vivo.pay.base/password/v1")
    Observable<ReturnMsg<RespVerifyPasswd>> verifyPassword(@Field("password") String password);

    /* 从服务端获取支付密码状态
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/com.vivo.pay.base/info/v1")
    Observable<ReturnMsg<RespPayPwdExist>> getPayPwdStatus();

    /*  从服务端获取 eid 的业务开通状态
        返回业务开通状态的结果
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/eid/com.vivo.pay.base/get/v1")
    Observable<ReturnMsg<RespEidSkill>> getEidSkill();

}
