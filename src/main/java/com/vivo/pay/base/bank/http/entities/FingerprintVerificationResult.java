/*
 * Gson target for the getOnlineSign response, holding a certificate id and a signature string.
 * toString prints the full sign value.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class FingerprintVerificationResult {

    @SerializedName("certId")
    public String certId;

    @SerializedName("sign")
    public String sign;

    @Override
    public String toString() {
        return "FingerprintVerificationResult{" +
                "mCertId='" + certId + '\'' +
                ", mSign='" + sign + '\'' +
                '}';
    }
}
