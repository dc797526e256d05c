/*
 * Declares the bank-card and virtual-card HTTP endpoints as a Retrofit interface, so a Retrofit
 * instance built elsewhere generates the implementation and resolves each relative path against
 * its base URL. Every method is a POST whose reply is parsed into ReturnMsg wrapping the listed
 * result type. That reply is delivered through an RxJava Observable, which sends the request only
 * when subscribed. Methods with @Field parameters carry @FormUrlEncoded and send their arguments
 * as form pairs keyed by each annotation string, and the parameterless methods send no form
 * fields. Paths fall into two groups: api/bankcard endpoints and vivopay endpoints, several of the
 * latter under a polling segment.
 */
package com.vivo.pay.base.bank.http.services;

import com.vivo.pay.base.bank.bean.BankCardInfoVerify;
import com.vivo.pay.base.bank.bean.BankCardNumVerify;
import com.vivo.pay.base.bank.bean.BankCards;
import com.vivo.pay.base.bank.bean.BindCardDetail;
import com.vivo.pay.base.bank.bean.SecurityApkResult;
import com.vivo.pay.base.bank.bean.SmsVerifyDetail;
import com.vivo.pay.base.bank.bean.SupportBank;
import com.vivo.pay.base.bank.http.entities.ApplyResult;
import com.vivo.pay.base.bank.http.entities.CheckBinResult;
import com.vivo.pay.base.bank.http.entities.DeleteResult;
import com.vivo.pay.base.bank.http.entities.DeviceStatusChangeResult;
import com.vivo.pay.base.bank.http.entities.FingerprintVerificationResult;
import com.vivo.pay.base.bank.http.entities.GetTSMLibDataResult;
import com.vivo.pay.base.bank.http.entities.PersonalizedResult;
import com.vivo.pay.base.bank.http.entities.QRCodeResult;
import com.vivo.pay.base.bank.http.entities.SendSmsCodeResult;
import com.vivo.pay.base.bank.http.entities.SmsCodeCheckResult;
import com.vivo.pay.base.bank.http.entities.VirtualCardStatusChangeResult;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.wallet.common.model.NetworkResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 定义接口，并通过Retrofit注解提供声明式的请求描述
 */
public interface VivoBankApiService {
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/bankcard/userbankcardlist/v2")
    Observable<ReturnMsg<BankCards>> getUserBankCardList();


    /**
     * Sends the card reference under the form key virtualCardRefId. The same key is posted by
     * getC2bQrCode, sendSmsCode, checkSmsCode, deleteCard and confirmDeleteCard, so one reference
     * value identifies the card across all of them.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/polling/personalized/get/v1")
    Observable<ReturnMsg<PersonalizedResult>> getPersonalizedCard(@Field("virtualCardRefId") String virtualCardRefId);


    /**
     * Posts both cipheredPan and pan. Retrofit leaves a field out of the body when its argument is
     * null, so a caller can pass only one of the two and the other key is simply absent.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/bin/check/v1")
    Observable<ReturnMsg<CheckBinResult>> checkBin(@Field("cipheredPan") String cipheredPan , @Field("pan") String pan);

    /**
     * vrfMode is an int, so Retrofit writes it into the form as decimal text; for example 2
     * becomes vrfMode=2. tn and aid are sent exactly as given.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/com.vivo.pay/online/sign/get/v1")
    Observable<ReturnMsg<FingerprintVerificationResult>> getOnlineSign(@Field("tn") String tn , @Field("aid") String aid
            , @Field("vrfMode") int vrfMode);

    /**
     * The key here is plural events, while checkDeviceStatusChange uses singular event. Only the
     * annotation strings reach the wire, so each must match the server's form keys exactly;
     * renaming the Java parameters changes nothing on the wire.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/polling/TSMLibData/get/v1")
    Observable<ReturnMsg<GetTSMLibDataResult>> getTsmLibData(@Field("events") String events, @Field("reqNo") String reqNo , @Field("timestamp") String timestamp);

    /**
     * All four parameters are Strings, so a reordered signature would still compile and silently
     * send values under the wrong keys. The sceneType key is shared with verifyCard,
     * verifyBankCardRisk and checkCardSupport.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/bankcard/bindcard")
    Observable<ReturnMsg<BindCardDetail>> bindCard(@Field("cardToken") String cardToken, @Field("verificationCode") String verificationCode, @Field("bankCode") String bankCode, @Field("sceneType") String sceneType);

    /**
     * The device keys deviceType, deviceName, applyChannel and sourceIP are the same as in
     * applyCard, so both requests describe the device with identical form names. sourceIP is
     * whatever the caller passes; Retrofit does not fill it in.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/com.vivo.pay/c2b/get/v1")
    Observable<ReturnMsg<QRCodeResult>> getC2bQrCode(@Field("virtualCardRefId") String virtualCardRefId, @Field("deviceType") String deviceType,
                                                     @Field("deviceName") String deviceName, @Field("applyChannel") String applyChannel,
                                                     @Field("sourceIP") String sourceIP
                                                     );

    /**
     * Fourteen String fields are sent in one form. The keys bindCardVefyScene and cardFalseNum go
     * out spelled exactly as written, and sceneType and scene are two separate keys. Any argument
     * passed as null is dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/bankcard/verifyRisk")
    Observable<ReturnMsg<BankCardInfoVerify>> verifyBankCardRisk(@Field("bankName") String bankName, @Field("bankCode") String bankCode,
                                                                 @Field("userName") String userName, @Field("idNo") String idNo,
                                                                 @Field("cardNo") String cardNo, @Field("phoneNo") String phoneNo,
                                                                 @Field("sceneType") String sceneType, @Field("cardId") String cardId,
                                                                 @Field("cardType") String cardType, @Field("bindCardVefyScene") String bindCardVefyScene,
                                                                 @Field("cardNumInput") String cardNumInput, @Field("cardFalseNum") String cardFalseNum,
                                                                 @Field("deviceMobile") String deviceMobile, @Field("scene") String scene);


    /**
     * 申请虚拟卡
     * @param cardType
     * @param pan
     * @param cardInfo
     * @param pin
     * @param cvn2
     * @param tncStatus
     * @param deviceType
     * @param deviceName
     * @param applyChannel
     * @param extensiveDeviceLocation
     * @param captureMethod
     * @param deviceNumber
     * @param fullDeviceNumber
     * @param sourceIP
     * @param deviceSIMNumber
     * @param cardPhoneNum
     * @return ApplyResult
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/apply/v1")
    Observable<ReturnMsg<ApplyResult>> applyCard(@Field("cardType") String cardType,
                                                 @Field("pan") String pan,
                                                 @Field("cardInfo") String cardInfo,
                                                 @Field("pin") String pin,
                                                 @Field("cvn2") String cvn2,
                                                 @Field("tncStatus") String tncStatus,
                                                 @Field("deviceType") String deviceType,
                                                 @Field("deviceName") String deviceName,
                                                 @Field("applyChannel") String applyChannel,
                                                 @Field("extensiveDeviceLocation") String extensiveDeviceLocation,
                                                 @Field("captureMethod") String captureMethod,
                                                 @Field("deviceNumber") String deviceNumber,
                                                 @Field("fullDeviceNumber") String fullDeviceNumber,
                                                 @Field("sourceIP") String sourceIP,
                                                 @Field("deviceSIMNumber") String deviceSIMNumber,
                                                 @Field("cardPhoneNum") String cardPhoneNum
    );


    /**
     * This polling call sends no fields at all. Whatever the server returns about status changes
     * arrives parsed as VirtualCardStatusChangeResult inside ReturnMsg.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/polling/virtualCardStatusChange/get/v1")
    Observable<ReturnMsg<VirtualCardStatusChangeResult>> getVirtualCardStatusChange();



    /**
     * The Java parameter timeStamp is posted under the key timestamp. That matches the lowercase
     * key used by getTsmLibData and checkDeviceStatusChange.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/sendSmsCode/v1")
    Observable<ReturnMsg<SendSmsCodeResult>> sendSmsCode(@Field("virtualCardRefId") String virtualCardRefId,@Field("timestamp") String timeStamp);


    /**
     * Uses the same three-field shape as getTsmLibData (event, reqNo, timestamp), but with the
     * singular event key. Each call builds its own form, so no values are shared between the two
     * requests.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/deviceStatusChange/v1")
    Observable<ReturnMsg<DeviceStatusChangeResult>> checkDeviceStatusChange(@Field("event") String event , @Field("reqNo") String reqNo,@Field("timestamp") String timestamp);

    /**
     * The payload inside ReturnMsg is a List of SupportBank rather than a single object. The
     * response data must therefore be a list for parsing to succeed.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/supportBanks/list/v1")
    Observable<ReturnMsg<List<SupportBank>>> getSupportBanks();


    /**
     * Sends otpValue together with virtualCardRefId, the same reference key that sendSmsCode
     * posts, so both requests name the card in one way.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/smsCodeCheck/v1")
    Observable<ReturnMsg<SmsCodeCheckResult>> checkSmsCode(@Field("virtualCardRefId") String virtualCardRefId , @Field("otpValue") String otpValue);


    /**
     * 银行卡验证
     *
     * @param cardToken
     * @param verificationCode
     * @return SmsVerifyDetail
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/bankcard/verifycard")
    Observable<ReturnMsg<SmsVerifyDetail>> verifyCard(@Field("cardToken") String cardToken,
                                                      @Field("verificationCode") String verificationCode, @Field("sceneType") String sceneType);



    /**
     * 获取安全控件信息
     *
     * @return SecurityApkResult
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/upApkInfo/get/v1")
    Observable<ReturnMsg<SecurityApkResult>> getSecurityApkInfo();

    /**
     * 删除虚拟卡
     * @param verifyToken
     * @param virtualCardRefId
     * @return
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/delete/confirm/v1")
    Observable<ReturnMsg<DeleteResult>> confirmDeleteCard(@Field("verifyToken") String verifyToken,@Field("virtualCardRefId") String virtualCardRefId);

    /**
     * 删除虚拟卡
     * @param token
     * @return
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("vivopay/cards/delete/v1")
    Observable<ReturnMsg<DeleteResult>> deleteCard(@Field("verifyToken") String token,@Field("virtualCardRefId") String virtualCardRefId);

    /**
     * 验证银行卡是否支持
     *
     * @param cardNo
     * @param sceneType
     * @return BankCardNumVerify
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/bankcard/cardissupport")
    Observable<ReturnMsg<BankCardNumVerify>> checkCardSupport(@Field("cardNo") String cardNo, @Field("sceneType") String sceneType);

    /**
     * 解绑卡
     *
     * @param verifyToken
     * @param cardId
     * @return NetworkResult
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("api/bankcard/unbindcard")
    Observable<ReturnMsg<NetworkResult>> unbindCard(@Field("verifyToken") String verifyToken,
                                                    @Field("cardId") String cardId);



}
