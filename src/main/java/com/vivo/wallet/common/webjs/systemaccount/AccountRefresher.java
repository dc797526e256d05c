/*
 * Groups integer return codes, a support version number and lowercase JSON keys for an account
 * record, together with one SystemAccountManager.OnInfoUpdateListener slot that onDestory
 * releases.
 */
package com.vivo.wallet.common.webjs.systemaccount;

class AccountRefresher {

    private static final String TAG = "AccountRefresher";

    private static final int RETCODE_NETWORK_ERROR = 13;
    private static final int RETCODE_PASSWORD_VERIFY = -1;
    private static final int RETCODE_TOKEN_INVALID = 20002;
    private static final int ACCOUNT_SUPPORT_VERSION = 24;

    private static final String JSON_KEY_EMAIL = "email";
    private static final String JSON_KEY_OPENID = "openid";
    private static final String JSON_KEY_PHONE_NUM = "phonenum";
    private static final String JSON_KEY_SK = "sk";
    private static final String JSON_KEY_STAT = "stat";
    private static final String JSON_KEY_USERNAME = "username";
    private static final String JSON_KEY_VIVO_TOKEN = "vivotoken";

    /**
     * Six keys in fixed order: openid, token, email, phone number, sk and username. The stat key
     * is not part of it.
     */
    private static final String[] JSON_KEY_PARAMS = {
            JSON_KEY_OPENID,
            JSON_KEY_VIVO_TOKEN,
            JSON_KEY_EMAIL,
            JSON_KEY_PHONE_NUM,
            JSON_KEY_SK,
            JSON_KEY_USERNAME};

    private SystemAccountManager.OnInfoUpdateListener mInfoUpdateListener;

    /**
     * Dropping the reference means this instance no longer holds the listener or anything the
     * listener captures.
     */
    public void onDestory() {
        mInfoUpdateListener = null;
    }
}
