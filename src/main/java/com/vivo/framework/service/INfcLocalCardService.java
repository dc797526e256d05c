/*
 * Reports whether a local NFC card exists by looking up the provider at
 * "/nfc/device_module/local_card" through ARouter and asking it via hasLocalCard.
 */
package com.vivo.framework.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.utils.log.LogUtils;

public interface INfcLocalCardService extends IProvider {
    boolean hasLocalCard();

    public static boolean getHaveLocalCard() {
        // Starts as false, so a failed lookup or an exception from the provider reads the same as
        // having no local card.
        boolean retVal = false;
        try {
            LogUtils.d("INfcLocalCardService","getHaveLocalCard called");
            INfcLocalCardService service = (INfcLocalCardService) ARouter.getInstance().build("/nfc/device_module/local_card").navigation();
            retVal = service.hasLocalCard();
        } catch (Exception ex) {
            LogUtils.d("INfcLocalCardService","haseLocalCard exception:"+ex.getMessage());
        }
        return retVal;
    }
}
