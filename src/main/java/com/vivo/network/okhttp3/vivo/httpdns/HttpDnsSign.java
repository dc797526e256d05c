/*
 * Produces and caches per-host signatures for HTTP DNS requests, reusing a cached SignModel until
 * it reports itself expired.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.HashUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.HashMap;

public class HttpDnsSign {

    public static final HashMap<String, SignModel> signModelCache = new HashMap<String, SignModel>();

    public static SignModel generateVivoSign(String secret, String host) {
        HashMap<String, SignModel> signModelCache = HttpDnsSign.signModelCache;
        SignModel signModel = signModelCache.get(host);

        if(signModel != null && !signModel.isExpired()) {
            return signModel;
        }

        // deadline in seconds, six hours from now
        long deadline = System.currentTimeMillis() / 1000 + 6 * 3600;
        SignModel newSignModel = null;
        try {
            String sign = HashUtils.getSHA256Str(host + "-" + secret + "-" + deadline);
            if(!TextUtils.isEmpty(sign)) {
                newSignModel = new SignModel(deadline, host, sign);
                signModelCache.put(host, newSignModel);
                return newSignModel;
            }
            // A blank hash returns null and caches nothing.
            return null;
        } catch (Throwable t) {
            LogUtils.error("HttpDnsSign", t);
            // Logs the throwable and returns newSignModel, which is null unless the failure came
            // after it was built.
            return newSignModel;
        }
    }
}
