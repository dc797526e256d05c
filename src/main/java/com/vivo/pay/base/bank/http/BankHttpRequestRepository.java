/*
 * Static pass-through to the bank data service obtained from VivoApiClient. Each method forwards
 * its arguments unchanged and in the same order to exactly one service call, and returns that
 * call's Observable of a ReturnMsg-wrapped result. The class holds no state and adds no
 * validation, retries or scheduling, so the caller subscribes and chooses threads. Each call
 * fetches the service through getVivoBankDataService again. Many methods send a random string next
 * to their main argument.
 */
package com.vivo.pay.base.bank.http;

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
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.wallet.common.model.NetworkResult;

import io.reactivex.Observable;

import java.util.List;

public class BankHttpRequestRepository {

    /**
     * Sends the card number and random to checkBin; the CheckBinResult carries issuer, card type,
     * bank name, logo and tcUrl.
     */
    public static Observable<ReturnMsg<CheckBinResult>> checkCard(String cardNo,String random){
        return VivoApiClient.getVivoBankDataService().checkBin(cardNo,random);
    }
    /**
     * Forwards sixteen String arguments positionally to applyCard. Because they are all Strings,
     * swapping two still compiles, so this order must match the service signature exactly.
     */
    public static Observable<ReturnMsg<ApplyResult>> apply(String cardNo,String timestamp, String deviceId, String account
            , String cellphone, String ssaid, String user, String dualSim, String wifi, String oaid, String imei, String random, String base64Sign, String base64verify, String merchantId, String verifyParam){
        return VivoApiClient.getVivoBankDataService().applyCard(cardNo,timestamp,deviceId,account,cellphone,ssaid,user,dualSim,wifi,oaid,imei,random,base64Sign,base64verify,merchantId,verifyParam);
    }
    /**
     * Keys the SMS request by transactionId.
     */
    public static Observable<ReturnMsg<SendSmsCodeResult>> sendSmsCode(String transactionId,String random){
        return VivoApiClient.getVivoBankDataService().sendSmsCode(transactionId,random);
    }
    /**
     * Sends only the code and random, with no transaction id, to checkSmsCode.
     */
    public static Observable<ReturnMsg<SmsCodeCheckResult>> smsCodeCheck(String smsCode,String random){
        return VivoApiClient.getVivoBankDataService().checkSmsCode(smsCode,random);
    }
    /**
     * Targets the card by referenceId through deleteCard; DeleteResult declares no fields, so only
     * the ReturnMsg wrapper tells the outcome.
     */
    public static Observable<ReturnMsg<DeleteResult>> deleteSEBankCard(String referenceId,String random){
        return VivoApiClient.getVivoBankDataService().deleteCard(referenceId,random);
    }
    /**
     * Takes an SMS code rather than a reference id and calls confirmDeleteCard; it shares the
     * field-less DeleteResult.
     */
    public static Observable<ReturnMsg<DeleteResult>> deleteSEBankCardConfirm(String smsCode,String random){
        return VivoApiClient.getVivoBankDataService().confirmDeleteCard(smsCode,random);
    }
    /**
     * The method name here differs from the service method it calls, checkDeviceStatusChange.
     * Search for both when renaming.
     */
    public static Observable<ReturnMsg<DeviceStatusChangeResult>> deviceStatusChangeAply(String timestamp,String action,String cardType){
        // DeviceStatusChangeResult declares no fields, so callers can only inspect the ReturnMsg
        // wrapper.
        return VivoApiClient.getVivoBankDataService().checkDeviceStatusChange(timestamp,action,cardType);
    }
    /**
     * The result's notifyData nests a TsmLibData and a virtual card array.
     */
    public static Observable<ReturnMsg<GetTSMLibDataResult>> getTSMLibData(String deviceID,String osType,String cardType){
        return VivoApiClient.getVivoBankDataService().getTsmLibData(deviceID,osType,cardType);
    }
    public static Observable<ReturnMsg<PersonalizedResult>> personalized(String cardType){
        // Sends only cardType; the response maps to NotifyData2 (status, virtual card ref id,
        // aid), not NotifyData.
        return VivoApiClient.getVivoBankDataService().getPersonalizedCard(cardType);
    }
    public static Observable<ReturnMsg<BankCards>> getInstallBankCards(){
        // Takes no arguments; the service call alone decides which user's cards come back.
        return VivoApiClient.getVivoBankDataService().getUserBankCardList();
    }
    public static Observable<ReturnMsg<VirtualCardStatusChangeResult>> virtualCardStatusChange(){
        // Takes no arguments, and VirtualCardStatusChangeResult declares no fields.
        return VivoApiClient.getVivoBankDataService().getVirtualCardStatusChange();
    }

    public static Observable<ReturnMsg<BankCardNumVerify>> verifyBankCardNo(String cardNo, String random){
        // Calls checkCardSupport, a different service call from the checkBin used by checkCard,
        // even though both take a card number and random.
        return VivoApiClient.getVivoBankDataService().checkCardSupport(cardNo,random);
    }

    public static Observable<ReturnMsg<BankCardInfoVerify>> verifyRiskBankCardInfo(String accountType,
            String bankCardNum, String bankName, String bankPhoneNum, String encryptParam, String userId,
            String timestamp, String exchangeToken, String ivParam, String appVersion, String productVersion,
            String eid, String random, String sign){
        // Forwards fourteen String arguments positionally, with random and sign last; as with
        // apply, order alone binds each value.
        return VivoApiClient.getVivoBankDataService().verifyBankCardRisk(accountType, bankCardNum, bankName, bankPhoneNum,
                encryptParam, userId, timestamp, exchangeToken, ivParam, appVersion, productVersion, eid,
                random, sign);
    }

    public static Observable<ReturnMsg<List<SupportBank>>> getSupportBankCardList(){
        // Returns a list of SupportBank inside the wrapper rather than a single object.
        return VivoApiClient.getVivoBankDataService().getSupportBanks();
    }
    public static Observable<ReturnMsg<BindCardDetail>> fastPayBindCard(String tokenId,String verifyType, String channelSign,String cardNo){
        // Argument order is tokenId, verifyType, channelSign, cardNo.
        return VivoApiClient.getVivoBankDataService().bindCard( tokenId, verifyType,channelSign,cardNo);
    }

    public static Observable<ReturnMsg<SmsVerifyDetail>> verifySmsCode(String verifyType,String verifyCode,String tokenId){
        // The order here is verifyType, verifyCode, tokenId, with the token last, unlike bindCard
        // where it comes first.
        return VivoApiClient.getVivoBankDataService().verifyCard(verifyType,verifyCode, tokenId);
    }
    public static Observable<ReturnMsg<NetworkResult>> fastPayUnbindCard(String userName, String phone ){
        // Identifies the binding by user name and phone, not by token or card number.
        return VivoApiClient.getVivoBankDataService().unbindCard( userName, phone );
    }

    public static Observable<ReturnMsg<SecurityApkResult>> getSecurityAPK() {
        // Takes no arguments.
        return VivoApiClient.getVivoBankDataService().getSecurityApkInfo();
    }

    public static Observable<ReturnMsg<FingerprintVerificationResult>> getFingerprintVerification( String cardId, String cardNo, int fromType){
        // fromType is the only non-String parameter and is passed as an int; the result holds
        // certId and sign.
        return VivoApiClient.getVivoBankDataService().getOnlineSign( cardId, cardNo,fromType );
    }
    public static Observable<ReturnMsg<QRCodeResult>> applyQRCode(String tsmId, String userId, String cardId, String cardNo ,String transactionId){
        // Calls getC2bQrCode with five identifiers in the order tsmId, userId, cardId, cardNo,
        // transactionId.
        return VivoApiClient.getVivoBankDataService().getC2bQrCode( tsmId, userId,cardId,cardNo,transactionId );
    }
}
