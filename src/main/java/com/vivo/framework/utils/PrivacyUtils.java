package com.vivo.framework.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.constant.Constant;

/**
 * The user's consent to the privacy terms and the pages that show the terms.
 */
public class PrivacyUtils {
    /** Consent to the supplementary terms introduced with app version 3.2.0.00. */
    public static final String KEY_PRIVACY_32000_AGREE = "key_privacy_32000_agree";

    private PrivacyUtils() {
    }

    /** Records consent to the privacy policy, the network use and the supplementary terms. */
    public static void setAllPrivacyAgree() {
        CommonSharePreference.getInstance().setPrivacyAgreement(true);
        CommonMultiProcessKeyValueUtil.putBoolean(CommonMultiProcessKeyValueUtil.KEY_PRIVACY_AGREE, true);
        CommonMultiProcessKeyValueUtil.putBoolean(CommonMultiProcessKeyValueUtil.KEY_NET_AGREE, true);
        CommonMultiProcessKeyValueUtil.putBoolean(KEY_PRIVACY_32000_AGREE, true);
    }

    public static boolean isPrivacy32000Agree() {
        return CommonMultiProcessKeyValueUtil.getBooleanWithKey(KEY_PRIVACY_32000_AGREE, false);
    }

    /** Opens the user agreement in the web screen, started from the application in a task of its own. */
    public static void jumpToAppProtocol() {
        ARouter.getInstance().build("/browser/browser")
                .withString("url", Constant.H5.agreementUrl)
                .navigation();
    }

    /**
     * Opens the privacy policy in the web screen, started from the application in a task of its own.
     *
     * @param newTask asked for a task of its own, for callers outside an activity (the new-task web
     *                screen is not built; the web screen opens either way)
     */
    public static void jumpToAppPolicy(boolean newTask) {
        ARouter.getInstance().build("/browser/browser")
                .withString("url", Constant.H5.privacyUrl)
                .navigation();
    }
}
