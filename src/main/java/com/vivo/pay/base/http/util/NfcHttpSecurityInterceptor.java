/*
 * Rebuilds each outgoing form request from base parameters merged with the fields of the original
 * body, then either sends them plainly or, when security is on and a body exists, encrypts them
 * with SecurityKeyCipher and decrypts the reply. A request with a non-empty encryption_header goes
 * on unchanged except that the header is removed. With no network, a built JSON ReturnMsg with
 * code "404" is returned and the chain is not called. When the secure path throws or returns
 * nothing, the reply text is parsed as ReturnMsg and its msg and code, or the fallback code
 * "99999999", go back in a built HTTP 200 JSON response.
 */
package com.vivo.pay.base.http.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.NetworkUnit;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Traffic interceptor, encrypt the request and decrypt the response stream when necessary
 */
public class NfcHttpSecurityInterceptor implements Interceptor {
    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8. A null body gives "", and an
     * IOException gives the fixed text "did not work" instead of being thrown, so the caller
     * parses that text like any other body.
     */
    private static String requestBodyToString(RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Body fields are merged into this map with put, so a body key equal to a base key
        // replaces the base value.
        Map<String, String> baseParams = BaseParmsUtils.getBaseRequestParams();
        final Request origRequest = chain.request();
        // The raw body is split on "&" and "=" below and each key and value is URL-decoded on its
        // own. The whole body is also URL-decoded for logging.
        String rawRequestBody = requestBodyToString(origRequest.body());
        // A malformed percent escape makes URLDecoder throw IllegalArgumentException here, outside
        // any catch, so it leaves intercept.
        String requestBody = URLDecoder.decode(rawRequestBody, "UTF-8");
        // Analysis request body into hash table
        if (!TextUtils.isEmpty(requestBody)) {
            String[] params = rawRequestBody.split("&");
            if (params != null) {
                try {
                    for (int i = 0; i < params.length; ++i) {
                        String param = params[i];
                        // The limit of 2 keeps later "=" in the value: "a=b=c" gives key "a" and
                        // value "b=c". "flag" and the empty piece in "a=1&&b=2" each give one
                        // element, stored with value "".
                        String[] params1 = param.split("=", 2);
                        if (params1.length == 2) {
                            baseParams.put(URLDecoder.decode(params1[0], "UTF-8"),
                                    URLDecoder.decode(params1[1], "UTF-8"));
                        }
                        if (params1.length == 1) {
                            baseParams.put(URLDecoder.decode(params1[0], "UTF-8"), "");
                        }
                    }
                } catch (Exception e) {
                    Logger.d("VivoApiClient", "Request Exception:length:" + e.getMessage());
                }
            }
        }
        // Print request body
        if (!ApiConstants.isOfficesChanel()) {
            String baseRequest = "";
            for (String key : baseParams.keySet()) {
                // Keep the token out of the log
                String value = "token".equals(key) ? "***" : baseParams.get(key);
                // Each pair gets a leading "&", so one entry openid=1 logs as "&openid=1". Order
                // follows the map's iteration order.
                baseRequest = baseRequest + "&" + key + "=" + value;
            }
            Logger.d("VivoApiClient", "noencrypt requestUrl_" + origRequest.url());
            Logger.d("VivoApiClient", "noencrypt baseParams request::" + baseRequest);
        }

        // Requests marked with encryption_header are passed on unchanged, without the marker
        String responseBody = "";
        ReturnMsg netWorkMessage = null;
        ReturnMsg baseNetworkResult;
        HashMap<String, String> transparentHeader = new HashMap<>();
        // This check runs after parsing and logging, so bypassed requests are still logged.
        if (!TextUtils.isEmpty(origRequest.header("encryption_header"))) {
            return chain.proceed(origRequest.newBuilder()
                    .removeHeader("encryption_header").build());
        }
        // The caller sees HTTP 200 and must read the failure from the code inside the JSON body.
        if (!NetworkUnit.isNetConnected(BaseLib.getContext())) {
            netWorkMessage = new ReturnMsg();
            netWorkMessage.msg = "网络没有打开，请稍后重试。";
            netWorkMessage.code = "404";
            Response.Builder builder2 = new Response.Builder();
            builder2 = builder2.request(origRequest);
            builder2 = builder2.code(200);
            builder2 = builder2.protocol(Protocol.HTTP_1_1);
            builder2 = builder2.message("vivo wallet interceptor");
            builder2 = builder2.body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(netWorkMessage)));
            return builder2.build();
        }
        try {
            // Plain channel: send the parameters unencrypted
            if (origRequest.body() == null || !BaseConstants.isSecurity()) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (String key : baseParams.keySet()) {
                    // Null or empty values are left out of the rebuilt form.
                    if (!TextUtils.isEmpty(baseParams.get(key))) {
                        formBuilder.add(key, baseParams.get(key));
                    }
                }
                RequestBody formBody = formBuilder.build();
                // OkHttp rejects a null header value with NullPointerException, so a missing
                // openid or token lands in the outer catch and yields the "99999999" fallback.
                Request request = origRequest.newBuilder()
                        .addHeader("openid", baseParams.get("openid"))
                        .addHeader("token", baseParams.get("token"))
                        .method(origRequest.method(), origRequest.body() == null ? null : formBody).build();
                if (request != null) {
                    Response response2;
                    response2 = chain.proceed(request);
                    // bytes() consumes the stream, so a new ResponseBody is made from the text
                    // with the original content type.
                    byte[] bytes = response2.body().bytes();
                    String body = new String(bytes);
                    responseBody = body;
                    Logger.d("VivoApiClient", "no decrypt response::" + body);
                    Response.Builder builder = response2.newBuilder();
                    builder = builder.body(ResponseBody.create(response2.body().contentType(), body));
                    return builder.build();
                }
            }
            // Secure channel: encrypt the parameters and decrypt the response
            Request request = null;
            try {
                // The merged parameters become the form fields that replace the body. Any
                // Exception or Error here leaves request null, so no call is made and the fallback
                // response is built from an empty responseBody.
                Map<String, String> securityMap = SecurityKeyCipher.getInstance(BaseLib.getContext(), null).
                        toSecurityMap(baseParams, 1);
                FormBody.Builder builder = new FormBody.Builder();
                for (String key : securityMap.keySet()) {
                    builder.add(key, securityMap.get(key));
                }
                RequestBody requestBody2 = builder.build();
                request = origRequest.newBuilder().method(origRequest.method(), requestBody2).build();
                //print
                if (ApiConstants.isOfficesChanel()) {
                    Logger.d("VivoApiClient", "encrypt request::" + requestBodyToString(requestBody2));
                } else {
                    Logger.d("VivoApiClient", "noencrypt body request::" + requestBody);
                }
            } catch (Exception e) {
                Logger.d("VivoApiClient", "encrypt request Exception:" + e.getMessage());
            } catch (Error e) {
                Logger.d("VivoApiClient", "encrypt request Error:" + e.getMessage());
            }

            if (request != null) {
                Response response2;
                response2 = chain.proceed(request);
                byte[] bytes = response2.body().bytes();
                // The raw reply is kept so that, if decryption fails, the fallback can still pass
                // on its msg and code.
                responseBody = new String(bytes);
                if (ApiConstants.isOfficesChanel()) {
                    Logger.d("VivoApiClient", "decrypt response::" + responseBody);
                }
                try {
                    String content = new String(bytes);
                    // return value decrypt
                    String body = SecurityKeyCipher.getInstance(BaseLib.getContext(), null).
                            decryptResponse(content);
                    if (!ApiConstants.isOfficesChanel()) {
                        Logger.d("VivoApiClient", "nodecrypt response ::" + body);
                    }
                    Response.Builder builder = response2.newBuilder();
                    builder = builder.body(ResponseBody.create(response2.body().contentType(), body));
                    return builder.build();
                } catch (Exception e) {
                    Logger.d("VivoApiClient", "decrypt response Exception:" + e.getMessage());
                } catch (Error e) {
                    Logger.d("VivoApiClient", "decrypt response  error:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.d("VivoApiClient", "The Response:Exception" + e.getMessage());
            Logger.e("VivoApiClient", "Exception:" + e.getMessage());
        }
        // Empty text or a Gson parse failure gives the fixed message with code "99999999".
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                baseNetworkResult = new Gson().fromJson(responseBody, ReturnMsg.class);
            } catch (Exception e) {
                Logger.d("VivoApiClient", "parse json NetworkResult Exception:" + responseBody);
                baseNetworkResult = null;
            }
        } else {
            baseNetworkResult = null;
        }
        ReturnMsg errMsg = new ReturnMsg();
        if (baseNetworkResult != null) {
            errMsg.msg = baseNetworkResult.msg;
            errMsg.code = baseNetworkResult.code;
        } else {
            errMsg.msg = "系统服务异常，请重试";
            errMsg.code = "99999999";
        }
        // Built under the original request with HTTP 200, so the outcome lives only in the JSON
        // code.
        Response.Builder builder2 = new Response.Builder();
        builder2 = builder2.request(origRequest);
        builder2 = builder2.code(200);
        builder2 = builder2.protocol(Protocol.HTTP_1_1);
        builder2 = builder2.message("vivo wallet interceptor");
        builder2 = builder2.body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"
        ), new Gson().toJson(errMsg)));
        return builder2.build();
    }
}
