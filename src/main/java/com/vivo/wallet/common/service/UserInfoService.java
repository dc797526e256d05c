package com.vivo.wallet.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.wallet.common.model.UserInfoData;

/**
 * The wallet user's profile, reached through ARouter at "/personcenter/userinformation_service".
 */
public interface UserInfoService extends IProvider {

    /**
     * The user's profile as last received, null when there is none.
     */
    UserInfoData getUserInforData();

    /**
     * Opens fingerprint pay for the user with the pay password and the signed fingerprint data.
     */
    void openFingerPrintPay(String password, String fingerprintData);
}
