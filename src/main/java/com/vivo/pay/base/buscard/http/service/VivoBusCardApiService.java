/*
 * Declares the Retrofit endpoints for bus-card ordering, script exchange, card deletion, status
 * upload, card transfer and configuration. Retrofit generates the implementation and turns each
 * annotated method into a form-encoded POST whose @Field names become the request keys. Methods
 * returning Observable need an RxJava call adapter on the Retrofit instance; methods returning
 * Call run only when the caller executes or enqueues them. Several paths are declared twice, once
 * per return style. Some of those pairs send different field sets, so a path alone does not
 * determine which fields are posted.
 */
package com.vivo.pay.base.buscard.http.service;

import com.vivo.pay.base.buscard.http.entities.ApplyVivoOrderNo;
import com.vivo.pay.base.buscard.http.entities.CardType;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.buscard.http.entities.CreateAmsdInfo;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInfo;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInitInfo;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.MaintainInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.entities.SilentCardData;
import com.vivo.pay.base.buscard.http.entities.SilentOderData;
import com.vivo.pay.base.buscard.http.entities.SynCardStatusInfo;
import com.vivo.pay.base.buscard.http.entities.TransFee;
import com.vivo.pay.base.buscard.http.entities.TsmOrderInfo;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.http.entities.ShiftInitInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VivoBusCardApiService {

    /**
     * 初始化订单 获取费率
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/init/v3")
    Observable<ReturnMsg<TransFee>> initOrder(@Field("bizType") String bizType,
                                              @Field("longitude") String longitude,
                                              @Field("latitude") String latitude,
                                              @Field("city") String city,
                                              @Field("cardCode") String cardCode,
                                              @Field("comeFrom") String comeFrom);

    /**
     * 初始化订单 获取费率（同步）
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/init/v3")
    Call<ReturnMsg<TransFee>> initOrderSync(@Field("bizType") String bizType,
                                              @Field("longitude") String longitude,
                                              @Field("latitude") String latitude,
                                              @Field("city") String city,
                                              @Field("cardCode") String cardCode,
                                              @Field("comeFrom") String comeFrom);

    /**
     * 向TSM下单生成vivo流水号
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/place/v3")
    Observable<ReturnMsg<OrderInfo>> placeOrder(@Field("bizType") String bizType,
                                                @Field("cardCode") String cardCode,
                                                @Field("appCode") String appCode,
                                                @Field("cardNo") String cardNo,
                                                @Field("cardFee") long cardFee,
                                                @Field("rechargeFee") long rechargeFee,
                                                @Field("orderFee") long orderFee,
                                                @Field("city") String city,
                                                @Field("hasPromotion") String hasPromotion,
                                                @Field("phone") String phone);

    /**
     * 向TSM下单生成tsm订单号
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/surepay/v3")
    Observable<ReturnMsg<TsmOrderInfo>> confirmPayment(@Field("bizType") String bizType,
                                                @Field("orderNo") String orderNo,
                                                @Field("cardCode") String cardCode,
                                                @Field("appCode") String appCode,
                                                @Field("cardNo") String cardNo,
                                                @Field("cardFee") long cardFee,
                                                @Field("rechargeFee") long rechargeFee,
                                                @Field("orderFee") long orderFee,
                                                @Field("payType") String payType,
                                                @Field("payFee") long payFee,
                                                @Field("phone") String phone);

    /**
     * 申请vivo订单号(同步)
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/define/v1")
    Call<ReturnMsg<ApplyVivoOrderNo>> applyVivoOrderNo(@Field("cardCode") String cardCode,
                                                @Field("orderNo") String orderNo,
                                                @Field("bizType") String bizType);


    /**
     * 向TSM获取申请amsd
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/script/createAmsd/v1")
    Observable<ReturnMsg<CreateAmsdInfo>> createAmsd(@Field("appCode") String appCode,
                                                     @Field("reqInfo") String reqInfo);

    /**
     * 请求第一步脚本
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/script/init/v3")
    Observable<ReturnMsg<Object>>  initScript(@Field("bizType") String bizType,
                                                          @Field("orderNo") String orderNo,
                                                          @Field("appCode") String appCode,
                                                          @Field("actionType") String actionType,
                                                          @Field("extraInfo") String extraInfo);

    /**
     * 请求第一步脚本(同步)
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/script/init/v3")
    Call<ReturnMsg<Object>>  initScriptSync(@Field("bizType") String bizType,
                                          @Field("orderNo") String orderNo,
                                          @Field("actionType") String actionType,
                                          @Field("extraInfo") String extraInfo);

    /**
     * 请求第n步脚本
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/script/next/v3")
    Observable<ReturnMsg<Object>> nextScript(@Field("bizType") String bizType,
                                       @Field("orderNo") String orderNo,
                                       @Field("cardNo") String cardNo,
                                       @Field("appCode") String appCode,
                                       @Field("actionType") String actionType,
                                       @Field("lastCommandResult") String commandResults);

    /**
     * 同步请求第n步脚本
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/script/next/v3")
    Call<ReturnMsg<Object>> nextScriptSync(@Field("bizType") String bizType,
                                       @Field("orderNo") String orderNo,
                                       @Field("cardNo") String cardNo,
                                       @Field("actionType") String actionType,
                                       @Field("lastCommandResult") String commandResults);

    /**
     * 获取基础配置信息
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/base/get/v2")
    Observable<ReturnMsg<BaseConfigs>> getBaseConfig(@Field("updateTime") String updateTime);

    /**
     * 获取基础配置信息(同步)
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/base/get/v2")
    Call<ReturnMsg<BaseConfigs>> getBaseConfigSync(@Field("updateTime") String updateTime);

    /**
     * 获取nfcconfig文件
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/base/get/v2")
    Observable<ReturnMsg<BaseConfigs>> getNfcConfigFile(@Field("requestNo") String requestNo,
                                                        @Field("sTime") String stime,
                                                        @Field("model") String model,
                                                        @Field("osVersion") String osversion,
                                                        @Field("imei") String imei,
                                                        @Field("city") String city,
                                                        @Field("aid") String aid);

    /**
     * 获取支持城市卡列表
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/supportCards/list/v3")
    Observable<ReturnMsg<List<CardTypeList>>> getSupportCardList(@Field("longitude") String longitude,
                                                                 @Field("latitude") String latitude,
                                                                 @Field("phonenumber") String phonenumber,
                                                                 @Field("userip") String userip,
                                                                 @Field("address") String address);

    /**
     * 获取支持城市卡列表（同步）
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/supportCards/list/v3")
    Call<ReturnMsg<List<CardTypeList>>> getSupportCardListSync(@Field("longitude") String longitude,
                                                                 @Field("latitude") String latitude,
                                                                 @Field("phonenumber") String phonenumber,
                                                                 @Field("userip") String userip,
                                                                 @Field("address") String address);

    /**
     * 获取卡详情
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/card/memberCards/get/v1")
    Observable<ReturnMsg<CardType>> getCardType(@Field("cardNo") String cardNo);

    /**
     * 获取已安装卡列表
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("nfc/watch/card/memberCards/list/v3")
    Observable<ReturnMsg<List<InstallCardInfo>>> getInstallCardList();

    /**
     * 删除交通卡下单
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/memberCards/del/init/v1")
    Observable<ReturnMsg<DeleteBusCardInitInfo>> initDeleteBusCard(@Field("cardCode") String cardCode,
                                                                   @Field("cardNo") String cardNo);

    /**
     * 删除交通卡下单(同步)
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/memberCards/del/init/v1")
    Call<ReturnMsg<DeleteBusCardInitInfo>> initDeleteBusCardSync(@Field("cardCode") String cardCode,
                                                                   @Field("cardNo") String cardNo);

    /**
     * 删除交通卡
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/memberCards/del/v3")
    Observable<ReturnMsg<DeleteBusCardInfo>> deleteBusCard(@Field("cardCode") String cardCode,
                                                           @Field("cardNo") String cardNo,
                                                           @Field("passwordType") String passwordType,
                                                           @Field("payPassword") String payPassword);

    /**
     * 删除交通卡
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/memberCards/del/v3")
    Call<ReturnMsg<DeleteBusCardInfo>> deleteBusCardSync(@Field("cardCode") String cardCode,
                                                           @Field("cardNo") String cardNo,
                                                           @Field("signData") String signData,
                                                           @Field("spID") String spID,
                                                           @Field("timestamp") String timestamp,
                                                           @Field("orderNo") String orderNo);

    /**
     * 上报已安装卡状态
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/result/upload/v3")
    Observable<ReturnMsg<SynCardStatusInfo>> uploadCardStatus(@Field("bizType") String bizType,
                                                                @Field("cardNo") String cardNo,
                                                                @Field("appCode") String appCode,
                                                                @Field("aid") String aid,
                                                                @Field("effectiveStart") String effectiveStart,
                                                                @Field("effectiveEnd") String effectiveEnd,
                                                                @Field("cardStatus") String cardStatus);

    /**
     * 同步上报已安装卡状态
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/result/upload/v3")
    Call<ReturnMsg<SynCardStatusInfo>> uploadCardStatusSync(@Field("bizType") String bizType,
                                                          @Field("cardNo") String cardNo,
                                                          @Field("aid") String aid,
                                                          @Field("effectiveStart") String effectiveStart,
                                                          @Field("effectiveEnd") String effectiveEnd,
                                                          @Field("cardStatus") String cardStatus);

    /**
     * 上报已安装卡列表
     */
    @Headers({"Content-Type: application/x-www-form-urlencoded","Accept: application/json"})
    @FormUrlEncoded
    @POST("nfc/watch/order/result/all/upload/v1")
    Observable<ReturnMsg> uploadAllCardResults(@Field("cards") String cards);


    /**
     * 获取疑似单
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/doubt/list/v3")
    Observable<ReturnMsg<List<DoubtOrderInfo>>> getDoubtOrderList(@Field("cardCode") String cardCode);

    /**
     * 获取疑似单(同步)
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/doubt/list/v3")
    Call<ReturnMsg<List<DoubtOrderInfo>>> getDoubtOrderListSync(@Field("cardCode") String cardCode);

    /**
     * 卡迁入
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/shift/in/v3")
    Observable<ReturnMsg<OrderInfo>> getShiftInOrderNo(@Field("cardCode") String cardCode);

    /**
     * 卡迁出
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/shift/out/v3")
    Observable<ReturnMsg<OrderInfo>> getShiftOutOrder(@Field("cardCode") String cardCode,
                                                      @Field("appCode") String appCode, @Field("cardNo") String cardNo,
                                                      @Field("balance") long balance,
                                                      @Field("cardValidity") String cardValidity);

    /**
     * 卡迁出，带迁移类型
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/shift/out/v3")
    Observable<ReturnMsg<OrderInfo>> getShiftOutOrder(@Field("cardCode") String cardCode,
                                                      @Field("appCode") String appCode, @Field("cardNo") String cardNo,
                                                      @Field("balance") long balance,
                                                      @Field("cardValidity") String cardValidity,
                                                      @Field("moveType") String moveType);

    /**
     * 卡迁出前检查
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/shift/init/v3")
    Observable<ReturnMsg<ShiftInitInfo>> shiftInit(@Field("cardCode") String cardCode, @Field("cardNo") String cardNo);

    /**
     * 可静默迁入的卡列表
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/shift/list/v3")
    Observable<ReturnMsg<List<SilentCardData>>> getShiftInCardList(@FieldMap Map<String, String> params);

    /**
     * 静默迁入下单，cards为卡列表的JSON
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/card/shift/in/init/v3")
    Observable<ReturnMsg<List<SilentOderData>>> initBusShiftIn(@Field("cards") String cards);

    /**
     * 卡吸入下单
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/watch/order/preIssue/v1")
    Call<ReturnMsg<OrderInfo>> preIssueOrder(@Field("bizType") String bizType,
                                                                             @Field("cardCode") String cardCode,
                                                                             @Field("appCode") String appCode);

    /**
     * 查询卡维护信息
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("nfc/card/maintain/get/v1")
    Call<ReturnMsg<MaintainInfo>> getMaintainInfo(@Field("bizType") String bizType,
                                                  @Field("cardCode") String cardCode);

}
