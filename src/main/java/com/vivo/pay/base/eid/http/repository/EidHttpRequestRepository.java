/*
 * Static methods that pass each eid server request to the service returned by
 * VivoApiClient.getVivoEidDataService() and return its Retrofit result unchanged, adding no
 * caching, retries or error handling. Methods returning Observable give RxJava streams whose
 * ReturnMsg types match the success consumers in the viewmodel classes. Methods returning Call
 * send nothing until the caller runs execute or enqueue, and each Call can run only once. The
 * service is fetched on every call, so these methods hold no state of their own.
 */
package com.vivo.pay.base.eid.http.repository;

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
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.Observable;

import retrofit2.Call;

public class EidHttpRequestRepository {

    public static Observable<ReturnMsg<RespEidExist>> isEidExist(String userId) {
        return VivoApiClient.getVivoEidDataService().checkEidExist(userId);
    }

    /**
     * The cplc argument is sent as the form field operateCplc on the delete endpoint.
     */
    public static Call<ReturnMsg<RespEidDete>> deleEid(String cplc) {
        return VivoApiClient.getVivoEidDataService().deleteEid(cplc);
    }

    /**
     * Goes to the next-script endpoint and sends lastCommandResult along with chipType and
     * bizType, so the caller passes in what the previous step returned.
     */
    public static Call<ReturnMsg<Object>> createSecurityDomain(String chipType, String bizType, String lastCommandResult) {
        return VivoApiClient.getVivoEidDataService().nextScript(chipType, bizType, lastCommandResult);
    }

    /**
     * Goes to the init-script endpoint and sends only chipType and bizType.
     */
    public static Call<ReturnMsg<Object>> initPersonalize(String chipType, String bizType) {
        return VivoApiClient.getVivoEidDataService().initScript(chipType, bizType);
    }

    /**
     * ph1Packet travels under the form key ph1Packet, even though the service method names that
     * parameter verifyCipherText.
     */
    public static Call<ReturnMsg<RespGetIDCertificate>> getIDCertificate(String userId, String verifyCredential, String ph1Packet) {
        return VivoApiClient.getVivoEidDataService().getIdCertificate(userId,verifyCredential,ph1Packet);
    }

    /**
     * ph2Packet is posted to the second-stage idcard endpoint, and the reply's installStatus
     * reports the outcome.
     */
    public static Call<ReturnMsg<RespInstallIDCertificate>> installIDCertificate(String ph2Packet) {
        return VivoApiClient.getVivoEidDataService().installIdCertificate(ph2Packet);
    }

    // 获取二维码
    public static Observable<ReturnMsg<RespEidQRCode>> getIdentifyQRCode(String idcarrier) {
        return VivoApiClient.getVivoEidDataService().getQrCode(idcarrier);
    }

    // 获取是否设置支付密码
    public static Observable<ReturnMsg<RespPayPwdExist>> getIsExistPayPwd() {
        return VivoApiClient.getVivoEidDataService().getPayPwdStatus();
    }

    // 获取人脸验证结果
    public static Observable<ReturnMsg<RespFaceCompare>> getFaceCompareResult(String userId, String facePacket) {
        return VivoApiClient.getVivoEidDataService().verifyFace(userId, facePacket);
    }

    // 获取服务端当前 eid 的安装状态
    public static Observable<ReturnMsg<RespEidStatus>> getEidInstallStatus() {
        return VivoApiClient.getVivoEidDataService().getEidInstallStatus();
    }

    // 服务端验证支付密码
    public static Observable<ReturnMsg<RespVerifyPasswd>> verifyPayPasswd(String password) {
        return VivoApiClient.getVivoEidDataService().verifyPassword(password);
    }

    // 服务端验证 eid 业务开通状态
    public static Observable<ReturnMsg<RespEidSkill>> getEidUseSkill() {
        return VivoApiClient.getVivoEidDataService().getEidSkill();
    }
}
