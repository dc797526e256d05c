/*
 * Sits in the client's interceptor chain. A form request has its fields copied in order, turned by
 * the cipher into a secured field map and re-sent with the same method. The answer body is
 * decrypted and put back into the original response. Other bodies pass through untouched, and
 * every failure path ends in errorResponse, which prefers the code the server itself returned.
 */
package com.vivo.wallet.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.wallet.common.model.NetworkResult;
import com.vivo.wallet.common.utils.NetworkUnit;
import com.vivo.wallet.common.utils.WLog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Encrypts the form parameters of a wallet request and decrypts the answer. When the phone is
 * offline nothing is sent; when encryption, sending or decryption fails the caller gets an HTTP 200
 * answer whose JSON carries the server's code and message, or code "99999999" when there are none.
 */
public class SecurityInterceptor implements Interceptor {

    private static final String TAG = "SecurityInterceptor";

    private static final String CODE_SECURITY_ERROR = "99999999";
    private static final String CODE_NO_NETWORK = "404";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origRequest = chain.request();
        Context context = BaseLib.getContext();
        // Without a context the connectivity check is skipped and the request goes on.
        if (context != null && !NetworkUnit.isNetConnected(context)) {
            return errorResponse(origRequest, CODE_NO_NETWORK, "网络没有打开，请稍后重试。");
        }
        // Get requests and other non-form bodies are sent as they are, without encryption.
        if (!(origRequest.body() instanceof FormBody)) {
            return chain.proceed(origRequest);
        }
        // Declared outside the try so the failure path can still inspect whatever the server sent;
        // it stays empty if the failure came before the answer was read.
        String rawBody = "";
        try {
            FormBody formBody = (FormBody) origRequest.body();
            // LinkedHashMap keeps the form order; a repeated field name keeps only its last value.
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                params.put(formBody.name(i), formBody.value(i));
            }
            SecurityKeyCipher cipher = SecurityKeyCipher.getInstance(context, null);
            Map<String, String> securityMap = cipher.toSecurityMap(params, 1);
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : securityMap.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            Request request = origRequest.newBuilder().method(origRequest.method(), builder.build()).build();
            Response response = chain.proceed(request);
            ResponseBody body = response.body();
            // string() consumes the body, so the text is kept here for both decryption and the
            // failure path.
            rawBody = body == null ? "" : body.string();
            String plain = cipher.decryptResponse(rawBody);
            // Status and headers are kept, and only the body is replaced with the plain text. It
            // keeps the original content type, or JSON when there was no body.
            return response.newBuilder()
                    .body(ResponseBody.create(body == null ? JSON : body.contentType(), plain))
                    .build();
        } catch (Exception e) {
            WLog.e(TAG, "security request failed: " + e.getMessage());
        }
        NetworkResult serverResult = null;
        if (!TextUtils.isEmpty(rawBody)) {
            try {
                serverResult = new Gson().fromJson(rawBody, NetworkResult.class);
            } catch (Exception e) {
                WLog.e(TAG, "answer is no NetworkResult: " + e.getMessage());
            }
        }
        // An answer that parses as NetworkResult with a non-empty code wins over the generic error
        // code.
        if (serverResult != null && !TextUtils.isEmpty(serverResult.getCode())) {
            return errorResponse(origRequest, serverResult.getCode(), serverResult.getMessage());
        }
        return errorResponse(origRequest, CODE_SECURITY_ERROR, "系统服务异常，请重试");
    }

    private static Response errorResponse(Request request, String code, String message) {
        NetworkResult result = new NetworkResult();
        result.setCode(code);
        result.setMessage(message);
        // Status 200 lets OkHttpUtils treat this as a success and hand the JSON to the callback's
        // parser, so callers read the error from its code field.
        return new Response.Builder()
                .request(request)
                .code(200)
                .protocol(Protocol.HTTP_1_1)
                .message("vivo wallet interceptor")
                .body(ResponseBody.create(JSON, new Gson().toJson(result)))
                .build();
    }
}
