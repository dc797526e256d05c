/*
 * Handles bus-card requests from a calling app and returns each answer as a Gson-serialised result
 * object with resultCd, resultCode and resultMsg: CPLC lookup, issue checks, pre-issue, issue,
 * recharge, card queries, deletion, service status, and moving a card out or in. The
 * JSON-returning operations are synchronized on the singleton and set inProgress while they run.
 * Most of them first pass checkCommonConditions and checkCaller, then make blocking Retrofit calls
 * through BusCardHttpRequestRepository. The card-changing flows share one pattern: requestInit
 * fetches a first ApduCommands batch, parseInitScript classifies it, and parseRequestScript trades
 * command results with the server through requestScript until a final step or an error. That
 * exchange reports through the shared fields scriptResult, scriptError and scriptWaitCount, which
 * each flow resets before it starts.
 */
package com.vivo.pay.base.buscard.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.PushResultBean;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.ApplyVivoOrderNo;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInfo;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInitInfo;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.MaintainInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.entities.ShangHaiResultCommon;
import com.vivo.pay.base.buscard.http.entities.ShangHaiResultExtra;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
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
import com.vivo.pay.base.util.SeUtil;
import com.vivo.wallet.common.accounts.VivoAccountUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上海通卡Api接口事务类
 */
public class ShangHaiApi {

    /**
     * Written once under the class lock in getInstance; volatile so a thread on the unlocked fast
     * path sees a fully built object.
     */
    private static volatile ShangHaiApi instance;
    /**
     * Package name whose installed signature checkCaller compares with the shtPkgSign value served
     * in BaseConfigs; it is the only key signatureCache is ever filled for.
     */
    private static String shtPackage = "com.jiuyu.sptcc.cordova";
    /**
     * Set to true on entry and to false before each return by the JSON-returning operations, so
     * other code can poll isInProgress while a long blocking flow runs.
     */
    public boolean inProgress = false;
    /**
     * Maps a package name to the signature last fetched from the server. Only the shtPackage key
     * is ever written and nothing here removes it, so after one successful fetch, later checks for
     * that package skip the network while the local signature still matches.
     */
    private HashMap<String, String> signatureCache = new HashMap<String, String>();

    /**
     * Counts consecutive WAITING replies in parseRequestScript and picks the sleep before each
     * retry; each flow resets it to 0 before its script run, and each ordinary command step resets
     * it too.
     */
    private int scriptWaitCount = 0;
    /**
     * Outcome of the script exchange: -1 while it runs, 0 on EOF, 1 on a server or parse error, 2
     * when the WAITING retries run out. Flows loop on it while it is still -1.
     */
    private int scriptResult = -1;
    /**
     * Server error captured by parseRequestScript when the exchange ends in an error; flows copy
     * its code and msg into their reply, and null means no server message was available.
     */
    private ReturnMsg<Object> scriptError = null;

    /**
     * Private so getInstance is the only way to get an instance; all the shared script state lives
     * on that one object.
     */
    private ShangHaiApi() {

    }

    /**
     * Double-checked lazy init: once instance is set, the fast path returns without locking, and
     * the synchronized block makes sure only one ShangHaiApi is built when first calls race.
     */
    public static ShangHaiApi getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ShangHaiApi.class) {
            if (instance == null) {
                instance = new ShangHaiApi();
            }
        }
        return instance;
    }

    /**
     * Checks login first and network second, so a logged-out offline device gets "10006" and not
     * "10002"; "0" means both checks passed.
     */
    private String checkCommonConditions() {
        if (!VivoAccountUtils.isLogin(VivoNfcPayApplication.getInstance().getVivoPayApplication())) {
            return "10006";
        }

        if (!NetUtils.isNetConnected(VivoNfcPayApplication.getInstance().getVivoPayApplication())) {
            return "10002";
        }
        return "0";
    }

    /**
     * Only a plain field write; the synchronized operations call it at entry and before each
     * return.
     */
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * Read without locking, so a caller can see the flag while a synchronized operation holds the
     * instance lock.
     */
    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Reads the CPLC from the secure element and returns it with a derived seid and the wallet
     * version code. resultCd and resultCode are "0" only when a CPLC was read. An empty CPLC still
     * yields a data object, with seid "" and resultCode "-1".
     */
    public synchronized String queryCplc(String callerPkg) {
        setInProgress(true);
        String resultString = "";
        ShangHaiResultExtra shResultCommon = new ShangHaiResultExtra();
        String commonCheckResult = checkCommonConditions();
        if (!commonCheckResult.equals("0")) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = commonCheckResult;
            shResultCommon.resultMsg = "";
            resultString = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "queryCplc common checkfail and return json: " + resultString);
            setInProgress(false);
            return resultString;
        }
        // checkCaller may block on a network fetch of BaseConfigs; an empty callerPkg passes
        // without any check.
        if (!checkCaller(callerPkg)) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = "10004";
            shResultCommon.resultMsg = "";
            resultString = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "queryCplc caller is illegal ->json: " + resultString);
            setInProgress(false);
            return resultString;
        }
        // Read only after both checks pass, so a rejected caller never reaches the secure element.
        String cplcStr = SeUtil.getCplc();
        Logger.d("ShangHaiApi", "getCplc: " + cplcStr);
        // Derived before the empty test below. seidFromCplc returns "" for empty input, but a
        // non-empty CPLC shorter than 36 characters makes substring throw, and this method does
        // not catch that.
        String seid = seidFromCplc(cplcStr);
        String walletVersionCode = CommonRequestUtil.appVerCode();
        if (!TextUtils.isEmpty(cplcStr)) {
            shResultCommon.resultCd = "0";
            shResultCommon.resultCode = "0";
            shResultCommon.resultMsg = "";
        } else {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = "-1";
            shResultCommon.resultMsg = "";
        }
        // The data object is attached on success and on failure alike, so the caller always gets
        // cplc, seid and walletVersionCode fields.
        ShangHaiResultExtra.DataInfo dataInfo = new ShangHaiResultExtra.DataInfo();
        dataInfo.cplc = cplcStr;
        dataInfo.seid = seid;
        dataInfo.walletVersionCode = walletVersionCode;
        shResultCommon.data = dataInfo;
        Gson gson = new Gson();
        resultString = gson.toJson(shResultCommon);
        Logger.d("ShangHaiApi", "queryCplc gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Builds the seid from characters 0-3 and 20-35 of the CPLC, 20 characters in all; for a
     * 42-character CPLC the other 22 characters are dropped. Null input, or input that
     * ValueUtil.isEmpty reports empty, gives "".
     */
    private String seidFromCplc(String cplc) {
        if (cplc != null && !ValueUtil.isEmpty(cplc))
            return cplc.substring(0, 4) + cplc.substring(20, 36);
        else
            return "";
    }

    /**
     * Asks the server for a pre-issue order through preIssueSync and, when an order number comes
     * back, runs the init and script exchange for it. A null bean returns "" and not JSON. The
     * reply is success when init reports EOF or the exchange ends with scriptResult 0. It is also
     * success when the server answers "0" with no order number, and then no script runs.
     */
    public synchronized String preIssueCard(EseCoreBean shtApiParamsBean) {
        setInProgress(true);
        if (shtApiParamsBean == null) {
            setInProgress(false);
            return "";
        }
        ShangHaiResultExtra shResultCommon = new ShangHaiResultExtra();
        boolean executeSuccess = true;
        String orderNo = "";
        // bizType is the card code sent to preIssueSync, and later it is the cplc argument of
        // requestInit and requestScript.
        String bizCardCode = shtApiParamsBean.bizType;
        String issuerId = shtApiParamsBean.issuerID;
        String ver = shtApiParamsBean.appCode;
        String commonCheckResult = checkCommonConditions();
        if (!commonCheckResult.equals("0")) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = commonCheckResult;
            shResultCommon.resultMsg = "";
            String json = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "preIssueCard commonCheckResult fail: " + json);
            setInProgress(false);
            return json;
        }
        if (!checkCaller(shtApiParamsBean.callerPkg)) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = "10004";
            shResultCommon.resultMsg = "";
            String json = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "preIssueCard caller is illegal ->json: " + json);
            setInProgress(false);
            return json;
        }
        // Resets the shared script fields before any network step, so an earlier flow's outcome
        // cannot be read as this one's.
        scriptWaitCount = 0;
        scriptResult = -1;
        scriptError = null;
        ReturnMsg<OrderInfo> returnMsg = null;
        try {
            // A null Call, a null Response, a null body or null data all count as failure; only
            // code "0" with data yields an order number.
            Call<ReturnMsg<OrderInfo>> call = BusCardHttpRequestRepository.preIssueSync(bizCardCode, issuerId, ver);
            if (call == null) {
                executeSuccess = false;
                Logger.e("ShangHaiApi", "preIssueCard params error (1)");
            } else {
                Response<ReturnMsg<OrderInfo>> result = call.execute();
                if (result == null) {
                    executeSuccess = false;
                    Logger.e("ShangHaiApi", "preIssueCard params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null || returnMsg.data == null) {
                        executeSuccess = false;
                        Logger.e("ShangHaiApi", "preIssueCard params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "preIssueCard returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            executeSuccess = true;
                            OrderInfo dataInfo = returnMsg.data;
                            orderNo = dataInfo.orderNo;
                        } else {
                            executeSuccess = false;
                            Logger.e("ShangHaiApi", "preIssueCard error (1)");
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            executeSuccess = false;
            Logger.e("ShangHaiApi", "preIssueCard error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            executeSuccess = false;
            Logger.e("ShangHaiApi", "preIssueCard error (3)");
        }
        // Built as ShangHaiResultCommon, so unlike the early returns above, this reply carries no
        // data object.
        ShangHaiResultCommon shResultPreIssueCard = new ShangHaiResultCommon();
        if (executeSuccess) {
            // Code "0" without an order number is still reported as success, and no init request
            // is made.
            if (TextUtils.isEmpty(orderNo)) {
                Logger.e("ShangHaiApi", "preIssueCard success orderNo is null");
                shResultPreIssueCard.resultCd = "0";
                shResultPreIssueCard.resultCode = "0";
            } else {
                // Both stay empty, so requestInit gets an empty reason and empty extra data, and
                // the scripts get an empty bizType.
                String session = "";
                String actionType = "";
                RetMsg<ApduCommands> result = requestInit(bizCardCode, orderNo, actionType, session);
                if (result != null) {
                    // parseInitScript returns 0 for EOF, 1 for WAITING, -1 for anything it cannot
                    // classify and 2 when the reply has no resp_data; 2 falls to default and
                    // fails.
                    int initScriptInfo = parseInitScript(result);
                    switch (initScriptInfo) {
                        // an unparsable init result is handled like WAITING
                        case -1:
                        case 1:
                            String methodKey = "";
                            // Arguments go by position: methodKey fills the cardNo slot of
                            // requestScript and session fills its methodKey slot. resp_data goes
                            // to SeCardMgrEngine.executeInitScript, and the ApduCommandsResult it
                            // returns is posted with the next step; if that result is null,
                            // requestScript returns null and parseRequestScript turns this into
                            // scriptResult 1.
                            RetMsg<ApduCommands> scriptMsg = requestScript(bizCardCode, orderNo, methodKey, result, actionType, session, "", SeCardMgrEngine.getInstance().executeInitScript(result.resp_data));
                            // An empty callerPkg selects the long WAITING schedule in
                            // parseRequestScript, with up to seven sleeps.
                            parseRequestScript(bizCardCode, orderNo, methodKey, scriptMsg, actionType, session, "", "");
                            // parseRequestScript runs on this thread and recurses until one of its
                            // ending paths sets scriptResult, so this loop only spins while the
                            // field is still -1 after that call returns.
                            while (scriptResult == -1) {
                                continue;
                            }
                            // Both 1 (error) and 2 (WAITING retries used up) make the pre-issue
                            // fail.
                            if (scriptResult != 0) {
                                executeSuccess = false;
                            }
                            break;
                        case 0:
                            Logger.d("ShangHaiApi", "init 正常结束");
                            break;
                        default:
                            executeSuccess = false;
                            break;
                    }
                } else {
                    executeSuccess = false;
                }
                // Reached for every init outcome, so a null init reply, a result of 2 and a failed
                // exchange all give "-1".
                if (!executeSuccess) {
                    shResultPreIssueCard.resultCd = "-1";
                    shResultPreIssueCard.resultCode = "-1";
                } else {
                    shResultPreIssueCard.resultCd = "0";
                    shResultPreIssueCard.resultCode = "0";
                }
            }
        } else {
            shResultPreIssueCard.resultCd = "-1";
            shResultPreIssueCard.resultCode = "-1";
        }
        shResultPreIssueCard.resultMsg = "";
        Gson gson = new Gson();
        String resultString = gson.toJson(shResultPreIssueCard);
        Logger.d("ShangHaiApi", "preIssueCard gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Decides whether packName may use these operations by comparing its installed signature from
     * PkgSignUtil with shtPkgSign served in BaseConfigs. An empty packName is accepted without
     * checking. For shtPackage, a cached signature that matches answers at once; otherwise
     * getBaseConfigSync is called, and any missing response or non-"0" code rejects the caller.
     * For any other package pkgSign stays empty, so the final comparison succeeds only if
     * localSign is itself empty.
     */
    private boolean checkCaller(String packName) {
        if (TextUtils.isEmpty(packName)) {
            Logger.d("ShangHaiApi", "checkCaller pkg is null do not check: ");
            return true;
        }
        String localSign = PkgSignUtil.getSignature(VivoNfcPayApplication.getInstance().getVivoPayApplication(), packName);

        // a cached signature of the SHT package avoids the network request
        if (packName.equals(shtPackage)) {
            String sign = signatureCache.get(shtPackage);
            // An empty cache entry or a mismatch falls through to a fresh fetch, so a signature
            // changed on the server is picked up.
            if (!ValueUtil.isEmpty(sign)) {
                if (sign.equals(localSign)) {
                    Logger.d("ShangHaiApi", "checkCaller SHT pkgSign is in cache and match caller");
                    return true;
                }
            }
        }
        boolean executeSuccess = false;
        ReturnMsg<BaseConfigs> returnMsg = null;
        try {
            Call<ReturnMsg<BaseConfigs>> call = BusCardHttpRequestRepository.getBaseConfigSync("0");
            if (call == null) {
                executeSuccess = false;
                Logger.e("ShangHaiApi", "checkCaller params error (1)");
            } else {
                Response<ReturnMsg<BaseConfigs>> result = call.execute();
                if (result == null) {
                    executeSuccess = false;
                    Logger.e("ShangHaiApi", "checkCaller params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        executeSuccess = false;
                        Logger.e("ShangHaiApi", "checkCaller params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "checkCaller returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            executeSuccess = true;
                            BaseConfigs dataInfo = returnMsg.data;
                            if (dataInfo == null) {
                                executeSuccess = false;
                                Logger.e("ShangHaiApi", "checkCaller params error (4)");
                            } else {
                                Logger.d("ShangHaiApi", "checkCaller data.shtPkgSign is :" + dataInfo.shtPkgSign);
                                String pkgSign = "";
                                if (packName.equals(shtPackage)) {
                                    if (!ValueUtil.isEmpty(dataInfo.shtPkgSign)) {
                                        pkgSign = dataInfo.shtPkgSign;
                                        // Cached before the comparison, so the cache holds the
                                        // server value even when this caller's signature does not
                                        // match it.
                                        signatureCache.put(shtPackage, dataInfo.shtPkgSign);
                                        Logger.d("ShangHaiApi", "checkCaller get data.shtPkgSign success");
                                    }
                                }
                                // localSign is the receiver: if PkgSignUtil returned null, this
                                // throws and the catch below returns false.
                                if (localSign.equals(pkgSign)) {
                                    executeSuccess = true;
                                } else {
                                    executeSuccess = false;
                                }
                            }
                        } else {
                            executeSuccess = false;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            executeSuccess = false;
            Logger.e("ShangHaiApi", "checkCaller error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            executeSuccess = false;
            Logger.e("ShangHaiApi", "checkCaller error (3)");
        }
        return executeSuccess;
    }

    /**
     * Issues a card by running the init and script exchange for an order. With a callerPkg, the
     * common and caller checks run first, and getVivoOrderNo obtains an order number that replaces
     * session; it is written into the bean's orderNoShangHai and saved with orderStatus "0" before
     * any script runs. Without a callerPkg, the bean's orderNoShangHai is used as it is and no
     * checks run. A null bean returns "".
     */
    public synchronized String issueCard(EseCoreBean shtApiParamsBean) {
        setInProgress(true);
        if (shtApiParamsBean == null) {
            setInProgress(false);
            return "";
        }
        boolean executeSuccess = true;
        // Bean fields are read by position in this flow: bizType serves as both cplc and
        // actionType, issuerID is the orderNo sent for the order request, orderNoShangHai is the
        // session and extraInfo is the esignPdf extra data.
        String cplc = shtApiParamsBean.bizType;
        String orderNo = shtApiParamsBean.issuerID;
        String session = shtApiParamsBean.orderNoShangHai;
        String actionType = shtApiParamsBean.bizType;
        String esignPdf = shtApiParamsBean.extraInfo;

        ShangHaiResultCommon shResultCommon = new ShangHaiResultCommon();
        Logger.d("ShangHaiApi", "issueCard 开始---访问网络");
        if (!ValueUtil.isEmpty(shtApiParamsBean.callerPkg)) {
            String commonCheckResult = checkCommonConditions();
            if (!commonCheckResult.equals("0")) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = commonCheckResult;
                shResultCommon.resultMsg = "";
                String json = new Gson().toJson(shResultCommon);
                // Each early return clears orderNoShangHai, so the bean carries no order number
                // after a failed start.
                shtApiParamsBean.orderNoShangHai = "";
                Logger.d("ShangHaiApi", "issueCard commonCheckResult fail: " + json);
                setInProgress(false);
                return json;
            }
            if (!checkCaller(shtApiParamsBean.callerPkg)) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "10004";
                shResultCommon.resultMsg = "";
                String json = new Gson().toJson(shResultCommon);
                shtApiParamsBean.orderNoShangHai = "";
                Logger.d("ShangHaiApi", "issueCard caller is illegal ->json: " + json);
                setInProgress(false);
                return json;
            }

            ApplyVivoOrderNo applyVivoOrderNo = null;
            // Retries with growing sleeps, so this can block about 30 seconds before giving up.
            applyVivoOrderNo = getVivoOrderNo(orderNo, session, actionType);
            if (applyVivoOrderNo == null || ValueUtil.isEmpty(applyVivoOrderNo.orderNo)) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "-1";
                shResultCommon.resultMsg = "";
                String json = new Gson().toJson(shResultCommon);
                shtApiParamsBean.orderNoShangHai = "";
                setInProgress(false);
                return json;
            }
            // From here on, session holds the newly obtained order number, and requestInit and the
            // scripts use that number.
            session = applyVivoOrderNo.orderNo;
            // Written back into the caller's bean, so the new order number reaches the caller
            // through the object it passed in.
            shtApiParamsBean.orderNoShangHai = applyVivoOrderNo.orderNo;
            shtApiParamsBean.orderStatus = "0";
            // Saved before the script exchange, so the order record exists even if a later step
            // fails or blocks.
            BusCardDbHelper.getInstance().saveOrderInfo(shtApiParamsBean);
        }

        // Starts false and becomes true only on init EOF or scriptResult 0; every other path
        // leaves the issue failed.
        boolean initScriptSuccess = false;
        String errorCode = "";
        String errorMsg = "";
        scriptWaitCount = 0;
        scriptResult = -1;
        RetMsg<ApduCommands> result = null;
        // extraInfo goes in as extraData and reason is empty.
        result = requestInit(cplc, session, "", esignPdf);
        // Cleared after requestInit; requestInit never writes scriptError, so what matters is that
        // this happens before parseRequestScript.
        scriptError = null;
        if (result != null) {
            int initScriptInfo = parseInitScript(result);
            switch (initScriptInfo) {
                // an unparsable init result is handled like WAITING
                case -1:
                case 1:
                    initScriptSuccess = false;
                    String methodKey = "";
                    // errorMsg is still empty here and fills the methodKey slot of requestScript.
                    RetMsg<ApduCommands> scriptMsg = requestScript(cplc, session, methodKey, result, "", errorMsg, esignPdf, SeCardMgrEngine.getInstance().executeInitScript(result.resp_data));
                    // The empty callerPkg here keeps the long WAITING schedule even for an outside
                    // caller; recharge is the only flow that passes its caller through.
                    parseRequestScript(cplc, session, methodKey, scriptMsg, "", errorMsg, esignPdf, "");
                    while (scriptResult == -1) {
                        continue;
                    }
                    if (scriptResult == 0) {
                        initScriptSuccess = true;
                    } else {
                        initScriptSuccess = false;
                        if (scriptError != null) {
                            errorCode = scriptError.code;
                            errorMsg = scriptError.msg;
                        } else {
                            Logger.d("ShangHaiApi", "praseRequestScriptErrorMsg is null");
                        }
                    }
                    break;
                case 0:
                    Logger.d("ShangHaiApi", "init 正常结束");
                    initScriptSuccess = true;
                    break;
                default:
                    initScriptSuccess = false;
                    break;
            }
        } else {
            initScriptSuccess = false;
        }
        Logger.d("ShangHaiApi", "issueCard returnMsg 结束---访问网络");
        // The outcome of the exchange alone decides the reply; the order checks above only gate
        // whether the exchange starts.
        executeSuccess = initScriptSuccess;
        Logger.d("ShangHaiApi", "issueCard returnMsg 结束---访问网络 errorCode : " + errorCode + " , errorMsg: " + errorMsg);
        if (executeSuccess) {
            shResultCommon.resultCd = "0";
            shResultCommon.resultCode = "0";
        } else {
            // Example: scriptError code "912" gives resultCd and resultCode "912" with its
            // message; any other code, or no scriptError, gives "-1", with errorMsg as the message
            // (empty when scriptError was null).
            if (TextUtils.isEmpty(errorCode) || (!errorCode.equals("999") && !errorCode.equals("912"))) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "-1";
                shResultCommon.resultMsg = errorMsg;
            } else {
                shResultCommon.resultCd = errorCode;
                shResultCommon.resultCode = errorCode;
                shResultCommon.resultMsg = errorMsg;
            }
        }
        Gson gson = new Gson();
        String resultString = gson.toJson(shResultCommon);
        Logger.d("ShangHaiApi", "issueCard gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Works like issueCard, with these differences: the new order is not saved to the database,
     * and failed starts do not clear orderNoShangHai. callerPkg is also passed to
     * parseRequestScript, so an outside caller gets the short WAITING schedule, and running out of
     * retries (scriptResult 2) then counts as success. On failure, only error code 998 is passed
     * through.
     */
    public synchronized String recharge(EseCoreBean shtApiParamsBean) {
        setInProgress(true);
        if (shtApiParamsBean == null) {
            setInProgress(false);
            return "";
        }
        boolean executeSuccess = true;
        String cplc = shtApiParamsBean.bizType;
        String orderNo = shtApiParamsBean.issuerID;
        String session = shtApiParamsBean.orderNoShangHai;
        String actionType = shtApiParamsBean.bizType;
        String esignPdf = shtApiParamsBean.extraInfo;

        Logger.d("ShangHaiApi", "recharge returnMsg 开始---访问网络");
        ShangHaiResultCommon shResultCommon = new ShangHaiResultCommon();
        if (!ValueUtil.isEmpty(shtApiParamsBean.callerPkg)) {
            String commonCheckResult = checkCommonConditions();
            if (!commonCheckResult.equals("0")) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = commonCheckResult;
                shResultCommon.resultMsg = "";
                String json = new Gson().toJson(shResultCommon);
                Logger.d("ShangHaiApi", "recharge commonCheckResult fail: " + json);
                setInProgress(false);
                return json;
            }
            if (!checkCaller(shtApiParamsBean.callerPkg)) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "10004";
                shResultCommon.resultMsg = "";
                String json = new Gson().toJson(shResultCommon);
                Logger.d("ShangHaiApi", "recharge caller is illegal ->json: " + json);
                setInProgress(false);
                return json;
            }
            ApplyVivoOrderNo applyVivoOrderNo = null;
            applyVivoOrderNo = getVivoOrderNo(orderNo, session, actionType);
            if (applyVivoOrderNo == null || ValueUtil.isEmpty(applyVivoOrderNo.orderNo)) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "-1";
                shResultCommon.resultMsg = "";
                String json = new Gson().toJson(shResultCommon);
                Logger.d("ShangHaiApi", "recharge get vivoOrder fail");
                setInProgress(false);
                return json;
            }
            session = applyVivoOrderNo.orderNo;
            // Only the bean is updated; unlike issueCard, no order record is saved here.
            shtApiParamsBean.orderNoShangHai = applyVivoOrderNo.orderNo;
        }

        boolean initScriptSuccess = false;
        String errorCode = "";
        String errorMsg = "";

        scriptWaitCount = 0;
        scriptResult = -1;

        RetMsg<ApduCommands> result = null;

        // Same argument mapping as issueCard: bizType as cplc, session as the order and extraInfo
        // as extraData.
        result = requestInit(cplc, session, "", esignPdf);
        scriptError = null;
        if (result != null) {
            int initScriptInfo = parseInitScript(result);
            switch (initScriptInfo) {
                // an unparsable init result is handled like WAITING
                case -1:
                case 1:
                    initScriptSuccess = false;
                    String methodKey = "";
                    RetMsg<ApduCommands> scriptMsg = requestScript(cplc, session, methodKey, result, "", errorMsg, esignPdf, SeCardMgrEngine.getInstance().executeInitScript(result.resp_data));
                    // Passing callerPkg selects the short WAITING schedule: sleeps of 1, 3 and 10
                    // seconds, then scriptResult 2 after 14 seconds of consecutive waiting.
                    parseRequestScript(cplc, session, methodKey, scriptMsg, "", errorMsg, esignPdf, shtApiParamsBean.callerPkg);
                    while (scriptResult == -1) {
                        continue;
                    }
                    if (scriptResult == 0) {
                        initScriptSuccess = true;
                    } else if (scriptResult == 2 && !TextUtils.isEmpty(shtApiParamsBean.callerPkg)) {
                        initScriptSuccess = true;
                    } else {
                        initScriptSuccess = false;
                        if (scriptError != null) {
                            errorCode = scriptError.code;
                            errorMsg = scriptError.msg;
                        } else {
                            Logger.d("ShangHaiApi", "praseRequestScriptErrorMsg is null");
                        }
                    }
                    break;
                case 0:
                    Logger.d("ShangHaiApi", "init 正常结束");
                    initScriptSuccess = true;
                    break;
                default:
                    initScriptSuccess = false;
                    break;
            }
        } else {
            initScriptSuccess = false;
        }
        Logger.d("ShangHaiApi", "recharge returnMsg 结束---访问网络");

        // Here success also covers the scriptResult 2 case accepted above.
        executeSuccess = initScriptSuccess;

        if (executeSuccess) {
            shResultCommon.resultCd = "0";
            shResultCommon.resultCode = "0";
            shResultCommon.resultMsg = "";
        } else {
            // Example: error code "998" comes back as resultCd and resultCode "998"; "999" here
            // becomes "-1", since only issueCard passes that code through.
            if (TextUtils.isEmpty(errorCode) || !errorCode.equals("998")) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "-1";
                shResultCommon.resultMsg = errorMsg;
            } else {
                shResultCommon.resultCd = errorCode;
                shResultCommon.resultCode = errorCode;
                shResultCommon.resultMsg = errorMsg;
            }
        }
        Gson gson = new Gson();
        String resultString = gson.toJson(shResultCommon);
        Logger.d("ShangHaiApi", "recharge gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Reports details of the SHT card, selected by bit flags in queryDataType: 0x01 card number,
     * 0x02 balance, 0x04 expiry date, 0x08 transaction records. The default-card flag comes from
     * comparing the saved active_aid preference with the SHT AID. After the card read,
     * checkDeleteCardCondition is consulted with the card number: -1 and -5 map to 10204, -2 and
     * -4 map to 10099, and 0 and -3 go on to a success reply.
     */
    public synchronized String queryTrafficCardInfo(String logicCardNo, int queryDataType, String callerPkg) {
        setInProgress(true);
        Logger.d("ShangHaiApi", "queryTrafficCardInfo cardcode: " + logicCardNo + " , dataType: " + queryDataType);
        String resultString = "";
        ShangHaiResultExtra resultCommon = new ShangHaiResultExtra();
        String commoncheckResult = checkCommonConditions();
        if (!commoncheckResult.equals("0")) {
            resultCommon.resultCd = "-1";
            resultCommon.resultCode = commoncheckResult;
            resultCommon.resultMsg = "";
            resultString = new Gson().toJson(resultCommon);
            Logger.d("ShangHaiApi", "queryTrafficCardInfo commoncheck fail  and return json: " + resultString);
            setInProgress(false);
            return resultString;
        }
        if (!checkCaller(callerPkg)) {
            resultCommon.resultCd = "-1";
            resultCommon.resultCode = "10004";
            resultCommon.resultMsg = "";
            resultString = new Gson().toJson(resultCommon);
            Logger.d("ShangHaiApi", "queryTrafficCardInfo caller is illegal ->json: " + resultString);
            setInProgress(false);
            return resultString;
        }
        // The result does not depend on logicCardNo, which getShtAid only logs.
        String shtAid = getShtAid(logicCardNo);
        ShangHaiResultExtra.DataInfo resultDataInfo = new ShangHaiResultExtra.DataInfo();
        boolean isDefaultCard = false;
        // the mask is 0, so the default card state is always queried
        boolean needIsDefaultCard = ((queryDataType & 0x00) == 0x00);
        // Names of the detail fields to read in one fetchCardDetail call; it stays empty when none
        // of the 0x01, 0x02 or 0x04 bits are set.
        List<String> args = new ArrayList<String>();
        if (needIsDefaultCard) {
            Logger.d("ShangHaiApi", "queryTrafficCardInfo: 默认卡");
            String activeStr = (String) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("active_aid", "");
            // shtAid is the receiver, so a null active_aid only needs the isEmpty guard.
            if (!ValueUtil.isEmpty(activeStr) && shtAid.equals(activeStr)) {
                isDefaultCard = true;
            }
        }
        // Example: queryDataType 0x0B (1 + 2 + 8) asks for cardnum and amount and also fetches
        // transactions; bit 0x04 is clear, so enddate is not asked for.
        if ((queryDataType & 0x01) == 0x01) {
            Logger.d("ShangHaiApi", "queryTrafficCardInfo: 卡号");
            args.add("cardnum");
        }
        if ((queryDataType & 0x02) == 0x02) {
            Logger.d("ShangHaiApi", "queryTrafficCardInfo: 余额");
            args.add("amount");
        }
        if ((queryDataType & 0x04) == 0x04) {
            Logger.d("ShangHaiApi", "queryTrafficCardInfo: 有效期");
            args.add("enddate");
        }
        SeResult<CardDetailBean> cardInfoResult = null;
        SeResult<List<CardTransactionBean>> transListResult = null;
        if ((queryDataType & 0x08) == 0x08) {
            Logger.d("ShangHaiApi", "queryTrafficCardInfo: 交易记录");
            // Fetched before the card details, but its result is used only after the account check
            // passes.
            transListResult = SeCardSdk.fetchConsumeData(shtAid);
        }
        // With no detail bits set (for example queryDataType 0x08), the existence check is skipped
        // and cardNo is still unset when it is passed to checkDeleteCardCondition.
        if (!args.isEmpty()) {
            cardInfoResult = SeCardSdk.fetchCardDetail(shtAid, args);
            // On a failed read the data fields stay unset, and the empty cardNo check below then
            // returns 10201.
            if (cardInfoResult.isSuccess()) {
                CardDetailBean shCardInfo = cardInfoResult.getData();
                resultDataInfo.balance = shCardInfo.getAmount();
                resultDataInfo.cardNo = shCardInfo.getCardNum();
                resultDataInfo.validateDate = shCardInfo.getEndDate();
                resultDataInfo.logicCardNo = shCardInfo.getAppCode();
            }
            // Tests cardNo whatever bits were asked for, so whether only 0x02 or 0x04 can pass
            // depends on what fetchCardDetail fills in.
            if (TextUtils.isEmpty(resultDataInfo.cardNo)) {
                resultCommon.resultCd = "-1";
                resultCommon.resultCode = "10201";
                resultCommon.resultMsg = "";
                resultString = new Gson().toJson(resultCommon);
                Logger.d("ShangHaiApi", "queryTrafficCardInfo but the card is not exist : " + resultString);
                setInProgress(false);
                return resultString;
            }
        }

        // logicCardNo goes in as the first argument of deleteBusCardInitSync; results 0 and -3
        // both continue to the success reply.
        int cardAccountCheckResult = checkDeleteCardCondition(logicCardNo, resultDataInfo.cardNo);
        if (cardAccountCheckResult == -1 || cardAccountCheckResult == -5) {
            resultCommon.resultCd = "-1";
            resultCommon.resultCode = "10204";
            resultCommon.setResultMsg("");
            Gson gson = new Gson();
            Logger.d("ShangHaiApi", "queryTrafficCardInfo but account unmatch return  jsosn is : " + resultString);
            resultString = gson.toJson(resultCommon);
            setInProgress(false);
            return resultString;
        } else if (cardAccountCheckResult == -2 || cardAccountCheckResult == -4) {
            resultCommon.resultCd = "-1";
            resultCommon.resultCode = "10099";
            resultCommon.setResultMsg("");
            Gson gson = new Gson();
            resultString = gson.toJson(resultCommon);
            Logger.d("ShangHaiApi", "queryTrafficCardInfo but check user account fail and return  jsosn is : " + resultString);
            setInProgress(false);
            return resultString;
        }

        // Sent as the string "true" or "false", not as a JSON boolean.
        resultDataInfo.isDefault = String.valueOf(isDefaultCard);
        resultCommon.resultCd = "0";
        resultCommon.resultCode = "0";
        resultCommon.resultMsg = "success";
        // Left as an empty list when transactions were not asked for or the fetch failed, so the
        // reply always has a transRecords array.
        List<ShangHaiResultExtra.TransRecordsInfo> transRecordsInfoList = new ArrayList<ShangHaiResultExtra.TransRecordsInfo>();
        if (transListResult != null && transListResult.isSuccess()) {
            List<CardTransactionBean> transList = transListResult.getData();
            if (!transList.isEmpty()) {
                for (CardTransactionBean transInfo : transList) {
                    ShangHaiResultExtra.TransRecordsInfo recordsInfo = new ShangHaiResultExtra.TransRecordsInfo();
                    // Status "1" maps to type 0xA (10), and every other status maps to 0xB (11).
                    recordsInfo.transType = transInfo.getStatus().equals("1") ? 0xA : 0xB;
                    recordsInfo.transAmount = transInfo.getAmount();
                    recordsInfo.transDate = transInfo.getDate();
                    transRecordsInfoList.add(recordsInfo);
                }
            }
        }
        resultDataInfo.transRecords = transRecordsInfoList;
        resultCommon.data = resultDataInfo;
        Gson gson = new Gson();
        resultString = gson.toJson(resultCommon);
        Logger.d("ShangHaiApi", "queryTrafficCardInfo gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Logs cardCode and returns one fixed AID whatever is passed, so every caller of getShtAid
     * works on the same applet.
     */
    private String getShtAid(String cardCode) {
        Logger.d("ShangHaiApi", "cardCode: " + cardCode);
        String shtAid = "A000005348414E47484149544F4E4701";
        return shtAid;
    }

    /**
     * True for null or an empty orderNo. requestDeleteCard returns an empty DeleteBusCardInfo when
     * the code is "0" but no order number came back, and null on any other failure, so both count
     * as empty here.
     */
    private boolean isOrderEmpty(DeleteBusCardInfo returnMsgData) {
        if (returnMsgData == null) {
            return true;
        }

        if (ValueUtil.isEmpty(returnMsgData.orderNo)) {
            return true;
        }

        return false;
    }

    /**
     * Calls requestDeleteCard once, then retries up to five more times while the result has no
     * order number, sleeping count × 2000 ms before each retry: 2, 4, 6, 8 and 10 seconds, 30
     * seconds over six requests. An interrupt is logged and the retry runs at once.
     */
    private DeleteBusCardInfo getDeleteCardOrder(String cplc, String orderNo, String reason, String extraData, String cardNo, String session) {
        int count = 0;
        DeleteBusCardInfo deleteBusCardInfo = requestDeleteCard(cplc, orderNo, reason, extraData, cardNo, session);
        while (isOrderEmpty(deleteBusCardInfo)) {
            if (count >= 5) {
                break;
            }
            count++;
            try {
                int sleepTime = count * 2000;
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            }
            deleteBusCardInfo = requestDeleteCard(cplc, orderNo, reason, extraData, cardNo, session);
        }
        return deleteBusCardInfo;
    }

    /**
     * Same schedule as getDeleteCardOrder, applied to requestVivoOrderNo: at most six requests and
     * 30 seconds of sleep. The last result, which may be null or have an empty orderNo, is
     * returned for the caller to judge.
     */
    private ApplyVivoOrderNo getVivoOrderNo(String orderNo, String session, String actionType) {
        int count = 0;
        ApplyVivoOrderNo applyVivoOrderNo = requestVivoOrderNo(orderNo, session, actionType);
        while (applyVivoOrderNo == null || ValueUtil.isEmpty(applyVivoOrderNo.orderNo)) {
            if (count >= 5) {
                break;
            }
            count++;
            try {
                int sleepTime = count * 2000;
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            }
            applyVivoOrderNo = requestVivoOrderNo(orderNo, session, actionType);
        }
        return applyVivoOrderNo;
    }

    /**
     * Deletes the SHT card. With a callerPkg, after the common, caller and parameter checks, it
     * looks for a pending deletion doubt order (bizType 9, cardCode "SHT") and reuses its order
     * number. Otherwise it needs an installed card record and a passing account check; it then
     * gets a deletion order, saves it with orderStatus "0" and removes the local card through
     * GlobalCardEngine before the script exchange. Without a callerPkg, the bean's orderNoShangHai
     * is the order. The exchange runs with reason "deleteapp".
     */
    public synchronized String deleteCard(EseCoreBean shtApiParamsBean) {
        setInProgress(true);
        Logger.d("ShangHaiApi", "deleteCard request : cardCode" + shtApiParamsBean.cardCode + "],spID" + shtApiParamsBean.spID);
        ShangHaiResultExtra shResultCommon = new ShangHaiResultExtra();
        String cardCode = shtApiParamsBean.cardCode;
        String signData = shtApiParamsBean.signData;
        String spID = shtApiParamsBean.spID;
        String timestamp = shtApiParamsBean.timestamp;
        String session = shtApiParamsBean.orderNoShangHai;
        // The bean's cardNo is used only when no installed card record is read below; when one is
        // read, its cardNo replaces this value.
        String cardNo = shtApiParamsBean.cardNo;

        String shtAidSndDeleteOrder = getShtAid(cardCode);
        String resultString = "";
        String order = null;
        if (!TextUtils.isEmpty(shtApiParamsBean.callerPkg)) {
            String commonCheckResult = checkCommonConditions();
            if (!commonCheckResult.equals("0")) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = commonCheckResult;
                shResultCommon.resultMsg = "";
                resultString = new Gson().toJson(shResultCommon);
                shtApiParamsBean.orderNoShangHai = "";
                Logger.d("ShangHaiApi", "deleteCard commoncheck fail and return json is : " + resultString);
                setInProgress(false);
                return resultString;
            }
            if (!checkCaller(shtApiParamsBean.callerPkg)) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "10004";
                shResultCommon.setResultMsg("");
                Gson gson = new Gson();
                resultString = gson.toJson(shResultCommon);
                shtApiParamsBean.orderNoShangHai = "";
                Logger.d("ShangHaiApi", "deleteCard caller is illegal ->json: " + resultString);
                setInProgress(false);
                return resultString;
            }

            // cardCode, signData, spID and timestamp must all be non-empty; if any one is missing
            // the reply is 10001.
            if (ValueUtil.isEmpty(cardCode) || ValueUtil.isEmpty(signData) || ValueUtil.isEmpty(spID) || ValueUtil.isEmpty(timestamp)) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "10001";
                shResultCommon.setResultMsg("");
                Gson gson = new Gson();
                resultString = gson.toJson(shResultCommon);
                shtApiParamsBean.orderNoShangHai = "";
                Logger.d("ShangHaiApi", "deleteCard check params is illegal and return jsosn is : " + resultString);
                setInProgress(false);
                return resultString;
            }

            // queryDoubtOrders returns null on any failure, and that is treated as no pending
            // orders.
            List<DoubtOrderInfo> doubtOrderInfoList = queryDoubtOrders(cardCode);
            if (doubtOrderInfoList != null && !doubtOrderInfoList.isEmpty()) {
                for (DoubtOrderInfo doubtOrderInfo : doubtOrderInfoList) {
                    // String.valueOf lets the comparison work whatever type bizType has; the first
                    // order with type "9" and cardCode "SHT" is used.
                    if (doubtOrderInfo != null && String.valueOf(doubtOrderInfo.bizType).equals("9")) {
                        if (!TextUtils.isEmpty(doubtOrderInfo.cardCode) && doubtOrderInfo.cardCode.equals("SHT")) {
                            order = doubtOrderInfo.orderNo;
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(order)) {
                Logger.d("ShangHaiApi", "deleteCard but sht delete order exist");
                // Reusing the pending order skips the card lookup, the account check and the local
                // deletion; cardNo then keeps the bean's value.
                shtApiParamsBean.orderNoShangHai = order;
            } else {
                InstallCardInfo installCardInfo = null;
                // Looked up by the fixed SHT AID, so a missing record means no SHT card is
                // installed and the reply is 10201.
                installCardInfo = NfcBusCardDbHelper.getInstance().queryInstallBusCard(shtAidSndDeleteOrder);
                if (installCardInfo == null) {
                    shResultCommon.resultCd = "-1";
                    shResultCommon.resultCode = "10201";
                    shResultCommon.setResultMsg("");
                    Gson gson = new Gson();
                    shtApiParamsBean.orderNoShangHai = "";
                    resultString = gson.toJson(shResultCommon);
                    Logger.d("ShangHaiApi", "deleteCard but the card is not exist and return  jsosn is : " + resultString);
                    setInProgress(false);
                    return resultString;
                }
                cardNo = installCardInfo.cardNo;

                int clearCardAccountCheckResult = checkDeleteCardCondition(shtApiParamsBean.cardCode, cardNo);
                // Account check results: -1 and -5 give 10702, -2 gives 10099, and 0, -3 and -4
                // let the deletion continue.
                if (clearCardAccountCheckResult == -1 || clearCardAccountCheckResult == -5) {
                    shResultCommon.resultCd = "-1";
                    shResultCommon.resultCode = "10702";
                    shResultCommon.setResultMsg("");
                    Gson gson = new Gson();
                    shtApiParamsBean.orderNoShangHai = "";
                    Logger.d("ShangHaiApi", "deleteCard but checkDeleteCardCondition fail and return  jsosn is : " + resultString);
                    resultString = gson.toJson(shResultCommon);
                    setInProgress(false);
                    return resultString;
                } else if (clearCardAccountCheckResult == -2) {
                    shResultCommon.resultCd = "-1";
                    shResultCommon.resultCode = "10099";
                    shResultCommon.setResultMsg("");
                    Gson gson = new Gson();
                    shtApiParamsBean.orderNoShangHai = "";
                    resultString = gson.toJson(shResultCommon);
                    Logger.d("ShangHaiApi", "deleteCard but checkDeleteCardCondition fail and return  jsosn is : " + resultString);
                    setInProgress(false);
                    return resultString;
                }

                // Parameters go by position into requestDeleteCard's (cplc, orderNo, reason,
                // extraData, cardNo, session) as cardCode, cardNo, signData, spID, timestamp,
                // session. This can block about 30 seconds while it retries.
                DeleteBusCardInfo doubtOrderInfo = getDeleteCardOrder(cardCode, cardNo, signData, spID, timestamp, session);
                if (doubtOrderInfo == null || ValueUtil.isEmpty(doubtOrderInfo.orderNo)) {
                    shResultCommon.resultCd = "-1";
                    shResultCommon.resultCode = "10099";
                    shResultCommon.setResultMsg("");
                    Gson gson = new Gson();
                    shtApiParamsBean.orderNoShangHai = "";
                    resultString = gson.toJson(shResultCommon);
                    Logger.d("ShangHaiApi", "deleteCard fail getDeleteCardOrder fail:" + resultString);
                    setInProgress(false);
                    return resultString;
                }
                order = doubtOrderInfo.orderNo;
                shtApiParamsBean.orderNoShangHai = doubtOrderInfo.orderNo;
                shtApiParamsBean.orderStatus = "0";
                // The order is saved before the local card is removed and before the scripts run,
                // so a pending deletion is on record if a later step fails.
                BusCardDbHelper.getInstance().saveOrderInfo(shtApiParamsBean);
                InstallCardInfo busCardInfo = new InstallCardInfo();
                busCardInfo.aid = shtAidSndDeleteOrder;
                // Only aid is filled in the InstallCardInfo handed to GlobalCardEngine.deleteCard.
                GlobalCardEngine.deleteCard(busCardInfo);
            }
        } else {
            // Without a caller package, no checks or order lookups run, and the bean's
            // orderNoShangHai is taken as the deletion order.
            order = session;
        }
        boolean executeSuccess = false;
        boolean initScriptSuccess = false;
        String errorMsg = "";

        scriptWaitCount = 0;
        scriptResult = -1;
        scriptError = null;

        String bizType = shtApiParamsBean.bizType;
        RetMsg<ApduCommands> result = null;
        // bizType comes from the bean; reason is "deleteapp" and extraData is empty.
        result = requestInit(bizType, order, "deleteapp", "");
        if (result != null) {
            int initScriptInfo = parseInitScript(result);
            switch (initScriptInfo) {
                // an unparsable init result is handled like WAITING
                case -1:
                case 1:
                    initScriptSuccess = false;
                    // Here cardNo fills the cardNo slot; the other flows pass an empty methodKey
                    // there.
                    RetMsg<ApduCommands> scriptMsg = requestScript(bizType, order, cardNo, result, "deleteapp", errorMsg, "", SeCardMgrEngine.getInstance().executeInitScript(result.resp_data));
                    parseRequestScript(bizType, order, cardNo, scriptMsg, "deleteapp", errorMsg, "", "");
                    while (scriptResult == -1) {
                        continue;
                    }
                    if (scriptResult == 0) {
                        initScriptSuccess = true;
                    } else {
                        initScriptSuccess = false;
                        // Only scriptResult 1 copies a message; used-up WAITING retries (2) fail
                        // with an empty message.
                        if (scriptResult == 1) {
                            if (scriptError != null) {
                                errorMsg = scriptError.msg;
                            } else {
                                Logger.d("ShangHaiApi", "praseRequestScriptErrorMsg is null");
                            }
                        }
                    }
                    break;
                case 0:
                    initScriptSuccess = true;
                    Logger.d("ShangHaiApi", "init 正常结束");
                    break;
                // An init result of 2 (no resp_data) ends here and leaves initScriptSuccess false.
                default:
                    break;
            }
        } else {
            initScriptSuccess = false;
        }
        executeSuccess = initScriptSuccess;

        // Built as ShangHaiResultCommon, so the success reply carries no data object, unlike the
        // early returns built on shResultCommon.
        ShangHaiResultCommon result1 = new ShangHaiResultCommon();
        if (executeSuccess) {
            result1.resultCd = "0";
            result1.resultCode = "0";
            result1.resultMsg = "";
        } else {
            result1.resultCd = "-1";
            result1.resultCode = "-1";
            result1.resultMsg = errorMsg;
        }
        Gson gson = new Gson();
        resultString = gson.toJson(result1);
        Logger.d("ShangHaiApi", "deleteCard gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Maps the deleteBusCardInitSync reply code to an int: "0" to 0, "550" to -1, "435" to -3,
     * "551" to -4, "552" to -5, and any other code to -2. A null Call, Response or body, a thrown
     * exception, or a null code (whose equals call throws into the catch) also give -2, so callers
     * see -2 both for a server refusal and for a transport failure.
     */
    private int checkDeleteCardCondition(String cplc, String cardNo) {
        ReturnMsg<DeleteBusCardInitInfo> returnMsg = null;
        try {
            Call<ReturnMsg<DeleteBusCardInitInfo>> call = BusCardHttpRequestRepository.deleteBusCardInitSync(cplc, cardNo);
            if (call == null) {
                Logger.e("ShangHaiApi", "checkDeleteCardCondition params error (1)");
            } else {
                Response<ReturnMsg<DeleteBusCardInitInfo>> result = call.execute();
                if (result == null) {
                    Logger.e("ShangHaiApi", "checkDeleteCardCondition params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        Logger.e("ShangHaiApi", "checkDeleteCardCondition params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "checkDeleteCardCondition returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            return 0;
                        } else if (returnMsg.code.equals("550")) {
                            return -1;
                        } else if (returnMsg.code.equals("435")) {
                            return -3;
                        } else if (returnMsg.code.equals("551")) {
                            return -4;
                        } else if (returnMsg.code.equals("552")) {
                            return -5;
                        } else {
                            return -2;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "checkDeleteCardCondition error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "checkDeleteCardCondition error (3)");
        }

        return -2;
    }

    /**
     * Fetches the full card type list with every filter empty and returns true only if some
     * entry's cardCode exactly equals the cplc argument; a transport failure, a non-"0" code or an
     * empty list gives false.
     */
    private boolean checkCardTypeSupported(final String cplc) {
        ReturnMsg<List<CardTypeList>> returnMsg = null;
        try {
            Call<ReturnMsg<List<CardTypeList>>> call = BusCardHttpRequestRepository.getCardTypeListSync("", "", "", "", "");
            if (call == null) {
                Logger.e("ShangHaiApi", "checkIsSuportCardCode params error (1)");
            } else {
                Response<ReturnMsg<List<CardTypeList>>> result = call.execute();
                if (result == null) {
                    Logger.e("ShangHaiApi", "checkIsSuportCardCode params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        Logger.e("ShangHaiApi", "checkIsSuportCardCode params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "checkIsSuportCardCode returnMsg code：" + returnMsg.code + " msg: " + returnMsg.msg);
                        }
                        // A non-"0" code returns false before the list is read, even when data is
                        // present.
                        if (!"0".equals(returnMsg.code)) {
                            return false;
                        }
                        List<CardTypeList> cardTypeLists = returnMsg.data;
                        if (cardTypeLists == null || cardTypeLists.isEmpty()) {
                            Logger.d("ShangHaiApi", "checkIsSuportCardCode return list is empty");
                            return false;
                        }
                        for (CardTypeList cardTypeList : cardTypeLists) {
                            Logger.d("ShangHaiApi", "checkIsSuportCardCode returnMsg cardcode is ：" + cardTypeList.cardCode);
                            if (!TextUtils.isEmpty(cardTypeList.cardCode) && cardTypeList.cardCode.equals(cplc)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "checkServiceCondition error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "checkServiceCondition error (3)");
        }
        return false;
    }

    /**
     * Treats failure as maintenance: a null Call, Response or body, a non-"0" code or an exception
     * all return true, and only code "0" returns the server's isMaintenance. A "0" reply with null
     * data throws inside the try and so also ends as true.
     */
    private boolean isServiceMaintaining(String serviceType, String issuerId) {
        ReturnMsg<MaintainInfo> returnMsg = null;
        try {
            Call<ReturnMsg<MaintainInfo>> call = BusCardHttpRequestRepository.getIsMaintainSync(serviceType, issuerId);
            if (call == null) {
                Logger.e("ShangHaiApi", "getServiceIsMaintain params error (1)");
                return true;
            } else {
                Response<ReturnMsg<MaintainInfo>> result = call.execute();
                if (result == null) {
                    Logger.e("ShangHaiApi", "getServiceIsMaintain params error (2)");
                    return true;
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        Logger.e("ShangHaiApi", "getServiceIsMaintain params error (3)");
                        return true;
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "getServiceIsMaintain returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            return returnMsg.data.isMaintenance;
                        } else {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "getServiceIsMaintain error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "getServiceIsMaintain error (3)");
        }
        return true;
    }

    /**
     * Returns the server's doubt-order list on code "0" (which may itself be null) and null on
     * every other outcome, so callers must treat null as no orders.
     */
    private List<DoubtOrderInfo> queryDoubtOrders(String cplc) {
        List<DoubtOrderInfo> doubtOrderInfoList = null;
        ReturnMsg<List<DoubtOrderInfo>> returnMsg = null;
        try {
            Call<ReturnMsg<List<DoubtOrderInfo>>> call = BusCardHttpRequestRepository.getDoubtOrderSync(cplc);
            if (call == null) {
                Logger.e("ShangHaiApi", "queryAllDoubtOrder params error (1)");
            } else {
                Response<ReturnMsg<List<DoubtOrderInfo>>> result = call.execute();
                if (result == null) {
                    Logger.e("ShangHaiApi", "queryAllDoubtOrder params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        Logger.e("ShangHaiApi", "queryAllDoubtOrder params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "queryAllDoubtOrder returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            doubtOrderInfoList = returnMsg.data;
                            return doubtOrderInfoList;
                        } else {
                            return null;
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "queryAllDoubtOrder error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "queryAllDoubtOrder error (3)");
        }
        return null;
    }

    /**
     * Reports whether the issue or recharge service can be used: "0" only when
     * HandlerBusCardEventService is not running and the server says the service is not under
     * maintenance. serviceID "issueCardService" maps to service type "3" and failure code 10301;
     * "rechargeService" maps to type "2". Every other value gets an empty service type, and its
     * failure code is 10302.
     */
    public synchronized String checkServiceStatus(EseCoreBean shtApiParamsBean) {
        setInProgress(true);
        ShangHaiResultExtra shResultCommon = new ShangHaiResultExtra();
        String commonCheckResult = checkCommonConditions();
        if (!commonCheckResult.equals("0")) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = commonCheckResult;
            shResultCommon.resultMsg = "";
            String json = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "checkServiceStatus commoncheck fail and return json: " + json);
            setInProgress(false);
            return json;
        }
        if (!checkCaller(shtApiParamsBean.callerPkg)) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = "10004";
            shResultCommon.setResultMsg("");
            Gson gson = new Gson();
            String resultString = gson.toJson(shResultCommon);
            Logger.d("ShangHaiApi", "checkServiceStatus caller is illegal ->json: " + resultString);
            setInProgress(false);
            return resultString;
        }
        String issuerId = shtApiParamsBean.issuerID;
        String bizType = shtApiParamsBean.serviceID;
        String serviceType = "";
        if (bizType.equals("issueCardService")) {
            serviceType = "3";
        } else if (bizType.equals("rechargeService")) {
            serviceType = "2";
        }
        // If the event service is already running, the reply is the busy code at once, without
        // asking the server.
        boolean isServiceCall = EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.buscard.service.HandlerBusCardEventService");

        ShangHaiResultCommon result = new ShangHaiResultCommon();
        if (isServiceCall) {
            if (bizType.equals("issueCardService")) {
                result.resultCd = "-1";
                result.resultCode = "10301";
            } else {
                result.resultCd = "-1";
                result.resultCode = "10302";
            }
            result.resultMsg = "HandlerBusCardEventService is work";
            Gson gson = new Gson();
            String json = gson.toJson(result);
            Logger.d("ShangHaiApi", "checkServiceStatus gson->json: " + json);
            setInProgress(false);
            return json;
        }

        // isServiceMaintaining returns true on any network or server failure, so the service is
        // reported unavailable when the check cannot be made.
        boolean isMaintaining = isServiceMaintaining(serviceType, issuerId);
        if (!isMaintaining) {
            result.resultCd = "0";
            result.resultCode = "0";
        } else {
            if (bizType.equals("issueCardService")) {
                result.resultCd = "-1";
                result.resultCode = "10301";
            } else {
                result.resultCd = "-1";
                result.resultCode = "10302";
            }
        }

        result.resultMsg = "";
        Gson gson = new Gson();
        String json = gson.toJson(result);
        Logger.d("ShangHaiApi", "checkServiceStatus gson->json: " + json);
        setInProgress(false);
        return json;
    }

    /**
     * Runs these checks in order: common conditions, the caller, no SHT card installed locally
     * (10406), the card type offered by the server (10403), and room to open another card
     * (checkCardNumLimit, 10407 or 10404). The first failing check decides the reply; "0" means
     * issuing may go ahead.
     */
    public synchronized String checkIssueConditions(String cplc, String callerPkg) {
        setInProgress(true);
        ShangHaiResultExtra shResultCommon = new ShangHaiResultExtra();
        String commonCheckResult = checkCommonConditions();
        if (!commonCheckResult.equals("0")) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = commonCheckResult;
            shResultCommon.resultMsg = "";
            String json = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "checkIssueConditions commoncheck fail and return json:" + json);
            setInProgress(false);
            return json;
        }
        if (!checkCaller(callerPkg)) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = "10004";
            shResultCommon.setResultMsg("");
            Gson gson = new Gson();
            String resultString = gson.toJson(shResultCommon);
            Logger.d("ShangHaiApi", "checkIssueConditions caller is illegal ->json: " + resultString);
            setInProgress(false);
            return resultString;
        }

        String shtAid = getShtAid(cplc);
        InstallCardInfo installCardInfo = null;
        installCardInfo = NfcBusCardDbHelper.getInstance().queryInstallBusCard(shtAid);
        // A record whose aid is empty is treated as not installed.
        if (installCardInfo != null) {
            if (!ValueUtil.isEmpty(installCardInfo.aid)) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "10406";
                shResultCommon.setResultMsg("");
                String json = new Gson().toJson(shResultCommon);
                Logger.d("ShangHaiApi", "checkIssueConditions CARD_IS_INSTALL " + json);
                setInProgress(false);
                return json;
            }
        }

        // cplc is compared with each card type's cardCode, so the caller must pass the card code
        // here.
        if (!checkCardTypeSupported(cplc)) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = "10403";
            shResultCommon.resultMsg = "";
            String json = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "checkIssueConditions checkCardNumLimitResult fail and return json:" + json);
            setInProgress(false);
            return json;
        }

        String checkCardNumLimitResult = checkCardNumLimit();
        if (!checkCardNumLimitResult.equals("0")) {
            shResultCommon.resultCd = "-1";
            shResultCommon.resultCode = checkCardNumLimitResult;
            shResultCommon.resultMsg = "";
            String json = new Gson().toJson(shResultCommon);
            Logger.d("ShangHaiApi", "checkIssueConditions checkCardNumLimitResult fail and return json:" + json);
            setInProgress(false);
            return json;
        }

        ShangHaiResultCommon result = new ShangHaiResultCommon();
        result.resultCd = "0";
        result.resultCode = "0";
        result.resultMsg = "";
        Gson gson = new Gson();
        String json = gson.toJson(result);
        Logger.d("ShangHaiApi", "checkIssueConditions gson->json: " + json);
        setInProgress(false);
        return json;
    }

    /**
     * Counts distinct opened cards as the union of installed card aids and the aids of bizType 3
     * doubt orders, in a map keyed by aid, so an aid found in both counts once. A pending bizType
     * 3 order for the SHT AID returns 10407 at once. Otherwise 10404 is returned when maxOpenCards
     * is 0 or the count has reached it. Example: max 3, installed A and B, a doubt order for C
     * gives 3 >= 3 and 10404; a doubt order for B instead gives 2 and "0".
     */
    private String checkCardNumLimit() {
        Map<String, String> openedCardMap = new HashMap<String, String>();

        BaseConfigs baseConfigs = NfcEseDBHelper.getInstance().queryBaseConfigs();
        List<InstallCardInfo> busCardList = NfcBusCardDbHelper.getInstance().queryAllInstallBusCards();
        if (busCardList != null && !busCardList.isEmpty()) {
            for (InstallCardInfo cardInfo : busCardList) {
                openedCardMap.put(cardInfo.aid, cardInfo.aid);
            }
        }

        // An empty cplc is passed here; a null result counts as no orders.
        List<DoubtOrderInfo> doubtOrders = queryDoubtOrders("");

        if (doubtOrders != null && !doubtOrders.isEmpty()) {
            for (DoubtOrderInfo doubtOrderInfo : doubtOrders) {
                if (!TextUtils.isEmpty(String.valueOf(doubtOrderInfo.bizType)) && "3".equals(String.valueOf(doubtOrderInfo.bizType))) {
                    if (!TextUtils.isEmpty(doubtOrderInfo.aid)) {
                        openedCardMap.put(doubtOrderInfo.aid, doubtOrderInfo.aid);
                        // Same literal as getShtAid returns, so a pending issue order for the SHT
                        // card blocks a new issue whatever the count is.
                        if (doubtOrderInfo.aid.equals("A000005348414E47484149544F4E4701")) {
                            Logger.d("ShangHaiApi", "checkCardNumLimit SHT exit a doubtOrder");
                            return "10407";
                        }
                    }
                }
            }
        }

        int openedCardsCount = openedCardMap.size();

        Logger.d("ShangHaiApi", "checkCardNumLimit baseConfigs maxopencards is : " + baseConfigs.maxOpenCards);
        Logger.d("ShangHaiApi", "checkCardNumLimit openCounts is : " + openedCardsCount);

        int maxOpenCards = baseConfigs.maxOpenCards;
        // maxOpenCards 0 always returns 10404, so a missing limit in the stored config blocks
        // every issue.
        if (maxOpenCards == 0 || openedCardsCount >= maxOpenCards) {
            return "10404";
        }
        return "0";
    }

    public synchronized void handlePushResult(PushResultBean rspsResultBean) {

    }

    /**
     * Runs the init and script exchange to move a card out, with no login, network or caller
     * checks. The bean's orderNoShangHai is the order, bizType is the cplc, actionType is the
     * reason and the scripts' bizType, and extraInfo is both the init extra data and the scripts'
     * esignPdf. A null bean returns ""; on failure only error code 997 is passed through, and
     * other failures become "-1".
     */
    public synchronized String shiftOutCard(EseCoreBean shtApiParamsBean) {
        setInProgress(true);
        if (shtApiParamsBean == null) {
            setInProgress(false);
            return "";
        }
        boolean executeSuccess = true;
        String orderNo = shtApiParamsBean.orderNoShangHai;
        String cplc = shtApiParamsBean.bizType;
        String bizType = shtApiParamsBean.actionType;
        String session = shtApiParamsBean.extraInfo;

        ShangHaiResultCommon shResultCommon = new ShangHaiResultCommon();
        Logger.d("ShangHaiApi", "shiftOutCard 开始---访问网络");

        boolean initScriptSuccess = false;
        String errorCode = "";
        String errorMsg = "";

        scriptWaitCount = 0;
        scriptResult = -1;

        RetMsg<ApduCommands> result = null;

        // requestInit receives the actionType value as reason and extraInfo as extraData.
        result = requestInit(cplc, orderNo, bizType, session);
        scriptError = null;
        if (result != null) {
            int initScriptInfo = parseInitScript(result);
            switch (initScriptInfo) {
                // an unparsable init result is handled like WAITING
                case -1:
                case 1:
                    initScriptSuccess = false;
                    String methodKey = "";
                    RetMsg<ApduCommands> scriptMsg = requestScript(cplc, orderNo, methodKey, result, bizType, errorMsg, session, SeCardMgrEngine.getInstance().executeInitScript(result.resp_data));
                    // The empty callerPkg selects the long WAITING schedule of up to seven sleeps.
                    parseRequestScript(cplc, orderNo, methodKey, scriptMsg, bizType, errorMsg, session, "");
                    while (scriptResult == -1) {
                        continue;
                    }
                    if (scriptResult == 0) {
                        initScriptSuccess = true;
                    } else {
                        initScriptSuccess = false;
                        if (scriptError != null) {
                            errorCode = scriptError.code;
                            errorMsg = scriptError.msg;
                        } else {
                            Logger.d("ShangHaiApi", "praseRequestScriptErrorMsg is null");
                        }
                    }
                    break;
                case 0:
                    Logger.d("ShangHaiApi", "init 正常结束");
                    initScriptSuccess = true;
                    break;
                default:
                    initScriptSuccess = false;
                    break;
            }
        } else {
            initScriptSuccess = false;
        }
        executeSuccess = initScriptSuccess;
        Logger.d("ShangHaiApi", "shiftOutCard returnMsg 结束---访问网络 errorCode : " + errorCode + " , errorMsg: " + errorMsg);
        if (executeSuccess) {
            shResultCommon.resultCd = "0";
            shResultCommon.resultCode = "0";
        } else {
            // Example: error code "997" comes back as resultCd and resultCode "997" with its
            // message; "996" here becomes "-1".
            if (TextUtils.isEmpty(errorCode) || !errorCode.equals("997")) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "-1";
                shResultCommon.resultMsg = errorMsg;
            } else {
                shResultCommon.resultCd = errorCode;
                shResultCommon.resultCode = errorCode;
                shResultCommon.resultMsg = errorMsg;
            }
        }
        Gson gson = new Gson();
        String resultString = gson.toJson(shResultCommon);
        Logger.d("ShangHaiApi", "shiftOutCard gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Mirrors shiftOutCard, with the same field mapping and flow; the only difference is that
     * error code 996 is the code passed through on failure.
     */
    public synchronized String shiftInCard(EseCoreBean shtApiParamsBean) {
        setInProgress(true);
        if (shtApiParamsBean == null) {
            setInProgress(false);
            return "";
        }
        boolean executeSuccess = true;
        String orderNo = shtApiParamsBean.orderNoShangHai;
        String cplc = shtApiParamsBean.bizType;
        String bizType = shtApiParamsBean.actionType;
        String session = shtApiParamsBean.extraInfo;

        ShangHaiResultCommon shResultCommon = new ShangHaiResultCommon();
        Logger.d("ShangHaiApi", "shiftInCard 开始---访问网络");

        boolean initScriptSuccess = false;
        String errorCode = "";
        String errorMsg = "";

        scriptWaitCount = 0;
        scriptResult = -1;

        RetMsg<ApduCommands> result = null;

        // Same call as in shiftOutCard; only the final error code mapping differs.
        result = requestInit(cplc, orderNo, bizType, session);
        scriptError = null;
        if (result != null) {
            int initScriptInfo = parseInitScript(result);
            switch (initScriptInfo) {
                // an unparsable init result is handled like WAITING
                case -1:
                case 1:
                    initScriptSuccess = false;
                    String methodKey = "";
                    RetMsg<ApduCommands> scriptMsg = requestScript(cplc, orderNo, methodKey, result, bizType, errorMsg, session, SeCardMgrEngine.getInstance().executeInitScript(result.resp_data));
                    parseRequestScript(cplc, orderNo, methodKey, scriptMsg, bizType, errorMsg, session, "");
                    while (scriptResult == -1) {
                        continue;
                    }
                    if (scriptResult == 0) {
                        initScriptSuccess = true;
                    } else {
                        initScriptSuccess = false;
                        if (scriptError != null) {
                            errorCode = scriptError.code;
                            errorMsg = scriptError.msg;
                        } else {
                            Logger.d("ShangHaiApi", "praseRequestScriptErrorMsg is null");
                        }
                    }
                    break;
                case 0:
                    Logger.d("ShangHaiApi", "init 正常结束");
                    initScriptSuccess = true;
                    break;
                default:
                    initScriptSuccess = false;
                    break;
            }
        } else {
            initScriptSuccess = false;
        }
        executeSuccess = initScriptSuccess;
        Logger.d("ShangHaiApi", "shiftInCard returnMsg 结束---访问网络 errorCode : " + errorCode + " , errorMsg: " + errorMsg);
        if (executeSuccess) {
            shResultCommon.resultCd = "0";
            shResultCommon.resultCode = "0";
        } else {
            // Example: error code "996" comes back as resultCd and resultCode "996"; any other
            // code or no scriptError gives "-1".
            if (TextUtils.isEmpty(errorCode) || !errorCode.equals("996")) {
                shResultCommon.resultCd = "-1";
                shResultCommon.resultCode = "-1";
                shResultCommon.resultMsg = errorMsg;
            } else {
                shResultCommon.resultCd = errorCode;
                shResultCommon.resultCode = errorCode;
                shResultCommon.resultMsg = errorMsg;
            }
        }

        Gson gson = new Gson();
        String resultString = gson.toJson(shResultCommon);
        Logger.d("ShangHaiApi", "shiftInCard gson->json: " + resultString);
        setInProgress(false);
        return resultString;
    }

    /**
     * Classifies the first reply: 2 when resp_data is missing, 0 for code "0" with next_step EOF,
     * 1 for code "0" with WAITING, and -1 for everything else, such as a non-zero code, a null
     * code or any other next_step. The comparisons ignore case, so "eof" also counts. A null
     * result skips the first test and returns -1.
     */
    private int parseInitScript(RetMsg<ApduCommands> result) {
        if (result != null && result.resp_data == null) {
            // No commands to run, so the init fails.
            return 2;
        }
        if (result != null && result.resp_code != null && result.resp_data.next_step != null) {
            if (result.resp_code.equals("0") && result.resp_data.next_step.equalsIgnoreCase("EOF")) {
                Logger.d("ShangHaiApi", "praseInitScript : 正常结束");
                return 0;
            } else if (result.resp_code.equals("0") && result.resp_data.next_step.equalsIgnoreCase("WAITING")) {
                Logger.d("ShangHaiApi", "praseInitScript : 等待");
                return 1;
            }
        }
        return -1;
    }

    /**
     * Drives the rest of the exchange by recursion and ends by setting scriptResult. With code
     * "0": EOF sets 0; a step other than EOF or WAITING resets the wait counter, runs resp_data
     * through SeCardMgrEngine.executeRequestScript, posts the result and recurses; WAITING sleeps
     * and posts again on a schedule chosen by callerPkg. A non-zero code with EOF or WAITING, or a
     * reply lacking code, data or next_step, sets 1. Each further step adds a stack frame.
     */
    private void parseRequestScript(String cplc, String orderNo, String cardNo, RetMsg<ApduCommands> result, String bizType, String methodKey, String esignPdf, String callerPkg) {
        if (result != null && result.resp_code != null && result.resp_data != null && result.resp_data.next_step != null) {
            if (result.resp_code.equals("0")) {
                // Only the WAITING branch sets this, and its value depends on how many WAITING
                // replies came in a row.
                int sleepTime = 0;
                if (result.resp_data.next_step.equalsIgnoreCase("EOF")) {
                    Logger.d("ShangHaiApi", "praseRequestScript : 正常结束");
                    scriptWaitCount = 0;
                    scriptResult = 0;
                }
                if (!result.resp_data.next_step.equalsIgnoreCase("EOF") && !result.resp_data.next_step.equalsIgnoreCase("WAITING")) {
                    Logger.d("ShangHaiApi", "praseRequestScript : 循环执行");

                    // Reset so the WAITING budget counts only consecutive WAITING replies; a real
                    // command step in between starts the schedule again.
                    scriptWaitCount = 0;

                    RetMsg<ApduCommands> scriptMsg = requestScript(cplc, orderNo, cardNo, result, bizType, methodKey, esignPdf, SeCardMgrEngine.getInstance().executeRequestScript(result.resp_data));
                    parseRequestScript(cplc, orderNo, cardNo, scriptMsg, bizType, methodKey, esignPdf, callerPkg);
                }
                if (result.resp_data.next_step.equalsIgnoreCase("WAITING")) {
                    // Non-empty callerPkg (only recharge passes one): waits of 1, 3 and 10
                    // seconds, 14 seconds in all; the fourth consecutive WAITING (count 3) ends
                    // with scriptResult 2.
                    if (!TextUtils.isEmpty(callerPkg)) {
                        Logger.d("ShangHaiApi", "praseRequestScript : 开始等待... mCheckNextScriptCount: " + scriptWaitCount);

                        if (scriptWaitCount > 2) {
                            Logger.d("ShangHaiApi", "praseRequestScript mCheckNextScriptCount 重试次数过多，停止执行");
                            scriptResult = 2;
                        } else {
                            Logger.d("ShangHaiApi", "praseRequestScript : 开始睡眠等待... mCheckNextScriptCount: " + scriptWaitCount);
                            if (scriptWaitCount == 0) {
                                sleepTime = 1000;
                            } else if (scriptWaitCount == 1) {
                                sleepTime = 3000;
                            } else if (scriptWaitCount == 2) {
                                sleepTime = 10000;
                            }
                            try {
                                Thread.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
                            }
                            scriptWaitCount++;
                            Logger.d("ShangHaiApi", "praseRequestScript : 结束睡眠等待...mCheckNextScriptCount: " + scriptWaitCount);
                            // The same reply is executed and posted again after the sleep, so the
                            // next request repeats the step the server asked to wait on.
                            RetMsg<ApduCommands> scriptMsg = requestScript(cplc, orderNo, cardNo, result, bizType, methodKey, esignPdf, SeCardMgrEngine.getInstance().executeRequestScript(result.resp_data));
                            parseRequestScript(cplc, orderNo, cardNo, scriptMsg, bizType, methodKey, esignPdf, callerPkg);
                        }
                    } else {
                        // Empty callerPkg: waits of 1, 3, 10, 20, 35, 50 and 50 seconds for counts
                        // 0 to 6, 169 seconds in all; the eighth consecutive WAITING (count 7)
                        // ends with scriptResult 2.
                        Logger.d("ShangHaiApi", "praseRequestScript : 开始等待... mCheckNextScriptCount: " + scriptWaitCount);

                        if (scriptWaitCount > 6) {
                            Logger.d("ShangHaiApi", "praseRequestScript mCheckNextScriptCount 重试次数过多，停止执行");
                            scriptResult = 2;
                        } else {
                            Logger.d("ShangHaiApi", "praseRequestScript : 开始睡眠等待... mCheckNextScriptCount: " + scriptWaitCount);
                            if (scriptWaitCount == 0) {
                                sleepTime = 1000;
                            } else if (scriptWaitCount == 1) {
                                sleepTime = 3000;
                            } else if (scriptWaitCount == 2) {
                                sleepTime = 10000;
                            } else if (scriptWaitCount == 3) {
                                sleepTime = 20000;
                            } else if (scriptWaitCount == 4) {
                                sleepTime = 35000;
                            } else if (scriptWaitCount == 5 || scriptWaitCount == 6) {
                                sleepTime = 50000;
                            }
                            try {
                                Thread.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
                            }
                            scriptWaitCount++;
                            Logger.d("ShangHaiApi", "praseRequestScript : 结束睡眠等待...mCheckNextScriptCount: " + scriptWaitCount);
                            RetMsg<ApduCommands> scriptMsg = requestScript(cplc, orderNo, cardNo, result, bizType, methodKey, esignPdf, SeCardMgrEngine.getInstance().executeRequestScript(result.resp_data));
                            parseRequestScript(cplc, orderNo, cardNo, scriptMsg, bizType, methodKey, esignPdf, callerPkg);
                        }
                    }
                }
            }
            // Checked after the code-"0" branch has finished; with a non-zero code, only EOF or
            // WAITING records an error here.
            if (!result.resp_code.equals("0") && (result.resp_data.next_step.equalsIgnoreCase("EOF") || result.resp_data.next_step.equalsIgnoreCase("WAITING"))) {
                Logger.e("ShangHaiApi", "praseRequestScript : 执行异常");
                scriptError = new ReturnMsg<Object>();
                scriptError.code = result.resp_code;
                scriptError.msg = result.resp_msg;
                scriptError.data = result.resp_data;
                scriptResult = 1;
            }
        } else {
            // Reached for a null reply, including when requestScript returned null, and for the
            // error-only reply requestScript builds from a non-zero code, since that reply has no
            // resp_data.
            scriptResult = 1;
            Logger.e("ShangHaiApi", "praseRequestScript : 参数错误不再执行");
            // scriptError is set only when both code and message exist; otherwise it stays null
            // from the flow's reset, and the flow replies with an empty message.
            if (result != null && result.resp_code != null && result.resp_msg != null) {
                scriptError = new ReturnMsg<Object>();
                scriptError.code = result.resp_code;
                scriptError.msg = result.resp_msg;
                scriptError.data = result.resp_data;
                Logger.e("ShangHaiApi", "praseRequestScript : 上海通卡错误");
            }
        }
    }

    /**
     * Returns the server's DeleteBusCardInfo when the code is "0" and an orderNo is present, an
     * empty DeleteBusCardInfo when the code is "0" without one, and null for a non-zero code or
     * any transport or parsing failure; isOrderEmpty treats the last two cases alike.
     */
    private DeleteBusCardInfo requestDeleteCard(String cplc, String orderNo, String reason, String extraData, String cardNo, String session) {
        ReturnMsg<DeleteBusCardInfo> returnMsg = null;
        try {
            Call<ReturnMsg<DeleteBusCardInfo>> call = BusCardHttpRequestRepository.deleteBusCardSync(cplc, orderNo, reason, extraData, cardNo, session);
            if (call == null) {
                Logger.e("ShangHaiApi", "doDeleteCardSync params error (1)");
            } else {
                Response<ReturnMsg<DeleteBusCardInfo>> result = call.execute();
                if (result == null) {
                    Logger.e("ShangHaiApi", "doDeleteCardSync params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        Logger.e("ShangHaiApi", "doDeleteCardSync params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "doDeleteCardSync returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            DeleteBusCardInfo returnMsgData = returnMsg.data;
                            if (returnMsgData != null && !ValueUtil.isEmpty(returnMsgData.orderNo)) {
                                Logger.e("ShangHaiApi", "doDeleteCardSync get orderNo success");
                                return returnMsgData;
                            } else {
                                Logger.e("ShangHaiApi", "doDeleteCardSync get orderNo is empty");
                                DeleteBusCardInfo deleteBusCardInfo = new DeleteBusCardInfo();
                                return deleteBusCardInfo;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "doDeleteCardSync error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "doDeleteCardSync error (3)");
        }
        return null;
    }

    /**
     * Same contract as requestDeleteCard, for applyOrderSync: the filled object on success, an
     * empty ApplyVivoOrderNo when code "0" lacks an orderNo, and null otherwise.
     */
    private ApplyVivoOrderNo requestVivoOrderNo(String logicCardno, String session, String originalType) {

        ReturnMsg<ApplyVivoOrderNo> returnMsg = null;
        try {
            Call<ReturnMsg<ApplyVivoOrderNo>> call = BusCardHttpRequestRepository.applyOrderSync(logicCardno, session, originalType);
            if (call == null) {
                Logger.e("ShangHaiApi", "doApplyOrderSync params error (1)");
            } else {
                Response<ReturnMsg<ApplyVivoOrderNo>> result = call.execute();
                if (result == null) {
                    Logger.e("ShangHaiApi", "doApplyOrderSync params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        Logger.e("ShangHaiApi", "doApplyOrderSync params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "doApplyOrderSync returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            ApplyVivoOrderNo returnMsgData = returnMsg.data;
                            if (returnMsgData != null && !ValueUtil.isEmpty(returnMsgData.orderNo)) {
                                Logger.e("ShangHaiApi", "doApplyOrderSync get orderNo success");
                                return returnMsgData;
                            } else {
                                Logger.e("ShangHaiApi", "doApplyOrderSync get orderNo is empty");
                                ApplyVivoOrderNo emptyOrderNo = new ApplyVivoOrderNo();
                                return emptyOrderNo;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "doApplyOrderSync error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "doApplyOrderSync error (3)");
        }
        return null;
    }

    /**
     * Sends the init request and returns its reply as a RetMsg only when the code is "0" and data
     * is a String holding JSON, which Gson turns into ApduCommands; resp_code is then always "0".
     * Null data, non-String data, a non-zero code, a transport failure or malformed JSON all
     * return null, and callers treat null as failure.
     */
    private RetMsg<ApduCommands> requestInit(String cplc, String orderNo, String reason, String extraData) {
        ReturnMsg<Object> returnMsg = null;
        try {
            Call<ReturnMsg<Object>> call = BusCardHttpRequestRepository.requestInitSync(cplc, orderNo, reason, extraData);
            if (call == null) {
                Logger.e("ShangHaiApi", "doInitSync params error (1)");
            } else {
                Response<ReturnMsg<Object>> result = call.execute();
                if (result == null) {
                    Logger.e("ShangHaiApi", "doInitSync params error (2)");
                } else {
                    returnMsg = result.body();
                    if (returnMsg == null) {
                        Logger.e("ShangHaiApi", "doInitSync params error (3)");
                    } else {
                        if (returnMsg.data != null) {
                            Logger.d("ShangHaiApi", "doInitSync returnMsg code：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
                        }
                        if ("0".equals(returnMsg.code)) {
                            Object data = returnMsg.data;
                            if (data == null) {
                                Logger.e("ShangHaiApi", "doInitSync params error (4)");
                            } else if (data instanceof String) {
                                String apdu = (String) data;
                                Logger.d("ShangHaiApi", "doInitSync success apdu: " + apdu);
                                Gson gson = new Gson();
                                // A JSON string that parses to null leaves resp_data null, which
                                // parseInitScript reports as 2.
                                ApduCommands apduCommands = gson.fromJson(apdu, ApduCommands.class);
                                RetMsg<ApduCommands> msg = new RetMsg<ApduCommands>();
                                msg.resp_data = apduCommands;
                                msg.resp_code = returnMsg.code;
                                msg.resp_msg = returnMsg.msg;
                                return msg;
                            } else {
                                Logger.e("ShangHaiApi", "doInitSync error (1)");
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "doInitSync error (2)");
        } catch (Exception e) {
            Logger.e("ShangHaiApi", "Exception:" + e.getMessage());
            Logger.e("ShangHaiApi", "doInitSync error (3)");
        }
        return null;
    }

    /**
     * Posts the results of the last command batch together with next_step and session from the
     * previous reply, and returns the next batch. A null reply, resp_data or apduResult, or a null
     * Call, returns null. A reply with a non-zero code or null data returns a RetMsg holding only
     * code and message, so parseRequestScript records the server error; otherwise String data is
     * parsed as in requestInit.
     */
    private RetMsg<ApduCommands> requestScript(String cplc, String orderNo, String cardNo, RetMsg<ApduCommands> result, final String bizType, final String methodKey, String esignPdf, ApduCommandsResult apduResult) {
        if (result == null || result.resp_data == null || apduResult == null) {
            return null;
        }
        ReturnMsg<Object> returnMsg = null;
        try {
            // next_step and session are taken from the previous reply and sent back with the
            // command results.
            String nextStep = result.resp_data.next_step;
            String session = result.resp_data.session;
            Call<ReturnMsg<Object>> call = BusCardHttpRequestRepository.requestScriptSync(cplc, orderNo, cardNo, nextStep, session, bizType, methodKey, apduResult, esignPdf);
            if (call == null) {
                return null;
            }
            returnMsg = call.execute().body();
            if (returnMsg == null || returnMsg.data == null || !"0".equals(returnMsg.code)) {
                Logger.e("ShangHaiApi", "doRequestScriptSyncAndPraseRequestScript Error (4)");
                if (returnMsg != null) {
                    // hand the server's error code and message on to the script parser
                    RetMsg<ApduCommands> errorResult = new RetMsg<ApduCommands>();
                    errorResult.resp_code = returnMsg.code;
                    errorResult.resp_msg = returnMsg.msg;
                    return errorResult;
                }
                return null;
            }
            Logger.d("ShangHaiApi", "doRequestScriptSyncAndPraseRequestScript code ：" + returnMsg.code + " , data: " + returnMsg.data.toString() + ", msg: " + returnMsg.msg);
            Object responseObject = returnMsg.data;
            if (responseObject == null) {
                Logger.e("ShangHaiApi", "doRequestScriptSyncAndPraseRequestScript Error (1)");
                return null;
            } else if (responseObject instanceof String) {
                String responseJson = (String) returnMsg.data;
                // An empty string returns null and not an empty batch, which parseRequestScript
                // then treats as scriptResult 1.
                if (TextUtils.isEmpty(responseJson)) {
                    Logger.e("ShangHaiApi", "doRequestScriptSyncAndPraseRequestScript Error (2)");
                    return null;
                } else {
                    Gson gson = new Gson();
                    ApduCommands apduCommands = gson.fromJson(responseJson, ApduCommands.class);
                    // resp_code is "0" here, because only a "0" reply gets past the check above.
                    RetMsg<ApduCommands> msg = new RetMsg<ApduCommands>();
                    msg.resp_data = apduCommands;
                    msg.resp_code = returnMsg.code;
                    msg.resp_msg = returnMsg.msg;
                    return msg;
                }
            } else {
                Logger.e("ShangHaiApi", "doRequestScriptSyncAndPraseRequestScript Error (3)");
            }

        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("ShangHaiApi", "doRequestScriptSyncAndPraseRequestScript IOException : " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ShangHaiApi", "doRequestScriptSyncAndPraseRequestScript Exception : " + e.toString());
        }
        return null;
    }

}
