/*
 * Gson fills the private fields from the reply's JSON keys; a caller reads the main switch and
 * then walks the per-app list, which this class never returns as null.
 */
package com.evmerel.account.base.passport.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Which third-party sign-in apps the server offers: a main switch ("on"/"off") and one switch per
 * app type.
 */
public class AuthLoginSwitchRspBean {

    @SerializedName("mainSwitch")
    private String mMainSwitch;

    @SerializedName("switchList")
    private List<AuthSwitchListBean> mAuthLoginSwitchListBeans;

    public String getMainSwitch() {
        return mMainSwitch;
    }

    public List<AuthSwitchListBean> getAuthLoginSwitchListBeans() {
        // When the reply has no switchList, a new empty list is built on each call, so items added
        // to it are not kept.
        return mAuthLoginSwitchListBeans == null ? new ArrayList<AuthSwitchListBean>() : mAuthLoginSwitchListBeans;
    }

    public static class AuthSwitchListBean {

        /**
         * Stays 0 when an item has no authAppType key.
         */
        @SerializedName("authAppType")
        private int mAuthAppType;

        @SerializedName("switch")
        private String mSwitch;

        public int getAuthAppType() {
            return mAuthAppType;
        }

        public String getSwitch() {
            return mSwitch;
        }
    }
}
