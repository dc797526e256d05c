/*
 * Turns a doubt-order record into an OrderInfo row and stores it through the bus-card database
 * helper. For some business types it also asks card management to delete the installed card.
 */
package com.vivo.pay.base.buscard.utils;

import android.text.TextUtils;

import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.BusCardMgmt;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.db.NfcBusCardDbHelper;

public class BusCardDataDBUtils {
    private static final String TAG = "BusCardDataDBUtils";

    /**
     * Copies the order fields, filling code with "2020" and msg with the generic unknown-error
     * text when the server left them empty. The two order numbers swap names: cupsOrderNo becomes
     * orderNo and orderNo becomes orderVivoNo.
     */
    public static void updateOrderInfo(DoubtOrderInfo doubtOrder) {

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.orderNo = doubtOrder.cupsOrderNo;
        orderInfo.orderVivoNo = doubtOrder.orderNo;
        orderInfo.aid = doubtOrder.aid;
        if(TextUtils.isEmpty(doubtOrder.code)){
            orderInfo.code = "2020";
        }else {
            orderInfo.code = doubtOrder.code;
        }
        if(TextUtils.isEmpty(doubtOrder.msg)){
            orderInfo.msg = CommonNfcUtils.getString(R.string.error_unknown_exception_hint);
        }else {
            orderInfo.msg = doubtOrder.msg;
        }

        Logger.d(TAG,"getDoubtOrder comeFrom is :"+ doubtOrder.comeFrom+",and orderinfo is :"+doubtOrder.toString());
        // For an in-app doubt order on an SHT or SHT_MOT card with bizType 2, a dedicated message
        // replaces any server message.
        if(!TextUtils.isEmpty(doubtOrder.comeFrom) && doubtOrder.comeFrom.equals("FROM_IN_APP")&& (doubtOrder.cardCode.equals(CardCode.SHT.toString()) || doubtOrder.cardCode.equals(CardCode.SHT_MOT.toString()))&&"2".equals(String.valueOf(doubtOrder.bizType))){
            orderInfo.msg = CommonNfcUtils.getString(R.string.err_sht_deal_doubt_order);
        }
        orderInfo.appCode = doubtOrder.appCode;
        orderInfo.cardPicUrl = doubtOrder.cardPicUrl;
        orderInfo.deviceCardPicUrl = doubtOrder.deviceCardPicUrl;
        // Doubt orders are always stored with status "0".
        orderInfo.orderStatus = "0";
        orderInfo.orderFee = doubtOrder.orderFee;
        orderInfo.cardFee = doubtOrder.cardFee;
        orderInfo.rechargeFee = doubtOrder.rechargeFee;
        orderInfo.cardcode = doubtOrder.cardCode;
        orderInfo.bizType = Integer.toString(doubtOrder.bizType);
        orderInfo.cardname = doubtOrder.cardName;
        orderInfo.cardcode = doubtOrder.cardCode;
        orderInfo.cardNo = doubtOrder.cardNo;

        NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);
        // After the database update, bizType "9" or "4" with a non-empty aid triggers deletion of
        // the card with that aid. Other types, or an empty aid, only update the row.
        if(!TextUtils.isEmpty(orderInfo.bizType)&&(orderInfo.bizType.equals("9")||orderInfo.bizType.equals("4"))){
            if(!TextUtils.isEmpty(orderInfo.aid)){
                InstallCardInfo cardInfo = new InstallCardInfo();
                cardInfo.aid = orderInfo.aid;
                Logger.d(TAG, "DoubtOrder is a deleteApp order and aid is :" + orderInfo.aid);
                BusCardMgmt.getInstance().deleteCard(cardInfo);
            }

        }
    }
}
