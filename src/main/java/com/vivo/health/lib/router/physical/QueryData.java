package com.vivo.health.lib.router.physical;

import androidx.annotation.Keep;

/**
 * The answer to one QueryParamsForWatch: the data type and its value for the period.
 */
@Keep
public class QueryData {
    public String type;
    public String value;

    public QueryData() {
    }

    public QueryData(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "QueryData{" + "type='" + type + '\'' + ", value='" + value + '\'' + '}';
    }
}
