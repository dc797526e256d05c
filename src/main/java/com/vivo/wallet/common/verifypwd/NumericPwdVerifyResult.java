/*
 * Maps the JSON reply of a numeric password check, adding a nested "data" object to the fields
 * inherited from NetworkResult. The data object carries the verifyToken credential returned on
 * success and the surplusTimes count of remaining attempts returned on failure.
 */
package com.vivo.wallet.common.verifypwd;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.common.model.NetworkResult;

import java.io.Serializable;

/**
 * Description:数字密码验证结果
 */
public class NumericPwdVerifyResult extends NetworkResult {

    private static final long serialVersionUID = 6088917073109700801L;

    /**
     * 业务返回data对象
     */
    @SerializedName(value = "data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * Data is a non-static inner class, so each instance holds a reference to its enclosing result
     * object.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = -8034925224967072622L;

        /**
         * 验证后返回的授权码，安全用户校验的临时凭证
         */
        @SerializedName(value = "verifyToken")
        private String mVerifyToken;

        public String getVerifyToken() {
            return mVerifyToken;
        }

        public void setVerifyToken(String verifyToken) {
            mVerifyToken = verifyToken;
        }

        /**
         * 失败返回剩余次数
         */
        @SerializedName(value = "surplusTimes")
        private int mSurplusTimes;

        /**
         * When "surplusTimes" is absent from the JSON, the primitive field keeps its default of 0.
         */
        public int getSurplusTimes() {
            return mSurplusTimes;
        }

        public void setSurplusTimes(int surplusTimes) {
            mSurplusTimes = surplusTimes;
        }
    }
}
