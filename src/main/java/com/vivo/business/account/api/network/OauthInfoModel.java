/*
 * Holds the response body of getUserInfo, decoded into these public fields.
 */
package com.vivo.business.account.api.network;

import com.vivo.framework.utils.NoProguard;

public class OauthInfoModel implements NoProguard {
    public String state;
    public String nickname;
    public String openid;
    public String avatar;
}
