/*
 * Holds one account's identity fields as plain strings and renders them to a JSONObject on demand.
 * toJsonObject caches what it builds in mJsonObject, and each setter clears that cache, so the
 * next call rebuilds from the current fields.
 */
package com.vivo.wallet.common.webjs.systemaccount;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户账号信息存储.
 *
 */

public class SystemAccountInfo {
    private static final String JSON_KEY_VIVO_TOKEN = "vivoToken";
    private static final String JSON_KEY_OPENID = "openid";
    private static final String JSON_KEY_USERNAME = "username";
    private static final String JSON_KEY_EMAIL = "email";
    private static final String JSON_KEY_PHONE_NUM = "phoneNum";
    private static final String JSON_KEY_UUID = "uuid";
    private static final String JSON_KEY_SK = "sk";
    private static final String JSON_KEY_VSRSION = "version";

    /**
     * Cached result of toJsonObject. Null means the object must be rebuilt.
     */
    private JSONObject mJsonObject;

    private String mOpenId;
    private String mVivoToken;
    private String mUserName;
    private String mEmail;
    private String mPhoneNumber;
    private String mUuid;
    private String mSk;
    private String mVersion;

    public String getUuid() {
        return mUuid;
    }

    /**
     * Clearing the cache here and in each setter below stops toJsonObject from returning values
     * from before the change.
     */
    public void setUuid(String uuid) {
        this.mUuid = uuid;
        mJsonObject = null;
    }

    public String getVivoToken() {
        return mVivoToken;
    }

    public void setVivoToken(String token) {
        this.mVivoToken = token;
        mJsonObject = null;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
        mJsonObject = null;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
        mJsonObject = null;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
        mJsonObject = null;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUsername(String userName) {
        this.mUserName = userName;
        mJsonObject = null;
    }

    public String getSk() {
        return mSk;
    }

    public void setSk(String sk) {
        this.mSk = sk;
        mJsonObject = null;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
        mJsonObject = null;
    }

    /**
     * When a cached object exists, it is returned as is, so repeated calls hand out the same
     * instance and a caller's edits to it are seen by later callers until a setter runs. Otherwise
     * all eight fields are put under camel-case keys such as vivoToken and phoneNum, and the map
     * is wrapped in a new JSONObject.
     */
    public JSONObject toJsonObject() {
        if (mJsonObject != null) {
            return mJsonObject;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(JSON_KEY_VIVO_TOKEN, mVivoToken);
        map.put(JSON_KEY_OPENID, mOpenId);
        map.put(JSON_KEY_USERNAME, mUserName);
        map.put(JSON_KEY_EMAIL, mEmail);
        map.put(JSON_KEY_PHONE_NUM, mPhoneNumber);
        map.put(JSON_KEY_SK, mSk);
        map.put(JSON_KEY_UUID, mUuid);
        map.put(JSON_KEY_VSRSION, mVersion);
        mJsonObject = new JSONObject(map);
        return mJsonObject;
    }
}
