package com.vivo.pay.base.carkey.viewmodel;

import com.vivo.pay.base.bean.CarKeyCommonEvent;
import com.vivo.pay.base.carkey.http.CarKeyHttpRequestRepository;
import com.vivo.pay.base.carkey.http.entities.CarKeyInstallCardItem;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcCarKeyDbHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Car-key data of the wallet pages.
 */
public class CarKeyViewModel {

    private static final String TAG = "CarKeyViewModel";

    /**
     * CarKeyCommonEvent type: the car-key list changed.
     */
    public static final int EVENT_CAR_KEY_LIST_CHANGED = 4;

    private CarKeyViewModel() {
    }

    /**
     * Fetches the car keys from the service (blocking; call off the main thread), stores them and
     * tells the pages that the list changed.
     */
    public static void syncCloudKeyList() {
        try {
            ReturnMsg<List<CarKeyInstallCardItem>> returnMsg =
                    CarKeyHttpRequestRepository.getInstallCarKeyList("").blockingFirst();
            if (returnMsg != null && "0".equals(returnMsg.code)) {
                NfcCarKeyDbHelper.getInstance().syncCarkeyInfos(returnMsg.data);
                EventBus.getDefault().post(new CarKeyCommonEvent(EVENT_CAR_KEY_LIST_CHANGED));
            } else {
                Logger.e(TAG, "syncCloudKeyList failed, code:" + (returnMsg == null ? null : returnMsg.code));
            }
        } catch (Exception e) {
            Logger.e(TAG, "syncCloudKeyList error: " + e.getMessage());
        }
    }
}
