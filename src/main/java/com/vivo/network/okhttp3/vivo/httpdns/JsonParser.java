/*
 * Parses a response body into a HostCacheEntry; DomainJsonParser implements it.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import org.json.JSONException;

public interface JsonParser {
    HostCacheEntry parse(String json) throws JSONException;
}
