/*
 * Static facade over the service returned by VivoApiClient.getVivBusCardDataService(). Each method
 * forwards its arguments positionally and returns the service's result unchanged; the two script
 * methods first pack step state into JSON with Gson, and the silent transfer-in method does the
 * same for its card list. Methods returning Observable send nothing until subscribed. The *Sync
 * forms return a Retrofit Call that the caller must execute or enqueue, and each Call can run only
 * once, so clone() it to retry. The class holds no state, so it adds no ordering between calls.
 */
package com.vivo.pay.base.buscard.http.repository;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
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
import com.vivo.pay.base.buscard.http.entities.RequestScript;
import com.vivo.pay.base.buscard.http.entities.SilentCardData;
import com.vivo.pay.base.buscard.http.entities.SilentOderData;
import com.vivo.pay.base.buscard.http.entities.SynCardStatusInfo;
import com.vivo.pay.base.buscard.http.entities.TransFee;
import com.vivo.pay.base.buscard.http.entities.TsmOrderInfo;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.http.entities.ShiftInitInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Has no fields and only static methods. Arguments are passed by position to service methods with
 * long parameter lists, so swapping two adjacent String or long arguments here still compiles but
 * sends each value under the wrong form field name.
 */
public class BusCardHttpRequestRepository {

    /**
     * 根据卡的cardCode查询交易费率信息
     */
    public static Observable<ReturnMsg<TransFee>> payInit(String bizType, String longitude, String latitude,String city, String cardCode, String comeFrom){
        // The six strings become form fields with the same names. Retrofit leaves a field out of
        // the body when its value is null, so passing null for longitude and latitude sends only
        // the other four fields.
        return VivoApiClient.getVivBusCardDataService().initOrder(bizType,longitude,latitude,city,cardCode,comeFrom);
    }

    /**
     * 根据卡的cardCode同步查询交易费率信息
     */
    public static Call<ReturnMsg<TransFee>> payInitSync(String bizType, String longitude, String latitude,String city, String cardCode, String comeFrom){
        // Same path and fields as payInit. Nothing is sent until the caller runs execute(), which
        // blocks the calling thread, or enqueue(), which delivers the result to a callback.
        return VivoApiClient.getVivBusCardDataService().initOrderSync(bizType,longitude,latitude,city,cardCode,comeFrom);
    }

    /**
     * 向TSM下单生成vivo流水号
     */
    public static Observable<ReturnMsg<OrderInfo>> getOrderVivoNo(String bizType, String cardCode,String appCode, String cardNo,
                                                                    long cardFee, long rechargeFee, long orderFee,
                                                                    String city, String hasPromotion, String phone){
        // The three long amounts are always sent, so an amount of 0 is posted as "0". A null
        // string such as phone is dropped instead. No unit conversion happens here.
        return VivoApiClient.getVivBusCardDataService().placeOrder(bizType,cardCode,appCode,cardNo,cardFee,rechargeFee,orderFee,city,hasPromotion,phone);
    }

    /**
     * 向TSM下单生成tsm流水号
     */
    public static Observable<ReturnMsg<TsmOrderInfo>> getOrderTsmNo(String bizType, String orderNo, String cardCode,String appCode,
                                                                    String cardNo, long cardFee, long rechargeFee,
                                                                    long orderFee, String payType, long payFee, String phone){
        // Eleven fields are posted, including orderNo, payType and payFee. As with getOrderVivoNo,
        // the amounts are forwarded exactly as given.
        return VivoApiClient.getVivBusCardDataService().confirmPayment(bizType,orderNo,cardCode,appCode,cardNo,cardFee,
                rechargeFee,orderFee,payType,payFee,phone);
    }

    /**
     * 请求删除交通卡下单
     */
    public static Observable<ReturnMsg<DeleteBusCardInitInfo>> deleteBusCardInit(String cardCode, String cardNo){
        // Posts only cardCode and cardNo. deleteBusCardInitSync sends the same two fields to the
        // same path as a Call.
        return VivoApiClient.getVivBusCardDataService().initDeleteBusCard(cardCode,cardNo);
    }

    /**
     * 同步请求删除交通卡下单
     */
    public static Call<ReturnMsg<DeleteBusCardInitInfo>> deleteBusCardInitSync(String cardCode, String cardNo){
        return VivoApiClient.getVivBusCardDataService().initDeleteBusCardSync(cardCode,cardNo);
    }

    /**
     * 删除交通卡
     */
    public static Observable<ReturnMsg<DeleteBusCardInfo>> deleteBusCard(String cardCode, String cardNo,
                                                                         String passwordType, String payPassword){
        // Sends passwordType and payPassword. deleteBusCardSync reaches the same path with a
        // different set of fields, so the two cannot be swapped without changing what the server
        // receives.
        return VivoApiClient.getVivBusCardDataService().deleteBusCard(cardCode,cardNo,passwordType,payPassword);
    }

    /**
     * 删除交通卡
     */
    public static Call<ReturnMsg<DeleteBusCardInfo>> deleteBusCardSync(String cardCode, String cardNo, String signData, String spID, String timestamp, String orderNo){
        // Instead of password fields, sends signData, spID, timestamp and orderNo. The caller runs
        // the returned Call.
        return VivoApiClient.getVivBusCardDataService().deleteBusCardSync(cardCode,cardNo,signData,spID,timestamp,orderNo);
    }

    /**
     * 同步申请vivo订单号
     */
    public static Call<ReturnMsg<ApplyVivoOrderNo>> applyOrderSync(String cardCode, String orderNo, String bizType){
        // This request has only a synchronous Call form; no Observable variant is declared.
        return VivoApiClient.getVivBusCardDataService().applyVivoOrderNo(cardCode,orderNo,bizType);
    }

    /**
     * 创建amsd
     */
    public static Observable<ReturnMsg<CreateAmsdInfo>> createAmsd(String appCode, String reqInfo){
        // reqInfo is forwarded as one string field. It is not encoded or checked here.
        return VivoApiClient.getVivBusCardDataService().createAmsd(appCode, reqInfo);
    }

    /**
     * 初始化脚本
     */
    public static Observable<ReturnMsg<Object>> requestInit(String bizType, String orderNo, String appCode, String actionType, String extraInfo){
        // The async form posts appCode. requestInitSync has no appCode parameter, so its request
        // carries one field fewer.
        return VivoApiClient.getVivBusCardDataService().initScript(bizType,orderNo,appCode,actionType,extraInfo);
    }

    /**
     * 同步初始化脚本
     */
    public static Call<ReturnMsg<Object>> requestInitSync(String bizType, String orderNo, String actionType, String extraInfo){
        return VivoApiClient.getVivBusCardDataService().initScriptSync(bizType,orderNo,actionType,extraInfo);
    }

    /**
     * 请求第n步apdu
     */
    public static Observable<ReturnMsg<Object>> requestScript(String bizType, String orderNo, String cardNo, String appCode, String current_step,
                                                              String session, String action_type, String stepType,
                                                              ApduCommandsResult command_results, String extra_info){
        // Collects the step state into a RequestScript so that it travels as a single JSON string
        // in the lastCommandResult form field.
        RequestScript requestScript = new RequestScript();
        requestScript.session = session;
        requestScript.action_type = action_type;
        requestScript.command_results = command_results;
        requestScript.current_step = current_step;
        requestScript.extra_info = extra_info;
        // A default Gson omits null fields. For example, a null extra_info gives JSON with no
        // extra_info key at all rather than a null value. command_results is written as a nested
        // object.
        String script = new Gson().toJson(requestScript);

        // stepType, not action_type, is posted as the actionType form field; action_type only
        // appears inside the JSON. bizType, orderNo, cardNo and appCode go as separate fields.
        return VivoApiClient.getVivBusCardDataService().nextScript(bizType, orderNo, cardNo,appCode,stepType,script);
    }

    /**
     * 同步请求第n步apdu
     */
    public static Call<ReturnMsg<Object>> requestScriptSync(String bizType, String orderNo, String cardNo, String current_step,
                                                              String session, String action_type, String stepType,
                                                              ApduCommandsResult command_results, String extra_info){
        // Builds the same JSON as requestScript. When RequestScript gains a field that must be
        // sent, both methods need the assignment.
        RequestScript requestScript = new RequestScript();
        requestScript.session = session;
        requestScript.action_type = action_type;
        requestScript.command_results = command_results;
        requestScript.current_step = current_step;
        requestScript.extra_info = extra_info;
        String script = new Gson().toJson(requestScript);

        // Sends no appCode field, unlike the async requestScript.
        return VivoApiClient.getVivBusCardDataService().nextScriptSync(bizType, orderNo, cardNo,stepType,script);
    }

    /**
     * 获取基础配置信息
     */
    public static Observable<ReturnMsg<BaseConfigs>> getBaseConfig(String updateTime){
        // updateTime is forwarded as given, and its format is not checked here.
        return VivoApiClient.getVivBusCardDataService().getBaseConfig(updateTime);
    }

    /**
     * 同步获取基础配置信息
     */
    public static Call<ReturnMsg<BaseConfigs>> getBaseConfigSync(String updateTime){
        return VivoApiClient.getVivBusCardDataService().getBaseConfigSync(updateTime);
    }

    /**
     * 获取NfcConfig文件
     */
    public static Observable<ReturnMsg<BaseConfigs>> getNfcConfigFile(String requestNo, String sTime, String model, String osVersion, String imei, String city, String aid){
        // Posts to the same path as getBaseConfig but sends seven device and location fields
        // instead of updateTime. It also shares the BaseConfigs response type.
        return VivoApiClient.getVivBusCardDataService().getNfcConfigFile(requestNo, sTime, model,osVersion,imei,city,aid);
    }
    /**
     * 获取支持城市卡列表
     */
    public static Observable<ReturnMsg<List<CardTypeList>>> getCardTypeList(String longitude, String latitude, String phonenumber,
                                                                             String userip, String address){
        // The field names phonenumber and userip are all lowercase, as declared in the service
        // annotations. Null values are omitted from the form.
        return VivoApiClient.getVivBusCardDataService().getSupportCardList(longitude,latitude,phonenumber,userip,address);
    }

    /**
     * 同步获取支持城市卡列表
     */
    public static Call<ReturnMsg<List<CardTypeList>>> getCardTypeListSync(String longitude, String latitude, String phonenumber,
                                                                             String userip, String address){
        return VivoApiClient.getVivBusCardDataService().getSupportCardListSync(longitude,latitude,phonenumber,userip,address);
    }

    /**
     * 获取卡详情
     */
    public static Observable<ReturnMsg<CardType>> getCardTypeDetail(){
        CardType cardType = new CardType();
        cardType.cardNo = "";
        return VivoApiClient.getVivBusCardDataService().getCardType(cardType.cardNo);
    }

    /**
     * 获取已安装卡列表
     */
    public static Observable<ReturnMsg<List<InstallCardInfo>>> getInstallCardList() {
        // Takes no arguments, so the request carries no form fields.
        return VivoApiClient.getVivBusCardDataService().getInstallCardList();
    }

    /**
     * 同步卡片状态
     */
    public static Observable<ReturnMsg<SynCardStatusInfo>> synchronizationCardStatus(String bizType, String cardNo, String appCode,
                                                                                     String aid, String effectiveStart, String effectiveEnd, String cardStatus) {
        // Posts seven fields including appCode. synchronizationCardStatusSync posts the same path
        // without appCode.
        return VivoApiClient.getVivBusCardDataService().uploadCardStatus(bizType, cardNo, appCode, aid,
                effectiveStart, effectiveEnd, cardStatus);
    }

    /**
     * 同步同步卡片状态
     */
    public static Call<ReturnMsg<SynCardStatusInfo>> synchronizationCardStatusSync(String bizType, String cardNo,
                                                                                     String aid, String effectiveStart,
                                                                                     String effectiveEnd, String cardStatus){
        return VivoApiClient.getVivBusCardDataService().uploadCardStatusSync(bizType,cardNo,aid,effectiveStart,effectiveEnd,cardStatus);
    }

    /**
     * 上报本地已安装卡列表
     */
    public static Observable<ReturnMsg> uploadInstallCardList(String localInstallList) {
        // The whole list goes as one cards field holding the caller's string as is. The response
        // uses the raw ReturnMsg type, so its data is untyped for callers.
        return VivoApiClient.getVivBusCardDataService().uploadAllCardResults(localInstallList);
    }

    /**
     * 获取疑似单列表
     */
    public static Observable<ReturnMsg<List<DoubtOrderInfo>>> getDoubtOrder(String cardCode){
        // Async form of getDoubtOrderSync; both post only cardCode to the same path.
        return VivoApiClient.getVivBusCardDataService().getDoubtOrderList(cardCode);
    }

    /**
     * 同步获取疑似单列表
     */
    public static Call<ReturnMsg<List<DoubtOrderInfo>>> getDoubtOrderSync(String cardCode){
        return VivoApiClient.getVivBusCardDataService().getDoubtOrderListSync(cardCode);
    }

    /**
     * 获取卡片迁入订单号
     */
    public static Observable<ReturnMsg<OrderInfo>> getShiftInOrderNo(String cardCode){
        // Posts only cardCode and returns an OrderInfo, the same response type that getOrderVivoNo
        // uses.
        return VivoApiClient.getVivBusCardDataService().getShiftInOrderNo(cardCode);
    }

    /**
     * 卡片迁出
     */
    public static Observable<ReturnMsg<OrderInfo>> getShiftOutOrderNo(String cardCode, String appCode, String cardNo,
                                                                      long balance, String cardValidity){
        // Sends five fields and no moveType. Calling the six-argument overload with a null
        // moveType gives the same request, because Retrofit drops null fields.
        return VivoApiClient.getVivBusCardDataService().getShiftOutOrder(cardCode, appCode, cardNo, balance, cardValidity);
    }

    /**
     * 卡片迁出，带迁移类型
     */
    public static Observable<ReturnMsg<OrderInfo>> getShiftOutOrderNo(String cardCode, String appCode, String cardNo,
                                                                      long balance, String cardValidity, String moveType){
        return VivoApiClient.getVivBusCardDataService().getShiftOutOrder(cardCode, appCode, cardNo, balance, cardValidity, moveType);
    }

    /**
     * 卡片迁出前检查
     */
    public static Observable<ReturnMsg<ShiftInitInfo>> shiftInit(String cardCode, String cardNo){
        // Posts cardCode and cardNo and returns a ShiftInitInfo.
        return VivoApiClient.getVivBusCardDataService().shiftInit(cardCode, cardNo);
    }

    /**
     * 获取可静默迁入的卡列表
     */
    public static Observable<ReturnMsg<List<SilentCardData>>> startGetShiftInCardList(Map<String, String> params){
        // Each map entry becomes one form field. Retrofit rejects a null key or null value in a
        // @FieldMap with IllegalArgumentException when it builds the request.
        return VivoApiClient.getVivBusCardDataService().getShiftInCardList(params);
    }

    /**
     * 静默迁入的公交卡下单
     */
    public static Observable<ReturnMsg<List<SilentOderData>>> startBusShiftInInit(List<SilentCardData> cards){
        // The list is serialized as one JSON array in the cards field. An empty list sends [] and
        // a null list sends the text null.
        return VivoApiClient.getVivBusCardDataService().initBusShiftIn(new Gson().toJson(cards));
    }

    /**
     * 卡片吸入下单
     */
    public static Call<ReturnMsg<OrderInfo>> preIssueSync(String bizType, String cardCode, String appCode){
        // Only a synchronous Call form exists; the caller must execute or enqueue it.
        return VivoApiClient.getVivBusCardDataService().preIssueOrder(bizType, cardCode, appCode);
    }

    /**
     * 查询卡维护信息
     */
    public static Call<ReturnMsg<MaintainInfo>> getIsMaintainSync(String bizType, String cardCode){
        // Returns a Call that posts bizType and cardCode. A null value for either one is left out
        // of the form.
        return VivoApiClient.getVivBusCardDataService().getMaintainInfo(bizType,cardCode);
    }

}
