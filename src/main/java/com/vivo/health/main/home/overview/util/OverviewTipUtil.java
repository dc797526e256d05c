package com.vivo.health.main.home.overview.util;

import com.vivo.framework.utils.SPUtil;

/**
 * Remembers whether the overview should show the tip that asks for the activity recognition
 * permission (needed to count steps).
 */
public final class OverviewTipUtil {
    static final String KEY_RECOGNITION_PERMISSION_TIP = "overview_recognition_permission_tip";

    private OverviewTipUtil() {
    }

    /** show true brings the tip back, for example after the permission was taken away. */
    public static void resetRecognitionPermissionTip(boolean show) {
        SPUtil.put(KEY_RECOGNITION_PERMISSION_TIP, show);
    }
}
