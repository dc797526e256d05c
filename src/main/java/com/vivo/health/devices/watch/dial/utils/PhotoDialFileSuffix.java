/*
 * Picks the numeric photo-dial id for the current watch: 4002 only when a device is online and the
 * third-generation feature check passes, otherwise 3031.
 */
package com.vivo.health.devices.watch.dial.utils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil;
import com.vivo.framework.utils.LogUtils;

public class PhotoDialFileSuffix {
    public static int getFilePhotoDialId(){
        // Logs the reported watch version before deciding, so the chosen id can be traced against
        // it.
        LogUtils.d("PhotoDialFileSuffix", "getFilePhotoDialId:" + FeatureItemUtil.sharedInstance().getFeatureValue(FeatureItemUtil.FeatureType.watchVersion.getKey()));
        if (OnlineDeviceManager.isConnected() && FeatureItemUtil.isWThirdGeneration()) {
            return 4002;
        }else {
            return 3031;
        }
    }

}
