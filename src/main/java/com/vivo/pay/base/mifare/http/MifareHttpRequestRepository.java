/*
 * Request layer for the card service: each static method fills in request fields and hands them to
 * the Retrofit service from VivoApiClient.getVivoMifareDataService(). It returns either an RxJava
 * Observable or a Retrofit Call, which the caller must execute or enqueue. The older methods pass
 * positional arguments straight through. The newer overloads gather named form fields into a map
 * and strip null values with withoutNulls before sending. Script requests wrap the step, session,
 * serial number and APDU results into a MifareRequestScript and send it as one JSON string.
 * Order-number requests also attach device, network, location and SIM details read from AppUtils
 * at call time.
 */
package com.vivo.pay.base.mifare.http;

import com.google.gson.Gson;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.MifareRequestScript;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareDirectOrderInfo;
import com.vivo.pay.base.mifare.http.entities.CreateCloudMifareResult;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.base.mifare.http.entities.MifareInitResult;
import com.vivo.pay.base.mifare.http.entities.MifareOrderInfo;
import com.vivo.pay.base.mifare.http.entities.RespMifareBase;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.wallet.common.utils.AppUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Mifare Http请求，网络调用数据请求层
 */
public class MifareHttpRequestRepository {

    /**
     * 修改卡片属性
     *
     * @param aid
     * @param appVersion
     * @param signature  签名
     * @param vivoToken
     * @return
     */
    public static Observable<ReturnMsg<Object>> editMifareCard(String aid, String appVersion, String signature, String vivoToken) {
        // Arguments are forwarded unchanged; no field is checked here.
        return VivoApiClient.getVivoMifareDataService().editCard(aid, appVersion, signature, vivoToken);
    }

    /**
     * 初始化交易环境
     *
     * @param aid
     * @param appVersion
     * @param signature
     * @param vivoToken
     * @return
     */
    public static Observable<ReturnMsg<MifareInitResult>> initMifareCard(String aid, String appVersion, String signature, String vivoToken) {
        // Positional form of the init request; the map overload further down calls a different
        // initOrder signature on the service.
        return VivoApiClient.getVivoMifareDataService().initOrder(aid, appVersion, signature, vivoToken);
    }

    /**
     * 申请Mifare订单号
     *
     * @param aid
     * @param v_token
     * @param sdkVersion
     * @param v_sig
     * @param reqType
     * @param business_type
     * @param extraOne
     * @return
     */
    public static Observable<ReturnMsg<MifareOrderInfo>> getMifareOrderNo(String aid,
                                                                          String v_token,
                                                                          String sdkVersion,
                                                                          String v_sig,
                                                                          String reqType,
                                                                          String business_type,
                                                                          String extraOne) {
        // Device and network details are read fresh from AppUtils on every call.
        AppUtils appUtils = AppUtils.getInstance();
        String v_app_ver = appUtils.getAppVersionName();
        String v_os_model = appUtils.getInnerModel();
        String t = appUtils.elapsedRealTime();
        String v_app_device_resolution = appUtils.getScreenSize();
        String v_os_density_dpi = appUtils.getDensity();
        String ip = appUtils.getIpAddress();
        String v_app_device_id = appUtils.getMacAddress();
        String network_type = appUtils.getNetworkState();
        // getLngAndLat must return at least two entries: index 0 is sent as lbs and index 1 as
        // gps, otherwise the array access throws.
        String[] bdLocation = appUtils.getLngAndLat();
        String lbs = bdLocation[0];
        String gps = bdLocation[1];
        // The SIM 1 number is used when it is non-null, otherwise the SIM 2 number; sim is null if
        // both return null.
        String sim = appUtils.getSim1Num() != null ? appUtils.getSim1Num() : appUtils.getSim2Num();
        // The platform is fixed to "android", and ip fills two slots: one after the device
        // resolution fields and one just before sim.
        return VivoApiClient.getVivoMifareDataService().sureOrder(aid, v_token, sdkVersion, v_sig, reqType, business_type, "android",
                v_app_ver, v_os_model, t, v_app_device_resolution, v_os_density_dpi, ip, v_app_device_id,
                network_type, lbs, gps, ip, sim, extraOne);
    }

    /**
     * 实名认证
     *
     * @param aid
     * @param versionCode
     * @param signature   签名
     * @return
     */
    public static Observable<ReturnMsg<Object>> realName(String aid, String versionCode, String signature) {
        return VivoApiClient.getVivoMifareDataService().submitRealName(aid, versionCode, signature);
    }

    /**
     * 获取Mifare卡列表
     *
     * @return
     */
    public static Observable<ReturnMsg<List<MifareCardInfo>>> getInstalledMifareCards() {
        return VivoApiClient.getVivoMifareDataService().getSupportedCardList();
    }

    /**
     * 初始化交易
     *
     * @param aid
     * @param support
     */
    public static Call<ReturnMsg<Object>> initMifareRequestSync(String reqSn,
                                                                String support,
                                                                String type,
                                                                String vivoToken,
    String appVersion, String aid, String signature) {
        // Returns a Call that has not been started; the caller decides whether to execute it on
        // its own thread or enqueue it. Arguments keep this method's parameter order.
        return VivoApiClient.getVivoMifareDataService().initScriptCall(reqSn, support, type, vivoToken, appVersion, aid, signature);
    }

    /**
     * 初始化交易
     *
     * @param aid
     * @param support
     */
    public static Observable<ReturnMsg<Object>> initMifareRequest(String reqSn, String aid, String signature, String versionCode, String support, String type, String vivoToken) {
        // Observable form of the init request, with aid, signature and versionCode placed ahead of
        // support and type.
        return VivoApiClient.getVivoMifareDataService().initScript(reqSn, aid, signature, versionCode, support, type, vivoToken);
    }

    /**
     * 请求交易脚本
     *
     * @param aid
     * @param cplcData
     * @param versionCode
     * @param current_step
     * @param session
     * @param biz_serial_no
     * @param action_type
     * @param command_results
     * @param extra_info
     * @param vivoToken
     * @param signature
     * @return
     */
    public static Observable<ReturnMsg<Object>> requestMifareScript(String aid, String cplcData, String versionCode,
                                                                    String current_step, String session, String biz_serial_no,
                                                                    String action_type, ApduCommandsResult command_results, String extra_info,
                                                                    String vivoToken, String signature) {
        // Only these six fields go into the script object; aid, cplcData, versionCode and the
        // credentials travel as separate arguments.
        MifareRequestScript mifareRequestScript = new MifareRequestScript();
        mifareRequestScript.session = session;
        mifareRequestScript.action_type = action_type;
        mifareRequestScript.command_results = command_results;
        mifareRequestScript.current_step = current_step;
        mifareRequestScript.extra_info = extra_info;
        mifareRequestScript.biz_serial_no = biz_serial_no;
        // Gson leaves out null fields by default, so a null extra_info or command_results is
        // absent from the JSON rather than sent as null.
        String content = new Gson().toJson(mifareRequestScript);

        // action_type is sent twice: inside the JSON content and as its own argument.
        return VivoApiClient.getVivoMifareDataService().nextScript(aid, cplcData, content, versionCode, action_type, vivoToken, signature);
    }

    /**
     * 请求交易脚本 同步
     *
     * @param aid
     * @param cplcData
     * @param versionCode
     * @param current_step
     * @param session
     * @param biz_serial_no
     * @param action_type
     * @param command_results
     * @param extra_info
     * @param vivoToken
     * @param signature
     * @return
     */
    public static Call<ReturnMsg<Object>> requestMifareScriptSync(String aid, String cplcData, String versionCode,
                                                                  String current_step, String session, String biz_serial_no,
                                                                  String action_type, ApduCommandsResult command_results, String extra_info,
                                                                  String vivoToken, String signature) {
        // Same body as requestMifareScript; only the return type differs, a Call that the caller
        // has to run.
        MifareRequestScript mifareRequestScript = new MifareRequestScript();
        mifareRequestScript.session = session;
        mifareRequestScript.action_type = action_type;
        mifareRequestScript.command_results = command_results;
        mifareRequestScript.current_step = current_step;
        mifareRequestScript.extra_info = extra_info;
        mifareRequestScript.biz_serial_no = biz_serial_no;
        String content = new Gson().toJson(mifareRequestScript);

        return VivoApiClient.getVivoMifareDataService().nextScriptCall(aid, cplcData, content, versionCode, action_type, vivoToken, signature);
    }

    /**
     * 删除订单校验
     * @param aid
     * @param versionCode
     * @param signature
     * @return
     */
    public static Call<ReturnMsg<MifareDirectOrderInfo>> deleteOrderNoValidation(String aid, String versionCode, String signature) {
        // Returned as a Call, so the check runs only when the caller executes or enqueues it.
        return VivoApiClient.getVivoMifareDataService().deleteCardOrder(aid, versionCode, signature);
    }

    /**
     * 获取Mifare卡片来源列表
     *
     * @return
     */
    public static Observable<ReturnMsg<List<MifareCardSource>>> getMifareCardSourceList() {
        return VivoApiClient.getVivoMifareDataService().getCardSourceList();
    }

    /**
     * 获取base数据信息
     * @return
     */
    public static Observable<ReturnMsg<RespMifareBase>> getMifareBase(){
        return VivoApiClient.getVivoMifareDataService().getBaseInfo();
    }

    /**
     * 初始化交易环境，参数以表单字段给出；值为null的字段不发送
     */
    public static Observable<ReturnMsg<MifareInitResult>> initMifareCard(Map<String, String> params) {
        // withoutNulls builds a fresh map, so the caller's map is not changed and null-valued keys
        // are simply not sent.
        return VivoApiClient.getVivoMifareDataService().initOrder(withoutNulls(params));
    }

    public static Observable<ReturnMsg<MifareInitResult>> initMifareCard(String aid, String bizType, String uid, String cardSource,
                                                                        String sectorDataUuid, String shareUuid, String moveType) {
        // These keys are the form field names the service receives; a null argument is dropped by
        // the map overload. For example, with shareUuid and moveType null, only five fields are
        // sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("bizType", bizType);
        params.put("uid", uid);
        params.put("cardSource", cardSource);
        params.put("sectorDataUuid", sectorDataUuid);
        params.put("shareUuid", shareUuid);
        params.put("moveType", moveType);
        return initMifareCard(params);
    }

    /**
     * 申请Mifare订单号，参数以表单字段给出，设备与网络字段同7参数版本一起发送；值为null的字段不发送
     */
    public static Observable<ReturnMsg<MifareOrderInfo>> getMifareOrderNo(Map<String, String> params) {
        AppUtils appUtils = AppUtils.getInstance();
        // Copies the caller's fields so the device fields can be added without changing the passed
        // map; a null map throws here.
        HashMap<String, String> fields = new HashMap<>(params);
        String[] bdLocation = appUtils.getLngAndLat();
        String ip = appUtils.getIpAddress();
        // Device fields are put after the copy, so a caller key with the same name, such as
        // "appVersion", is overwritten.
        fields.put("srcPlatform", "android");
        fields.put("appVersion", appUtils.getAppVersionName());
        fields.put("buildNumber", appUtils.getInnerModel());
        fields.put("elapseTime", appUtils.elapsedRealTime());
        fields.put("resolution", appUtils.getScreenSize());
        fields.put("screenDensity", appUtils.getDensity());
        // The same ip value fills both httpIp and localIp, as in the positional version.
        fields.put("httpIp", ip);
        fields.put("mac", appUtils.getMacAddress());
        fields.put("netType", appUtils.getNetworkState());
        fields.put("longitude", bdLocation[0]);
        fields.put("latitude", bdLocation[1]);
        fields.put("localIp", ip);
        // Any device value that comes back null, such as a missing SIM number, is dropped by
        // withoutNulls instead of being sent.
        fields.put("deviceMobile", appUtils.getSim1Num() != null ? appUtils.getSim1Num() : appUtils.getSim2Num());
        return VivoApiClient.getVivoMifareDataService().sureOrder(withoutNulls(fields));
    }

    public static Observable<ReturnMsg<MifareOrderInfo>> getMifareOrderNo(String aid, String passwordType, String payPassword,
                                                                          String bizType, String uid, String cardData,
                                                                          String cardSource, String sectorDataUuid,
                                                                          String shareUuid, String moveType) {
        // Collects the ten arguments under their field names; null ones are removed before
        // sending, along with null device values.
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("passwordType", passwordType);
        params.put("payPassword", payPassword);
        params.put("bizType", bizType);
        params.put("uid", uid);
        params.put("cardData", cardData);
        params.put("cardSource", cardSource);
        params.put("sectorDataUuid", sectorDataUuid);
        params.put("shareUuid", shareUuid);
        params.put("moveType", moveType);
        return getMifareOrderNo(params);
    }

    /**
     * 迁卡订单：按迁移类型为已有卡申请订单号
     */
    public static Observable<ReturnMsg<MifareOrderInfo>> getMifareOrder(String aid, String moveType, String passwordType,
                                                                        String payPassword) {
        // Only aid, moveType and the two password fields go out, plus the device fields, so no
        // bizType or uid is sent for this order.
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", aid);
        params.put("moveType", moveType);
        params.put("passwordType", passwordType);
        params.put("payPassword", payPassword);
        return getMifareOrderNo(params);
    }

    /**
     * 初始化交易（同步），带共享卡数据的uuid、是否加密卡和是否默认数据
     */
    public static Call<ReturnMsg<Object>> initMifareRequest(String bizType, String orderNo, String aid, String actionType,
                                                            String extraInfo, String uid, String cardSource,
                                                            String shareUuid, boolean isEncrypted, String isDefaultData) {
        // isEncrypted is passed as a boolean while isDefaultData stays a string; the Call runs
        // only when the caller executes or enqueues it.
        return VivoApiClient.getVivoMifareDataService().initScriptCall(bizType, orderNo, aid, actionType, extraInfo, uid,
                cardSource, shareUuid, isEncrypted, isDefaultData);
    }

    /**
     * 云端门禁卡：检查卡片能否迁到云端
     */
    public static Observable<ReturnMsg<CreateCloudMifareResult>> createCloudMifare(String openid, String uid, String cplc) {
        // openid, uid and cplc are forwarded as given, with no null check here.
        return VivoApiClient.getVivoMifareDataService().createCloudCard(openid, uid, cplc);
    }

    private static Map<String, String> withoutNulls(Map<String, String> params) {
        HashMap<String, String> fields = new HashMap<>();
        // Keeps only entries whose value is non-null, while empty strings are kept; for example
        // {aid=A, uid=null} becomes {aid=A}.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        // Always returns a new HashMap, even when nothing was dropped.
        return fields;
    }

    /**
     * 获取用户云端的门禁卡列表
     */
    public static Observable<ReturnMsg<List<RemoteCloudCard>>> getCloudMifareCards() {
        return VivoApiClient.getVivoMifareDataService().getCloudCardList();
    }

    /**
     * 请求交易脚本（同步），带共享卡数据的uuid、是否加密卡和是否默认数据
     */
    public static Call<ReturnMsg<Object>> requestMifareScript(String bizType, String orderNo, String aid,
                                                              String current_step, String session, String biz_serial_no,
                                                              String action_type, ApduCommandsResult command_results, String extra_info,
                                                              String uid, String cardSource, String shareUuid,
                                                              boolean isEncrypted, String isDefaultData) {
        // Builds the same JSON content as the older script methods, but sends bizType, orderNo and
        // the shared-card fields as separate arguments instead of cplcData, versionCode and the
        // credentials.
        MifareRequestScript mifareRequestScript = new MifareRequestScript();
        mifareRequestScript.session = session;
        mifareRequestScript.action_type = action_type;
        mifareRequestScript.command_results = command_results;
        mifareRequestScript.current_step = current_step;
        mifareRequestScript.extra_info = extra_info;
        mifareRequestScript.biz_serial_no = biz_serial_no;
        String content = new Gson().toJson(mifareRequestScript);
        // Shares its name with the Observable version but returns a Call; the argument list
        // decides which overload is picked.
        return VivoApiClient.getVivoMifareDataService().nextScriptCall(bizType, orderNo, content, aid, action_type, uid,
                cardSource, shareUuid, isEncrypted, isDefaultData);
    }
}
