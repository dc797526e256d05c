/*
 * Also read from a "notifyData" key but with a different shape from NotifyData: PersonalizedResult
 * maps to this status, virtualCardRefId and aid set, while GetTSMLibDataResult maps to NotifyData.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class NotifyData2 {
    @SerializedName("status")
    public String status;

    @SerializedName("virtualCardRefId")
    public String virtualCardRefId;

    @SerializedName("aid")
    public String aid;

    @Override
    public String toString() {
        return "NotifyData2{" +
                "mStatus='" + status + '\'' +
                ", mVirtualCardRefId='" + virtualCardRefId + '\'' +
                ", mAid='" + aid + '\'' +
                '}';
    }
}
