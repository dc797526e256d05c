/*
 * Puts the given value into the map under the appMd5 key.
 */
package com.vivo.upgradelibrary.network;

import java.util.Map;

public class CollectParams {

    public static void setParams(Map<String, String> params, String shareValue) {

        params.put("appMd5", shareValue);
    }

}
