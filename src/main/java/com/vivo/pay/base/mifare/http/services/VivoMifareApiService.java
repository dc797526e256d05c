/*
 * Declares Retrofit endpoints for door cards on a watch, each a POST whose reply is wrapped in
 * ReturnMsg. Observable methods send their request only when subscribed, and each new subscription
 * sends it again. Call methods run through execute or enqueue. sureOrder replies with an orderNo,
 * which initScript and nextScript take as a field, and nextScript also sends lastCommandResult, so
 * script steps go one request at a time. Several methods are overloads or Call twins of others,
 * reaching the same path with a field map or three extra fields.
 */
package com.vivo.pay.base.mifare.http.services;

import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareDirectOrderInfo;
import com.vivo.pay.base.mifare.http.entities.CreateCloudMifareResult;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.base.mifare.http.entities.MifareInitResult;
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.base.mifare.http.entities.RespMifareBase;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every path starts with a slash, so Retrofit keeps only the scheme and host of the base URL and
 * replaces its path.
 */
public interface VivoMifareApiService {
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/order/init/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<MifareInitResult>> initOrder(@Field("aid") String aid,
                                                      @Field("bizType") String bizType,
                                                      @Field("uid") String uid,
                                                      @Field("cardSource") String cardSource);

    /**
     * passwordType is a String here though MifareInitResult holds a long, so 5 must be sent as
     * "5". Beyond the order fields it sends client, device and network details. The reply's
     * MifareOrderInfo carries the orderNo used by the script endpoints.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/order/sure/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<MifareOrderInfo>> sureOrder(@Field("aid") String aid,
                                                     @Field("passwordType") String passwordType,
                                                     @Field("payPassword") String payPassword,
                                                     @Field("bizType") String bizType,
                                                     @Field("uid") String uid,
                                                     @Field("cardData") String cardData,
                                                     @Field("srcPlatform") String srcPlatform,
                                                     @Field("appVersion") String appVersion,
                                                     @Field("buildNumber") String buildNumber,
                                                     @Field("elapseTime") String elapseTime,
                                                     @Field("resolution") String resolution,
                                                     @Field("screenDensity") String screenDensity,
                                                     @Field("httpIp") String httpIp,
                                                     @Field("mac") String mac,
                                                     @Field("netType") String netType,
                                                     @Field("longitude") String longitude,
                                                     @Field("latitude") String latitude,
                                                     @Field("localIp") String localIp,
                                                     @Field("deviceMobile") String deviceMobile,
                                                     @Field("cardSource") String cardSource);

    /**
     * actionType and extraInfo go through as plain strings. The reply data is typed Object, so its
     * shape is left to the caller.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/script/init/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<Object>> initScript(@Field("bizType") String bizType,
                                             @Field("orderNo") String orderNo,
                                             @Field("aid") String aid,
                                             @Field("actionType") String actionType,
                                             @Field("extraInfo") String extraInfo,
                                             @Field("uid") String uid,
                                             @Field("cardSource") String cardSource);

    /**
     * Sends lastCommandResult together with the same orderNo, aid, uid and actionType fields as
     * initScript; nextScriptCall posts to the same path as a Call.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/script/next/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<Object>> nextScript(@Field("bizType") String bizType,
                                             @Field("orderNo") String orderNo,
                                             @Field("lastCommandResult") String lastCommandResult,
                                             @Field("aid") String aid,
                                             @Field("actionType") String actionType,
                                             @Field("uid") String uid,
                                             @Field("cardSource") String cardSource);

    /**
     * cardName, cardColor and deviceCardPicUrl share names with MifareCardInfo fields, and aid
     * picks the card.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/card/edit/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<Object>> editCard(@Field("aid") String aid,
                                           @Field("cardName") String cardName,
                                           @Field("cardColor") String cardColor,
                                           @Field("deviceCardPicUrl") String deviceCardPicUrl);


    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/card/support/list/v1")
    Observable<ReturnMsg<List<MifareCardInfo>>> getSupportedCardList();

    /**
     * Also posts an empty body; each reply element is a MifareCardSource.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/card/config/list/v1")
    Observable<ReturnMsg<List<MifareCardSource>>> getCardSourceList();

    /**
     * idNo, idType and realName travel as plain form fields in the request body.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/real/name/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<Object>> submitRealName(@Field("idNo") String idNo,
                                                 @Field("idType") String idType,
                                                 @Field("realName") String realName);
    /****************接口直接调用区分割线**********************/

    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/order/deleteCardOrder/v1")
    @FormUrlEncoded
    Call<ReturnMsg<MifareDirectOrderInfo>> deleteCardOrder(@Field("aid") String aid,
                                                           @Field("uid") String uid,
                                                           @Field("cplc") String cplc);

    /**
     * Call twin of nextScript. execute blocks the calling thread, so it must not run on the
     * Android main thread; enqueue runs in the background. A Call executes once, so retries need
     * call.clone().
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/script/next/v1")
    @FormUrlEncoded
    Call<ReturnMsg<Object>> nextScriptCall(@Field("bizType") String bizType,
                                           @Field("orderNo") String orderNo,
                                           @Field("lastCommandResult") String lastCommandResult,
                                           @Field("aid") String aid,
                                           @Field("actionType") String actionType,
                                           @Field("uid") String uid,
                                           @Field("cardSource") String cardSource);
    /**
     * Call twin of initScript with the same seven fields. The ten-field overload sends isEncrypted
     * through Retrofit's string conversion, as "true" or "false".
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/script/init/v1")
    @FormUrlEncoded
    Call<ReturnMsg<Object>> initScriptCall(@Field("bizType") String bizType,
                                           @Field("orderNo") String orderNo,
                                           @Field("aid") String aid,
                                           @Field("actionType") String actionType,
                                           @Field("extraInfo") String extraInfo,
                                           @Field("uid") String uid,
                                           @Field("cardSource") String cardSource);

    /**
     * Empty-body POST; the RespMifareBase reply holds a link, its title and maxOpenDoorCard.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/base/get/v1")
    Observable<ReturnMsg<RespMifareBase>> getBaseInfo();

    /**
     * Same endpoint as initOrder, with the fields given as a map.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/order/init/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<MifareInitResult>> initOrder(@FieldMap Map<String, String> fields);

    /**
     * Same endpoint as sureOrder, with the fields given as a map.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/order/sure/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<MifareOrderInfo>> sureOrder(@FieldMap Map<String, String> fields);

    /**
     * Same endpoint as initScriptCall, with the shared card data's uuid, the encrypted flag and the
     * default-data flag.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/script/init/v1")
    @FormUrlEncoded
    Call<ReturnMsg<Object>> initScriptCall(@Field("bizType") String bizType,
                                           @Field("orderNo") String orderNo,
                                           @Field("aid") String aid,
                                           @Field("actionType") String actionType,
                                           @Field("extraInfo") String extraInfo,
                                           @Field("uid") String uid,
                                           @Field("cardSource") String cardSource,
                                           @Field("shareUuid") String shareUuid,
                                           @Field("isEncrypted") boolean isEncrypted,
                                           @Field("isDefaultData") String isDefaultData);

    /**
     * Sends openid, uid and cplc, which MifareCardInfo also carries, and returns a
     * CreateCloudMifareResult.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/card/cloud/create/v1")
    @FormUrlEncoded
    Observable<ReturnMsg<CreateCloudMifareResult>> createCloudCard(@Field("openid") String openid,
                                                                  @Field("uid") String uid,
                                                                  @Field("cplc") String cplc);

    /**
     * The user's door cards kept in the cloud. Sends an empty POST body.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/card/cloud/list/v1")
    Observable<ReturnMsg<List<RemoteCloudCard>>> getCloudCardList();

    /**
     * Same endpoint as nextScriptCall, with the shared card data's uuid, the encrypted flag and the
     * default-data flag.
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/nfc/door/watch/script/next/v1")
    @FormUrlEncoded
    Call<ReturnMsg<Object>> nextScriptCall(@Field("bizType") String bizType,
                                           @Field("orderNo") String orderNo,
                                           @Field("lastCommandResult") String lastCommandResult,
                                           @Field("aid") String aid,
                                           @Field("actionType") String actionType,
                                           @Field("uid") String uid,
                                           @Field("cardSource") String cardSource,
                                           @Field("shareUuid") String shareUuid,
                                           @Field("isEncrypted") boolean isEncrypted,
                                           @Field("isDefaultData") String isDefaultData);
}
