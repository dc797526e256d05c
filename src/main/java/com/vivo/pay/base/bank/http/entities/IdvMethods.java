/*
 * Gson element type of VirtualCardMetadata's idvMethods array, holding a single type string.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class IdvMethods {

    @SerializedName("type")
    public String type;

    @Override
    public String toString() {
        return "IdvMethods{" +
                "mType='" + type + '\'' +
                '}';
    }
}
