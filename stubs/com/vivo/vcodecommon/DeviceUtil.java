// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls. SIM slot details come from the phone's telephony service; a phone that does not
// grant them (or has no SIM) gives "".
package com.vivo.vcodecommon;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    private static SubscriptionInfo slot(Context context, int index) {
        try {
            SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
            List<SubscriptionInfo> list = manager == null ? null : manager.getActiveSubscriptionInfoList();
            if (list != null) {
                for (SubscriptionInfo info : list) {
                    if (info.getSimSlotIndex() == index) {
                        return info;
                    }
                }
            }
        } catch (SecurityException e) {
            // no permission to read SIM details
        }
        return null;
    }

    private static String id(Context context, int index) {
        SubscriptionInfo info = slot(context, index);
        return info == null || info.getIccId() == null ? "" : info.getIccId();
    }

    private static String time(Context context, int index) {
        SubscriptionInfo info = slot(context, index);
        return info == null ? "" : String.valueOf(info.getSubscriptionId());
    }

    public static String getSimId1(Context context) {
        return id(context, 0);
    }

    public static String getSimId2(Context context) {
        return id(context, 1);
    }

    public static String getSimTime1(Context context) {
        return time(context, 0);
    }

    public static String getSimTime2(Context context) {
        return time(context, 1);
    }

    /** Slot (1 or 2) of the default data SIM, "" when there is none. */
    public static String getMainSim(Context context) {
        int subId = SubscriptionManager.getDefaultDataSubscriptionId();
        for (int index = 0; index < 2; index++) {
            SubscriptionInfo info = slot(context, index);
            if (info != null && info.getSubscriptionId() == subId) {
                return String.valueOf(index + 1);
            }
        }
        return "";
    }
}
