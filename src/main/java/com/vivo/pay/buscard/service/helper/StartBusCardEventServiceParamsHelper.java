/*
 * Starts HandlerBusCardEventService with the action "action.request.init" for a shift-out or a
 * shift-in, putting each argument into an Intent extra under a fixed string key. Each method logs
 * most of its arguments, builds the Intent and starts the service. From API 26 it uses
 * startForegroundService, and startService before that.
 */
package com.vivo.pay.buscard.service.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.buscard.service.HandlerBusCardEventService;

public class StartBusCardEventServiceParamsHelper {

    private static final String TAG = "StartBusCardEventServiceParamsHelper";

    /**
     * Logs every argument except orderNo, which is still sent with the rest. balance goes in as a
     * long extra, so it has to be read back with getLongExtra to keep its value.
     */
    public static void startActionShiftOutInit(Context context, String bizType, String orderTsmNo, String orderNo, String appCode,
                                               String actionType, String cardNo, String extraInfo, String aid, String cardName, String payType, long balance){
        Logger.d(TAG, "startActionShiftOutInit 启动参数" +
                " bizType: " + bizType +
                " , orderTsmNo: " + orderTsmNo +
                ", appCode: " + appCode +
                ", actionType: " + actionType +
                " , cardNo: " + cardNo +
                ", extraInfo: " + extraInfo +
                " , aid : " + aid +
                ", busCardName: " + cardName +
                " , payType: " + payType +
                ", balance: " + balance
        );
        // The extra keys are literal strings, so renaming one here changes what the service finds
        // under the old key.
        Intent intent = new Intent(context, HandlerBusCardEventService.class);
        intent.setAction("action.request.init");
        intent.putExtra("extra.mBizType", bizType);
        intent.putExtra("extra.mOrderTsmNo", orderTsmNo);
        intent.putExtra("extra.orderNo", orderNo);
        intent.putExtra("extra.mAppCode", appCode);
        intent.putExtra("extra.mActionType", actionType);
        intent.putExtra("extra.mExtraInfo", extraInfo);
        intent.putExtra("extra.mCardNo", cardNo);
        intent.putExtra("extra.mAid", aid);
        intent.putExtra("extra.mBalance", balance);
        intent.putExtra("extra.cardName", cardName);
        intent.putExtra("extra.mPayType", payType);

        // From API 26 a background app may not start a plain service, so startForegroundService is
        // used. The started service must then call startForeground within the system's time limit,
        // or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Sends the same action as startActionShiftOutInit, so only the extras tell the two requests
     * apart. This one carries createAmsd, cardCode, cardPicUrl and the long values cardLimit and
     * minBalance in place of cardNo, balance and payType. cardLimit and minBalance are logged and
     * stored under the names balanceLimit and balanceMin.
     */
    public static void startActionShiftInInit(Context context,
                                               String bizType,
                                               String orderTsmNo,
                                               String orderNo,
                                               String appCode,
                                               String actionType,
                                               String createAmsd,
                                               String extraInfo,
                                               String aid,
                                               String cardName,
                                               String cardCode,
                                               String cardPicUrl,
                                               long cardLimit,
                                               long minBalance){
        Logger.d(TAG, "startActionShiftInInit 启动参数" +
                " bizType: " + bizType +
                " , orderTsmNo: " + orderTsmNo +
                ", appCode: " + appCode +
                ", actionType: " + actionType +
                " , cardCode: " + cardCode +
                ", extraInfo: " + extraInfo +
                " , aid : " + aid +
                ", busCardName: " + cardName +
                ", cardPicUrl: " + cardPicUrl +
                " , balanceLimit: " + cardLimit +
                ", balanceMin: " + minBalance
        );
        Intent intent = new Intent(context, HandlerBusCardEventService.class);
        intent.setAction("action.request.init");
        intent.putExtra("extra.mBizType", bizType);
        intent.putExtra("extra.mOrderTsmNo", orderTsmNo);
        intent.putExtra("extra.orderNo", orderNo);
        intent.putExtra("extra.mAppCode", appCode);
        intent.putExtra("extra.mActionType", actionType);
        // createAmsd is stored under the action-type key with a ".CreateAmsd" suffix, not under a
        // key of its own name.
        intent.putExtra("extra.mActionType.CreateAmsd", createAmsd);
        intent.putExtra("extra.mExtraInfo", extraInfo);
        intent.putExtra("extra.mAid", aid);
        intent.putExtra("extra.cardName", cardName);
        intent.putExtra("extra.mCardCode", cardCode);
        intent.putExtra("extra.mBalanceLimit", cardLimit);
        intent.putExtra("extra.mBalanceMin", minBalance);
        intent.putExtra("extra.mCardPicUrl", cardPicUrl);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
