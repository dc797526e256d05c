package com.vivo.framework.devices.control.bind.util;

import com.vivo.framework.CenterManager.BidVersion;
import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.process.basic.DeviceConfigInitInterface;
import com.vivo.framework.devices.process.basic.DeviceConfigInitManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Businesses the phone offers a watch of the other platform: every business of the device config
 * registered for that watch type, in version 1.
 */
public class AppleWatchDeviceBidUtil {
    private static final int PHONE_BID_VERSION = 1;

    private AppleWatchDeviceBidUtil() {
    }

    public static List<BidVersion> getBidVersionData() {
        List<BidVersion> versions = new ArrayList<>();
        DeviceConfigInitInterface config = DeviceConfigInitManager.getInstance().deviceConfigs
                .get(DeviceType.APPLE_WATCH.getCode());
        if (config == null || config.getModuleTypes() == null) {
            return versions;
        }
        for (int bid : config.getModuleTypes()) {
            versions.add(new BidVersion(bid, PHONE_BID_VERSION));
        }
        return versions;
    }
}
