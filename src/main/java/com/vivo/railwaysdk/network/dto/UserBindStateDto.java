/*
 * Holds a user's bind state, push switch, auth code and service code as received over the network.
 * The getters return false or an empty string in place of a missing value and log an error, so
 * callers never see null from them.
 */
package com.vivo.railwaysdk.network.dto;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.railwaysdk.common.LogTool;

@Keep
public class UserBindStateDto {

    private static final String TAG = "UserBindStateDto";
    /**
     * 绑定状态
     */
    private Boolean isBind;
    /**
     * 推送开关
     */
    private Boolean pushSwitch;

    public String authCode;

    public String serviceCode;

    public Boolean getBind(){
        if (isBind == null) {
            LogTool.e(TAG, "isBind is null");
            return false;
        }
        return isBind;
    }

    public Boolean getPushSwitch(){
        if (pushSwitch == null) {
            LogTool.e(TAG, "pushSwitch is null");
            return false;
        }
        return pushSwitch;
    }

    public String getAuthCode() {
        if (authCode == null) {
            LogTool.e(TAG, "authCode is null");
            return "";
        }
        return authCode;
    }

    @SuppressWarnings("NullableProblems")
    @NonNull
    @Override
    public String toString() {
        // Goes through the getters, so each null field logs an error every time this string is
        // built.
        return "bind = "+getBind() +" , pushSwitch = "+getPushSwitch() + " , authCode = "+getAuthCode();
    }
}
