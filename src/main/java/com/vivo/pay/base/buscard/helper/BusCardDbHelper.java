/*
 * Maps EseCoreBean and card detail values into OrderInfo and InstallCardInfo records and passes
 * them to NfcBusCardDbHelper to update or delete rows. One lazily created instance serves all
 * callers and keeps no state. The writes that take a bean return early when it is null; the two
 * deletes pass the aid straight through.
 */
package com.vivo.pay.base.buscard.helper;

import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.secard.bean.CardDetailBean;

public class BusCardDbHelper {

    private static volatile BusCardDbHelper instance;

    private BusCardDbHelper() {
    }

    /**
     * Double-checked creation on a volatile field, the same pattern as BusCardCommonApi.
     */
    public static BusCardDbHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (BusCardDbHelper.class) {
            if (instance == null) {
                instance = new BusCardDbHelper();
            }
        }
        return instance;
    }

    /**
     * 将订单的信息存入数据库
     */
    public void saveOrderInfo(EseCoreBean eseCoreBean) {

        if (eseCoreBean == null) {
            return;
        }
        OrderInfo orderInfo = new OrderInfo();
        // The order numbers cross over: ordeTsmNo becomes orderNo, and orderNoShangHai becomes
        // orderVivoNo.
        orderInfo.orderNo = eseCoreBean.ordeTsmNo;
        orderInfo.orderVivoNo = eseCoreBean.orderNoShangHai;
        orderInfo.orderStatus = eseCoreBean.orderStatus;
        orderInfo.code = eseCoreBean.code;
        orderInfo.msg = eseCoreBean.msg;
        orderInfo.aid = eseCoreBean.aid;
        orderInfo.bizType = eseCoreBean.bizType;
        orderInfo.cardNo = eseCoreBean.cardNo;
        orderInfo.cardcode = eseCoreBean.cardCode;
        orderInfo.payChannel = eseCoreBean.payChannel;
        orderInfo.rechargeFee = eseCoreBean.rechargeFee;
        NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);

    }

    /**
     * 保存一份最新的BusCard数据到数据库
     */
    public void saveBusCard(CardDetailBean cardDetail,EseCoreBean eseCoreBean) {

        if (eseCoreBean == null) {
            return;
        }
        InstallCardInfo installCard = new InstallCardInfo();
        // aid, startDate endDate cardNum
        if (cardDetail != null) {
            installCard.cardNo = cardDetail.getCardNum();
            installCard.startDate = cardDetail.getStartDate();
            installCard.endDate = cardDetail.getEndDate();
            installCard.aid = cardDetail.getAid();
            // The amount must be a whole-number string such as "1250". "12.5" or null makes
            // parseLong throw NumberFormatException out of this method before anything is saved.
            installCard.balance = Long.parseLong(cardDetail.getAmount());
        } else {
            installCard.aid = eseCoreBean.aid;
        }

        // 卡名称
        installCard.cardName = eseCoreBean.cardName;
        // 卡Url
        installCard.cardUrl = "";
        installCard.cardCode = eseCoreBean.cardCode;
        installCard.appCode = eseCoreBean.appCode;
        //  卡图片
        installCard.cardPicUrl = eseCoreBean.cardPicUrl;
        //  设备卡图片
        installCard.deviceCardPicUrl = eseCoreBean.deviceCardPicUrl;
        //  订单号
        installCard.orderNo = eseCoreBean.orderNoShangHai;
        //  卡状态
        installCard.cardStatus = eseCoreBean.cardStatus;
        //  状态码
        installCard.code = eseCoreBean.code;
        installCard.balanceLimit = eseCoreBean.balanceLimit;
        //  卡最低限额
        installCard.balanceMin = eseCoreBean.balanceMin;
        //  bizType
        installCard.bizType = eseCoreBean.bizType;

        // 是否允许删除
        installCard.isAllowedDel = -1;
        // Both permission fields get -1 here rather than a value taken from the bean.
        installCard.isAllowedShift = -1;
        installCard.ordeTsmNo = eseCoreBean.ordeTsmNo;

        // Receives a full record, in contrast to the partial record that updateTopUpBalance
        // builds.
        NfcBusCardDbHelper.getInstance().updataBusCard(installCard);
    }

    /**
     * 更新公交卡余额
     */
    public void updateTopUpBalance(EseCoreBean bean) {

        if (bean == null) {
            return;
        }
        Logger.d("addInstallCardInfoTopUpLocalCache", "eseCoreBean.rechargeFee: " + bean.rechargeFee + " , eseCoreBean.balance: " + bean.balance);
        // Worked example: rechargeFee 500 plus balance 1200 stores 1700. Both values are added
        // exactly as the bean holds them.
        long newBalance = bean.rechargeFee + bean.balance;
        InstallCardInfo installCard = new InstallCardInfo();
        installCard.bizType = bean.bizType;
        installCard.aid = bean.aid;
        // 余额为充值金额加原余额
        installCard.balance = newBalance;
        // Only bizType, aid and balance carry bean values; the other numeric fields are set to -1,
        // with -1L for the two limits.
        installCard.isAllowedDel = -1;
        installCard.balanceLimit = -1L;
        installCard.balanceMin = -1L;
        installCard.isDefaultCard = -1;
        installCard.isAllowedShift = -1;
        NfcBusCardDbHelper.getInstance().updataBusCard(installCard);

    }

    // 从数据库删除公交卡
    public void deleteBusCard2(String aid) {
        // Only aid is set on the record passed to deleteBusCard.
        InstallCardInfo mInstallCardInfo = new InstallCardInfo();
        mInstallCardInfo.aid = aid;
        NfcBusCardDbHelper.getInstance().deleteBusCard(mInstallCardInfo);
    }
    public void deleteOrderInfo(String aid) {
        // Removes order info by aid, separately from the card row removed by deleteBusCard2.
        NfcBusCardDbHelper.getInstance().deleteOrderInfoFormAid(aid);
    }
}
