/*
 * Describes a three-level JSON tree on top of NetworkResult. "data" holds a list of configs under
 * "thirdConfs". Each config has a module name and a list under "thirdInfos", and each entry in
 * that list carries the strings "isReturnHome" and "source". Gson fills the inner classes from
 * those keys. None of them is Parcelable, and each getter returns the list it holds, so changes
 * made through a getter reach this object.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThirdConfigResult extends NetworkResult {

    /**
     * This is the leaf of the tree. "isReturnHome" is a String, so any flag check on it is a text
     * comparison.
     */
    public class ConfigInfo {

        @SerializedName("isReturnHome")
        private String mIsReturnHome;

        @SerializedName("source")
        private String mSource;

        public String getIsReturnHome() {
            return mIsReturnHome;
        }

        public void setIsReturnHome(String mIsReturnHome) {
            this.mIsReturnHome = mIsReturnHome;
        }

        public String getSource() {
            return mSource;
        }

        public void setSource(String mSource) {
            this.mSource = mSource;
        }

    }

    public class ThirdConfig {

        @SerializedName("moduleName")
        private String mModuleName;

        /**
         * This list is null when the JSON lacks "thirdInfos", so code walking the tree should
         * check each level for null.
         */
        @SerializedName("thirdInfos")
        private List<ConfigInfo> mConfigInfos;

        public String getModuleName() {
            return mModuleName;
        }

        public void setModuleName(String mModuleName) {
            this.mModuleName = mModuleName;
        }

        public List<ConfigInfo> getConfigInfos() {
            return mConfigInfos;
        }

        public void setConfigInfos(List<ConfigInfo> mConfigInfos) {
            this.mConfigInfos = mConfigInfos;
        }
    }

    public class Data {

        @SerializedName("thirdConfs")
        private List<ThirdConfig> mThirdConfigs;

        public List<ThirdConfig> getThirdConfigs() {
            return mThirdConfigs;
        }

        public void setThirdConfigs(List<ThirdConfig> mThirdConfigs) {
            this.mThirdConfigs = mThirdConfigs;
        }
    }

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data mData) {
        this.mData = mData;
    }
}
