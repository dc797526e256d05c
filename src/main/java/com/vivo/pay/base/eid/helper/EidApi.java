/*
 * Runs electronic ID install and uninstall on the secure element by combining server requests with
 * APDU script execution, then reports the result through local broadcasts, notifications and the
 * local card store. installEid calls requestInit, repeats requestSecurityDomainScript while the
 * status is 0, closes the APDU channel, then calls fetchIdCertificate and installIdCertificate;
 * each step returns an int status (-1 error, 0 more script, 1 script finished, 2 certificate
 * fetched, 3 installed). uninstallEid deletes on the server first, then runs the same script loop
 * with action type "2". The singleton's fields carry data between steps: pendingScript feeds the
 * next script request, certificate and eid flow from fetch to install, and errorCode/errorMsg keep
 * the last server code and message set by any step, without being cleared between runs.
 */
package com.vivo.pay.base.eid.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.Mobile;
import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.buscard.http.entities.ApduCommandsResult;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.RequestScript;
import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NotificationUtils;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.core.SeCardMgrEngine;
import com.vivo.pay.base.db.NfcEidDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.eid.http.entities.EidCardInfo;
import com.vivo.pay.base.eid.http.entities.RespEidDete;
import com.vivo.pay.base.eid.http.entities.RespGetIDCertificate;
import com.vivo.pay.base.eid.http.entities.RespInstallIDCertificate;
import com.vivo.pay.base.eid.http.repository.EidHttpRequestRepository;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.util.SeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * <pre>
 * Description :  身份证核心流程 处理接口
 * </pre>
 */
public class EidApi {

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object.
     */
    private static volatile EidApi instance;
    /**
     * JSON of the RequestScript acknowledgement built after a script batch runs; sent as the
     * result argument of the next requestSecurityDomainScript call.
     */
    private String pendingScript = "";
    /**
     * Filled by fetchIdCertificate from the SDK; installIdCertificate returns -1 without any
     * request when it is empty.
     */
    private String certificate = "";
    /**
     * Read once in the constructor and passed as the SE_CPLC argument of every init and script
     * request.
     */
    private String nfcChipType = "";
    /**
     * Set from the certificate field of the server's certificate response and stored as eidCode
     * when installation succeeds.
     */
    private String eid = "";
    //错误返回码
    private String errorCode = "";
    //错误信息
    private String errorMsg = "";

    private EidApi() {
        nfcChipType = DeviceUtils.getNfcChipType();
    }

    /**
     * Double-checked locking: returns at once when set, otherwise re-checks inside the class lock
     * so two racing first calls still create one instance.
     */
    public static EidApi getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (EidApi.class) {
            if (instance == null) {
                instance = new EidApi();
            }
        }
        return instance;
    }

    /**
     * Returns the CPLC cached in shared preferences under "cplc", asking SeCardMgrEngine only when
     * the cache is empty; if the engine also gives an empty string, that is stored and the next
     * call asks the engine again.
     */
    public String getCplc2() {
        Context context = VivoNfcPayApplication.getInstance()
                .getVivoPayApplication();
        // 如果本地没有存储cplc信息则向SDK获取，同时更新sp中的cplc信息
        String cplc = (String) VivoSharedPreferencesHelper.getInstance(context)
                .get(
                "cplc", "");
        if (TextUtils.isEmpty(cplc)) {
            cplc = SeCardMgrEngine.getInstance().getCplc();
            VivoSharedPreferencesHelper.getInstance(context).put("cplc", cplc);
        }
        Logger.d("EidApi", "getCplc: " + cplc);
        return cplc;
    }

    /**
     * Returns true only when all four stages succeed; a null bean returns false with no broadcast
     * or notification. Every failure path shows a fail notification chosen by bizType and
     * broadcasts "action.issue.card" with the current error fields.
     */
    public boolean installEid(EseCoreBean eseCoreBean) {

        if (eseCoreBean == null) {
            return false;
        }

        // Action type "1" is used for install; uninstallEid sends "2" through the same script
        // methods.
        int status = requestInit(nfcChipType, "1");
        if (status == -1) {
            Logger.i("EidApi", "script Init failed");
            showFailNotification(eseCoreBean.bizType, CommonNfcUtils.getString(R.string.notification_done_eid_install_fail));
            sendErrorBroadcast("action.issue.card", errorCode, errorMsg);
            return false;
        }

        // Each call runs one server-supplied script batch and stores its acknowledgement in
        // pendingScript for the following call, so the loop ends only when the server answers EOF
        // (1) or a step fails (-1).
        while (status == 0) {// 0: 继续请求下一条脚本
            Logger.i("EidApi", "start script next");
            status = requestSecurityDomainScript(nfcChipType, "1", pendingScript);
        }

        // Example: init returns 0, the next two requests return 0 and 1, so the loop exits with 1
        // and installation continues; an exit with -1 stops here.
        if (status != 1) {// 1:no script to execute
            Logger.i("EidApi", "script next failed");
            showFailNotification(eseCoreBean.bizType, CommonNfcUtils.getString(R.string.notification_done_eid_install_fail));
            sendErrorBroadcast("action.issue.card", errorCode, errorMsg);
            return false;
        }

        // apduclose
        SeCardSdk.apduClose();

        // 请求身份证安装证书
        if (fetchIdCertificate(eseCoreBean) != 2) {
            // Reached when fetchIdCertificate returns -1, for example when reqID or
            // verifyCredential is empty or the server code is not "0".
            Logger.i("EidApi", "script next failed");
            showFailNotification(eseCoreBean.bizType, CommonNfcUtils.getString(R.string.notification_done_eid_install_fail));
            sendErrorBroadcast("action.issue.card", errorCode, errorMsg);
            return false;
        }

        // 安装身份证证书
        if (installIdCertificate() == 3) {
            // 写入数据库
            EidCardInfo eidCardInfo = new EidCardInfo();
            // Fixed AID under which the card record is kept; uninstallEid updates and deletes the
            // record by the same value.
            eidCardInfo.aid = "A000000003454944";
            // eid was set by fetchIdCertificate in this same run.
            eidCardInfo.eidCode = eid;
            // Install writes status "1"; uninstallEid writes "3" before its script phase.
            eidCardInfo.cardStatus = "1";
            NfcEidDbHelper.getInstance().insertEidCard(eidCardInfo);
            GlobalCardEngine.addCard(eidCardInfo);
            // The notification text depends on the bean's bizType ("1" or "2"), not on which
            // operation ran.
            showSuccessNotification(eseCoreBean.bizType);
            sendSuccessBroadcast("action.issue.card");
            return true;
        } else {
            // installIdCertificate returned -1: empty certificate, a non-"0" server code, or
            // installStatus other than 1.
            showFailNotification(eseCoreBean.bizType, CommonNfcUtils.getString(R.string.notification_done_eid_install_fail));
            sendErrorBroadcast("action.issue.card", errorCode, errorMsg);
            return false;
        }

    }

    /**
     * On code "0" with String data, parses it as ApduCommands JSON, runs it with executeInitScript
     * and stores an acknowledgement (session, empty action_type, results, current_step from
     * next_step, phone number as extra_info) in pendingScript, returning 0. "EOF" returns 1.
     * Example: code "0" with non-String data skips the parse, is not "EOF", so errorCode becomes
     * "0" and -1 is returned.
     */
    private int requestInit(String SE_CPLC, String actionType) {
        Call<ReturnMsg<Object>> call = EidHttpRequestRepository.initPersonalize(SE_CPLC, actionType);
        if (call == null) return -1;
        try {
            Response<ReturnMsg<Object>> response = call.execute();
            if (response == null) return -1;
            ReturnMsg<Object> returnMsg = response.body();
            if (returnMsg == null || returnMsg.code == null) {
                return -1;
            }
            //接收成功Eid部分
            if (returnMsg.code.equals("0")) {
                Object pendingInfo = returnMsg.data;
                if (pendingInfo != null && pendingInfo instanceof String) {
                    String scriptStr = (String) pendingInfo;
                    // When the "already_sign_ese" preference is false, the eSE is marked dirty
                    // before any APDU from this script is sent.
                    if (!isEseSigned()) {
                        SeUtil.setEseDirty("EidApi");
                    }

                    Logger.d("EidApi", "eid requestInit accept success ：" + scriptStr);
                    Gson gson = new Gson();
                    // Malformed JSON throws here and is caught by the Exception handler below,
                    // giving -1.
                    ApduCommands apduCommands = gson.fromJson(scriptStr, ApduCommands.class);
                    ApduCommandsResult result = SeCardMgrEngine.getInstance().executeInitScript(apduCommands);
                    if (result != null) {
                        RequestScript scriptAck = new RequestScript();
                        scriptAck.session = apduCommands.session;
                        scriptAck.action_type = "";
                        scriptAck.command_results = result;
                        // Echoing next_step back as current_step tells the server which step the
                        // results belong to.
                        scriptAck.current_step = apduCommands.next_step;
                        scriptAck.extra_info = gson.toJson(new Mobile(CommonNfcUtils.getPhoneNum(VivoNfcPayApplication.getInstance().getVivoPayApplication())));
                        pendingScript = gson.toJson(scriptAck);
                        return 0;
                    }
                }
            }
            if (returnMsg.code.equals("EOF")) {
                return 1;
            }
            // Any code other than "0" and "EOF", and also "0" without a usable script or result,
            // records the server code and message.
            errorCode = returnMsg.code;
            errorMsg = returnMsg.msg;

        } catch (Exception io) {
            // Error fields are left as they were, so a following failure broadcast carries earlier
            // values.
            Logger.e("EidApi", "Exception:" + io.getMessage());
            Logger.e("EidApi", "IOException while init eid script");
        }
        // 返回值：-1 出错，0 本段脚本已执行需请求下一条，1 无需继续执行
        return -1;
    }

    /**
     * Same flow as requestInit but runs batches with executeRequestScript and sends the previous
     * acknowledgement as result. Differences: an empty code, or "0" without usable data, returns
     * -1 without touching the error fields, and only IOException is caught, so an unchecked
     * exception from Gson or script execution leaves this method.
     */
    private int requestSecurityDomainScript(String SE_CPLC, String actionType, String result) {
        Call<ReturnMsg<Object>> call = EidHttpRequestRepository.createSecurityDomain(SE_CPLC, actionType, result);
        if (call == null) {
            return -1;
        }
        try {
            Response<ReturnMsg<Object>> response = call.execute();
            if (response == null) {
                return -1;
            }
            ReturnMsg<Object> returnMsg = response.body();
            if (returnMsg != null && !TextUtils.isEmpty(returnMsg.code)) {
                String code = returnMsg.code;
                // Checked before "0", so an EOF reply ends the loop without parsing any data.
                if (code.equals("EOF")) {
                    return 1;
                }

                if (code.equals("0")) {
                    Object pendingInfo = returnMsg.data;
                    if (pendingInfo != null && pendingInfo instanceof String) {
                        String scriptStr = (String) pendingInfo;
                        Logger.d("EidApi", "eid script request accept success ：" + scriptStr);
                        Gson gson = new Gson();
                        ApduCommands apduCommands = gson.fromJson(scriptStr, ApduCommands.class);

                        ApduCommandsResult commandResult = SeCardMgrEngine.getInstance().executeRequestScript(apduCommands);
                        if (commandResult != null) {
                            RequestScript scriptAck = new RequestScript();
                            scriptAck.session = apduCommands.session;
                            scriptAck.action_type = "";
                            scriptAck.command_results = commandResult;
                            scriptAck.current_step = apduCommands.next_step;
                            scriptAck.extra_info = gson.toJson(new Mobile(CommonNfcUtils.getPhoneNum(VivoNfcPayApplication.getInstance().getVivoPayApplication())));
                            // Overwrites the previous acknowledgement; the caller's loop passes
                            // this value into the next call.
                            pendingScript = gson.toJson(scriptAck);
                            return 0;
                        }
                    }
                } else {
                    errorCode = returnMsg.code;
                    errorMsg = returnMsg.msg;
                }
            }

        } catch (IOException io) {
            Logger.e("EidApi", "Exception:" + io.getMessage());
        }

        return -1;
    }

    /**
     * Needs both reqID and verifyCredential; the ph1 packet comes from EidManagerImpl and is ""
     * when the SDK is not ready, but is still sent. Returns 2 when the server answers "0" with
     * data.
     */
    private int fetchIdCertificate(EseCoreBean bean) {
        if (bean == null) {
            return -1;
        }
        String reqID = bean.reqID;
        String verify = bean.verifyCredential;

        String ph1Packet = "";

        if (TextUtils.isEmpty(reqID) || TextUtils.isEmpty(verify)) {// reqid verify
            // Logs reqID but only whether verify is empty, not its value.
            Logger.e("EidApi", "empty reqID " + reqID + ", or verify empty: " + TextUtils.isEmpty(verify));
            return -1;
        } else {
            ph1Packet = EidManagerImpl.getInstance(VivoNfcPayApplication.getInstance()
                    .getVivoPayApplication()).getPh1Packet();
            Logger.d("EidApi", "ph1Packet: " + ph1Packet);
        }

        Call<ReturnMsg<RespGetIDCertificate>> call = EidHttpRequestRepository
                .getIDCertificate(reqID, verify, ph1Packet);
        if (call == null) {
            return -1;
        }
        try {
            Response<ReturnMsg<RespGetIDCertificate>> response = call.execute();
            if (response == null) {
                return -1;
            }
            ReturnMsg<RespGetIDCertificate> returnMsg = response.body();
            if (returnMsg == null) {
                return -1;
            }
            if (!"0".equals(returnMsg.code)) {
                errorCode = returnMsg.code;
                errorMsg = returnMsg.msg;
                return -1;
            }
            RespGetIDCertificate idCertificate = returnMsg.data;
            if (idCertificate == null) {
                return -1;
            }
            String certId = idCertificate.certificateId;
            // The response's certificate field becomes the eid code, while the certificate to
            // install is fetched from the SDK by certificateId.
            eid = idCertificate.certificate;
            certificate = EidManagerImpl.getInstance(VivoNfcPayApplication.getInstance()
                    .getVivoPayApplication()).getCertificate(certId);
            // Returns 2 even if the SDK gave an empty certificate; installIdCertificate then
            // returns -1.
            return 2;
        } catch (IOException e) {
            Logger.e("EidApi", "Exception:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns 3 only for code "0" with installStatus 1; code "0" with null data or another
     * installStatus returns -1 without setting the error fields.
     */
    private int installIdCertificate() {
        if (TextUtils.isEmpty(certificate)) {
            return -1;
        }
        Call<ReturnMsg<RespInstallIDCertificate>> call = EidHttpRequestRepository.installIDCertificate(certificate);
        if (call == null) {
            return -1;
        }
        try {
            Response<ReturnMsg<RespInstallIDCertificate>> response = call.execute();
            if (response == null) {
                return -1;
            }
            ReturnMsg<RespInstallIDCertificate> returnMsg = response.body();
            if (returnMsg == null) {
                return -1;
            }
            if (!"0".equals(returnMsg.code)) {
                errorMsg = returnMsg.msg;
                errorCode = returnMsg.code;
                return -1;
            }
            if (returnMsg.data != null) {
                if (returnMsg.data.installStatus == 1) {
                    return 3;
                }
            }
        } catch (IOException e) {
            Logger.e("EidApi", "Exception:" + e.getMessage());
        }
        return -1;
    }


    /**
     * Deletes on the server first, then marks the local record status "3" and removes it from
     * GlobalCardEngine before the script phase, so a script failure leaves the record with status
     * "3" and out of the engine. Only when the loop ends with 1 is the row deleted and success
     * reported.
     */
    public boolean uninstallEid(EseCoreBean eseCoreBean) {


        if (eseCoreBean == null) {
            return false;
        }
        //调用服务端 删除eid
        if (requestDeleteEid() == -1) {
            Logger.i("EidApi", "onDeleHttpReq failed");
            sendErrorBroadcast("action.delete.card", errorCode, errorMsg);
            showFailNotification(eseCoreBean.bizType, CommonNfcUtils.getString(R.string.notification_done_eid_uninstall_fail));
            return false;
        }

        //更新数据库卡状态
        EidCardInfo eidCardInfo = new EidCardInfo();
        eidCardInfo.aid = "A000000003454944";
        eidCardInfo.cardStatus = "3";
        NfcEidDbHelper.getInstance().updateEidCard(eidCardInfo);
        GlobalCardEngine.deleteCard(eidCardInfo);

        int status = requestInit(nfcChipType, "2");
        if (status == -1) {
            Logger.i("EidApi", "script Init failed");
            sendErrorBroadcast("action.delete.card", errorCode, errorMsg);
            showFailNotification(eseCoreBean.bizType, CommonNfcUtils.getString(R.string.notification_done_eid_uninstall_fail));
            return false;
        }

        while (status == 0) {// 0: 继续请求下一条脚本
            Logger.i("EidApi", "start script next");
            status = requestSecurityDomainScript(nfcChipType, "2", pendingScript);
        }
        // Only EOF (1) counts as success; a loop ending with -1 falls through to the failure path.
        if (status == 1) {
            Logger.d("EidApi", "deleteCard Succ");
            //数据库删除
            NfcEidDbHelper.getInstance().deleteEidCard("A000000003454944");
            // apduclose
            SeCardSdk.apduClose();
            // Sent before the preference and notification updates below.
            sendSuccessBroadcast("action.delete.card");
            //更改安装标识

            VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance()
                    .getVivoPayApplication())
                    .put("already_install_eid", 2);
            showSuccessNotification(eseCoreBean.bizType);
            return true;
        }
        Logger.d("EidApi", "deleteCard Failed");
        sendErrorBroadcast("action.delete.card", errorCode, errorMsg);
        showFailNotification(eseCoreBean.bizType, CommonNfcUtils.getString(R.string.notification_done_eid_uninstall_fail));
        return false;

    }

    /**
     * Reads the "already_sign_ese" preference, defaulting to false when unset.
     */
    private boolean isEseSigned() {
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        return (boolean) VivoSharedPreferencesHelper.getInstance(context).get("already_sign_ese", false);
    }

    /**
     * The bizType parameter receives the action string ("action.issue.card" or
     * "action.delete.card") and sends it as "extra.bizType"; LocalBroadcastManager delivers only
     * to receivers in this process.
     */
    private void sendSuccessBroadcast(String bizType) {
        Logger.d("EidApi", "sendSuccessInfoBroadcast: ");
        Intent intent = new Intent();
        intent.setAction("eid.event.success.action");
        intent.putExtra("extra.bizType", bizType);
        LocalBroadcastManager.getInstance(VivoNfcPayApplication.getInstance()
                .getVivoPayApplication()).sendBroadcast(intent);
    }

    private void sendErrorBroadcast(String bizType, String errorCode, String errorMsg) {
        Logger.d("EidApi", "sendErrorInfoBroadcast: ");
        // Closing the APDU channel here means every failure path that broadcasts also closes it,
        // including failures before the script loop.
        SeCardSdk.apduClose();
        Intent intent = new Intent();
        intent.setAction("eid.event.fail.action");
        intent.putExtra("extra.bizType", bizType);
        intent.putExtra("extra.error", errorCode);
        intent.putExtra("extra.msg", errorMsg);
        LocalBroadcastManager.getInstance(VivoNfcPayApplication.getInstance()
                .getVivoPayApplication()).sendBroadcast(intent);
    }

    /**
     * Identifies the device by getCplc2. Only an HTTP-successful response is read: body code "0"
     * (any case) returns 0, another code records code and message, and a null body records the
     * HTTP status and message. A non-successful HTTP response or IOException returns -1 with error
     * fields unchanged.
     */
    private int requestDeleteEid() {
        Call<ReturnMsg<RespEidDete>> call = EidHttpRequestRepository.deleEid(getInstance().getCplc2());
        try {
            Response<ReturnMsg<RespEidDete>> response = call.execute();
            if (response != null && response.isSuccessful()) {
                ReturnMsg<RespEidDete> returnMsg = response.body();
                if (returnMsg != null) {
                    if ("0".equalsIgnoreCase(returnMsg.code)) {
                        return 0;
                    } else {
                        errorCode = returnMsg.code;
                        errorMsg = returnMsg.msg;
                    }
                } else {
                    errorCode = String.valueOf(response.code());
                    errorMsg = response.message();
                }
            }
        } catch (IOException e) {
            Logger.e("EidApi", "Exception:" + e.getMessage());
        }
        return -1;
    }

    /**
     * 通知显示 安装成功 / 卸载成功
     */
    private void showSuccessNotification(String type) {
        // Type "1" shows the install-success text and "2" the uninstall-success text, each with
        // its own notification id and target activity; any other type shows nothing.
        if ("1".equals(type)) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("key_notification_id", "0023");
            extraParams.put("key_notification_class", "com.vivo.com.vivo.pay.eid.activity.EidInstalledCardActivity");
            NotificationUtils.showNotification(VivoNfcPayApplication.getInstance().getVivoPayApplication(),
                    4, "EidServiceNoti", NotificationControlActivity.class,
                    CommonNfcUtils.getString(R.string.notification_done_eid_install),
                    "", R.drawable.vivo_push_notifyicon, extraParams);
        }
        if ("2".equals(type)) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("key_notification_id", "0025");
            extraParams.put("key_notification_class", "com.vivo.com.vivo.pay.eid.activity.EidInstalledCardActivity");
            NotificationUtils.showNotification(VivoNfcPayApplication.getInstance().getVivoPayApplication(),
                    6, "EidServiceNoti", NotificationControlActivity.class,
                    CommonNfcUtils.getString(R.string.notification_done_eid_uninstall),
                    "", R.drawable.vivo_push_notifyicon, extraParams);
        }

    }


    /**
     * Same type rule as the success notification, with the caller's message as text; type "1"
     * opens the install screen and "2" the installed-card screen.
     */
    private void showFailNotification(String type, String msg) {
        if ("1".equals(type)) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("key_notification_id", "0024");
            extraParams.put("key_notification_class", "com.vivo.com.vivo.pay.eid.activity.EidInstallActivity");
            NotificationUtils.showNotification(VivoNfcPayApplication.getInstance().getVivoPayApplication(),
                    5, "EidServiceNoti", NotificationControlActivity.class,
                    msg, "", R.drawable.vivo_push_notifyicon, extraParams);
        }
        if ("2".equals(type)) {
            Map<String, String> extraParams = new HashMap<>();
            extraParams.put("key_notification_id", "0026");
            extraParams.put("key_notification_class", "com.vivo.com.vivo.pay.eid.activity.EidInstalledCardActivity");
            NotificationUtils.showNotification(VivoNfcPayApplication.getInstance().getVivoPayApplication(),
                    7, "EidServiceNoti", NotificationControlActivity.class,
                    msg, "", R.drawable.vivo_push_notifyicon, extraParams);
        }

    }
}
