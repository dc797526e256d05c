/*
 * Gson target holding a card's reference id, product id and last digits as strings, each null when
 * missing from the JSON. toString labels them with "m"-prefixed names that differ from the JSON
 * keys.
 */
package com.vivo.pay.base.bank.http.entities;

import com.google.gson.annotations.SerializedName;

public class CardMetadata {

    @SerializedName("cardReferenceId")
    public String cardReferenceId;

    @SerializedName("cardProductId")
    public String cardProductId;

    @SerializedName("lastDigits")
    public String lastDigits;

    @Override
    public String toString() {
        return "CardMetadata{" +
                "mCardReferenceId='" + cardReferenceId + '\'' +
                ", mCardProductId='" + cardProductId + '\'' +
                ", mLastDigits='" + lastDigits + '\'' +
                '}';
    }

}
