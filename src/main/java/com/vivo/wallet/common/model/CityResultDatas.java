/*
 * Network result whose "data" JSON object becomes a CountryData; setData and getCountry both work
 * on that one field.
 */
package com.vivo.wallet.common.model;

import com.google.gson.annotations.SerializedName;

public class CityResultDatas extends NetworkResult{
    private static final long serialVersionUID = -4571499453738013435L;
    @SerializedName("data")
    private CountryData mCountry;

    public CountryData getCountry() {
        return mCountry;
    }

    public void setData(CountryData country) {
        mCountry = country;
    }

}
