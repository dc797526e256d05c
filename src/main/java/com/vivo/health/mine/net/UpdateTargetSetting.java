/*
 * Pairs an account token parameter with a TargetSetting; PersonalService.updateSetting sends it as
 * the request body, and it is Java-serializable.
 */
package com.vivo.health.mine.net;

import com.vivo.framework.utils.NoProguard;
import com.vivo.health.lib.router.account.TargetSetting;
import com.vivo.health.lib.router.account.UpdateAccountInfo;

import java.io.Serializable;

public class UpdateTargetSetting implements NoProguard,Serializable {
    public UpdateAccountInfo.TokenParam tokenParam;
    public TargetSetting data;
}
