/*
 * Gson target for the virtual card part of the apply response: reference id, card number and an
 * array of IdvMethods. toString inlines the method types through describeIdvMethods instead of
 * printing array identities.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class VirtualCardMetadata {

    @SerializedName("virtualCardRefId")
     public String virtualCardRefId;

    @SerializedName("virtualCardNum")
    public String virtualCardNum;

    @SerializedName("idvMethods")
    public IdvMethods[] idvMethods;

    @Override
    public String toString() {
        return "VirtualCardMetadata{" +
                "mVirtualCardRefId='" + virtualCardRefId + '\'' +
                ", mVirtualCardNum='" + virtualCardNum + '\'' +
                ", mIdvMethods=" + describeIdvMethods() +
                '}';
    }

    /**
     * Builds a bracketed list from each element's type, putting ", " before every element except
     * the first. For example, types "x" and "y" give "[x, y]", and a null or empty array gives
     * "[]".
     */
    private String describeIdvMethods() {
        StringBuilder idvMethodsBuilder = new StringBuilder("[");

        if (idvMethods != null) {
            for (int i = 0; i < idvMethods.length; i++) {
                if (i > 0) {
                    idvMethodsBuilder.append(", ");
                }
                idvMethodsBuilder.append(idvMethods[i].type);
            }
        }
        return idvMethodsBuilder.append("]").toString();
    }

}
