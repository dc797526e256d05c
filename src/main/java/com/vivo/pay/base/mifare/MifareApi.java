/*
 * Starts EseCoreService with an intent carrying MifareApduParams and an EseCoreBean whose
 * serviceType is "2", and dispatches a received intent by the params' bizType. Only "8" is acted
 * on, by running DeleteExpiredMifareService.deleteExpiredCards.
 */
package com.vivo.pay.base.mifare;

import android.content.Context;
import android.content.Intent;

import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.service.DeleteExpiredMifareService;
import com.vivo.pay.base.service.ese.EseCoreService;

public class MifareApi {


    /**
     * handleMifareIntent checks params.bizType, not this action, so params must carry "8" to reach
     * the delete path.
     */
    public static void startServiceDeleteExpiredMifare(Context context, MifareApduParams params) {
        context.startService(createServiceIntent(context, "action.delete.expired.card", params));
    }

    private static Intent createServiceIntent(Context context, String actionName, MifareApduParams params) {
        Intent intent = new Intent(context, EseCoreService.class);
        intent.setAction(actionName);
        // The key must match the one read by getParcelableExtra in handleMifareIntent.
        intent.putExtra("extra.mifareParams", params);
        EseCoreBean eseBactBean = new EseCoreBean();
        eseBactBean.serviceType =  "2";
        intent.putExtra("key.EseCoreBean", eseBactBean);
        return intent;
    }

    public static void handleMifareIntent(Context context, Intent intent) {
        if (intent == null) {
            Logger.e("MifareApi", "handleMifareIntent, key params is null, return");
            return;
        }
        MifareApduParams params = intent.getParcelableExtra("extra.mifareParams");
        // A null bizType must be caught here because a switch on a null String throws
        // NullPointerException.
        if (params == null || params.bizType == null) {
            Logger.e("MifareApi", "handleMifareIntent, key params is null, return");
            return;
        }

        String bizType = params.bizType;
        switch (bizType) {
            case "8":
                DeleteExpiredMifareService deleteExpiredMifareService = new DeleteExpiredMifareService(context, params);
                deleteExpiredMifareService.deleteExpiredCards();
                break;
            default:
                Logger.e("MifareApi", "handleMifareIntent, unknown biztype: " + bizType);
                break;
        }
    }
}
