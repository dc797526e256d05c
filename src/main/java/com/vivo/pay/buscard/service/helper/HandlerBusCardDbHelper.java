/*
 * Maps bus card order and card events onto OrderInfo and InstallCardInfo records and hands each
 * one to the shared NfcBusCardDbHelper to update or delete. The lazily created singleton holds no
 * state of its own. Each method builds a fresh record, logs its fields and passes it on in a
 * single call. Card records are tagged by bizType: "2" in saveTopUpCardInfo and "3" in
 * saveIssueCardInfo.
 */
package com.vivo.pay.buscard.service.helper;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.secard.bean.CardDetailBean;

public class HandlerBusCardDbHelper {

    private static HandlerBusCardDbHelper instance;

    private HandlerBusCardDbHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static HandlerBusCardDbHelper getInstance() {
        if (instance == null) {
            instance = new HandlerBusCardDbHelper();
        }
        return instance;
    }


    /**
     * Copies the arguments into a new OrderInfo: tsmOrderNo goes to orderNo, vivoOrderNo to
     * orderVivoNo, and code and msg hold the error code and message. Any OrderInfo field not
     * listed here stays at the default of a newly built object when it is passed on.
     */
    public void updateOrderInfo(String tsmOrderNo, String vivoOrderNo, String orderStatus, String aid, String code, String msg, String payType, long rechargeFee, String cardNo) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.orderNo = tsmOrderNo;
        orderInfo.orderVivoNo = vivoOrderNo;
        orderInfo.orderStatus = orderStatus;
        orderInfo.code = code;
        orderInfo.msg = msg;
        orderInfo.aid = aid;
        orderInfo.payChannel = payType;
        orderInfo.rechargeFee = rechargeFee;
        orderInfo.cardNo = cardNo;
        Logger.d("HandlerBusCardDbHelper", "updateOrderInfoDB tsmOrderNo: " + tsmOrderNo + ", vivoOrderNo: " + vivoOrderNo + ", orderStatus: " + orderStatus + " , aid: " + aid + " , errorCode: " + code + " , errorMsg: " + msg + " , payType: " + payType + ", rechargeFee: " + rechargeFee + ", cardNo: " + cardNo);
        NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);
    }

    /**
     * Fills in only aid, balance and bizType. The limit and flag fields are set to -1 instead of
     * being left at their defaults, and cardNo, dates and names stay unset.
     */
    public void saveTopUpCardInfo(String aid, long balance) {
        InstallCardInfo installCardInfo = new InstallCardInfo();
        installCardInfo.bizType = "2";
        installCardInfo.aid = aid;
        installCardInfo.balance = balance;
        installCardInfo.isAllowedDel = -1;
        installCardInfo.balanceLimit = -1;
        installCardInfo.balanceMin = -1;
        installCardInfo.isDefaultCard = -1;
        installCardInfo.isAllowedShift = -1;
        Logger.d("HandlerBusCardDbHelper", "addInstallCardInfoTopUpLocalCache aid: " + aid + ", balance: " + balance);
        NfcBusCardDbHelper.getInstance().updataBusCard(installCardInfo);
    }

    /**
     * Values read from the card come first. When cardInfo is non-null, its number, dates, aid and
     * amount are stored and the aid argument is ignored. Otherwise only the aid argument is set.
     * rechargeFee is logged but never stored.
     */
    public void saveIssueCardInfo(CardDetailBean cardInfo, String aid, String cardName, String cardCode, String appCode, String cardPicUrl, long rechargeFee, String orderNo, String cardStatus, String code, String ordeTsmNo, long balanceLimit, long balanceMin) {
        InstallCardInfo installCardInfo = new InstallCardInfo();
        if (cardInfo != null) {
            installCardInfo.cardNo = cardInfo.getCardNum();
            installCardInfo.startDate = cardInfo.getStartDate();
            installCardInfo.endDate = cardInfo.getEndDate();
            installCardInfo.aid = cardInfo.getAid();
            if (cardInfo.getAmount() != null) {
                // Long.parseLong throws NumberFormatException if the amount is not a plain integer
                // string, for example "12.50". A null amount becomes balance -1 instead.
                installCardInfo.balance = Long.parseLong(cardInfo.getAmount());
            } else {
                installCardInfo.balance = -1;
            }
        } else {
            // Without card details, cardNo, startDate, endDate and balance keep the new record's
            // defaults.
            installCardInfo.aid = aid;
        }
        installCardInfo.cardName = cardName;
        installCardInfo.cardUrl = "";
        installCardInfo.cardCode = cardCode;
        installCardInfo.appCode = appCode;
        installCardInfo.cardPicUrl = cardPicUrl;
        installCardInfo.orderNo = orderNo;
        installCardInfo.cardStatus = cardStatus;
        installCardInfo.code = code;
        installCardInfo.ordeTsmNo = ordeTsmNo;
        installCardInfo.balanceLimit = balanceLimit;
        installCardInfo.bizType = "3";
        installCardInfo.isAllowedDel = -1;
        installCardInfo.isAllowedShift = -1;
        installCardInfo.balanceMin = balanceMin;
        // Logs the aid argument, which can differ from the aid actually stored when it was taken
        // from cardInfo.
        Logger.d("HandlerBusCardDbHelper", "addInstallCardInfoIssueCardLocalCache aid: " + aid + " , cardName: " + cardName + " , cardCode: " + cardCode + " , appCode: " + appCode + " , cardPicUrl: " + cardPicUrl + " , rechargeFee: " + rechargeFee + " , orderNo: " + orderNo + " , cardStatus: " + cardStatus + " , code: " + code + " , ordeTsmNo: " + ordeTsmNo + " , balanceLimit: " + balanceLimit + ", balanceMin: " + balanceMin);
        NfcBusCardDbHelper.getInstance().updataBusCard(installCardInfo);
    }


    /**
     * Passes a record holding only aid; every other field is left at its default.
     */
    public void deleteInstallCardInfo(String aid) {
        InstallCardInfo installCardInfo = new InstallCardInfo();
        installCardInfo.aid = aid;
        Logger.d("HandlerBusCardDbHelper", "deleteInstallCardInfoLocalCache aid: " + aid);
        NfcBusCardDbHelper.getInstance().deleteBusCard(installCardInfo);
    }
}
