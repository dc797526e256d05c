/*
 * Gson result entity extending NetworkResult whose "data" object carries the bind-card token and
 * card id returned after a card is bound.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * banding card result
 */

public class BandCardResult extends NetworkResult {

    @SerializedName("data")
    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

    /**
     * Payload of the "data" key; getData returns null when the response has no such key, because
     * Gson leaves absent fields unset.
     */
    public class Data {
        @SerializedName("bindCardToken")
        private String mBindCardToken;
        @SerializedName("cardId")
        private String mCardId;

        public String getBindCardToken() {
            return mBindCardToken;
        }

        public void setBindCardToken(String bindCardToken) {
            this.mBindCardToken = bindCardToken;
        }

        public String getCardId() {
            return mCardId;
        }

        public void setCardId(String cardId) {
            this.mCardId = cardId;
        }
    }
}
