/*
 * Gson target for the applyCard response, holding card metadata and virtual card metadata; either
 * stays null when its JSON key is absent. toString delegates to each nested object's toString.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class ApplyResult {

    @SerializedName("cardMetadata")
    public CardMetadata cardMetadata;

    @SerializedName("virtualCardMetadata")
    public VirtualCardMetadata virtualCardMetadata;

    @Override
    public String toString() {
        return "ApplyResult{" +
                "mCardMetadata=" + cardMetadata +
                ", mVirtualCardMetadata=" + virtualCardMetadata +
                '}';
    }

}
