/*
 * Serves outside requests about a transit card held in the phone's embedded secure element:
 * reading the chip's CPLC, reading card details and transactions, and deleting the card. The three
 * card operations are synchronized on the shared singleton. Except for deleteCard called without a
 * caller package, each runs checkCommonConditions and then checkCaller, and reports its outcome as
 * a Gson-serialized JSON string. Deletion first settles on a delete order, either reused from the
 * server's doubt orders or newly requested and saved locally. It then drives a server-led APDU
 * exchange: doInitSync fetches commands, the SE runs them, and doRequestScript with
 * parseRequestScript repeat until the server ends the script. The scriptStatus and deleteResult
 * fields carry that exchange's outcome back to deleteCard.
 */
package com.vivo.pay.base.buscard.helper;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInfo;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInitInfo;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.NormalBuscardResultCommon;
import com.vivo.pay.base.buscard.http.entities.ShangHaiResultExtra;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.http.entities.BaseConfigs;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.http.util.CommonRequestUtil;
import com.vivo.pay.base.http.util.NetUtils;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.bean.CardDetailBean;
import com.vivo.pay.base.secard.bean.CardTransactionBean;
import com.vivo.pay.base.secard.bean.SeResult;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.base.util.PkgSignUtil;
import com.vivo.pay.base.util.PropertyUtil;
import com.vivo.pay.base.util.SeUtil;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.utils.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds one shared instance whose public card operations are synchronized, because deleteCard's
 * script phase keeps its progress in instance fields that parallel calls would otherwise
 * overwrite.
 */
public class NormalBusCardApi {
    private static final String TAG = "NormalBusCardApi";

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static NormalBusCardApi instance;
    /**
     * Dedicated lock for the lazy creation, so getInstance does not contend with the synchronized
     * card operations that lock on the instance itself.
     */
    private static final Object instanceLock = new Object();

    /**
     * Filled by parseRequestScript with the code, message and commands of a failing server reply;
     * deleteCard clears it before each script run.
     */
    private ReturnMsg<Object> deleteResult = null;
    /**
     * Script outcome written by parseRequestScript: -1 means no final answer yet, 0 means the
     * server reached EOF with code "0", and 1 means the exchange failed; deleteCard counts
     * anything but 0 as failure.
     */
    private int scriptStatus = -1;

    /**
     * Maps a card code to the hex AID of its applet on the secure element; a card code that is not
     * in the map yields a null AID, which is passed on unchanged to the SE and database lookups.
     */
    private static Map<String, String> cardCodeToAid = new HashMap<>();
    static {
        cardCodeToAid.put("CQT", "4351515041592E5359533331");
    }


    /**
     * Lazy singleton creation under instanceLock, so two first callers cannot build two instances.
     */
    public static NormalBusCardApi getInstance() {
        synchronized(instanceLock) {
            if (instance == null) {
                instance = new NormalBusCardApi();
            }
            return instance;
        }
    }

    /**
     * 判断NFC开关状态
     */
    private boolean isNfcEnabled() {
        // Starts false so that a missing adapter, such as on a device without NFC, counts the same
        // as NFC switched off.
        boolean flag = false;
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        // Without the application context no system service can be queried, so the check fails
        // instead of throwing.
        if(context == null){
            Logger.d(TAG,"isNFCEnable get context is null");
            return false;
        }

        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();

        if (adapter != null && adapter.isEnabled()) {
            flag = true;
        }

        return flag;
    }

    /**
     * 通用条件检查，返回"0"表示全部通过，否则返回对应错误码
     */
    private String checkCommonConditions(){
        // The checks run in a fixed order and the first failure's code is returned. With NFC off
        // and the user logged out, for example, the result is "1003", because NFC is tested before
        // login. The preference defaults to false, so a device that never stored it fails with
        // "1005".
        boolean panelState = PreferenceManager.getInstance().getBoolean("vivo_wallet_start_security",false,true);

        if(!panelState){
            return "1005";
        }

        // System-property check that the embedded secure element is supported; failing it gives
        // "1007".
        if(!PropertyUtil.checkESESystemProperties()){
            return "1007";
        }

        if(!isNfcEnabled()){
            return "1003";
        }

        if(!VivoAccountUtils.isLogin(VivoNfcPayApplication.getInstance().getVivoPayApplication())){
            return "1006";
        }

        if(!NetUtils.isNetConnected(VivoNfcPayApplication.getInstance().getVivoPayApplication())){
            return "1002";
        }

        // "0" is the only success value; every caller compares against it before doing any card
        // work.
        return "0";
    }

    /**
     * 校验调用方申请的pkg name和sign是否合法
     */
    private boolean checkCaller(String pkg){
        // Starts false, so every early return and caught exception inside the try denies the
        // caller.
        boolean result = false;

        // An empty package name returns true without any server lookup; deleteCard relies on an
        // empty package to take its internal path.
        if(ValueUtil.isEmpty(pkg) || TextUtils.isEmpty(pkg)){
            Logger.d(TAG,"checkCaller pkg is null do not check: ");
            return true;
        }

        // The caller's signing signature as seen on this device; it is compared with the value the
        // server publishes.
        String sign = PkgSignUtil.getSignature(VivoNfcPayApplication.getInstance().getVivoPayApplication(), pkg);
        try {
            // The base configuration is fetched synchronously on the calling thread, so the public
            // operations block on network I/O here.
            Call<ReturnMsg<BaseConfigs>> call = BusCardHttpRequestRepository.getBaseConfigSync("0");
            if (call == null) {
                Logger.e(TAG,"checkCaller params error (1)");
                return result;
            }

            Response<ReturnMsg<BaseConfigs>> execute = call.execute();
            if (execute == null) {
                Logger.e(TAG, "checkCaller params error (2)");
                return result;
            }
            ReturnMsg<BaseConfigs> returnMsg = execute.body();

            if (returnMsg == null) {
                Logger.e(TAG, "checkCaller params error (3)");
                return result;
            }

            if (returnMsg.data != null) {
                Logger.d(TAG, "checkCaller returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
            }
            // Only a reply code of "0" can grant access; any other code leaves result false.
            if ("0".equals(returnMsg.code)) {

                BaseConfigs baseConfigs = returnMsg.data;
                if (baseConfigs == null) {
                    Logger.e(TAG, "checkCaller params error (4)");
                    return result;
                }

                Logger.d(TAG,"checkCaller data.shtPkgSign is :" + baseConfigs.shtPkgSign);
                String dbSign = returnMsg.data.shtPkgSign;

                Logger.d(TAG, "checkCaller get data.shtPkgSign success");
                // A null local signature would throw here and end in the general catch below,
                // which also yields false.
                if(sign.equals(dbSign)){
                    result = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "checkCaller error (2)");
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG,"checkCaller error (3)");
        }

        return result;
    }

    /**
     * 同步提交删除卡请求
     */
    private DeleteBusCardInfo doDeleteCardSync(String cardCode, String cardNo,
                                               String signdata, String spid, String timestamp, String extData){
        // Returns null on any transport or parse failure or a non-zero reply code. A "0" reply
        // without an order number gives an empty DeleteBusCardInfo, and only a "0" reply that
        // carries an order number returns the server's data. deleteCard treats both null and an
        // empty orderNo as failure "1099".
        DeleteBusCardInfo result = null;

        try {
            // Asks the server to open a delete order for this card; signdata, spid and timestamp
            // are forwarded exactly as the outside caller supplied them.
            Call<ReturnMsg<DeleteBusCardInfo>> call = BusCardHttpRequestRepository.deleteBusCardSync(cardCode,cardNo,signdata,spid,timestamp,extData);
            if (call == null) {
                Logger.e(TAG,"doDeleteCardSync params error (1)");
                return null;
            }

            Response<ReturnMsg<DeleteBusCardInfo>> execute = call.execute();
            if (execute == null) {
                Logger.e(TAG, "doDeleteCardSync params error (2)");
                return null;
            }
            ReturnMsg<DeleteBusCardInfo> returnMsg = execute.body();

            if (returnMsg == null) {
                Logger.e(TAG, "doDeleteCardSync params error (3)");
                return null;
            }

            if (returnMsg.data != null) {
                Logger.d(TAG, "doDeleteCardSync returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
            }

            if ("0".equals(returnMsg.code)) {
                result = returnMsg.data;

                // Replaces a null data object with an empty one, so callers tell "server said yes
                // without an order" apart from a transport failure only by null versus empty.
                if (result == null || ValueUtil.isEmpty(result.orderNo)) {
                    Logger.e(TAG, "doDeleteCardSync get orderNo is empty");
                    return new DeleteBusCardInfo();
                } else {
                    Logger.e(TAG, "doDeleteCardSync get orderNo success");
                    return result;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "doDeleteCardSync error (2)");
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG,"doDeleteCardSync error (3)");
        }
        return null;
    }

    /**
     * Plain map lookup; returns null for any card code not present in cardCodeToAid.
     */
    private String getAidByCardCode(String cardCode){
        Logger.d(TAG, "cardCode: " + cardCode);
        return cardCodeToAid.get(cardCode);
    }

    /**
     * 条件检查（校验用户与UI侧所示是否一致）
     * @return 0:校验通过 ； -1：校验不通过;  -2:校验失败
     */
    private int checkDeleteCardCondition(String cardCode, String cardNo){
        // Asks the server whether the card number belongs to the signed-in account. It returns 0
        // for code "0", -1 for code "550" and -2 for every other reply or failure. Callers map -1
        // to an account-mismatch code and -2 to "1099".
        int ret = -1;
        try {
            Call<ReturnMsg<DeleteBusCardInitInfo>> call = BusCardHttpRequestRepository.deleteBusCardInitSync(cardCode,cardNo);
            if (call == null) {
                Logger.e(TAG,"checkDeleteCardCondition params error (1)");
                return -2;
            }

            Response<ReturnMsg<DeleteBusCardInitInfo>> execute = call.execute();
            if (execute == null) {
                Logger.e(TAG, "checkDeleteCardCondition params error (2)");
                return -2;
            }
            ReturnMsg<DeleteBusCardInitInfo> returnMsg = execute.body();

            if (returnMsg == null) {
                Logger.e(TAG, "checkDeleteCardCondition params error (3)");
                return -2;
            }

            if (returnMsg.data != null) {
                Logger.d(TAG, "checkDeleteCardCondition returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
            }

            if ("0".equals(returnMsg.code)) {
                ret = 0;
            } else if (returnMsg.code.equals("550")) {
                ret = -1;
            } else {
                ret = -2;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "checkDeleteCardCondition error (2)");
            return -2;
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG,"checkDeleteCardCondition error (3)");
            return -2;
        }

        return ret;
    }


    /**
     * Returns CPLC, SEID and wallet version as JSON. Common-check failures return their own code,
     * and a rejected caller returns "1004". Otherwise resultCd and resultCode are "0" only when a
     * non-empty CPLC was read, and -1 when the CPLC is empty.
     */
    public synchronized String queryCplc(EseCoreBean bean){
        ShangHaiResultExtra extra = new ShangHaiResultExtra();

        String result = checkCommonConditions();

        if(!result.equals("0")){
            extra.resultCd = "-1";
            extra.resultCode = result;
            extra.resultMsg = "";
            Gson gson = new Gson();
            String json = gson.toJson(extra);
            Logger.d(TAG,"queryCplc common checkfail and return json: " + json);
            return json;
        }

        boolean isLegalCalleer = checkCaller(bean.callerPkg);
        if(!isLegalCalleer){
            extra.resultCd = "-1";
            extra.resultCode = "1004";
            extra.resultMsg = "";
            Gson gson = new Gson();
            String json = gson.toJson(extra);
            Logger.d(TAG,"queryCplc caller is illegal ->json: " + json);
            return json;
        }

        // CPLC is the secure element's production data; both its raw value and the SEID derived
        // from it are returned.
        String cplc = SeUtil.getCplc();
        Logger.d(TAG,"getCplc: " + cplc);

        String seid = buildSeid(cplc);

        String walletVersionCode  = CommonRequestUtil.appVerCode();

        // The data block below is attached in both branches, so an empty CPLC still comes back
        // with an empty seid and the wallet version.
        if(!TextUtils.isEmpty(cplc)){
            extra.resultCd = "0";
            extra.resultCode = "0";
            extra.resultMsg = "";
        }else{
            extra.resultCd = "-1";
            extra.resultCode = "-1";
            extra.resultMsg = "";
        }

        ShangHaiResultExtra.DataInfo dataInfo = new ShangHaiResultExtra.DataInfo();
        dataInfo.cplc = cplc;
        dataInfo.seid = seid;
        dataInfo.walletVersionCode = walletVersionCode;

        extra.data = dataInfo;

        Gson gson = new Gson();
        String json = gson.toJson(extra);
        Logger.d(TAG,"queryCplc gson->json: " + json);

        return json;
    }

    /**
     * dataType is a bit mask: 1 card number, 2 balance, 4 expiry date, 8 transaction records. For
     * example, 11 (1+2+8) asks for cardnum and amount in one detail fetch plus the transaction
     * list. The card must also pass the server account check before any data is returned.
     */
    public synchronized String queryTrafficCardInfo(String cardCode,
                                       int dataType, String callerPkg){
        Logger.d(TAG,"queryTrafficCardInfo cardcode: " + cardCode + " , dataType: " + dataType);

        ShangHaiResultExtra extra = new ShangHaiResultExtra();

        String result = checkCommonConditions();
        if(!result.equals("0")){
            extra.resultCd = "-1";
            extra.resultCode = result;
            extra.resultMsg = "";
            Gson gson = new Gson();
            String json = gson.toJson(extra);
            Logger.d(TAG,"queryTrafficCardInfo commoncheck fail  and return json: " + json );
            return json;
        }


        boolean isLegalCalleer = checkCaller(callerPkg);
        if(!isLegalCalleer){
            extra.resultCd = "-1";
            extra.resultCode = "1004";
            extra.resultMsg = "";
            Gson gson = new Gson();
            String json = gson.toJson(extra);
            Logger.d(TAG,"queryTrafficCardInfo caller is illegal ->json: " + json);
            return json;
        }

        // A card code missing from cardCodeToAid gives a null AID, which is passed to the SE
        // fetches unchanged.
        String aid = getAidByCardCode(cardCode);

        List<String> fetchList = new ArrayList<>();

        // Each detail bit adds one field name, and all selected fields are read from the SE in a
        // single fetchCardDetail call below.
        if((dataType & 1) == 1){
            Logger.d(TAG,"queryTrafficCardInfo: 卡号");
            fetchList.add("cardnum");
        }

        if((dataType & 2) == 2){
            Logger.d(TAG,"queryTrafficCardInfo: 余额");
            fetchList.add("amount");
        }

        if((dataType & 4) == 4){
            Logger.d(TAG,"queryTrafficCardInfo: 有效期");
            fetchList.add("enddate");
        }

        SeResult<List<CardTransactionBean>> consumeResult = null;

        // Transactions are read here but only placed in the reply after the card and account
        // checks below have passed.
        if((dataType & 8) == 8){
            Logger.d(TAG,"queryTrafficCardInfo: 交易记录");
            consumeResult = SeCardSdk.fetchConsumeData(aid);
        }

        ShangHaiResultExtra.DataInfo dataInfo = new ShangHaiResultExtra.DataInfo();

        // With only bit 8 set, no detail fetch happens and cardNo stays null, so the account check
        // below receives a null card number.
        if(!fetchList.isEmpty()){
            SeResult<CardDetailBean> cardDetailResult = SeCardSdk.fetchCardDetail(aid,fetchList);

            // On a failed fetch the detail fields stay unset, and the empty card number then ends
            // the call with "1201".
            if( cardDetailResult.isSuccess()){
                CardDetailBean cardDetailBean = cardDetailResult.getData();
                dataInfo.balance = cardDetailBean.getAmount();
                dataInfo.cardNo = cardDetailBean.getCardNum();
                dataInfo.validateDate = cardDetailBean.getEndDate();
            }

            // The card number is tested whatever detail bits were set, so a missing card number
            // reads as "card not present" ("1201").
            if(TextUtils.isEmpty(dataInfo.cardNo)){
                extra.resultCd = "-1";
                extra.resultCode = "1201";
                extra.resultMsg = "";

                Gson gson = new Gson();
                String json = gson.toJson(extra);
                Logger.d(TAG,"queryTrafficCardInfo but the card is not exist : " + json);

                return json;
            }
        }


        // Account check against the server: -1 becomes "1204" here (deleteCard uses "1202" for the
        // same outcome), and -2 becomes "1099".
        int conditionCheckResult = checkDeleteCardCondition(cardCode,dataInfo.cardNo);

        if(conditionCheckResult == -1){
            extra.resultCd = "-1";
            extra.resultCode = "1204";
            extra.setResultMsg("");

            Gson gson = new Gson();
            String json = gson.toJson(extra);
            Logger.d(TAG,"queryTrafficCardInfo but account unmatch return  jsosn is : ");

            return json;
        }else if(conditionCheckResult == -2){
            extra.resultCd = "-1";
            extra.resultCode = "1099";
            extra.setResultMsg("");

            Gson gson = new Gson();
            String json = gson.toJson(extra);
            Logger.d(TAG,"queryTrafficCardInfo but check user account fail and return  jsosn is : " + json);

            return json;
        }

        extra.resultCd = "0";
        extra.resultCode = "0";
        extra.resultMsg = "success";

        List<ShangHaiResultExtra.TransRecordsInfo> transRecords = new ArrayList<>();

        // Transactions are included only when bit 8 was set, the SE read succeeded and it returned
        // at least one record.
        if(consumeResult != null && consumeResult.isSuccess() && !consumeResult.getData().isEmpty()){

            for(CardTransactionBean transactionBean : consumeResult.getData()){
                ShangHaiResultExtra.TransRecordsInfo transRecordsInfo = new ShangHaiResultExtra.TransRecordsInfo();

                // A record status of "1" is reported as transType 10; any other status becomes 11.
                int transType = transactionBean.getStatus().equals("1")? 10: 11;
                transRecordsInfo.transType = transType;
                transRecordsInfo.transAmount = transactionBean.getAmount();

                transRecordsInfo.transDate = transactionBean.getDate();

                transRecords.add(transRecordsInfo);
            }
        }
        // Always attached, so a query without bit 8 or with a failed read returns an empty list
        // rather than no list.
        dataInfo.transRecords = transRecords;

        extra.data = dataInfo;

        Gson gson = new Gson();
        String json = gson.toJson(extra);
        Logger.d(TAG,"queryTrafficCardInfo gson->json: " + json);

        return json;
    }


    /**
     * Builds the SEID from the first 4 CPLC characters followed by characters 20 to 35, giving 20
     * characters. It expects a CPLC of at least 36 characters; null or empty input gives "".
     */
    private String buildSeid(String cplcData){
        String seid = "";
        if(cplcData != null && !ValueUtil.isEmpty(cplcData)){
            seid = cplcData.substring(0, 4) + cplcData.substring(20, 36);
        }
        return seid;
    }


    /**
     * 删除交通卡
     * @param bean
     * String orderNoShangHai
     * 服务器下发的OrderNo
     * String callerPkg
     * 第三方调用方包名
     * String cardCode
     * 卡代码
     * String signData
     * 服务器所需
     * String spID
     * 商户编码
     * String timestamp
     * 时间戳
     */
    public synchronized String deleteCard(EseCoreBean bean){
        // A null bean returns an empty string rather than JSON, unlike every other failure of this
        // method.
        if(bean == null){
            return "";
        }

        String deleteOrderNo = "";
        ShangHaiResultExtra extra = new ShangHaiResultExtra();
        String cardCode = bean.cardCode;
        String signdata = bean.signData;
        String spid = bean.spID;
        String timestamp = bean.timestamp;
        String deleteCardNo = bean.cardNo;

        // The AID is written back onto the bean so that the order saved below and later steps
        // carry it.
        String aid = getAidByCardCode(cardCode);
        bean.aid = aid;

        //需要检查cardCode/signdata/SPID/timestamp是否正确
        String pkg = bean.callerPkg;
        // With no caller package, every check and the order lookup are skipped. bean.orderNo and
        // bean.cardNo are used as given, and the method goes straight to the script phase.
        if (TextUtils.isEmpty(pkg)) {
            deleteOrderNo = bean.orderNo;
        } else {
            String result = checkCommonConditions();
            if(!result.equals("0")){
                extra.resultCd = "-1";
                extra.resultCode = result;
                extra.resultMsg = "";
                Gson gson = new Gson();
                String json = gson.toJson(extra);
                Logger.d(TAG,"deleteCard commoncheck fail and return json is : " + json);
                return json;
            }

            boolean isLegalCalleer = checkCaller(bean.callerPkg);
            if(!isLegalCalleer){
                extra.resultCd = "-1";
                extra.resultCode = "1004";
                extra.setResultMsg("");

                Gson gson = new Gson();
                String json = gson.toJson(extra);
                Logger.d(TAG,"deleteCard caller is illegal ->json: " + json);
                return json;
            }

            // Missing order parameters are rejected with "1001" only after the environment and
            // caller checks have passed.
            if(ValueUtil.isEmpty(cardCode)
                    || ValueUtil.isEmpty(signdata)
                    || ValueUtil.isEmpty(spid)
                    || ValueUtil.isEmpty(timestamp)){
                extra.resultCd = "-1";
                extra.resultCode = "1001";
                extra.setResultMsg("");
                Gson gson = new Gson();
                String json = gson.toJson(extra);
                Logger.d(TAG,"deleteCard check params is illegal and return jsosn is : " + json);
                return json;
            }

            // Looks for an unfinished delete order (bizType 9) for the same card code; when
            // several match, the last one in the list wins.
            List<DoubtOrderInfo> infos = queryDoubtOrders(cardCode);
            if (infos != null && !infos.isEmpty()) {
                for (DoubtOrderInfo orderInfo : infos) {
                    if (String.valueOf(orderInfo.bizType).equals("9")
                            && !TextUtils.isEmpty(orderInfo.cardCode)
                            && orderInfo.cardCode.equals(cardCode)) {
                        deleteOrderNo = orderInfo.orderNo;
                    }
                }
            }

            // An existing delete order is resumed: no new order is requested, nothing is saved,
            // and deleteCardNo stays as the bean supplied it.
            if (!TextUtils.isEmpty(deleteOrderNo)) {
                Logger.d(TAG,"deleteCard but  delete order exist");

                bean.orderNo = deleteOrderNo;
                bean.orderNoShangHai = deleteOrderNo;
            } else {
                // The local install record, found by AID, is required; without it the card is
                // reported absent with "1201".
                InstallCardInfo installCardInfo = NfcBusCardDbHelper.getInstance().queryInstallBusCard(aid);
                if (installCardInfo == null) {
                    extra.resultCd = "-1";
                    extra.resultCode = "1201";
                    extra.setResultMsg("");
                    Gson gson = new Gson();
                    String json = gson.toJson(extra);
                    Logger.d(TAG,"deleteCard but the card is not exist and return  jsosn is : " + json);

                    return json;
                }

                // The stored card number replaces the caller's one for the account check, the
                // delete request and the script steps.
                deleteCardNo = installCardInfo.cardNo;
                int conditionCheckResult = checkDeleteCardCondition(cardCode, deleteCardNo);

                if (conditionCheckResult == -1) {
                    extra.resultCd = "-1";
                    extra.resultCode = "1202";
                    extra.setResultMsg("");
                    Gson gson = new Gson();
                    String json = gson.toJson(extra);
                    Logger.d(TAG, "deleteCard but checkDeleteCardCondition fail and return  jsosn is : ");
                    return json;
                } else if (conditionCheckResult == -2) {
                    extra.resultCd = "-1";
                    extra.resultCode = "1099";
                    extra.setResultMsg("");

                    Gson gson = new Gson();
                    String json = gson.toJson(extra);
                    Logger.d(TAG, "deleteCard but checkDeleteCardCondition fail and return  jsosn is : " + json);

                    return json;
                }

                // 获取订单号
                DeleteBusCardInfo deleteInfo = doDeleteCardSync(cardCode, deleteCardNo, signdata, spid, timestamp, "");
                if (deleteInfo == null || ValueUtil.isEmpty(deleteInfo.orderNo)) {
                    extra.resultCd = "-1";
                    extra.resultCode = "1099";
                    extra.setResultMsg("");
                    Gson gson = new Gson();
                    String json = gson.toJson(extra);
                    Logger.d(TAG, "deleteCard fail getDeleteCardOrder fail:" + json);
                    return json;
                }

                deleteOrderNo = deleteInfo.orderNo;
                bean.orderNoShangHai = deleteOrderNo;
                //需要保存删卡订单
                bean.orderStatus = "0";

                BusCardDbHelper.getInstance().saveOrderInfo(bean);

                InstallCardInfo installCardRequest = new InstallCardInfo();
                installCardRequest.aid = aid;
                // Asks GlobalCardEngine to delete the card identified only by its AID, before the
                // server-driven script runs.
                GlobalCardEngine.deleteCard(installCardRequest);
            }
        }

        // Resets the shared outcome, because parseRequestScript leaves scriptStatus untouched on
        // some paths; a 0 left over from an earlier call would otherwise report a failed run as
        // success.
        deleteResult = null;
        scriptStatus = -1;
        String orderNo = deleteOrderNo;
        String businessType = bean.bizType;
        boolean isSuccess = true;


        bean.orderNo = orderNo;

        // Requests the first batch of "deleteapp" commands for the order; a null reply fails the
        // deletion without touching the SE.
        RetMsg<ApduCommands> initCommands = doInitSync(businessType, orderNo, "deleteapp", "");

        if(initCommands == null){
            isSuccess = false;
        }else{
            // parseInitScript returns 0 when the server already ended the script at init, -1 when
            // commands must be run, and 2 when the reply has no command data; 2 falls into the
            // failure branch.
            int ret = parseInitScript(initCommands);
            if(ret == -1 || ret == 1){
                // Runs the init commands on the SE, posts their results back, and lets
                // parseRequestScript repeat the exchange until the server ends it.
                ApduCommandsResult result = SeCardMgrEngine.getInstance().executeInitScript(initCommands.resp_data);
                RetMsg<ApduCommands> pareInitCommands = doRequestScript(businessType, orderNo,deleteCardNo,initCommands,"deleteapp","","",result);
                parseRequestScript(businessType, orderNo,deleteCardNo ,pareInitCommands,"deleteapp","","");

                // A status still at -1 here means the server answered WAITING, or a non-zero code
                // without EOF, and no outcome was recorded.
                if (scriptStatus == -1){
                    Logger.e(TAG, "deleteCard script not finished");
                }

                if(scriptStatus != 0){
                    isSuccess = false;
                }
            }else if(ret == 0){
                Logger.d(TAG,"init 正常结束");
            }else{
                isSuccess = false;
            }
        }


        // The final reply carries only overall success or failure, with no order number or
        // detailed error code.
        NormalBuscardResultCommon result = new NormalBuscardResultCommon();

        if(!isSuccess){
            result.resultCd = "-1";
            result.resultCode = "-1";
        }else{
            result.resultCd = "0";
            result.resultCode = "0";
        }

        result.resultMsg = "";

        Gson gson = new Gson();
        String json = gson.toJson(result);
        Logger.d(TAG,"deleteCard gson->json: " + json);

        return json;
    }

    /**
     * Returns the server's doubt-order list on code "0", which may itself be null, and null on any
     * failure; deleteCard treats null and empty the same.
     */
    private List<DoubtOrderInfo> queryDoubtOrders(String cardCode) {
        List<DoubtOrderInfo> list = null;
        try {
            Call<ReturnMsg<List<DoubtOrderInfo>>> call = BusCardHttpRequestRepository.getDoubtOrderSync(cardCode);
            if (call == null) {
                Logger.e(TAG,"queryAllDoubtOrder params error (1)");
                return null;
            }

            Response<ReturnMsg<List<DoubtOrderInfo>>> execute = call.execute();
            if (execute == null) {
                Logger.e(TAG, "queryAllDoubtOrder params error (2)");
                return null;
            }
            ReturnMsg<List<DoubtOrderInfo>> returnMsg = execute.body();

            if (returnMsg == null) {
                Logger.e(TAG, "queryAllDoubtOrder params error (3)");
                return null;
            }

            if (returnMsg.data != null) {
                Logger.d(TAG, "queryAllDoubtOrder returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
            }
            if ("0".equals(returnMsg.code)) {
                list = returnMsg.data;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "queryAllDoubtOrder error (2)");
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG,"queryAllDoubtOrder error (3)");
        }

        return list;
    }

    /**
     * 初始化（获取apdu）
     */
    private RetMsg<ApduCommands> doInitSync(String businessType, String orderNo, String initType, String extData){
        // Fetches the first APDU batch. The server sends the command set as a JSON string inside
        // data, which is parsed into ApduCommands. Returns null on any failure, on a non-zero
        // code, or when data is not a string.
        RetMsg<ApduCommands> result = null;

        try {

            Call<ReturnMsg<Object>> call = BusCardHttpRequestRepository.requestInitSync(businessType,orderNo,initType,extData);
            if (call == null) {
                Logger.e(TAG,"doInitSync params error (1)");
                return null;
            }

            Response<ReturnMsg<Object>> execute = call.execute();
            if (execute == null) {
                Logger.e(TAG, "doInitSync params error (2)");
                return null;
            }
            ReturnMsg<Object> returnMsg = execute.body();

            if (returnMsg == null) {
                Logger.e(TAG, "doInitSync params error (3)");
                return null;
            }

            if (returnMsg.data != null) {
                Logger.d(TAG, "doInitSync returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
            }

            if ("0".equals(returnMsg.code)) {
                Object data =  returnMsg.data;

                if (data == null) {
                    Logger.e(TAG, "doInitSync params error (4)");
                    return null;
                }

                ApduCommands apduCommands = null;

                if (data instanceof String) {
                    String dataapdu = (String)data;
                    Logger.d(TAG,"doInitSync success apdu: " + dataapdu);
                    //解析json
                    Gson gson = new Gson();
                    // Gson parses the string into ApduCommands; the server code and message are
                    // copied alongside so parseInitScript can inspect them.
                    apduCommands = gson.fromJson(dataapdu, ApduCommands.class);

                    result = new RetMsg<>();
                    result.resp_data = apduCommands;
                    result.resp_code = returnMsg.code;
                    result.resp_msg = returnMsg.msg;
                }else{
                    Logger.e(TAG,"doInitSync error (1)");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG,"doInitSync error (2)");
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG,"doInitSync error (3)");
        }

        return result;
    }

    /**
     * Posts the SE's results for the previous batch and returns the next batch. It echoes that
     * batch's next_step and session so the server can continue the same exchange. Returns null
     * when an input is missing or the call fails. A reply with a non-zero code or no data yields a
     * RetMsg without resp_data, which parseRequestScript then records as a failure.
     */
    private RetMsg<ApduCommands> doRequestScript(String businessType, String orderNo, String cardNo,RetMsg<ApduCommands> response,
                                                 String busiStatus,String cvmLimit, String lastCardNo, ApduCommandsResult result){
        RetMsg<ApduCommands> pareInitCommands = null;
        ApduCommands pareInitCommandsResult = null;

        if(response != null && response.resp_data != null && result != null){
            try{
                Call<ReturnMsg<Object>> call = BusCardHttpRequestRepository.requestScriptSync(businessType,orderNo,cardNo,response.resp_data.next_step, response.resp_data.session,busiStatus,cvmLimit,result,lastCardNo);
                if (call == null) {
                    return null;
                }
                //同步请求接口
                Response<ReturnMsg<Object>> execute = call.execute();
                // The response object is not checked for null; a null response would throw and be
                // caught below, returning null.
                ReturnMsg<Object> returnMsg = execute.body();

                if (returnMsg == null || returnMsg.data == null || !"0".equals(returnMsg.code)) {
                    Logger.e(TAG,"doRequestScriptSyncAndPraseRequestScript Error (4)");
                    if(returnMsg != null){
                        pareInitCommands = new RetMsg<>();
                        pareInitCommands.resp_code = returnMsg.code;
                        pareInitCommands.resp_msg = returnMsg.msg;
                    }
                    return pareInitCommands;
                }
                Logger.d(TAG, "doRequestScriptSyncAndPraseRequestScript code ：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                Object data = returnMsg.data;
                if (data == null) {
                    Logger.e(TAG, "doRequestScriptSyncAndPraseRequestScript Error (1)");
                    return pareInitCommands;
                }

                if (data instanceof String) {
                    data = (String) returnMsg.data;
                }else{
                    Logger.e(TAG,"doRequestScriptSyncAndPraseRequestScript Error (3)");
                    return pareInitCommands;
                }
                String dataapdu = (String)data;
                // An empty command string is treated like a failure and returns null.
                if (TextUtils.isEmpty(dataapdu)) {
                    Logger.e(TAG, "doRequestScriptSyncAndPraseRequestScript Error (2)");
                    return pareInitCommands;
                }

                Gson gson = new Gson();
                // The next command set is parsed from the JSON string the same way doInitSync
                // parses the first one.
                pareInitCommandsResult = gson.fromJson(dataapdu, ApduCommands.class);

                pareInitCommands = new RetMsg<>();
                pareInitCommands.resp_data = pareInitCommandsResult;
                pareInitCommands.resp_code = returnMsg.code;
                pareInitCommands.resp_msg = returnMsg.msg;

            }catch (IOException e){
                e.printStackTrace();
                Logger.e(TAG, "doRequestScriptSyncAndPraseRequestScript IOException : " + e.toString());
            }catch (Exception e){
                e.printStackTrace();
                Logger.e(TAG, "doRequestScriptSyncAndPraseRequestScript Exception : " + e.toString());
            }

            return pareInitCommands;
        }else{
            return null;
        }
    }

    /**
     * Classifies the init reply: 2 when there is no command data, 0 when the code is "0" and
     * next_step is EOF, and -1 otherwise. The -1 case includes a non-zero code or missing fields,
     * and deleteCard treats -1 as "run the commands".
     */
    private int parseInitScript(RetMsg<ApduCommands> response){
        if(response != null && response.resp_data == null){
            // No commands to run, so the init fails.
            return 2;
        }
        // A null response fails this test and gets -1.
        if(response != null && response.resp_code != null && response.resp_data.next_step != null){
            if(response.resp_code.equals("0")){
                if(response.resp_data.next_step.equalsIgnoreCase("EOF")){
                    Logger.d(TAG,"praseInitScript : 正常结束");
                    return 0;
                }else{
                    return -1;
                }
            }else{
                return -1;
            }
        }else{
            return -1;
        }
    }

    /**
     * Recursive loop of the script phase: each call checks one server reply and, if more commands
     * follow, runs them on the SE, posts the results and recurses on the next reply. Stack depth
     * grows by one per round.
     */
    private void parseRequestScript(String businessType, String orderNo, String cardNo,RetMsg<ApduCommands> response,String busiStatus,String cvmLimit, String lastCardNo){
        if(response != null && response.resp_code != null
                && response.resp_data != null && response.resp_data.next_step != null){
            // With code "0", EOF ends the script successfully and WAITING stops the loop without
            // changing scriptStatus; any other next_step starts another round.
            if(response.resp_code.equals("0")){
                if(response.resp_data.next_step.equalsIgnoreCase("EOF")){
                    Logger.d(TAG,"praseRequestScript : 正常结束");
                    scriptStatus = 0;
                }

                if(!(response.resp_data.next_step.equalsIgnoreCase("EOF")
                        || response.resp_data.next_step.equalsIgnoreCase("WAITING"))){
                    Logger.d(TAG,"praseRequestScript : 循环执行");
                    ApduCommandsResult result = SeCardMgrEngine.getInstance().executeRequestScript(response.resp_data);
                    RetMsg<ApduCommands> pareInitCommands = doRequestScript(businessType,orderNo,cardNo,response,busiStatus,cvmLimit,lastCardNo,result);
                    parseRequestScript(businessType,orderNo,cardNo,pareInitCommands,busiStatus,cvmLimit,lastCardNo);
                }
            }else{
                // A non-zero code ends with failure status 1 only when next_step is EOF; any other
                // next_step stops the loop without setting a status.
                if(response.resp_data.next_step.equalsIgnoreCase("EOF")) {
                    Logger.e(TAG,"praseRequestScript : 执行异常");
                    deleteResult = new ReturnMsg<>();
                    deleteResult.code = response.resp_code;
                    deleteResult.msg = response.resp_msg;
                    deleteResult.data = response.resp_data;
                    scriptStatus = 1;
                }
            }
        }else{
            // A missing reply, code, command data or next_step always fails the script; the
            // failure details are recorded only when both code and message are present.
            scriptStatus = 1;
            if(response != null && response.resp_code != null && response.resp_msg != null){
                deleteResult = new ReturnMsg<>();
                deleteResult.code = response.resp_code;
                deleteResult.msg = response.resp_msg;
                deleteResult.data = response.resp_data;
                Logger.e(TAG,"praseRequestScript : 参数错误");
            }
        }
    }
}
